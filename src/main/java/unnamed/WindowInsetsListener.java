package unnamed;

import android.view.View;

/**
 * Returns the insets to apply, in the same cc type it receives.
 */
public interface WindowInsetsListener {
    cc onApplyWindowInsets(View view, cc insets);
}
