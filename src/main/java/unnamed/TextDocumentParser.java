/*
 * Reads one text-document JSON object into a `TextDocument`. It matches short key names through a
 * precomputed options list and fills locals that start at defaults. Keys not in the list are
 * skipped with their values, and absent keys keep their defaults. The shared `INSTANCE` is the
 * only instance, since the constructor is private.
 */
package unnamed;

import java.io.IOException;

public class TextDocumentParser implements ValueParser<TextDocument> {

   public static final  TextDocumentParser           INSTANCE                     = new TextDocumentParser();
   /**
    * A name's position in this list is its case number in `parse`, so a new name needs a case with
    * the same index.
    */
   private static final JsonReader.Options NAMES = JsonReader.Options.of("t", "f", "s", "j", "tr", "lh", "ls", "fc", "sc", "sw", "of");

   private TextDocumentParser() {
   }

   @Override
   public TextDocument parse(JsonReader reader, float scale) throws IOException {
      // Center justification, zero numbers and colors, and stroke-over-fill true are the values
      // used for any key the object lacks.
      TextDocument.Justification justification = TextDocument.Justification.CENTER;
      reader.beginObject();
      String text = null;
      String fontName = null;
      double size = 0.0D;
      double lineHeight = 0.0D;
      double baselineShift = 0.0D;
      double strokeWidth = 0.0D;
      int tracking = 0;
      int fillColor = 0;
      int strokeColor = 0;
      boolean strokeOverFill = true;

      while (reader.hasNext()) {
         switch (reader.selectName(NAMES)) {
            case 0:
               text = reader.nextString();
               continue;
            case 1:
               fontName = reader.nextString();
               continue;
            case 2:
               size = reader.nextDouble();
               continue;
            case 3: {
               // Only ordinals from 0 up to CENTER's can be chosen, so a constant declared after
               // CENTER is never selected.
               int value = reader.nextInt();
               // Out-of-range values fall back to CENTER.
               if (value <= TextDocument.Justification.CENTER.ordinal() && value >= 0) {
                  justification = TextDocument.Justification.values()[value];
               } else {
                  justification = TextDocument.Justification.CENTER;
               }
               continue;
            }
            case 4:
               tracking = reader.nextInt();
               continue;
            case 5:
               lineHeight = reader.nextDouble();
               continue;
            case 6:
               baselineShift = reader.nextDouble();
               continue;
            case 7:
               // Colors are decoded by `JsonUtils.jsonToColor`, which consumes the value from the
               // reader.
               fillColor = JsonUtils.jsonToColor(reader);
               continue;
            case 8:
               strokeColor = JsonUtils.jsonToColor(reader);
               continue;
            case 9:
               strokeWidth = reader.nextDouble();
               continue;
            case 10:
               strokeOverFill = reader.nextBoolean();
               continue;
            // An unmatched name must be skipped before its value so the reader stays aligned on
            // the next key.
            default:
               reader.skipName();
               reader.skipValue();
               continue;
         }
      }

      reader.endObject();
      return new TextDocument(text, fontName, size, justification, tracking, lineHeight, baselineShift, fillColor,
            strokeColor, strokeWidth, strokeOverFill);
   }
}
