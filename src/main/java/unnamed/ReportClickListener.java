package unnamed;

import android.view.View;

/**
 * The paste dialog's button that opens the service's app, where a link can be copied.
 */
class ReportClickListener implements View.OnClickListener {
    final ImageDialogHelper.Listener listener;

    ReportClickListener(ImageDialogHelper.Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onRetry();
    }
}
