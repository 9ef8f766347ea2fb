/*
 * Shows one blocking loading dialog at a time, held in a static field, and dismisses it on
 * request. A call to showLoading while a dialog already exists does nothing, so its message and
 * cancel setting are ignored; hideLoading or dismissSafely must run first.
 */
package velsatia.storydownloader.instastorysaver.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import velsatia.storydownloader.instastorysaver.R;

public class LoadingDialog {

  /**
   * Null means no dialog is shown; both hide methods reset it to null even when dismiss was not
   * needed.
   */
  private static AlertDialog dialog;

  public static void showLoading(Context context, String msg, boolean cancelable) {
      try {
          LayoutInflater mLayoutInflater = LayoutInflater.from(context);
          View mView = mLayoutInflater.inflate(R.layout.dialog_compressing, null);
          if (dialog == null) {
              dialog = new AlertDialog.Builder(context, R.style.TransDialog).setView(mView).create();
              AppCompatTextView mTextView = (AppCompatTextView) mView.findViewById(R.id.dialog_item_textview);
              mTextView.setText(msg);
              dialog.setCancelable(cancelable);
              dialog.show();
              // The window width is set after show, when the window exists, so the dialog spans
              // the screen width.
              dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
          }
      }catch (Exception e){
          dismissSafely();
          e.printStackTrace();
      } catch (Error e){
          dismissSafely();
          e.printStackTrace();
      }
  }

  /**
   * The context argument is not used; the dialog is found through the static field.
   */
  public static void hideLoading(Context context) {
    try {
      if (dialog != null && dialog.isShowing()) {
        dialog.dismiss();
      }
      dialog = null;
    }catch (Exception e){
      dismissSafely();
      e.printStackTrace();
    }
  }
  public static void dismissSafely(){
    try {
      if (dialog != null && dialog.isShowing()) {
        dialog.dismiss();
      }
      dialog = null;
    }catch (Exception e){
      e.printStackTrace();
    }
  }

}
