/*
 * Pulls AAC audio frames out of a LOAS/LATM byte stream. `consume` runs a byte-level state machine
 * that finds the 11-bit sync word 0x2B7, reads a 13-bit frame length and copies the whole frame
 * into `buffer`, even across calls. `consumeAudioMuxElement` then parses any new mux header, sends
 * a format on change and writes the payload as one sample. The sample is stamped with `timeUs`,
 * which then advances by `frameDurationUs`. `createTracks` must run before data arrives because
 * `trackOutput` is used per frame.
 */
package unnamed;

import android.util.Pair;

import java.util.Collections;

public final class LatmReader implements ElementaryStreamReader {
    /**
     * `consume` moves through these states in order: first sync byte, second sync byte, length
     * byte, frame body, then back to the first state.
     */
    private static final int STATE_FIND_LOAS_START_BYTE = 0;
    private static final int STATE_FIND_LOAS_START_BYTE_2 = 1;
    private static final int STATE_READING_HEADER = 2;
    private static final int STATE_READING_FRAME = 3;

    private final String trackId;
    /**
     * `bitArray` reads the same backing array as `buffer`, so the two must always be repointed
     * together, as `resizeBuffer` does.
     */
    private final ParsableByteArray buffer;
    private final ParsableBitArray bitArray;
    private String language;
    private TrackOutput trackOutput;
    private int state;

    // Parser state.
    private boolean hasHeader;
    /**
     * `readPayloadLength` supports only type 0.
     */
    private int frameLengthType;
    /**
     * Number of bits to skip after the payload. It is reset to 0 on each new header.
     */
    private long otherDataLenBits;

    /**
     * Timestamp for the next sample, set by `seek` and advanced after each output frame.
     */
    private long timeUs;

    // Payload state.
    private int frameSize;
    /**
     * Number of frame bytes copied so far. The frame is complete when this equals `frameSize`.
     */
    private int frameOffset;

    /**
     * The last format sent to the track, kept so an unchanged header does not send it again.
     */
    private com.google.android.exoplayer2.Format format;
    /**
     * Computed as 1024000000 divided by `format.w`, truncated. For example, 48000 gives 21333 µs.
     */
    private long frameDurationUs;

    private int sampleRate;
    private int channelCount;

    /**
     * Every value other than 0 is rejected with `ParserException`.
     */
    private int audioMuxVersion;
    /**
     * Must be 0, meaning one subframe per element; anything else throws.
     */
    private int numSubframes;
    private int frameType;
    private boolean otherDataPresent;
    /**
     * The second sync byte; its low 5 bits are the high bits of the frame length.
     */
    private int headerByte;

    /**
     * Starts at 1024 bytes. `consume` grows the buffer when a frame is larger, up to the 13-bit
     * maximum of 8191.
     */
    public LatmReader(String trackId) {
        this.trackId = trackId;
        buffer = new ParsableByteArray(1024);
        bitArray = new ParsableBitArray(buffer.data);
    }

    // Seeking.

    @Override
    public void seek(long timeUs, int flags) {
        // Only the next timestamp changes; the sync state and the header are cleared only by
        // `reset()`.
        this.timeUs = timeUs;
    }

    // Track creation.

    @Override
    public void createTracks(ExtractorOutput extractorOutput, TsPayloadReader.TrackIdGenerator idGenerator) {
        idGenerator.generateNewId();
        trackOutput = extractorOutput.track(idGenerator.getTrackId(), 1);
        language = idGenerator.getFormatId();
    }

    // Data consumption.

    @Override
    public void consume(ParsableByteArray data) throws com.google.android.exoplayer2.ParserException {
        // State persists between calls, so a sync word, length or frame split across input chunks
        // resumes where it stopped.
        while (data.bytesLeft() > 0) {
            switch (state) {
                case STATE_FIND_LOAS_START_BYTE:
                    if (data.readUnsignedByte() == 86) {
                        state = STATE_FIND_LOAS_START_BYTE_2;
                    }
                    break;
                case STATE_FIND_LOAS_START_BYTE_2:
                    int secondByte = data.readUnsignedByte();
                    // The top three bits must be set to complete the sync word. A second 0x56
                    // keeps the state at 1, since that byte may itself start a sync word.
                    if ((secondByte & 0xE0) == 0xE0) {
                        headerByte = secondByte;
                        state = STATE_READING_HEADER;
                    } else if (secondByte != 86) {
                        state = STATE_FIND_LOAS_START_BYTE;
                    }
                    break;
                case STATE_READING_HEADER:
                    // Combines the low 5 bits of `headerByte` with the next byte. For example,
                    // 0xE1 then 0x20 gives (0x01 << 8) | 0x20 = 288 bytes.
                    int led = (headerByte & ~0xE0) << 8 | data.readUnsignedByte();
                    if (led > buffer.data.length) {
                        resizeBuffer(led);
                    }
                    frameSize = led;
                    frameOffset = 0;
                    state = STATE_READING_FRAME;
                    break;
                case STATE_READING_FRAME:
                    // Copies only what is available. A frame split over several calls continues
                    // from `frameOffset`.
                    int bytesToWrite = Math.min(data.bytesLeft(), frameSize - frameOffset);
                    // Writing into `bitArray.data` fills `buffer` too, since the two share one
                    // array.
                    data.readBytes(bitArray.data, frameOffset, bytesToWrite);
                    frameOffset += bytesToWrite;
                    if (frameOffset == frameSize) {
                        // Rewinds to the frame start, because the copy loop does not move the bit
                        // position.
                        bitArray.setPosition(0);
                        consumeAudioMuxElement(bitArray);
                        // Sync search restarts after every frame, whether or not the element
                        // produced output.
                        state = STATE_FIND_LOAS_START_BYTE;
                    }
                    break;
                default:
                    // Never happens.
                    throw new IllegalStateException();
            }
        }
    }

    // Packetization methods.

    /**
     * Parses one audio mux element from a complete frame and outputs its payload.
     *
     * @param data
     *     The bit array to read the values from.
     * @throws com.google.android.exoplayer2.ParserException
     *     If the element uses values that are not supported.
     */
    private void consumeAudioMuxElement(ParsableBitArray data) throws com.google.android.exoplayer2.ParserException {
        // A cleared bit means a new header follows in this frame. A set bit reuses the previous
        // header, and frames before the first header are dropped.
        boolean useSameStreamMux = data.readBit();
        if (!useSameStreamMux) {
            hasHeader = true;
            parseAudioMuxHeader(data);
        } else if (!hasHeader) {
            // Cannot parse this until a header has been read.
            return;
        }
        // Checked here as well so that frames reusing a stored header are held to the same limits.
        if (audioMuxVersion != 0) {
            throw new com.google.android.exoplayer2.ParserException();
        }
        if (numSubframes != 0) {
            throw new com.google.android.exoplayer2.ParserException();
        }
        // The payload starts at the current bit position, directly after the header or flag; other
        // data is skipped only afterwards.
        outputFrame(data, readPayloadLength(data));
        if (otherDataPresent) {
            data.skipBits((int) otherDataLenBits);
        }
    }

    /**
     * Parses the audio specific config and stores its sample rate and channel count.
     *
     * @param data
     *     The bit array to read values from.
     * @return Number of bits read.
     */
    private int parseAudioSpecificConfig(ParsableBitArray data)
            throws com.google.android.exoplayer2.ParserException {
        // The bits consumed are counted as the drop in `bitsLeft`, whatever the start position.
        int prevPos = data.bitsLeft();

        // The pair is read with channel count first and sample rate second.
        Pair<Integer, Integer> result = CodecSpecificDataUtil.parseAudioSpecificConfig(data, true);
        channelCount = result.first;
        sampleRate = result.second;

        return prevPos - data.bitsLeft();
    }

    private void parseFrameLengthType(ParsableBitArray data) {
        // Each supported type skips a fixed number of bits. Type 2 reaches the else branch and
        // throws `IllegalStateException`, not `ParserException`.
        frameLengthType = data.readBits(3);
        if (frameLengthType == 0) {
            data.skipBits(8);
        } else if (frameLengthType == 1) {
            data.skipBits(9);
        } else if (frameLengthType == 3 || frameLengthType == 4 || frameLengthType == 5) {
            data.skipBits(6);
        } else if (frameLengthType == 6 || frameLengthType == 7) {
            data.skipBits(1);
        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * @return Payload length in bytes.
     */
    private int readPayloadLength(ParsableBitArray data) throws com.google.android.exoplayer2.ParserException {
        int payloadLength = 0;
        if (frameLengthType != 0) {
            throw new com.google.android.exoplayer2.ParserException();
        } else {
            int muxSlotLengthBytes;
            // Adds bytes until one is not 255. For example, 0xFF then 0x10 gives 255 + 16 = 271
            // bytes.
            do {
                muxSlotLengthBytes = data.readBits(8);
                payloadLength += muxSlotLengthBytes;
            } while (muxSlotLengthBytes == 0xFF);
        }
        return payloadLength;
    }

    private void parseAudioMuxHeader(ParsableBitArray data) throws com.google.android.exoplayer2.ParserException {
        // A mux version of 1 brings a second version bit; only 0 is accepted for it.
        int muxVersion = data.readBits(1);
        audioMuxVersion = muxVersion == 1 ? data.readBits(1) : 0;
        if (audioMuxVersion != 0) {
            throw new com.google.android.exoplayer2.ParserException();
        }

        if (muxVersion == 1) {
            // The value is read and discarded.
            readLatmValue(data);
        }
        // The header is rejected unless this bit is 1.
        if (!data.readBit()) {
            throw new com.google.android.exoplayer2.ParserException();
        }
        numSubframes = data.readBits(6);
        int numProgram = data.readBits(4);
        int numLayer = data.readBits(3);

        // Only a single program with a single layer is supported.
        if (numProgram != 0 || numLayer != 0) {
            throw new com.google.android.exoplayer2.ParserException();
        }

        // Parse audioSpecificConfig.
        com.google.android.exoplayer2.Format format;
        int bitsRead;
        if (muxVersion == 0) {
            // The config is parsed once to learn its bit length, then rewound and copied into
            // bytes for the format's initialization data. Rounding up, 13 bits become 2 bytes.
            int startOffset = data.getPosition();
            int audioSpecificConfigBits = parseAudioSpecificConfig(data);
            data.setPosition(startOffset);
            byte[] audioSpecificConfig = new byte[(audioSpecificConfigBits + 7) / 8];
            data.readBitsToByteArray(audioSpecificConfig, 0, audioSpecificConfigBits);
            format = com.google.android.exoplayer2.Format.a(language, "audio/mp4a-latm", null, -1, -1, sampleRate,
                    channelCount, Collections.singletonList(audioSpecificConfig), null, 0, trackId);
            // Only a change of format is sent to the track, and the frame duration is recomputed
            // at the same time.
            if (!format.equals(this.format)) {
                this.format = format;
                frameDurationUs = 1024000000L / format.w;
                trackOutput.format(format);
            }
        } else {
            // muxVersion is 1
            bitsRead = (int) readLatmValue(data);
            int ascLen = parseAudioSpecificConfig(data);
            bitsRead -= ascLen;
            data.skipBits(bitsRead);
        }
        parseFrameLengthType(data);
        otherDataPresent = data.readBit();
        otherDataLenBits = 0;
        if (otherDataPresent) {
            if (muxVersion == 1) {
                otherDataLenBits = readLatmValue(data);
            } else {
                boolean otherDataLenEsc;
                // Each round shifts in one more byte while the escape bit is set. For example,
                // 0x01 with escape 1 then 0x02 with escape 0 gives 0x0102 = 258.
                do {
                    otherDataLenEsc = data.readBit();
                    otherDataLenBits = otherDataLenBits << 8;
                    otherDataLenBits += data.readBits(8);
                } while (otherDataLenEsc);
            }
        }
        // When the CRC flag is set, its 8 bits are skipped without being checked.
        boolean crcCheckPresent = data.readBit();
        if (crcCheckPresent) {
            data.skipBits(8);
        }
    }

    /**
     * Reads a variable-length value whose byte count is given by a two-bit prefix.
     *
     * @param data
     *     The {@code ParsableBitArray} from which to read.
     * @return The decoded value.
     */
    private static long readLatmValue(ParsableBitArray data) {
        // A 2-bit count n is followed by (n+1)*8 value bits: n=0 reads 8 bits and n=3 reads 32.
        int bytesForValue = data.readBits(2);
        return data.readBits((bytesForValue + 1) * 8);
    }

    /**
     * Outputs a frame.
     *
     * @param audioMuxLengthBytes
     *     The length of the frame payload in bytes.
     */
    private void outputFrame(ParsableBitArray audioBuffer, int audioMuxLengthBytes) {
        // A byte-aligned payload is read in place by moving `buffer` to offset/8. Otherwise its
        // bits are copied to the start of `buffer.data` first.
        int offset = audioBuffer.getPosition();
        if ((offset & 0x7) == 0) {
            buffer.setPosition(offset >> 3);
        } else {
            audioBuffer.readBitsToByteArray(buffer.data, 0, audioMuxLengthBytes * 8);
            buffer.setPosition(0);
        }
        trackOutput.sampleData(buffer, audioMuxLengthBytes);
        trackOutput.sampleMetadata(timeUs, 1, audioMuxLengthBytes, 0, null);
        // Timestamps advance by a fixed step per frame, based on the current format.
        timeUs += frameDurationUs;
    }

    // Misc methods.

    @Override
    public void release() {
        // Do nothing.
    }

    /**
     * Only the sync state and the header flag are cleared; `format` and `timeUs` keep their
     * values.
     */
    @Override
    public void reset() {
        state = STATE_FIND_LOAS_START_BYTE;
        hasHeader = false;
    }

    /**
     * Resizes {@link #buffer} to {@code newSize} and points {@link #bitArray} at its data.
     */
    private void resizeBuffer(int newSize) {
        // `bitArray` is repointed because it reads `buffer.data`, which may be a new array after
        // the reset.
        buffer.reset(newSize);
        bitArray.reset(buffer.data);
    }
}
