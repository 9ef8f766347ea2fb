/*
 * Forwards a child drawable's invalidate, schedule and unschedule callbacks to the host drawable
 * given at construction, so they act on the host; the who argument is ignored in every method.
 */
package unnamed;

import android.graphics.drawable.Drawable;

class DrawableCallbackForwarder implements Drawable.Callback {

    final Drawable host;

    DrawableCallbackForwarder(Drawable host) {
        this.host = host;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        host.invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        host.scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        host.unscheduleSelf(what);
    }
}
