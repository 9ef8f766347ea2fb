/*
 * Reads one shape object from a streaming JSON reader and builds a ShapeGroup from it. Keys are
 * matched by index against a fixed option list. The result holds a name, position, size, a
 * reversed flag and a hidden flag, and the caller's direction can be overridden by a "d" key.
 */
package unnamed;

import android.graphics.PointF;

import java.io.IOException;

class ShapeGroupParser {
    /**
     * The index of each name is the case number in the switch below: nm 0, p 1, s 2, hd 3, d 4.
     */
    private static JsonStreamReader.Options FIELD_NAMES = JsonStreamReader.Options.of("nm", "p", "s", "hd", "d");

    ShapeGroupParser() {
    }

    static ShapeGroup parseShapeGroup(JsonStreamReader reader, com.airbnb.lottie.LottieComposition composition, int direction) throws IOException {
        // A direction value of 3 marks the shape as reversed.
        boolean reversed = direction == 3;
        String name = null;
        AnimatableValue<PointF, PointF> position = null;
        AnimatablePointValue size = null;
        boolean hidden = false;
        while (reader.hasNext()) {
            // Keys outside the list return a non-matching index, and both the name and the value
            // are skipped.
            switch (reader.selectName(FIELD_NAMES)) {
                case 0:
                    name = reader.nextString();
                    break;
                case 1:
                    position = PathValueParser.parsePosition(reader, composition);
                    break;
                case 2:
                    size = AnimatableValueParser.parsePoint(reader, composition);
                    break;
                case 3:
                    hidden = reader.nextBoolean();
                    break;
                case 4:
                    // A "d" key overrides the direction argument by the same test. For example,
                    // argument 3 with "d": 1 gives not reversed.
                    reversed = reader.nextInt() == 3;
                    break;
                default:
                    reader.skipName();
                    reader.skipValue();
                    break;
            }
        }
        // Keys that never appeared leave name, position and size null and hidden false.
        return new ShapeGroup(name, position, size, reversed, hidden);
    }
}
