package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

/**
 * Adapts framework Animator callbacks to a ViewPropertyAnimatorListener: start, end and cancel
 * each pass the stored view in place of the animator, so the listener sees which view is
 * animating. Other callbacks fall to the adapter's empty defaults.
 */
class ViewAnimationListener extends AnimatorListenerAdapter {
    final ViewPropertyAnimatorListener listener;
    final ViewPropertyAnimatorCompat owner;
    final View view;

    ViewAnimationListener(ViewPropertyAnimatorCompat animationOwner, ViewPropertyAnimatorListener listener, View view) {
        this.owner = animationOwner;
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        this.listener.onAnimationCancel(this.view);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.listener.onAnimationEnd(this.view);
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.listener.onAnimationStart(this.view);
    }
}
