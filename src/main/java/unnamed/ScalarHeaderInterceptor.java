package unnamed;

import android.content.Context;

import velsatia.storydownloader.instastorysaver.util.RemoteConfig;

/**
 * The session headers of HeaderInterceptor for the private API, as the service's app.
 */
public class ScalarHeaderInterceptor extends HeaderInterceptor {

    public ScalarHeaderInterceptor(Context context) {
        super(context);
    }

    @Override
    protected String getUserAgent() {
        return RemoteConfig.getClientAgent(context);
    }
}
