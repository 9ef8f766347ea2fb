package unnamed;

import android.content.Context;

import velsatia.storydownloader.instastorysaver.util.RemoteConfig;

/**
 * The session headers of HeaderInterceptor for the web pages and GraphQL queries, as a browser.
 */
public class RetryHeaderInterceptor extends HeaderInterceptor {

    public RetryHeaderInterceptor(Context context) {
        super(context);
    }

    @Override
    protected String getUserAgent() {
        return RemoteConfig.getWebUserAgent(context);
    }
}
