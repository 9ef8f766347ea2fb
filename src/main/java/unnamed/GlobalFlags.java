package unnamed;

/**
 * Process-wide flags shared between screens. Nothing here is stored; every value starts again at
 * its initializer when the process restarts.
 */
public class GlobalFlags {

    private static GlobalFlags instance;

    /** Drawable ids of the current day or night theme, set by BaseActivity. */
    public static int primaryThemeDrawable;
    public static int secondaryThemeDrawable;
    public static int tertiaryThemeDrawable;
    public static int quaternaryThemeDrawable;

    /** A finished download queued the after-download rating prompt. */
    public static boolean ratingPending;
    public static boolean ratingShown;

    /** The user started a download on a post, story, IGTV or saved-posts screen. */
    public static boolean downloadClicked;
    public static boolean userDownloadClicked;
    public static boolean batchDownloadClicked;
    public static boolean userActed;

    /** The "file too large" hint is shown once per process. */
    public static boolean showTooLargeHint = true;

    public static boolean loggedIn;
    public static boolean loginChanged;
    public static boolean previewOpened;
    public static boolean previewVisited;

    public static String lastShareUrl = "";
    public static String lastClipboardUrl = "";

    /** Read with ratingPending by the history screen before its rating prompt; nothing sets it. */
    public static boolean rateEnabled;
    /** Read by BaseActivity.showStoryEditorCard; nothing sets it. */
    public static boolean storyEditorCardHidden;
    /** Read by the previews' back (an exit ad was shown); nothing sets it, the ad stand-in shows none. */
    public static boolean exitAdShown;

    public String currentActivityName = "";
    public String currentPageName = "";

    public static GlobalFlags getInstance() {
        if (instance == null) {
            instance = new GlobalFlags();
        }
        return instance;
    }
}
