/*
 * Shows short toasts with a custom layout holding a background, an icon and the message. Success
 * and error toasts differ only in background and icon. Every public method builds its toast
 * through createToast and shows it at once, and showTopToast uses the empty-media message placed
 * near the top.
 */
package velsatia.storydownloader.instastorysaver.util;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import velsatia.storydownloader.instastorysaver.R;
import unnamed.SafeToast;

/* toast类
   两种吐司形状*/

public class ToastUtil {

    public static void showTopToast(Context context) {

        Toast toast = createToast(context, context.getString(R.string.download_empty_media), true);
        // The vertical offset of 60 dp is converted to pixels before positioning.
        toast.setGravity(Gravity.TOP, 0, MediaShareUtils.dpToPx(context, 60.0F));
        toast.show();
    }

    public static void showSuccessToast(Context context, String text) {

        Toast sucessToast = createToast(context, text, true);
        sucessToast.show();
    }

    public static void showErrorToast(Context context, String text) {

        Toast errorToast = createToast(context, text, false);
        errorToast.show();
    }

    /**
     * Builds a toast with a custom layout holding a container, an icon and the text.
     */
    private static Toast createToast(Context context, String text, boolean isSuccess) {

        Toast toast;
        // On Android 7.1 the toast comes from SafeToast, elsewhere from the platform. Either way
        // its default view is replaced below.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {

            // for android 7.1
            toast = SafeToast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {

            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        }

        LayoutInflater inflator =
            LayoutInflater.from(context);
        // Inflated without a parent because the toast hosts the view in its own window.
        View toastView = inflator.inflate(R.layout.layout_toast_view, null);

        LinearLayout llToastView = toastView.findViewById(R.id.ll_toast_view);
        AppCompatImageView ivToastIcon = toastView.findViewById(R.id.iv_toast_icon);
        AppCompatTextView tvToastIcon = toastView.findViewById(R.id.tv_toast_text);
        if (isSuccess) {

            llToastView.setBackgroundResource(R.drawable.image_download_success);
            ivToastIcon.setImageResource(R.drawable.instagram_ok);
        } else {

            llToastView.setBackgroundResource(R.drawable.image_download_error);
            ivToastIcon.setImageResource(R.drawable.instagram_error);
        }

        // The text is set again on the custom view, because setView discards the view that
        // makeText filled.
        tvToastIcon.setText(text);

        toast.setView(toastView);

        return toast;
    }
}
