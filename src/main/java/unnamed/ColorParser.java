/*
 * Parses a color from a JSON stream as four numbers in red, green, blue, alpha order, optionally
 * wrapped in an array, and returns a packed ARGB int; the scale argument is unused.
 */
package unnamed;

import android.graphics.Color;

import java.io.IOException;

public class ColorParser implements ValueParser<Integer> {
    public static final ColorParser INSTANCE = new ColorParser();

    private ColorParser() {
    }

    @Override
    public Integer parse(JsonStreamReader reader, float scale) throws IOException {
        boolean isArray = reader.peek() == JsonStreamReader.Token.BEGIN_ARRAY;

        if (isArray) {
            reader.beginArray();
        }
        double r = reader.nextDouble();
        double g = reader.nextDouble();
        double b = reader.nextDouble();
        double a = reader.nextDouble();

        if (isArray) {
            reader.endArray();
        }

        // Fractions become 0–255: [1, 0.5, 0, 1] becomes 255, 127.5, 0, 255, and the int casts
        // truncate 127.5 to 127.
        if (r <= 1 && g <= 1 && b <= 1 && a <= 1) {
            r *= 255;
            g *= 255;
            b *= 255;
            a *= 255;
        }

        return Color.argb((int)a, (int)r, (int)g, (int)b);
    }
}
