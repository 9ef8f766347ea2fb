package unnamed;

import android.content.Context;

import velsatia.storydownloader.instastorysaver.util.RemoteConfig;

/**
 * The session headers of HeaderInterceptor for the site's own pages, as a browser.
 */
public class WebHeaderInterceptor extends HeaderInterceptor {

    public WebHeaderInterceptor(Context context) {
        super(context);
    }

    @Override
    protected String getUserAgent() {
        return RemoteConfig.getWebUserAgent(context);
    }
}
