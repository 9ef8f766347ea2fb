/*
 * Tests RemoteConfig's switches under Robolectric. It first checks the values given when nothing
 * has been fetched. It then checks that a JSON string stored as config_json in the remote_config
 * preferences overrides one of those values. Last, it checks how the debug toggles of
 * StorySaverConfig change what isUseDownloadIns returns.
 */
package velsatia.storydownloader.instastorysaver.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.StorySaverConfig;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    /** With no fetched config the defaults decide: links of the service parse, billing is on, share goes to the app. */
    @Test
    public void defaultsWithoutRemoteConfig() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(RemoteConfig.isSupportedUrl(context, "https://www.instagram.com/p/abc/"));
        // An upper-case scheme and host still match, so the URL check does not depend on letter
        // case.
        assertTrue(RemoteConfig.isSupportedUrl(context, "HTTPS://IG.ME/x"));
        assertFalse(RemoteConfig.isSupportedUrl(context, "https://example.com/p/abc/"));
        assertTrue(RemoteConfig.isEnableBilling(context));
        assertTrue(RemoteConfig.isUseDownloadIns(context));
        assertFalse(RemoteConfig.isDefaultLogin(context));
        assertTrue(RemoteConfig.isShowDownloadSnackbar(context));
        assertEquals(3500, RemoteConfig.getSplashShowDuration(context));
    }

    /** A fetched config JSON overrides the default, and debug mode switches follow the debug toggles. */
    @Test
    public void fetchedValuesAndDebugSwitches() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit()
                .putString("config_json", "{\"is_default_login\":\"1\"}").commit();
        // The stored value is the string "1", not a JSON boolean, and RemoteConfig reads it as
        // true.
        assertTrue(RemoteConfig.isDefaultLogin(context));

        StorySaverConfig config = StorySaverConfig.getInstance(context);
        config.setEnableDebug(true);
        config.setShareCopyTest(false);
        // With debug on, the share-copy test toggle decides isUseDownloadIns: false gives false
        // and true gives true.
        assertFalse(RemoteConfig.isUseDownloadIns(context));
        config.setShareCopyTest(true);
        assertTrue(RemoteConfig.isUseDownloadIns(context));
        // Turns debug off again so later checks see the non-debug behaviour.
        config.setEnableDebug(false);
    }
}
