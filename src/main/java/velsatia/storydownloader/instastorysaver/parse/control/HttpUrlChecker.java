/*
 * Answers the UrlChecker questions for plain web links: every link is allowed, at priority 0, with
 * no confirmation, and a duplicate shows a toast and is reported as handled.
 */
package velsatia.storydownloader.instastorysaver.parse.control;

import android.content.Context;
import android.text.TextUtils;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.util.ToastUtil;

import unnamed.DuplicateUrlChecker;
import unnamed.UrlChecker;

public class HttpUrlChecker implements UrlChecker {
    @Override
    public boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url))
            return false;
        return url.toLowerCase().startsWith("http:") || url.toLowerCase().startsWith("https:");
    }

    @Override
    public boolean isAllowed(Context context, String url) {
        return true;
    }

    @Override
    public int getPriority(Context context, String url) {
        return 0;
    }

    @Override
    public boolean needsConfirm(Context context, String url) {
        return false;
    }

    @Override
    public boolean handleDuplicate(Context context, String url) {
        if (DuplicateUrlChecker.getInstance().isDuplicate(context,url)) {
            ToastUtil.showSuccessToast(context,context.getResources().getString(R.string.messege_url_already_downloaded));
            return true;
        }
        return false;
    }
}
