// Stand-in for the maker's FAQ library (com.zjlib.faqlib): keeps the config and shows the FAQ items in a plain dialog.
package com.zjlib.faqlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import unnamed.FaqConfig;

public class a {

    private static FaqConfig config;

    public static void a(FaqConfig faqConfig) {
        config = faqConfig;
    }

    /** Lists every category and item title (string resources named by their keys). */
    public static void a(Activity activity, boolean appendUrl, String title) {
        if (config == null) {
            return;
        }
        Context context = config.callback != null ? config.callback.wrapContext(activity) : activity;
        List<String> lines = new ArrayList<>();
        for (FaqConfig.Category category : config.categories) {
            lines.add(text(context, category.name));
            for (com.zjlib.faqlib.vo.b item : category.items) {
                lines.add("  " + text(context, item.key));
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title != null ? title : text(context, config.name))
                .setItems(lines.toArray(new String[0]), null);
        if (config.feedbackEnabled && config.callback != null) {
            builder.setPositiveButton("Feedback", (dialog, which) -> config.callback.sendFeedback(activity));
        }
        builder.show();
    }

    private static String text(Context context, String key) {
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? key : context.getString(id);
    }
}
