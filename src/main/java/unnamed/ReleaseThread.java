/*
 * Thread that releases the given AudioTrack when run, so the release happens off the thread that
 * starts it.
 */
package unnamed;

import android.media.AudioTrack;

class ReleaseThread extends Thread {
    final AudioPlayer owner;
    final AudioTrack track;

    ReleaseThread(AudioPlayer audioPlayer, AudioTrack audioTrack) {
        this.owner = audioPlayer;
        this.track = audioTrack;
    }

    @Override
    public void run() {
        this.track.release();
    }
}
