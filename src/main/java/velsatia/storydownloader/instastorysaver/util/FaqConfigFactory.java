/*
 * Assembles the FAQ screen's FaqConfig through its builder: a name, callbacks, two categories with
 * one entry key each, feedback switched on, a title and the language codes it supports. openFaq
 * passes its arguments straight to the library call.
 */
package velsatia.storydownloader.instastorysaver.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import velsatia.storydownloader.instastorysaver.R;

import unnamed.FaqConfig;

public class FaqConfigFactory {

    public static FaqConfig buildConfig(Context context) {
        FaqConfig.Builder builder = new FaqConfig.Builder();
        builder.setName("faq");
        builder.setCallback(new FaqCallbacks());

        List<com.zjlib.faqlib.vo.b> categoryLoginList = new ArrayList<>();
        categoryLoginList.add(new com.zjlib.faqlib.vo.b("faq_account_safe"));
        // Each category gets an icon, two string keys and its list of entries. Both categories
        // here reuse the same login icon.
        builder.addCategory(R.drawable.ic_faq_login, "login", "about_login", categoryLoginList);

        List<com.zjlib.faqlib.vo.b> categoryDownloadList = new ArrayList<>();
        categoryDownloadList.add(new com.zjlib.faqlib.vo.b("how_to_download_text_upper_case"));
        builder.addCategory(R.drawable.ic_faq_login, "action_download", "about_download", categoryDownloadList);

        builder.setFeedbackEnabled(true);
        builder.setTitleResId(R.string.faq);

        // There are 24 codes, written either as a bare language ("en") or as language_region
        // ("es_MX", "tl_PH").
        builder.setSupportedLanguages(new String[]{
                "en", "zh_TW", "zh_CN", "pt", "ja", "in_ID", "my", "hi", "th", "ar", "da", "de", "es_MX",
                "fr", "it", "ko", "nl", "pl", "ru", "sk", "tr", "uk", "tl_PH", "fa"});

        return builder.build();
    }

    public static void openFaq(Activity activity, boolean appendUrl, String title) {
        com.zjlib.faqlib.a.a(activity, appendUrl, title);
    }
}
