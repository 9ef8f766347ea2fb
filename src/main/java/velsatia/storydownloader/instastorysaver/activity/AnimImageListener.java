/*
 * Shows the activity's animImageView while an animation runs and hides it with GONE when the
 * animation ends. Cancel and repeat callbacks leave the visibility as it is.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.animation.Animator;
import android.view.View;

class AnimImageListener implements Animator.AnimatorListener {

    /**
     * Owning activity, read on each callback to reach its animImageView.
     */
    final MainActivity activity;

    AnimImageListener(MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.animImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.animImageView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
