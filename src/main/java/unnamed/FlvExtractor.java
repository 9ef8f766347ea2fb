/*
 * Extracts audio and video samples from an FLV stream. read drives a four-state loop: the file
 * header is read once, then each tag's 11-byte header and payload are read, with the 4-byte
 * previous-tag-size field skipped between tags. Audio and video payloads go to per-type readers
 * whose tracks are created from the header flags, and script data tags feed ScriptTagReader until
 * a duration is known. Both seek-map paths report an unseekable stream. init must come before
 * read, since track creation uses the output.
 */
package unnamed;

import java.io.IOException;

public final class FlvExtractor implements MediaExtractor {

    /**
     * Each call builds a new extractor.
     */
    public static final ExtractorFactory FACTORY = () -> new MediaExtractor[]{new FlvExtractor()};

    private static final int FLV_TAG = PlatformUtil.integerCodeFor("FLV");

    private static final int RESULT_OK = 0;
    private static final int RESULT_END_OF_INPUT = -1;

    private static final long TIME_UNSET = -9223372036854775807L;

    private static final int TRACK_TYPE_AUDIO = 1;
    private static final int TRACK_TYPE_VIDEO = 2;

    private static final int FLV_STREAM_TYPE_AUDIO = 8;
    private static final int FLV_STREAM_TYPE_VIDEO = 9;
    private static final int FLV_STREAM_TYPE_METADATA = 18;

    private static final int STATE_READING_FLV_HEADER = 1;
    private static final int STATE_SKIPPING_TO_TAG_HEADER = 2;
    private static final int STATE_READING_TAG_HEADER = 3;
    private static final int STATE_READING_TAG_DATA = 4;

    private final ParsableBytes probeBuffer;
    private final ParsableBytes fileHeaderBuffer;
    private final ParsableBytes tagHeaderBuffer;
    private final ParsableBytes tagDataBuffer;
    private final ScriptTagReader metadataReader;

    private MediaOutput output;
    private int state;
    private int bytesToSkip;

    private int tagType;
    private int tagDataSize;
    private long tagTimestampUs;

    private AudioTagReader audioReader;
    private VideoTagReader videoReader;

    private boolean firstTimestampSet;
    private boolean seekMapSent;
    private long timestampOffsetUs;

    public FlvExtractor() {
        probeBuffer = new ParsableBytes(4);
        fileHeaderBuffer = new ParsableBytes(9);
        tagHeaderBuffer = new ParsableBytes(11);
        tagDataBuffer = new ParsableBytes();
        metadataReader = new ScriptTagReader();
        state = STATE_READING_FLV_HEADER;
    }

    @Override
    public boolean probe(MediaInput input) throws IOException, InterruptedException {
        input.peekFully(probeBuffer.data, 0, 3);
        probeBuffer.setPosition(0);
        if (probeBuffer.readUnsignedInt24() != FLV_TAG) {
            return false;
        }

        input.peekFully(probeBuffer.data, 0, 2);
        probeBuffer.setPosition(0);
        // The two bytes after the signature are version and flags; masking with 0xFA requires
        // every flags bit other than 0x04 (audio) and 0x01 (video) to be zero.
        if ((probeBuffer.readUnsignedShort() & 0xFA) != 0) {
            return false;
        }

        input.peekFully(probeBuffer.data, 0, 4);
        probeBuffer.setPosition(0);
        // Header size, which is also where the first previous-tag-size field starts.
        int dataOffset = probeBuffer.readInt();

        // Peeking restarts from the beginning, so dataOffset is counted from byte 0.
        input.resetPeekPosition();
        input.advancePeekPosition(dataOffset);
        input.peekFully(probeBuffer.data, 0, 4);
        probeBuffer.setPosition(0);
        // The first previous-tag-size field must be zero.
        return probeBuffer.readInt() == 0;
    }

    @Override
    public void init(MediaOutput output) {
        this.output = output;
    }

    @Override
    public void seek(long position, long timeUs) {
        // Parsing restarts at the file header and the first-timestamp offset will be recomputed;
        // the readers and seekMapSent are kept, so no track or seek map is created twice.
        state = STATE_READING_FLV_HEADER;
        firstTimestampSet = false;
        bytesToSkip = 0;
    }

    @Override
    public void release() {
        /* do nothing */
    }

    @Override
    public int read(MediaInput input, SeekTarget seekPosition) throws IOException, InterruptedException {
        // Loops until a payload is consumed (RESULT_OK) or a header read meets the end of input
        // (RESULT_END_OF_INPUT); skipped tags and skip steps just continue the loop.
        while (true) {
            switch (state) {
                case STATE_READING_FLV_HEADER:
                    if (!readFileHeader(input))
                        return RESULT_END_OF_INPUT;
                    break;
                case STATE_SKIPPING_TO_TAG_HEADER:
                    skipTagPayload(input);
                    break;
                case STATE_READING_TAG_HEADER:
                    if (!readTagHeader(input))
                        return RESULT_END_OF_INPUT;
                    break;
                case STATE_READING_TAG_DATA:
                    if (readTagPayload(input))
                        return RESULT_OK;
                    break;
                default:
                    throw new IllegalStateException();
            }
        }
    }

    private boolean readFileHeader(MediaInput input) throws IOException, InterruptedException {
        if (!input.readFullyOrEnd(fileHeaderBuffer.data, 0, 9, true))
            return false;

        fileHeaderBuffer.setPosition(0);
        fileHeaderBuffer.skipBytes(4);
        int flags = fileHeaderBuffer.readUnsignedByte();
        boolean hasAudio = (flags & 0x04) != 0;
        boolean hasVideo = (flags & 0x01) != 0;
        // The null checks keep one track per type when the header is read again after a seek.
        if (hasAudio && audioReader == null) {
            audioReader = new AudioTagReader(output.track(FLV_STREAM_TYPE_AUDIO, TRACK_TYPE_AUDIO));
        }
        if (hasVideo && videoReader == null) {
            videoReader = new VideoTagReader(output.track(FLV_STREAM_TYPE_VIDEO, TRACK_TYPE_VIDEO));
        }

        output.endTracks();
        // Skips header bytes beyond the 9 already read, plus the 4-byte previous-tag-size field;
        // the usual offset of 9 gives 4.
        bytesToSkip = (fileHeaderBuffer.readInt() - 9) + 4;
        state = STATE_SKIPPING_TO_TAG_HEADER;
        return true;
    }

    private void skipTagPayload(MediaInput input) throws IOException, InterruptedException {
        input.skipFully(bytesToSkip);
        bytesToSkip = 0;
        state = STATE_READING_TAG_HEADER;
    }

    private boolean readTagHeader(MediaInput input) throws IOException, InterruptedException {
        if (!input.readFullyOrEnd(tagHeaderBuffer.data, 0, 11, true))
            return false;

        tagHeaderBuffer.setPosition(0);
        tagType = tagHeaderBuffer.readUnsignedByte();
        tagDataSize = tagHeaderBuffer.readUnsignedInt24();
        tagTimestampUs = tagHeaderBuffer.readUnsignedInt24();
        // The timestamp is 24 low bits plus an extension byte as bits 24–31, in milliseconds. Low
        // bits of 1,000 with extension 0 give 1,000,000 us.
        tagTimestampUs = ((tagHeaderBuffer.readUnsignedByte() << 24) | tagTimestampUs) * 1000L;
        // Skips the 3-byte stream id.
        tagHeaderBuffer.skipBytes(3);
        state = STATE_READING_TAG_DATA;
        return true;
    }

    private boolean readTagPayload(MediaInput input) throws IOException, InterruptedException {
        // Taken before the offset below is set; without a duration, the first released tag gets 0
        // either way.
        long sampleTimeUs = getCurrentTimestampUs();
        boolean mayRelease = true;
        // whether the tag data was read rather than skipped
        boolean wasConsumed;

        if (this.tagType == FLV_STREAM_TYPE_AUDIO && audioReader != null) {
            ensureSeekMap();
            mayRelease = audioReader.consume(readTagDataBuffer(input), sampleTimeUs);
            wasConsumed = true;
        } else if (this.tagType == FLV_STREAM_TYPE_VIDEO && videoReader != null) {
            ensureSeekMap();
            mayRelease = videoReader.consume(readTagDataBuffer(input), sampleTimeUs);
            wasConsumed = true;
        } else if (this.tagType == FLV_STREAM_TYPE_METADATA && !seekMapSent) {
            mayRelease = metadataReader.consume(readTagDataBuffer(input), sampleTimeUs);
            long durationUs = metadataReader.getDurationUs();
            if (durationUs != TIME_UNSET) {
                output.seekMap(new SeekInfo.Unseekable(durationUs));
                seekMapSent = true;
            }
            wasConsumed = true;
        } else {
            // Unknown tag types, tracks missing from the header, and metadata after the seek map
            // are skipped, and they never fix the first timestamp.
            input.skipFully(tagDataSize);
            mayRelease = false;
            wasConsumed = false;
        }

        // The first tag a reader releases fixes the offset. Without a duration, a first tag at
        // 5,000 ms gives an offset of -5,000,000 us, so a later tag at 5,040 ms maps to 40,000 us.
        if (!firstTimestampSet && mayRelease) {
            firstTimestampSet = true;
            timestampOffsetUs = metadataReader.getDurationUs() == TIME_UNSET ? -tagTimestampUs : 0;
        }

        // Every payload is followed by the 4-byte previous-tag-size field.
        bytesToSkip = 4;
        state = STATE_SKIPPING_TO_TAG_HEADER;
        return wasConsumed;
    }

    private ParsableBytes readTagDataBuffer(MediaInput input) throws IOException, InterruptedException {
        // Grows to the larger of double the capacity and the tag size, so capacity 100 with a
        // 150-byte tag gives 200 bytes; smaller tags reuse the array.
        if (tagDataSize > tagDataBuffer.capacity()) {
            tagDataBuffer.reset(new byte[Math.max(tagDataBuffer.capacity() * 2, tagDataSize)], 0);
        } else {
            tagDataBuffer.setPosition(0);
        }
        // The limit keeps readers from seeing bytes left over from an earlier, larger tag.
        tagDataBuffer.setLimit(tagDataSize);
        input.readFully(tagDataBuffer.data, 0, tagDataSize);
        return tagDataBuffer;
    }

    private void ensureSeekMap() {
        if (!seekMapSent) {
            // Sent before the first audio or video sample when metadata gave no duration, so the
            // output receives one seek map.
            output.seekMap(new SeekInfo.Unseekable(TIME_UNSET));
            seekMapSent = true;
        }
    }

    private long getCurrentTimestampUs() {
        // Before the offset exists, tags get 0 without a duration and their raw time with one.
        return firstTimestampSet
                ? (timestampOffsetUs + tagTimestampUs)
                : (metadataReader.getDurationUs() == TIME_UNSET ? 0
                : tagTimestampUs);
    }

}
