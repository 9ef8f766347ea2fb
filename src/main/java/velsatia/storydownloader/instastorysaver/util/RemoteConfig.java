/*
 * Supplies remote-tunable settings read through ConfigStore, each with a built-in default. Some
 * settings are replaced by fixed values when StorySaverConfig has debug enabled together with a
 * matching test flag. Most string and int values are cached in static fields after the first
 * successful read, and are shared across the process. getSupportedDomains builds a URL-prefix list
 * from built-in entries plus configured ones, and isSupportedUrl matches against that list.
 */
package velsatia.storydownloader.instastorysaver.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ConfigStore;
import unnamed.StorySaverConfig;

public class RemoteConfig {

    /**
     * Cached ad intervals in milliseconds. 0 means not loaded yet, so a stored 0 is fetched from
     * ConfigStore again on every call.
     */
    private static int splashAdSpaceMs;
    private static int exitAdSpaceMs;
    private static int downloadAdSpaceMs;
    /**
     * Cached strings. A getter that finds null or empty reads ConfigStore again, so once a
     * non-empty value is cached it is never refreshed.
     */
    private static String clientAgent;
    private static String webUserAgent;
    private static String feedHash;
    private static String igtvHash;
    private static String tagHash;
    private static String dataLinkConfig;
    private static String requestHead;

    /**
     * Filled once by getSupportedDomains and then reused for the life of the process.
     */
    private static ArrayList<String> supportedDomains = new ArrayList();

    public static String getClientAgent(Context context) {
        if (TextUtils.isEmpty(clientAgent)) {
            clientAgent = ConfigStore
                    .readString(context, "client_agent", "Instagram 10.8.0 Android (18/4.3; 320dpi; 720x1280; Xiaomi; HM 1SW; armani; qcom; en_US)");
        }
        return clientAgent;
    }

    public static String getDataLinkConfig(Context context) {
        // With debug and the request-data-type flag both on, a fixed config is returned that marks
        // story_user and follow_user as default. This value bypasses the cache.
        if (StorySaverConfig.getInstance(context).isEnableDebug() && StorySaverConfig.getInstance(context).isRequestDataType()) {
            return "{\"story_user\":{\"default\":true,\"code\":\"5931dcfc7f4fb5b410e38269227fa0e8\"},\"search_user\":{\"default\":false,\"code\":\"\"},\"follow_user\":{\"default\":true,\"code\":\"d04b0a864b4b54837c0d870b0e77e076\"},\"user_info\":{\"default\":false,\"code\":\"\"}}";
        } else {
            // Otherwise the stored config is used and cached. When nothing is stored, the fallback
            // marks only search_user as default.
            if (TextUtils.isEmpty(dataLinkConfig)) {
                dataLinkConfig = ConfigStore.getString(context, "data_link_config", "");

                if (TextUtils.isEmpty(dataLinkConfig)) {
                    dataLinkConfig = "{\"story_user\":{\"default\":false,\"code\":\"5931dcfc7f4fb5b410e38269227fa0e8\"},\"search_user\":{\"default\":true,\"code\":\"\"},\"follow_user\":{\"default\":false,\"code\":\"d04b0a864b4b54837c0d870b0e77e076\"},\"user_info\":{\"default\":false,\"code\":\"\"}}";
                }
            }
            return dataLinkConfig;
        }
    }

    public static int getDownloadAdSpaceMs(Context context) {
        // Defaults to 60000 ms (one minute) between download ads.
        if (downloadAdSpaceMs == 0) {
            downloadAdSpaceMs = ConfigStore
                    .getInt(context, "download_ad_space_ms", 60000);
        }
        return downloadAdSpaceMs;
    }

    public static int getExitAdSpaceMs(Context context) {
        if (exitAdSpaceMs == 0) {
            exitAdSpaceMs = ConfigStore
                    .getInt(context, "exit_ad_space_ms", 60000);
        }
        return exitAdSpaceMs;
    }

    public static String getFeedHash(Context context) {
        if (TextUtils.isEmpty(feedHash)) {
            // The hash falls back to a built-in value when nothing is stored; the igtv and tag
            // getters follow the same pattern.
            feedHash = ConfigStore.getString(context, "feed_hash", "");
            if (TextUtils.isEmpty(feedHash)) {
                feedHash = "08574cc2c79c937fbb6da1c0972c7b39";
            }
        }
        return feedHash;
    }

    public static String getIgtvHash(Context context) {
        if (TextUtils.isEmpty(igtvHash)) {
            igtvHash = ConfigStore.getString(context, "igtv_hash", "");
            if (TextUtils.isEmpty(igtvHash)) {
                igtvHash = "bc78b344a68ed16dd5d7f264681c4c76";
            }
        }
        return igtvHash;
    }

    public static int getPrivateIgtvShortcodeLength(Context context) {
        // Not cached; read on every call with a default of 20.
        return ConfigStore.getInt(context, "private_igtv_shortcode_length", 20);
    }

    public static String getRequestHead(Context context) {
        if (context == null) {
            return "";
        }
        // Only null triggers a load, so a stored empty string gets cached and is never re-read.
        // The second check covers a null return from the store.
        if (requestHead == null) {
            requestHead = ConfigStore.getString(context, "request_head", "");
        }
        if (requestHead == null) {
            requestHead = "";
        }
        return requestHead;
    }

    public static boolean isHaveSearchHint(Context context) {
        // Debug with the search-hint test flag forces true. Otherwise only a stored "1" enables
        // the hint, and empty is treated as "0".
        if (StorySaverConfig.getInstance(context).isEnableDebug() && StorySaverConfig.getInstance(context).isSearchHintTest()) {
            return true;
        } else {
            String value = ConfigStore.readString(context, "is_have_search_hint", "0");
            if (TextUtils.isEmpty(value)) {
                value = "0";
            }
            return value.equals("1");
        }
    }

    public static int getSplashAdSpaceMs(Context context) {
        if (splashAdSpaceMs == 0) {
            splashAdSpaceMs = ConfigStore
                    .getInt(context, "splash_ad_space_ms", 60000);
        }
        return splashAdSpaceMs;
    }

    public static int getSplashShowDuration(Context context) {
        // Without a context the splash lasts 2000 ms. Otherwise the stored value is used, falling
        // back to 3500 ms.
        if (context == null) {
            return 2000;
        }
        return ConfigStore.getInt(context, "splash_show_duration", 3500);
    }

    public static String getTagHash(Context context) {
        if (TextUtils.isEmpty(tagHash)) {
            tagHash = ConfigStore.getString(context, "tag_hash", "");
            if (TextUtils.isEmpty(tagHash)) {
                tagHash = "9b498c08113f1e09617a1703c22b2f32";
            }
        }
        return tagHash;
    }

    public static String getWebUserAgent(Context context) {
        if (TextUtils.isEmpty(webUserAgent)) {
            webUserAgent = ConfigStore
                    .getString(context, "web_user_agent", "");
            if (TextUtils.isEmpty(webUserAgent)) {
                webUserAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/79.0.3945.117 Safari/537.36";
            }
        }
        return webUserAgent;
    }

    public static boolean isDefaultLogin(Context context) {
        // The stored flag decides unless debug and second-login are both on, in which case login
        // is default. For example, debug off means the stored value always decides.
        if (!StorySaverConfig.getInstance(context).isEnableDebug() || !StorySaverConfig.getInstance(context).isSecondLogin()) {
            String value = ConfigStore.readString(context, "is_default_login", "0");
            if (TextUtils.isEmpty(value)) {
                value = "0";
            }
            return value.equals("1");
        } else {
            return true;
        }
    }

    public static boolean isEnableBilling(Context context) {
        // Billing is on unless a non-empty value other than "1" is stored.
        String value = ConfigStore
                .readString(context, "is_enable_billing", "1");
        if (TextUtils.isEmpty(value)) {
            value = "1";
        }
        return value.equals("1");
    }

    public static boolean isEnableExitAppAd(Context context) {
        return ConfigStore
                .getBoolean(context, "enable_exit_app_ad", true);
    }

    public static boolean isEnableSplashAd(Context context) {
        // Same shape as isDefaultLogin: the debug splash-page flag forces the ad on, and otherwise
        // a stored "1" is needed.
        if (!StorySaverConfig.getInstance(context).isEnableDebug() || !StorySaverConfig.getInstance(context).isEnableSplashPageStatus()) {
            String value = ConfigStore
                    .readString(context, "is_enable_splash_ad", "0");
            if (TextUtils.isEmpty(value)) {
                value = "0";
            }
            return value.equals("1");
        } else {
            return true;
        }
    }

    public static boolean isEnableSplashAnimation(Context context) {
        if (!StorySaverConfig.getInstance(context).isEnableDebug() || !StorySaverConfig.getInstance(context).isTestSplashAnimation()) {
            String value = ConfigStore
                    .readString(context, "enable_splash_animation", "1");
            if (TextUtils.isEmpty(value)) {
                value = "1";
            }
            return value.equals("1");
        } else {
            return true;
        }
    }

    public static boolean isSplashLoadingView(Context context) {
        return ConfigStore.getBoolean(context, "splash_loading_view", true);
    }

    public static boolean isUseDownloadIns(Context context) {
        // The stored value is used when debug is off, or when the share-copy test flag is on. The
        // result is true when that value is "0", which is the default. Debug on with the flag off
        // returns false.
        if (!StorySaverConfig.getInstance(context).isEnableDebug() || StorySaverConfig.getInstance(context).isShareCopyTest()) {
            String value = ConfigStore.readString(context, "is_use_download_ins", "0");
            if (TextUtils.isEmpty(value)) {
                value = "0";
            }
            return value.equals("0");
        } else {
            return false;
        }
    }

    public static boolean isShowFeedOrMainAd(Context context) {
        String value = ConfigStore.readString(context, "is_show_feed_or_main_ad", "1");
        if (TextUtils.isEmpty(value)) {
            value = "1";
        }
        return value.equals("1");
    }

    public static boolean isShowStoryEditorCard(Context context) {
        String value = ConfigStore.getString(context, "is_show_story_editor_card", "1");
        if (TextUtils.isEmpty(value)) {
            value = "1";
        }
        return value.equals("1");
    }

    public static boolean isReLoginIfCookieExpired(Context context) {
        if (context == null) {
            return false;
        }
        if (StorySaverConfig.getInstance(context).isEnableDebug() && StorySaverConfig.getInstance(context).isTestReLogin()) {
            return true;
        }
        String value = ConfigStore.readString(context, "re_login_if_cookie_expired", "0");
        if (TextUtils.isEmpty(value)) {
            value = "0";
        }
        return value.equals("1");
    }

    public static boolean isShowDownloadSnackbar(Context context) {
        if (StorySaverConfig.getInstance(context).isEnableDebug()) {
            // In debug the snackbar setting comes from StorySaverConfig. Otherwise only a stored
            // "1" enables it, and this path has no empty-value fallback.
            return StorySaverConfig.isDownloadSnackbar(context);
        }
        return ConfigStore.readString(context, "download_snackbar", "1").equals("1");
    }

    /**
     * Rebuilt only while the list is empty, so remote changes after the first call are not picked
     * up. Entries from the support_instagram array in the config JSON, then from the separate
     * support_instagram key, are appended after the eight built-in prefixes, and duplicates are
     * skipped. A parse failure stops further merging but keeps the entries already added.
     */
    private static ArrayList<String> getSupportedDomains(Context context) {
        if (supportedDomains == null) {
            supportedDomains = new ArrayList();
        }
        if (supportedDomains.size() == 0) {
            supportedDomains.add("https://www.ig.me/");
            supportedDomains.add("http://www.ig.me/");
            supportedDomains.add("https://ig.me/");
            supportedDomains.add("http://ig.me/");
            supportedDomains.add("http://www.instagram.com");
            supportedDomains.add("http://instagram.com");
            supportedDomains.add("https://www.instagram.com");
            supportedDomains.add("https://instagram.com");
            try {
                String configJson = ConfigStore.getConfigJson(context);
                if (!TextUtils.isEmpty(configJson)) {
                    JSONObject jSONObject = new JSONObject(configJson);

                    if (jSONObject.has("support_instagram")) {
                        String optString = jSONObject.optString("support_instagram", "");

                        // optString yields the array's JSON text, which is parsed again here as an
                        // array of strings.
                        JSONArray jSONArray = new JSONArray(optString);
                        for (int i = 0; i < jSONArray.length(); i++) {

                            if (! supportedDomains.contains(jSONArray.getString(i))) {
                                supportedDomains.add(jSONArray.getString(i));
                            }
                        }
                    }
                }
                String extraDomains = ConfigStore.getString(context, "support_instagram", "");
                if (!TextUtils.isEmpty(extraDomains)) {
                    JSONArray jSONArray2 = new JSONArray(extraDomains);
                    for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
                        if (! supportedDomains.contains(jSONArray2.getString(i2))) {
                            supportedDomains.add(jSONArray2.getString(i2));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return supportedDomains;
    }

    public static boolean isSupportedUrl(Context context, String str) {
        if (context == null || TextUtils.isEmpty(str)) {
            return false;
        }
        Iterator it = getSupportedDomains(context).iterator();
        while (it.hasNext()) {
            if (str.toLowerCase().startsWith(((String) it.next()).toLowerCase())) {
                return true;
            }
        }
        return false;
    }
}
