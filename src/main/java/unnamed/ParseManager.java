package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * Runs a ParseTask through the UrlChecker set last and hands a link that passes to the UrlHandler
 * as a UrlEvent.
 */
public class ParseManager {
    private static ParseManager instance;
    private final Context context;
    private UrlChecker checker;

    private ParseManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ParseManager getInstance(Context context) {
        if (instance == null) {
            instance = new ParseManager(context);
        }
        return instance;
    }

    public boolean canParse(String text) {
        return !TextUtils.isEmpty(text);
    }

    public void setChecker(UrlChecker checker) {
        this.checker = checker;
    }

    /**
     * A link that is no http(s) link, is not allowed or was handled already stops here.
     */
    public void start(ParseTask task, UrlHandler handler) {
        String url = task.getUrl();
        if (checker != null) {
            if (!checker.isHttpUrl(url) || !checker.isAllowed(context, url)) {
                return;
            }
            if (checker.handleDuplicate(context, url)) {
                return;
            }
        }
        handler.handleUrl(context, new UrlEvent(url, task.getSource()));
    }
}
