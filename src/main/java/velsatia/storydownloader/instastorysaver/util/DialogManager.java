/*
 * Builds and shows the app's dialogs and a share bottom sheet from layout resources. The
 * AlertDialog shown most recently is kept in the shared dialog field. Click listeners receive this
 * manager and act on that field, and releaseOnDismiss clears the field when that same dialog
 * closes. Several show methods save a flag through StorySaverConfig right after show(). Several
 * wrap their work in try/catch, so a failure there only prints a stack trace.
 */
package velsatia.storydownloader.instastorysaver.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import velsatia.storydownloader.instastorysaver.R;

import unnamed.StorySaverConfig;
import unnamed.LanguageAdapter;
import unnamed.PreferenceUtil;
import unnamed.BillingClientWrapper;
import unnamed.PrefsHelper;

/**
 * 負責生成所有dialog
 */
public class DialogManager {
    /**
     * Created lazily by getInstance.
     */
    private static DialogManager instance;
    /**
     * Holds the last AlertDialog a show method created, or null when none is tracked. It is
     * package-private so the listener classes in this package can dismiss it.
     */
    AlertDialog dialog = null;

    private DialogManager() {
    }

    /**
     * The identity check keeps the dismissal of an older dialog from clearing a newer one. If A is
     * shown, then B, and then A is dismissed, B stays tracked.
     */
    private void releaseOnDismiss(final AlertDialog d) {
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface di) {
                if (dialog == d) {
                    dialog = null;
                }
            }
        });
    }

    public void showConfirmDialog(Context context, DialogCallback dialogCallback) {
        try {
            // The method returns without showing anything when BillingClientWrapper.isPurchased
            // returns true.
            if (BillingClientWrapper.isPurchased(context)) {
                return;
            }

            View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_layout, null);

            inflate.findViewById(R.id.dialog_btn_share).setOnClickListener(new DialogActionListener(this, dialogCallback));

            dialog = new AlertDialog.Builder(context, R.style.NoBackgroundDialogTheme).setView(inflate).create();
            releaseOnDismiss(dialog);
            dialog.show();
            // The shown flag is saved only after show() returns. An exception thrown earlier goes
            // to the catch and leaves the flag unsaved.
            StorySaverConfig.getInstance(context).setRetentionDialogShowStatus(true);
            StorySaverConfig.getInstance(context).save(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The sheet is a local BottomSheetDialog, so the dialog field and releaseOnDismiss never track
     * it, and its listeners receive the sheet directly. There is no try/catch, so inflation errors
     * reach the caller.
     */
    public void showBottomSheet(Context context) {
        BottomSheetDialog mDialog = new BottomSheetDialog(context, R.style.NoBackgroundDialogTheme);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_share_layout, null);
        AppCompatTextView title = inflate.findViewById(R.id.share_dialog_title);
        // The title string resource is formatted with the app name as its argument.
        title.setText(context.getString(R.string.str_share_title, context.getString(R.string.app_name)));
        inflate.findViewById(R.id.btn_share).setOnClickListener(new ShareDialogListener(this, mDialog, context));
        inflate.findViewById(R.id.share_dialog_close).setOnClickListener(new DialogDismissListener(this, mDialog));
        mDialog.setContentView(inflate);
        mDialog.show();
    }

    public static DialogManager getInstance() {
        // The lock is taken only while instance is null. The second check stops two threads that
        // both passed the first one from each creating an instance.
        if (instance == null) {
            synchronized (DialogManager.class) {
                if (instance == null) {
                    instance = new DialogManager();
                }
            }
        }
        return instance;
    }

    public void showInfoDialog(DialogBuilder builder, DialogCallback callback) {
        try {
            // All texts come from the builder. The title and both buttons are hidden when their
            // text is empty, but the message view always stays visible.
            View inflate = LayoutInflater.from(builder.getContext()).inflate(R.layout.dialog_info_layout, null);

            AppCompatTextView tvTitle = inflate.findViewById(R.id.tv_title);
            AppCompatTextView tvMessage = inflate.findViewById(R.id.tv_message);
            AppCompatTextView tvPositive = inflate.findViewById(R.id.tv_positive);
            AppCompatTextView tvNegative = inflate.findViewById(R.id.tv_negative);

            tvTitle.setText(builder.getTitle());
            tvMessage.setText(builder.getMessage());
            tvPositive.setText(builder.getPositiveButton());
            tvNegative.setText(builder.getNegativeButton());

            tvTitle.setVisibility(TextUtils.isEmpty(builder.getTitle()) ? View.GONE : View.VISIBLE);
            tvPositive.setVisibility(TextUtils.isEmpty(builder.getPositiveButton()) ? View.GONE : View.VISIBLE);
            tvNegative.setVisibility(TextUtils.isEmpty(builder.getNegativeButton()) ? View.GONE : View.VISIBLE);

            // Both buttons report to the same callback, each through its own listener.
            tvPositive.setOnClickListener(new DialogConfirmListener(this, callback));
            tvNegative.setOnClickListener(new DialogCancelListener(this, callback));

            dialog = new AlertDialog.Builder(builder.getContext(), R.style.NoBackgroundDialogTheme).setView(inflate).create();
            releaseOnDismiss(dialog);
            dialog.setCancelable(builder.isCancelable());
            dialog.show();
            // The width and height are set on the window after show(), so the dialog is full width
            // and as tall as its content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e2) {
            e2.printStackTrace();
        }
    }

    public interface DialogCallback {
        void onConfirm();

        void onCancel();
    }

    public void showRatingDialog(Context context) {
        try {
            View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_rating_us, null);
            TextView btnRating = inflate.findViewById(R.id.btn_rate_us);
            ImageView btnClose = inflate.findViewById(R.id.btn_close);

            btnClose.setOnClickListener(new DialogCloseListener(this));

            // The rate button only dismisses the tracked dialog.
            btnRating.setOnClickListener(new DismissDialogClickListener(this));

            dialog = new AlertDialog.Builder(context, R.style.NoBackgroundDialogTheme).setView(inflate).create();
            releaseOnDismiss(dialog);
            dialog.show();
            // The shown flag is saved only once show() has succeeded.
            StorySaverConfig.getInstance(context).setRateDialogIsShow(true);
            StorySaverConfig.getInstance(context).save(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void showLanguageDialog(Activity context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.select_language_layout, null);
        RecyclerView langRecyclerView = inflate.findViewById(R.id.rv_lang);
        langRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        String[] languages = LanguageUtil.languageNames;
        // The saved language_index, or -1 when none is stored, is passed to LanguageAdapter along
        // with the language names. This method has no try/catch.
        Integer languageIndex = (Integer) PrefsHelper.getInstance().getConfig(context, "language_index", Integer.valueOf(-1));
        RecyclerView.Adapter adapter = new LanguageAdapter(context, languages, languageIndex);
        langRecyclerView.setAdapter(adapter);
        dialog = new AlertDialog.Builder(context, R.style.NoBackgroundDialogTheme).setView(inflate).create();
        releaseOnDismiss(dialog);
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    public void showSimpleDialog(Context context, DialogCallback callback) {
        // Fills a DialogBuilder with fixed string resources and delegates to showInfoDialog, so
        // both buttons are visible and their clicks reach the callback.
        DialogBuilder builder = new DialogBuilder(context);
        builder.setTitle(context.getString(R.string.str_during_the_process));
        builder.setMessage(context.getString(R.string.str_just_wait_for_a_moment));
        builder.setPositiveButton(context.getString(R.string.str_ok));
        builder.setNegativeButton(context.getString(R.string.dialog_cancel));
        showInfoDialog(builder, callback);
    }

    public void showNightModeDialog(Context context) {
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_night_mode, null);
            // nightMode is read from the story_saver_config preferences and defaults to false. If
            // getValue returned null, unboxing in the if would throw NullPointerException, which
            // the catch below swallows.
            Boolean isNightMode = (Boolean) PreferenceUtil.getValue(context, "story_saver_config", "nightMode", Boolean.valueOf(false));

            // Night mode swaps the background drawable, the colours of the three text views and
            // the clear-cache icon. The else branch sets the day versions on the same views.
            if (isNightMode) {
                view.findViewById(R.id.cl_root).setBackground(ContextCompat.getDrawable(context, R.drawable.bg_dialog_night));
                ((TextView) view.findViewById(R.id.tv_title)).setTextColor(-1);
                ((TextView) view.findViewById(R.id.tv_content1)).setTextColor(-1);
                ((TextView) view.findViewById(R.id.tv_content2)).setTextColor(-1);
                ((ImageView) view.findViewById(R.id.iv_clear_cache)).setImageResource(R.drawable.ic_clear_cache_night);
            } else {
                view.findViewById(R.id.cl_root).setBackground(ContextCompat.getDrawable(context, R.drawable.bg_dialog));
                ((TextView) view.findViewById(R.id.tv_title)).setTextColor(-14606047);
                ((TextView) view.findViewById(R.id.tv_content1)).setTextColor(-12369085);
                ((TextView) view.findViewById(R.id.tv_content2)).setTextColor(-12369085);
                ((ImageView) view.findViewById(R.id.iv_clear_cache)).setImageResource(R.drawable.ic_clear_cache);
            }

            // The OK button dismisses the tracked dialog and logs a click event.
            view.findViewById(R.id.btn_ok).setOnClickListener(new DismissAndLogClickListener(this, context));
            dialog = new AlertDialog.Builder(context, R.style.NoBackgroundDialogTheme).setView(view).create();
            releaseOnDismiss(dialog);
            dialog.show();
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // The open event is logged, and state 3 saved, only after show() has succeeded.
            AnalyticsLogger.logNamedEvent(context, "安全弹窗", "对话框弹出");
            StorySaverConfig.getInstance(context).setShowSafeDialogState(3);
            StorySaverConfig.getInstance(context).save(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
