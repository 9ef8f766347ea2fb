/*
 * Adapts a ValueAnimator frame callback to a ViewPropertyAnimatorUpdateListener, passing it the
 * stored view on every frame.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorUpdateListener;

class ViewAnimationListener2 implements ValueAnimator.AnimatorUpdateListener {

    final ViewPropertyAnimatorCompat owner;
    final ViewPropertyAnimatorUpdateListener updater;
    final View view;

    ViewAnimationListener2(ViewPropertyAnimatorCompat presenter, ViewPropertyAnimatorUpdateListener animation, View view) {
        this.owner = presenter;
        this.updater = animation;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        updater.onAnimationUpdate(view);
    }
}
