package unnamed;

import androidx.core.view.WindowInsetsCompat;
import android.view.View;

/**
 * Returns the insets to apply, in the same WindowInsetsCompat type it receives.
 */
public interface WindowInsetsListener {
    WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets);
}
