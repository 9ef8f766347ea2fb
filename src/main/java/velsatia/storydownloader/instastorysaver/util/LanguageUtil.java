/*
 * Maps one saved language index to display names, locales and language codes. languageNames and
 * every switch here use the same positions, 0 to 23. setLanguage applies the chosen locale to the
 * app's resources and stores the index under language_index in story_saver_config.
 * getLanguageName, getLanguageCode and getCurrentLocale read that stored index back, while
 * getLanguageTag reads language_index through PrefsHelper's config. An unset index reads as -1 and
 * falls back to the English string resource, the code en or the device default locale.
 */
package velsatia.storydownloader.instastorysaver.util;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

import velsatia.storydownloader.instastorysaver.R;

import unnamed.PrefsHelper;
import unnamed.PreferenceUtil;

public class LanguageUtil {

    /**
     * Position n here must match case n in setLanguage, getLanguageCode, getLanguageTag and
     * getCurrentLocale. For example, index 12 gives Español, locale es_MX, code es-mx and tag es.
     * Adding or moving a language means changing all five places together.
     */
    public static String[] languageNames = new String[]{"English",
            "繁體中文",
            "简体中文","português",
            "日本語","Indonesia",
            "Melayu", "हिंदी",
            "ไทย", "العربية",
            "dansk","Deutsch",
            "Español","Français",
            "Italiano", "한국어",
            "Nederlands","polski",
            "Русский", "Slovenský",
            "Türkçe", "Український","Pilipino",
            "فارسی"};

    public static Locale setLanguage(Context mContext, int position) {
        Locale myLocale;

        // Each case picks the locale for the name at the same position in languageNames; for
        // example, 5 gives Locale in_ID for Indonesia and 22 gives tl_PH for Pilipino.
        switch (position) {
            case 0:
                myLocale = Locale.ENGLISH;
                break;
            case 1:
                // Locale.TAIWAN is zh_TW and SIMPLIFIED_CHINESE is zh_CN, the same forms
                // getLanguageCode returns for 1 and 2.
                myLocale = Locale.TAIWAN;
                break;
            case 2:
                myLocale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 3:
                myLocale = new Locale("pt");
                break;
            case 4:
                myLocale = new Locale("ja");
                break;
            case 5:
                myLocale = new Locale("in", "ID");
                break;
            case 6:
                myLocale = new Locale("ms");
                break;
            case 7:
                myLocale = new Locale("hi");
                break;
            case 8:
                myLocale = new Locale("th");
                break;
            case 9:
                myLocale = new Locale("ar");
                break;
            case 10:
                myLocale = new Locale("da");
                break;
            case 11:
                myLocale = Locale.GERMANY;
                break;
            case 12:
                myLocale = new Locale("es", "MX");
                break;
            case 13:
                myLocale = Locale.FRENCH;
                break;
            case 14:
                myLocale = Locale.ITALY;
                break;
            case 15:
                myLocale = Locale.KOREA;
                break;
            case 16:
                myLocale = new Locale("nl");
                break;
            case 17:
                myLocale = new Locale("pl");
                break;
            case 18:
                myLocale = new Locale("ru");
                break;
            case 19:
                myLocale = new Locale("sk");
                break;
            case 20:
                myLocale = new Locale("tr");
                break;
            case 21:
                myLocale = new Locale("uk");
                break;
            case 22:
                myLocale = new Locale("tl", "PH");
                break;
            case 23:
                myLocale = new Locale("fa");
                break;
            // A position outside 0 to 23 takes the device default locale, but the position itself
            // is still saved below.
            default:
                myLocale = Locale.getDefault();
        }
        // Any failure here is printed and swallowed. The chosen locale is still returned, so a
        // caller cannot tell whether it was applied or saved.
        try{
            Configuration configuration = mContext.getResources().getConfiguration();
            configuration.locale = myLocale;
            // The index is saved before the configuration update, so a failure in
            // updateConfiguration still leaves it stored, while a failure in reading the
            // configuration stores nothing.
            PreferenceUtil.put(mContext, "story_saver_config", "language_index", position);
            // Changes the Resources of the given context in place; the null argument passes no new
            // display metrics.
            mContext.getResources().updateConfiguration(configuration, null);
        }catch (Exception e){
            e.printStackTrace();
        }
        return myLocale;
    }    public static String getLanguageName(Context mContext){
        // The stored value is cast to Integer, so it must have been saved as an int. -1 means
        // nothing has been chosen yet and returns the localized english string resource; any other
        // value indexes languageNames directly, so 4 gives 日本語.
        int index = (Integer) PreferenceUtil.get(mContext, "story_saver_config",
                "language_index", -1);
        if (index != -1){
            return languageNames[index];
        }else {
            return mContext.getString(R.string.english);
        }

    }
    public static String getLanguageCode(Context mContext){
        int index = (Integer) PreferenceUtil.get(mContext, "story_saver_config",
				"language_index", -1);

        String code;
        // The codes here mix forms: 1 gives zh_TW and 5 gives in_ID with an underscore, while 12
        // gives es-mx with a hyphen. -1 and any index not listed give en.
        switch (index) {
            case 0:
                code = "en";
                break;
            case 1:
                code = "zh_TW";
                break;
            case 2:
                code = "zh_CN";
                break;
            case 3:
                code = "pt_br";
                break;
            case 4:
                code = "ja";
                break;
            case 5:
                code = "in_ID";
                break;
            case 6:
                code = "my";
                break;
            case 7:
                code = "hi";
                break;
            case 8:
                code = "th";
                break;
            case 9:
                code = "ar";
                break;
            case 10:
                code = "da";
                break;
            case 11:
                code = "de";
                break;
            case 12:
                code = "es-mx";
                break;
            case 13:
                code = "fr";
                break;
            case 14:
                code = "it";
                break;
            case 15:
                code = "ko";
                break;
            case 16:
                code = "nl";
                break;
            case 17:
                code = "pl";
                break;
            case 18:
                code = "ru";
                break;
            case 19:
                code = "sk";
                break;
            case 20:
                code = "tr";
                break;
            case 21:
                code = "uk";
                break;
            case 22:
                code = "fil";
                break;
            case 23:
                code = "fa";
                break;
            default:
                code = "en";
                break;
        }
        return code;
    }

    public static String getLanguageTag(Context mContext){
        // Reads language_index through PrefsHelper's config rather than the story_saver_config
        // lookup the other readers use. -1 or any value not listed gives en.
        int index = (Integer) PrefsHelper.getInstance().getConfig(mContext, "language_index",
				-1);

        String code;
        // Tags are lowercase and hyphenated: 1 gives zh-tw, 3 gives pt-br and 5 gives in-id, while
        // 12 gives plain es.
        switch (index) {
            case 0:
                code = "en";
                break;
            case 1:
                code = "zh-tw";
                break;
            case 2:
                code = "zh-cn";
                break;
            case 3:
                code = "pt-br";
                break;
            case 4:
                code = "ja";
                break;
            case 5:
                code = "in-id";
                break;
            case 6:
                code = "ms";
                break;
            case 7:
                code = "hi";
                break;
            case 8:
                code = "th";
                break;
            case 9:
                code = "ar";
                break;
            case 10:
                code = "da";
                break;
            case 11:
                code = "de";
                break;
            case 12:
                code = "es";
                break;
            case 13:
                code = "fr";
                break;
            case 14:
                code = "it";
                break;
            case 15:
                code = "ko";
                break;
            case 16:
                code = "nl";
                break;
            case 17:
                code = "pl";
                break;
            case 18:
                code = "ru";
                break;
            case 19:
                code = "sk";
                break;
            case 20:
                code = "tr";
                break;
            case 21:
                code = "uk";
                break;
            case 22:
                code = "fil";
                break;
            case 23:
                code = "fa";
                break;
            default:
                code = "en";
                break;
        }
        return code;
    }

    public static Locale getCurrentLocale(Context mContext){
        Locale myLocale;
        // Rebuilds, without applying it, the same locale that setLanguage chose for the stored
        // index. -1, meaning nothing saved, gives the device default locale rather than English.
        int index = (Integer) PreferenceUtil.get(mContext, "story_saver_config",
				"language_index", -1);
        // This mapping repeats the one in setLanguage case by case and must change with it, or the
        // locale read back will differ from the one applied.
        switch (index) {
            case 0:
                myLocale = Locale.ENGLISH;
                break;
            case 1:
                myLocale = Locale.TAIWAN;
                break;
            case 2:
                myLocale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 3:
                myLocale = new Locale("pt");
                break;
            case 4:
                myLocale = new Locale("ja");
                break;
            case 5:
                myLocale = new Locale("in", "ID");
                break;
            case 6:
                myLocale = new Locale("ms");
                break;
            case 7:
                myLocale = new Locale("hi");
                break;
            case 8:
                myLocale = new Locale("th");
                break;
            case 9:
                myLocale = new Locale("ar");
                break;
            case 10:
                myLocale = new Locale("da");
                break;
            case 11:
                myLocale = Locale.GERMANY;
                break;
            case 12:
                myLocale = new Locale("es", "MX");
                break;
            case 13:
                myLocale = Locale.FRENCH;
                break;
            case 14:
                myLocale = Locale.ITALY;
                break;
            case 15:
                myLocale = Locale.KOREA;
                break;
            case 16:
                myLocale = new Locale("nl");
                break;
            case 17:
                myLocale = new Locale("pl");
                break;
            case 18:
                myLocale = new Locale("ru");
                break;
            case 19:
                myLocale = new Locale("sk");
                break;
            case 20:
                myLocale = new Locale("tr");
                break;
            case 21:
                myLocale = new Locale("uk");
                break;
            case 22:
                myLocale = new Locale("tl", "PH");
                break;
            case 23:
                myLocale = new Locale("fa");
                break;
            default:
                myLocale = Locale.getDefault();
        }

        return myLocale;
    }
}
