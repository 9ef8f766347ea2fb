/*
 * Throttles and classifies calls to AudioTrack.getTimestamp, letting callers tell whether the
 * track reports timestamps and whether its frame position is moving. pollTimestamp is called
 * repeatedly with the current time. It fetches a timestamp only once the current state's interval
 * has passed, then moves a five-state machine; every state change goes through setState, which
 * also picks the next poll interval. The nested AudioTrackTimestamp owns the platform
 * AudioTimestamp and keeps the frame count growing past 32-bit wraps, and getFramePosition and
 * getTimestampUs read its last values. pause, resume and reset change the state from outside.
 */
package unnamed;

import android.annotation.TargetApi;
import android.media.AudioTimestamp;
import android.media.AudioTrack;
import android.os.Build;

final class AudioTimestampPoller {
    /**
     * Waiting for the first usable timestamp.
     */
    private static final int STATE_INITIALIZING = 0;

    /**
     * A timestamp has been received, but the frame position has not advanced yet.
     */
    private static final int STATE_TIMESTAMP = 1;

    /**
     * Timestamps are received and the frame position is advancing.
     */
    private static final int STATE_TIMESTAMP_ADVANCING = 2;

    /**
     * No timestamps are available.
     */
    private static final int STATE_NO_TIMESTAMP = 3;

    /**
     * Polling is paused.
     */
    private static final int STATE_PAUSED = 4;

    /**
     * Equals Long.MIN_VALUE + 1; getTimestampUs returns it when there is no timestamp source.
     */
    private static final long TIME_UNSET = -9223372036854775807L;

    // Give up on an initial timestamp after this long.
    private static final long TIMESTAMP_START_DELAY_US = 500000;
    // Sample timestamps at this interval while advancing or without timestamps.
    private static final long SOFT_TIMESTAMP_SAMPLE_INTERVAL_US = 10000000;
    // Sample timestamps at this interval while initializing or waiting for the position to advance.
    private static final long FAST_TIMESTAMP_SAMPLE_INTERVAL_US = 5000;

    /**
     * Null below API 19, which disables fetching entirely, so pollTimestamp then always returns
     * false.
     */
    private final AudioTimestampPoller.AudioTrackTimestamp audioTimestamp;
    private int state;
    private long intervalUs;
    private long lastSampleTimeUs;
    private long initializeTimeUs;
    /**
     * Extended frame position captured from the first accepted timestamp; reaching
     * STATE_TIMESTAMP_ADVANCING needs a later position strictly above it.
     */
    private long referenceFramePosition;

    public AudioTimestampPoller(AudioTrack audioTrack) {
        // AudioTrack.getTimestamp needs API 19, so older devices stay in STATE_NO_TIMESTAMP unless
        // paused.
        if (Build.VERSION.SDK_INT >= 19) {
            audioTimestamp = new AudioTimestampPoller.AudioTrackTimestamp(audioTrack);
            reset();
        } else {
            audioTimestamp = null;
            setState(STATE_NO_TIMESTAMP);
        }
    }

    /**
     * Returns true only when a timestamp was fetched on this call and accepted. systemTimeUs is
     * compared with initializeTimeUs, which comes from System.nanoTime, so both must share that
     * time base.
     */
    public boolean pollTimestamp(long systemTimeUs) {
        // Throttle: with the 5,000 us fast interval, a call 3,000 us after the last sample returns
        // false without touching the track.
        if (audioTimestamp == null || systemTimeUs - lastSampleTimeUs < intervalUs) {
            return false;
        }
        // Recorded before the fetch, so a failed fetch still waits a full interval before the next
        // try.
        lastSampleTimeUs = systemTimeUs;
        boolean updatedTimestamp = audioTimestamp.updateTimestamp();
        switch (this.state) {
            case STATE_INITIALIZING:
                if (updatedTimestamp) {
                    // A timestamp whose time precedes this initialization is rejected and reported
                    // as not updated.
                    if (audioTimestamp.getNanoTimeUs() >= this.initializeTimeUs) {
                        this.referenceFramePosition = this.audioTimestamp.getExtendedFramePosition();
                        setState(STATE_TIMESTAMP);
                    } else {
                        updatedTimestamp = false;
                    }
                } else if (systemTimeUs - this.initializeTimeUs > TIMESTAMP_START_DELAY_US) {
                    setState(STATE_NO_TIMESTAMP);
                }
                break;
            case STATE_TIMESTAMP:
                if (updatedTimestamp) {
                    // The position must move past the reference; an unchanged position keeps the 5
                    // ms polling.
                    if (audioTimestamp.getExtendedFramePosition() > this.referenceFramePosition)
                        setState(STATE_TIMESTAMP_ADVANCING);
                } else {
                    // A failed fetch after timestamps had worked restarts initialization from
                    // scratch.
                    reset();
                }
                break;
            case STATE_TIMESTAMP_ADVANCING:
                if (!updatedTimestamp)
                    reset();
                break;
            case STATE_NO_TIMESTAMP:
                // A timestamp that appears after giving up restarts initialization instead of
                // being trusted at once.
                if (updatedTimestamp)
                    reset();
                break;
            case STATE_PAUSED:
                break;
            default:
                throw new IllegalStateException();
        }
        // Only the stale case in STATE_INITIALIZING was turned to false above; every other state
        // passes the fetch result through, including while paused.
        return updatedTimestamp;
    }

    public long getFramePosition() {
        // Gives -1 without a timestamp source, otherwise the value from the last successful fetch,
        // even one pollTimestamp then rejected as stale.
        return audioTimestamp != null ? audioTimestamp.getExtendedFramePosition() : -1;
    }

    public long getTimestampUs() {
        return audioTimestamp != null ? audioTimestamp.getNanoTimeUs() : TIME_UNSET;
    }

    public boolean isPlaying() {
        return state == STATE_TIMESTAMP || state == STATE_TIMESTAMP_ADVANCING;
    }

    public boolean isStalled() {
        return state == STATE_TIMESTAMP_ADVANCING;
    }

    public void pause() {
        setState(STATE_PAUSED);
    }

    public void reset() {
        if (audioTimestamp != null)
            setState(STATE_INITIALIZING);
    }

    public void resume() {
        if (state == STATE_PAUSED)
            reset();
    }

    private void setState(int state) {
        this.state = state;
        switch (state) {
            case STATE_INITIALIZING:
                // Zero lets the next poll run at once instead of waiting an interval from the old
                // sample time.
                this.lastSampleTimeUs = 0;
                this.referenceFramePosition = -1;
                // Reference time in microseconds for both the 500 ms give-up check and the
                // stale-timestamp check in pollTimestamp.
                this.initializeTimeUs = System.nanoTime() / 1000;
                this.intervalUs = FAST_TIMESTAMP_SAMPLE_INTERVAL_US;
                break;
            case STATE_TIMESTAMP:
                this.intervalUs = FAST_TIMESTAMP_SAMPLE_INTERVAL_US;
                break;
            case STATE_TIMESTAMP_ADVANCING:
                this.intervalUs = SOFT_TIMESTAMP_SAMPLE_INTERVAL_US;
                break;
            case STATE_NO_TIMESTAMP:
                this.intervalUs = SOFT_TIMESTAMP_SAMPLE_INTERVAL_US;
                break;
            case STATE_PAUSED:
                // 5,000 us times 100 gives 500,000 us, so a paused poller still calls getTimestamp
                // twice a second, but the result never changes the state.
                this.intervalUs = FAST_TIMESTAMP_SAMPLE_INTERVAL_US * 100;
                break;
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Wraps one AudioTrack and a reused AudioTimestamp, turning the platform frame position into a
     * count that keeps growing across 32-bit wraps.
     */
    @TargetApi(19)
    private static final class AudioTrackTimestamp {

        private final AudioTrack audioTrack;
        private final AudioTimestamp timestamp;

        private long lastFramePosition;
        private long extendedFramePosition;
        /**
         * Never cleared, so wrap counting carries over poller resets for the life of this object.
         */
        private long wrapCount;

        public AudioTrackTimestamp(AudioTrack audioTrack) {
            this.audioTrack = audioTrack;
            this.timestamp = new AudioTimestamp();
        }

        public long getExtendedFramePosition() {
            return extendedFramePosition;
        }

        public long getNanoTimeUs() {
            return timestamp.nanoTime / 1000;
        }

        public boolean updateTimestamp() {
            boolean updated = audioTrack.getTimestamp(timestamp);
            if (updated) {
                long rawPosition = timestamp.framePosition;
                // Any backward step in the raw position counts as one wrap of the 32-bit counter.
                if (lastFramePosition > rawPosition)
                    wrapCount++;
                lastFramePosition = rawPosition;
                // Example: last position 4,294,967,000 then raw 200 gives wrapCount 1, and 200 +
                // 4,294,967,296 = 4,294,967,496.
                extendedFramePosition = rawPosition + (wrapCount << 32);
            }
            return updated;
        }
    }

}
