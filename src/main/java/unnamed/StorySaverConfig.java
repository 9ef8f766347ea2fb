/*
 * Keeps a set of flags, counters, times and strings in one process-wide object and persists them
 * as a single JSON string in the "story_saver_config" preference file under the "User_info" key.
 * getInstance builds the object once, and the constructor runs load(), which parses that string
 * and copies each key into its field through the matching setter. Setters change memory only;
 * nothing reaches storage until save() rebuilds the JSON from every field and writes it back
 * through saveUserInfo. isDownloadSnackbar is the one reader that skips the blob and the object
 * and reads its own preference key directly.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class StorySaverConfig {

    /**
     * Created lazily by getInstance and then handed to every caller; the private constructor keeps
     * this the only instance.
     */
    private static StorySaverConfig instance;
    /**
     * Each initializer is the value a field keeps when nothing is stored yet or the stored text
     * fails to parse; for every field it equals the fallback load() passes to its opt* call, so a
     * missing key and a missing blob give the same value.
     */
    private boolean enableDebug = false;
    private String bigCard = "";
    /**
     * Stored under the key "full", not a key derived from the field name.
     */
    private String fullAd = "";
    private boolean showRedDot;
    private boolean downloadVideoCover;
    /**
     * Starts true, and load() also falls back to true for "test_new_login_method", so a fresh
     * install and a blob without that key both read true.
     */
    private boolean testNewLoginMethod = true;
    private boolean testReLogin;
    private long lastShowFullAdTime;
    private int downloadFinishedNumber;
    private String renameDownloadDir = "";
    private boolean mute = false;
    /**
     * Another field whose default and load() fallback are both true, unlike most flags here.
     */
    private boolean isNewUser = true;
    private boolean markNewUser = false;
    private boolean isRemoveAd;
    private String removeAdPrice = "";
    private String removeAdOriginalPrice = "";
    private boolean isRepostModule = false;
    private boolean requestDataType = false;
    private boolean databaseIsUpdate = false;
    private boolean testSplashAnimation;
    private boolean testLoginDialog = false;
    /**
     * Kept and persisted as a plain string under "last_set_date"; nothing in this class parses it,
     * and load() uses the same literal as its fallback.
     */
    private String lastSetDate = "20191024";
    private boolean testFeedPageAd;
    private boolean rateDialogIsShow = false;
    private boolean testNewRatePlan;
    /**
     * Persisted under "enable_module_test", without the "_flag" suffix.
     */
    private boolean enableModuleTestFlag = false;
    private int showUpdateDialogNumber;
    private int showSafeDialogState = 0;
    private long firstOpenAppTime = 0;
    private boolean isSecondLogin = false;
    private boolean storyEditorCardShowStatus = false;
    private boolean retentionDialogShowStatus = false;
    private boolean clickAvatarStatus;
    private boolean clickSaveStatus;
    private boolean enableSplashPageStatus = false;
    private boolean mainPageTest = false;
    private boolean adStatus = false;
    /**
     * This and the next three boolean fields default to true except isSearchHintTest; load() uses
     * the same fallbacks.
     */
    private boolean isNewFeatureUser = true;
    private boolean isShareCopyTest = true;
    private boolean isSearchHintTest = false;
    private boolean isNewUserCopyShare = true;
    private String newDownloadPath = "";
    private boolean clickHighlightAvatarStatus;
    private int fileLocation = 0;
    /**
     * Read through isLoginFlagSet rather than an is-prefixed getter, and stored as "login_flag".
     */
    private boolean loginFlag;
    /**
     * Has a setter but no getter; save() reads the field directly for "app_launched".
     */
    private boolean appLaunched;
    private long installTime;
    private int launchCount;
    private int nameIndex;

    /**
     * load() runs only here, so after the first getInstance the fields reflect the stored string
     * at that moment plus any setter calls made since.
     */
    private StorySaverConfig(Context context) {
        load(context);
    }

    /**
     * The Context matters only on the first call; later calls return the cached object and ignore
     * the argument. Passing getApplicationContext to the constructor keeps a long-lived singleton
     * from being built around an Activity, and the context is used only inside load(), not kept.
     */
    public static StorySaverConfig getInstance(Context context) {
        if (instance == null) {
            instance = new StorySaverConfig(context.getApplicationContext());
        }
        return instance;
    }


    /**
     * Reads the preference file on every call, outside the JSON blob and outside the singleton,
     * and yields true when the key has never been written.
     */
    public static boolean isDownloadSnackbar(Context context) {
        return (boolean) PreferenceUtil.get(context, "story_saver_config", "download_snackbar", true);
    }

    /**
     * Yields "" when "User_info" was never written, which load() treats as nothing to restore.
     */
    private String getUserInfo(Context context) {
        return (String) PreferenceUtil.get(context, "story_saver_config", "User_info", "");
    }

    // All settings are kept as one JSON string under "User_info".
    private void load(Context context) {
        String userInfo = getUserInfo(context);
        // TextUtils.isEmpty covers both null and "", so either leaves every field at its
        // initializer.
        if (TextUtils.isEmpty(userInfo)) {
            return;
        }

        try {
            // Only this constructor can throw here; each opt* call below returns its fallback for
            // a missing or non-convertible value instead of throwing. So malformed text such as
            // "{bad" fails before any setter runs and every field keeps its initializer, while
            // valid JSON lacking one key resets only that key's field to its fallback.
            JSONObject jo = new JSONObject(userInfo);
            // optBoolean and optString without a second argument fall back to false and "",
            // matching the initializers of enableDebug, bigCard and fullAd.
            setEnableDebug(jo.optBoolean("enable_debug"));
            setBigCard(jo.optString("big_card"));
            // Key "full" pairs with save(); renaming it on one side only would drop the stored
            // value on the next load.
            setFullAd(jo.optString("full"));
            setTestNewLoginMethod(jo.optBoolean("test_new_login_method", true));
            setTestReLogin(jo.optBoolean("test_re_login", false));
            setLastShowFullAdTime(jo.optLong("last_show_full_ad_time", 0));
            setDownloadFinishedNumber(jo.optInt("download_finished_number", 0));
            setRenameDownloadDir(jo.optString("rename_download_dir", ""));
            setShowUpdateDialogNumber(jo.optInt("show_update_dialog_number", 0));
            setShowRedDot(jo.optBoolean("show_red_dot", false));
            setMute(jo.optBoolean("mute", false));
            setDownloadVideoCover(jo.optBoolean("download_video_cover", false));
            setNewUser(jo.optBoolean("is_new_user", true));
            setRemoveAd(jo.optBoolean("is_remove_ad", false));
            setRemoveAdPrice(jo.optString("remove_ad_price", ""));
            setRemoveAdOriginalPrice(jo.optString("remove_ad_original_price", ""));
            setDatabaseIsUpdate(jo.optBoolean("database_is_update", false));
            setTestSplashAnimation(jo.optBoolean("test_splash_animation", false));
            setTestLoginDialog(jo.optBoolean("test_login_dialog", false));
            setTestFeedPageAd(jo.optBoolean("test_feed_page_ad", false));
            setTestNewRatePlan(jo.optBoolean("test_new_rate_plan", false));
            setRateDialogIsShow(jo.optBoolean("rate_dialog_is_show", false));
            // Same literal as the field initializer, so a blob without "last_set_date" still ends
            // with that default.
            setLastSetDate(jo.optString("last_set_date", "20191024"));
            setFileLocation(jo.optInt("file_location", 0));
            setShowSafeDialogState(jo.optInt("show_safe_dialog_state", 0));
            // The key lacks the "_flag" suffix of the field; save() writes the same key.
            setEnableModuleTestFlag(jo.optBoolean("enable_module_test", false));
            setRepostModule(jo.optBoolean("is_repost_module", false));
            setFirstOpenAppTime(jo.optLong("first_open_app_time", 0));
            setRequestDataType(jo.optBoolean("request_data_type", false));
            setSecondLogin(jo.optBoolean("is_second_login", false));
            setStoryEditorCardShowStatus(jo.optBoolean("story_editor_card_show_status", false));
            setMarkNewUser(jo.optBoolean("mark_new_user", false));
            setRetentionDialogShowStatus(jo.optBoolean("retention_dialog_show_status", false));
            setClickAvatarStatus(jo.optBoolean("click_avatar_status", false));
            setClickSaveStatus(jo.optBoolean("click_save_status", false));
            setNewDownloadPath(jo.optString("new_download_path", ""));
            setMainPageTest(jo.optBoolean("main_page_test", false));
            setClickHighlightAvatarStatus(jo.optBoolean("click_highlight_avatar_status", false));
            setEnableSplashPageStatus(jo.optBoolean("enable_splash_page_status", false));
            setAdStatus(jo.optBoolean("ad_status", false));
            setNewFeatureUser(jo.optBoolean("is_new_feature_user", true));
            setShareCopyTest(jo.optBoolean("is_share_copy_test", true));
            setSearchHintTest(jo.optBoolean("is_search_hint_test", false));
            setNewUserCopyShare(jo.optBoolean("is_new_user_copy_share", true));
            // Key "login_flag" feeds the field read through isLoginFlagSet.
            setLoginFlag(jo.optBoolean("login_flag", false));
            setAppLaunched(jo.optBoolean("app_launched", false));
            setInstallTime(jo.optLong("install_time", 0));
            setLaunchCount(jo.optInt("launch_count", 0));
            // Last key read; any key added to save() needs a matching read here or its value is
            // written but never restored.
            setNameIndex(jo.optInt("name_index", 0));
        } catch (JSONException e) {
            // The failure is only printed; the constructor still completes with default fields and
            // getInstance returns that object.
            e.printStackTrace();
        }

    }

    public boolean isMute() {
        return mute;
    }

    public void setTestNewLoginMethod(boolean testNewLoginMethod) {
        this.testNewLoginMethod = testNewLoginMethod;
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    public void setTestReLogin(boolean testReLogin) {
        this.testReLogin = testReLogin;
    }

    public void setTestSplashAnimation(boolean testSplashAnimation) {
        this.testSplashAnimation = testSplashAnimation;
    }

    public boolean isRemoveAd() {
        return isRemoveAd;
    }

    public boolean isRepostModule() {
        return isRepostModule;
    }

    public boolean isRequestDataType() {
        return requestDataType;
    }

    public boolean isSecondLogin() {
        return isSecondLogin;
    }

    public boolean isClickAvatarStatus() {
        return clickAvatarStatus;
    }

    public boolean isTestNewRatePlan() {
        return testNewRatePlan;
    }

    public boolean isTestNewLoginMethod() {
        return testNewLoginMethod;
    }


    public boolean isShowRedDot() {
        return showRedDot;
    }

    public boolean isTestFeedPageAd() {
        return testFeedPageAd;
    }

    public boolean isTestLoginDialog() {
        return testLoginDialog;
    }

    public boolean isRateDialogIsShow() {
        return rateDialogIsShow;
    }


    /**
     * Rebuilds the whole blob from the current fields and overwrites the previous string, so every
     * stored key is rewritten, including ones loaded and never changed. Setter changes survive the
     * process only once this runs; each key here mirrors one read in load().
     */
    public void save(Context context) {
        // A fresh object each time, so a key not put below disappears from storage after the next
        // save.
        JSONObject jo = new JSONObject();
        try {
            jo.put("enable_debug", isEnableDebug());
            // JSONObject.put with a null value removes the key instead of storing it, so a null
            // passed to any String setter makes the next load() fall back to "".
            jo.put("big_card", getBigCard());
            jo.put("full", getFullAd());
            jo.put("test_new_login_method", isTestNewLoginMethod());
            jo.put("test_re_login", isTestReLogin());
            // Long values are stored as JSON numbers and read back with optLong, so they
            // round-trip exactly.
            jo.put("last_show_full_ad_time", getLastShowFullAdTime());
            jo.put("download_finished_number", getDownloadFinishedNumber());
            jo.put("rename_download_dir", getRenameDownloadDir());
            jo.put("show_update_dialog_number", getShowUpdateDialogNumber());
            jo.put("show_red_dot", isShowRedDot());
            jo.put("mute", isMute());
            jo.put("download_video_cover", isDownloadVideoCover());
            jo.put("is_new_user", isNewUser());
            jo.put("is_remove_ad", isRemoveAd());
            jo.put("remove_ad_price", getRemoveAdPrice());
            jo.put("remove_ad_original_price", getRemoveAdOriginalPrice());
            jo.put("database_is_update", isDatabaseIsUpdate());
            jo.put("test_splash_animation", isTestSplashAnimation());
            jo.put("test_login_dialog", isTestLoginDialog());
            jo.put("test_feed_page_ad", isTestFeedPageAd());
            jo.put("test_new_rate_plan", isTestNewRatePlan());
            jo.put("rate_dialog_is_show", isRateDialogIsShow());
            jo.put("last_set_date", getLastSetDate());
            jo.put("file_location", getFileLocation());
            jo.put("show_safe_dialog_state", getShowSafeDialogState());
            jo.put("enable_module_test", isEnableModuleTestFlag());
            jo.put("is_repost_module", isRepostModule());
            jo.put("first_open_app_time", getFirstOpenAppTime());
            jo.put("request_data_type", isRequestDataType());
            jo.put("is_second_login", isSecondLogin());
            jo.put("story_editor_card_show_status", isStoryEditorCardShowStatus());
            jo.put("mark_new_user", isMarkNewUser());
            jo.put("retention_dialog_show_status", isRetentionDialogShowStatus());
            jo.put("click_avatar_status", isClickAvatarStatus());
            jo.put("click_save_status", isClickSaveStatus());
            jo.put("new_download_path", getNewDownloadPath());
            jo.put("main_page_test", isMainPageTest());
            jo.put("click_highlight_avatar_status", isClickHighlightAvatarStatus());
            jo.put("enable_splash_page_status", isEnableSplashPageStatus());
            jo.put("ad_status", isAdStatus());
            jo.put("is_new_feature_user", isNewFeatureUser());
            jo.put("is_share_copy_test", isShareCopyTest());
            jo.put("is_search_hint_test", isSearchHintTest());
            jo.put("is_new_user_copy_share", isNewUserCopyShare());
            // Uses isLoginFlagSet, the only getter for loginFlag.
            jo.put("login_flag", isLoginFlagSet());
            // The field is read directly because appLaunched has no getter.
            jo.put("app_launched", appLaunched);
            jo.put("install_time", getInstallTime());
            jo.put("launch_count", getLaunchCount());
            jo.put("name_index", getNameIndex());
            // Runs only after every put succeeded; an exception above skips the write and leaves
            // the earlier stored string untouched.
            saveUserInfo(context, jo.toString());
        } catch (Exception e) {
            // Failures are only printed; the in-memory fields keep their new values even though
            // storage does not.
            e.printStackTrace();
        }
    }

    public String getRenameDownloadDir() {
        return renameDownloadDir;
    }

    public int getDownloadFinishedNumber() {
        return downloadFinishedNumber;
    }

    public void setEnableSplashPageStatus(boolean enableSplashPageStatus) {
        this.enableSplashPageStatus = enableSplashPageStatus;
    }

    public int getFileLocation() {
        return fileLocation;
    }

    public long getFirstOpenAppTime() {
        return firstOpenAppTime;
    }

    public String getFullAd() {
        return fullAd;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public long getLastShowFullAdTime() {
        return lastShowFullAdTime;
    }

    /**
     * Changes memory only; "is_new_user" in storage changes on the next save().
     */
    public void setNewUser(boolean newUser) {
        isNewUser = newUser;
    }

    public String getRemoveAdOriginalPrice() {
        return removeAdOriginalPrice;
    }

    public String getRemoveAdPrice() {
        return removeAdPrice;
    }

    public void setRemoveAd(boolean removeAd) {
        isRemoveAd = removeAd;
    }

    public int getShowSafeDialogState() {
        return showSafeDialogState;
    }

    public void setRepostModule(boolean repostModule) {
        isRepostModule = repostModule;
    }

    public boolean isStoryEditorCardShowStatus() {
        return storyEditorCardShowStatus;
    }

    public boolean isDatabaseIsUpdate() {
        return databaseIsUpdate;
    }

    public void setSecondLogin(boolean secondLogin) {
        isSecondLogin = secondLogin;
    }

    public boolean isDownloadVideoCover() {
        return downloadVideoCover;
    }

    public void setShowRedDot(boolean showRedDot) {
        this.showRedDot = showRedDot;
    }

    public void setStoryEditorCardShowStatus(boolean storyEditorCardShowStatus) {
        this.storyEditorCardShowStatus = storyEditorCardShowStatus;
    }

    public void setTestFeedPageAd(boolean testFeedPageAd) {
        this.testFeedPageAd = testFeedPageAd;
    }

    public boolean isEnableModuleTestFlag() {
        return enableModuleTestFlag;
    }

    public boolean isMainPageTest() {
        return mainPageTest;
    }

    public boolean isMarkNewUser() {
        return markNewUser;
    }

    public String getNewDownloadPath() {
        return newDownloadPath;
    }

    public void setNewUserCopyShare(boolean isNewUserCopyShare) {
        this.isNewUserCopyShare = isNewUserCopyShare;
    }

    public void setTestLoginDialog(boolean testLoginDialog) {
        this.testLoginDialog = testLoginDialog;
    }

    public boolean isNewFeatureUser() {
        return isNewFeatureUser;
    }

    public void setNewFeatureUser(boolean newFeatureUser) {
        isNewFeatureUser = newFeatureUser;
    }

    public boolean isShareCopyTest() {
        return isShareCopyTest;
    }

    public void setShareCopyTest(boolean shareCopyTest) {
        isShareCopyTest = shareCopyTest;
    }

    public boolean isSearchHintTest() {
        return isSearchHintTest;
    }

    public boolean isNewUserCopyShare() {
        return isNewUserCopyShare;
    }

    public void setRateDialogIsShow(boolean rateDialogIsShow) {
        this.rateDialogIsShow = rateDialogIsShow;
    }

    public void setRequestDataType(boolean requestDataType) {
        this.requestDataType = requestDataType;
    }

    /**
     * Stored as given, with no range check; a negative count round-trips through save() and load()
     * unchanged.
     */
    public void setDownloadFinishedNumber(int downloadFinishedNumber) {
        this.downloadFinishedNumber = downloadFinishedNumber;
    }

    public void setFirstOpenAppTime(long firstOpenAppTime) {
        this.firstOpenAppTime = firstOpenAppTime;
    }

    /**
     * Stored as given; this class does no unit conversion or comparison on the value.
     */
    public void setLastShowFullAdTime(long lastShowFullAdTime) {
        this.lastShowFullAdTime = lastShowFullAdTime;
    }

    public void setShowUpdateDialogNumber(int showUpdateDialogNumber) {
        this.showUpdateDialogNumber = showUpdateDialogNumber;
    }

    public void setRenameDownloadDir(String renameDownloadDir) {
        this.renameDownloadDir = renameDownloadDir;
    }

    public void setDownloadVideoCover(boolean downloadVideoCover) {
        this.downloadVideoCover = downloadVideoCover;
    }

    public boolean isRetentionDialogShowStatus() {
        return retentionDialogShowStatus;
    }

    public void setMarkNewUser(boolean markNewUser) {
        this.markNewUser = markNewUser;
    }

    public String getLastSetDate() {
        return lastSetDate;
    }

    public void setNewDownloadPath(String newDownloadPath) {
        this.newDownloadPath = newDownloadPath;
    }

    public void setRemoveAdPrice(String removeAdPrice) {
        this.removeAdPrice = removeAdPrice;
    }

    /**
     * Prices are kept as text and persisted as given, never parsed into numbers here.
     */
    public void setRemoveAdOriginalPrice(String removeAdOriginalPrice) {
        this.removeAdOriginalPrice = removeAdOriginalPrice;
    }

    public void setRetentionDialogShowStatus(boolean retentionDialogShowStatus) {
        this.retentionDialogShowStatus = retentionDialogShowStatus;
    }

    public int getShowUpdateDialogNumber() {
        return showUpdateDialogNumber;
    }

    public void setSearchHintTest(boolean isSearchHintTest) {
        this.isSearchHintTest = isSearchHintTest;
    }

    public boolean isTestReLogin() {
        return testReLogin;
    }

    public void setTestNewRatePlan(boolean testNewRatePlan) {
        this.testNewRatePlan = testNewRatePlan;
    }

    public boolean isEnableDebug() {
        return enableDebug;
    }

    public void setBigCard(String bigCard) {
        this.bigCard = bigCard;
    }

    public void setEnableModuleTestFlag(boolean enableModuleTestFlag) {
        this.enableModuleTestFlag = enableModuleTestFlag;
    }

    public void setClickSaveStatus(boolean clickSaveStatus) {
        this.clickSaveStatus = clickSaveStatus;
    }

    public void setMainPageTest(boolean mainPageTest) {
        this.mainPageTest = mainPageTest;
    }

    public boolean isTestSplashAnimation() {
        return testSplashAnimation;
    }

    public void setDatabaseIsUpdate(boolean databaseIsUpdate) {
        this.databaseIsUpdate = databaseIsUpdate;
    }

    public void setEnableDebug(boolean enableDebug) {
        this.enableDebug = enableDebug;
    }

    public String getBigCard() {
        return bigCard;
    }

    public void setClickHighlightAvatarStatus(boolean clickHighlightAvatarStatus) {
        this.clickHighlightAvatarStatus = clickHighlightAvatarStatus;
    }

    public void setFullAd(String fullAd) {
        this.fullAd = fullAd;
    }

    public boolean isClickSaveStatus() {
        return clickSaveStatus;
    }

    public boolean isClickHighlightAvatarStatus() {
        return clickHighlightAvatarStatus;
    }

    public void setClickAvatarStatus(boolean clickAvatarStatus) {
        this.clickAvatarStatus = clickAvatarStatus;
    }

    /**
     * Any int is accepted; load() falls back to 0 when "file_location" is absent.
     */
    public void setFileLocation(int fileLocation) {
        this.fileLocation = fileLocation;
    }

    public void setShowSafeDialogState(int showSafeDialogState) {
        this.showSafeDialogState = showSafeDialogState;
    }

    public boolean isAdStatus() {
        return adStatus;
    }

    public void setAdStatus(boolean adStatus) {
        this.adStatus = adStatus;
    }

    public void setLastSetDate(String lastSetDate) {
        this.lastSetDate = lastSetDate;
    }

    public boolean isEnableSplashPageStatus() {
        return enableSplashPageStatus;
    }

    /**
     * Getter for loginFlag under a different naming pattern; save() calls it for "login_flag".
     */
    public boolean isLoginFlagSet() {
        return loginFlag;
    }

    public void setLoginFlag(boolean loginFlag) {
        this.loginFlag = loginFlag;
    }

    public void setAppLaunched(boolean appLaunched) {
        this.appLaunched = appLaunched;
    }

    public long getInstallTime() {
        return installTime;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public int getLaunchCount() {
        return launchCount;
    }

    /**
     * Replaces the count outright; this class never increments it, so callers pass the new total
     * and then call save().
     */
    public void setLaunchCount(int launchCount) {
        this.launchCount = launchCount;
    }

    /**
     * Running number of the files named today; reset when the naming date moves on.
     */
    public int getNameIndex() {
        return nameIndex;
    }

    /**
     * Stored as given; this class never compares dates or changes the value on its own.
     */
    public void setNameIndex(int nameIndex) {
        this.nameIndex = nameIndex;
    }

    /**
     * The only writer of "User_info"; one put replaces the whole string.
     */
    private void saveUserInfo(Context context, String s) {
        PreferenceUtil.put(context, "story_saver_config", "User_info", s);
    }

}
