/*
 * Fades the splash logo in from fully transparent, ending 200 ms before the given duration; for
 * example, 1500 gives a 1300 ms fade.
 */
package velsatia.storydownloader.instastorysaver.activity;

class FadeInRunnable implements Runnable {
    final SplashActivity activity;
    final int duration;

    FadeInRunnable(SplashActivity activity, int duration) {
        this.activity = activity;
        this.duration = duration;
    }

    @Override
    public void run() {
        activity.logoView.setAlpha(0f);
        // A duration under 200 gives a negative animation length, which the animator rejects.
        activity.logoView.animate().alpha(1f).setDuration(duration - 200).start();
    }
}
