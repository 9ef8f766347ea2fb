package unnamed;

import android.content.Context;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * Toast for Android 7.1, where a toast shown after its window token expired throws
 * BadTokenException; show() drops that toast instead.
 */
public class SafeToast extends Toast {

    public SafeToast(Context context) {
        super(context);
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        SafeToast toast = new SafeToast(context);
        toast.setView(Toast.makeText(context, text, duration).getView());
        toast.setDuration(duration);
        return toast;
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }
}
