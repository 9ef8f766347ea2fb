package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Forwards animator start, end and cancel events to the callback, passing the view rather than the
 * Animator.
 */
class ViewAnimationListener extends AnimatorListenerAdapter {
    final ViewAnimationCallback listener;
    final AnimationOwner owner;
    final View view;

    ViewAnimationListener(AnimationOwner animationOwner, ViewAnimationCallback listener, View view) {
        this.owner = animationOwner;
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        this.listener.onCancel(this.view);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.listener.onEnd(this.view);
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.listener.onStart(this.view);
    }
}
