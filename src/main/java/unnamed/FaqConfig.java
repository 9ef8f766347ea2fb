/*
 * Collects FAQ settings through a builder. Each Builder method writes straight into the one
 * FaqConfig the builder owns and returns the builder for chaining. build() returns that same
 * object, so setting values after build(), or calling build() twice, changes a config already
 * handed out. Categories pile up in the order addCategory is called. A config with no addCategory
 * call keeps an empty list, and supportedLanguages defaults to an empty array.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings handed to the FAQ library: the FAQ name, its categories, title and languages, and the
 * callbacks the library makes into the app.
 */
public class FaqConfig {

    /**
     * Set only through setCallback; the field stays null when the builder never sets it.
     */
    public interface Callback {
        void sendFeedback(Activity activity);

        Context wrapContext(Context context);

        void logEvent(Context context, String str, String str2);
    }

    /** One FAQ category: icon, title key, description key and its items. */
    public static class Category {
        public final int iconResId;
        public final String name;
        public final String description;
        /**
         * Stored as the reference the builder passed, not copied, so later changes to the caller's
         * list show through here.
         */
        public final List<com.zjlib.faqlib.vo.b> items;

        Category(int iconResId, String name, String description, List<com.zjlib.faqlib.vo.b> items) {
            this.iconResId = iconResId;
            this.name = name;
            this.description = description;
            this.items = items;
        }
    }

    public String name;
    public Callback callback;
    public final List<Category> categories = new ArrayList<>();
    public boolean feedbackEnabled;
    public int titleResId;
    public String[] supportedLanguages = new String[0];

    public static class Builder {
        private final FaqConfig config = new FaqConfig();

        public Builder setName(String name) {
            config.name = name;
            return this;
        }

        public Builder setCallback(Callback callback) {
            config.callback = callback;
            return this;
        }

        public Builder addCategory(int iconResId, String name, String description, List<com.zjlib.faqlib.vo.b> items) {
            config.categories.add(new Category(iconResId, name, description, items));
            return this;
        }

        public Builder setFeedbackEnabled(boolean feedbackEnabled) {
            config.feedbackEnabled = feedbackEnabled;
            return this;
        }

        public Builder setTitleResId(int titleResId) {
            config.titleResId = titleResId;
            return this;
        }

        /**
         * A null array passed here replaces the empty default.
         */
        public Builder setSupportedLanguages(String[] supportedLanguages) {
            config.supportedLanguages = supportedLanguages;
            return this;
        }

        public FaqConfig build() {
            return config;
        }
    }
}
