/*
 * Lazily created singleton that maps the device's current locale to a language code registered
 * through addSupportedLanguages, or to a default, and reports whether that resolved code is one of
 * four right-to-left languages.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class LocaleHelper {

    private Map<String, String> supportedLanguages = new HashMap<>();
    private static LocaleHelper instance;

    private LocaleHelper() {
    }

    public static LocaleHelper getInstance() {
        if (instance == null) {
            instance = new LocaleHelper();
        }
        return instance;
    }

    public static boolean isRtl(Context context) {
        String language = getInstance().getLanguage(context);

        // The test runs on the resolved code, so an unregistered right-to-left language resolves
        // to "en" and gives false, and a registered form with a country such as "ar_EG" also gives
        // false.
        if (language.equals("ar") || language.equals("iw") || language.equals("fa") || language.equals("ur")) {
            return true;
        }

        return false;
    }

    public void addSupportedLanguages(String[] languages) {
        if (languages == null) {
            return;
        }

        for (String language : languages) {
            // Key and value are the same code; only the key set is ever read.
            supportedLanguages.put(language, language);
        }
    }

    public String getLanguage(Context context) {
        return getLanguage(context, "en");
    }

    public String getLanguage(Context context, String defaultLang) {
        // The country comes from the older locale field even on API 24 and up, where the language
        // comes from the first entry of getLocales.
        String country = context.getResources().getConfiguration().locale.getCountry().toUpperCase();
        String language = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            language = context.getResources().getConfiguration().getLocales().get(0).getLanguage().toLowerCase();
        } else {
            language = context.getResources().getConfiguration().locale.getLanguage().toLowerCase();
        }

        // A language_country entry beats the bare language: with "pt" and "pt_BR" registered and a
        // pt/BR locale the result is "pt_BR", with only "pt" it is "pt", and with neither it is
        // defaultLang. Keys must use a lower-case language and an upper-case country to match.
        String result = supportedLanguages.containsKey(language) ? language : defaultLang;
        result = supportedLanguages.containsKey(language + "_" + country) ? language + "_" + country : result;
        return result;
    }


}
