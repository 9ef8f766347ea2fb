/*
 * Reads one JSON object from a Reader and turns its nextRequestWaitMillis field into a
 * FixedRetryDelay. It accepts the value as a string or a number. Other keys are skipped, and the
 * reader is closed whether parsing succeeds or fails.
 */
package unnamed;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.Reader;

public abstract class RetryDelayParser {
    public abstract long getWaitMillis();

    public static RetryDelayParser parseRetryDelay(Reader reader) throws IOException {
        JsonReader jsonReader = new JsonReader(reader);
        try {
            jsonReader.beginObject();
            // Returns at the first matching key, so any keys after it are never read.
            while (jsonReader.hasNext()) {
                if (jsonReader.nextName().equals("nextRequestWaitMillis")) {
                    // The value may be sent either as a string or as a number.
                    if (jsonReader.peek() == JsonToken.STRING) {
                        // Long.parseLong throws NumberFormatException for a string that is not a
                        // valid long.
                        final long result = Long.parseLong(jsonReader.nextString());
                        return new FixedRetryDelay(result);
                    }
                    final long result2 = jsonReader.nextLong();
                    return new FixedRetryDelay(result2);
                }
                jsonReader.skipValue();
            }
            // Reached only when the object ends without the field.
            throw new IOException("Response is missing nextRequestWaitMillis field.");
        } finally {
            // Runs on every path, and closing the JsonReader also closes the Reader it wraps.
            jsonReader.close();
        }
    }
}
