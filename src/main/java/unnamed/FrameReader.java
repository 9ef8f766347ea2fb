package unnamed;

/**
 * Base class for readers that validate a header before parsing the body. Subclasses write their
 * results to output.
 */
abstract class FrameReader {
    protected final TrackOutput output;

    protected FrameReader(TrackOutput output) {
        this.output = output;
    }

    /**
     * Checks the header and, only if it is accepted, parses the body.
     *
     * @param data
     *     The source from which to read.
     * @return Whether both the header check and the body parsing succeeded.
     */
    public final boolean tryRead(ParsableByteArray data, long pesTimeUs)
            throws com.google.android.exoplayer2.ParserException {
        // && short-circuits, so parseBody never runs when checkHeader returns false.
        return checkHeader(data) && parseBody(data, pesTimeUs);
    }

    protected abstract boolean checkHeader(ParsableByteArray data)
            throws com.google.android.exoplayer2.ParserException;

    protected abstract boolean parseBody(ParsableByteArray data, long pesTimeUs)
            throws com.google.android.exoplayer2.ParserException;

    public static final class TagException extends com.google.android.exoplayer2.ParserException {

        public TagException(String message) {
            super(message);
        }
    }
}
