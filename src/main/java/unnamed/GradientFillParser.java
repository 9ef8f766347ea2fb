/*
 * Reads one gradient fill from a JSON stream into a GradientFill, matching each field name against
 * NAMES and skipping unknown fields. parse only loops over the fields, so the caller must open and
 * close the enclosing object. Fields that are absent stay null, the fill rule defaults to WINDING
 * and hidden defaults to false.
 */
package unnamed;

import android.graphics.Path;

import java.io.IOException;

class GradientFillParser {

  private static final JsonStreamReader.Options NAMES = JsonStreamReader.Options.of(
      "nm", "g", "o", "t", "s", "e", "r", "hd");
  private static final JsonStreamReader.Options GRADIENT_NAMES =
      JsonStreamReader.Options.of("p", "k");

  static GradientFill parse(
      JsonStreamReader reader, com.airbnb.lottie.h composition)
      throws IOException {
    String name = null;
    int color;
    GradientType gradientType = null;
    IntegerKeyframeAnimation opacity = null;
    GradientColorValue gradientColor = null;
    ShapeModel startPoint = null;
    ShapeModel endPoint = null;

    Path.FillType fillType = Path.FillType.WINDING;
    boolean hidden = false;
    while (reader.hasNext()) {
      switch (reader.selectName(NAMES)) {
        case 0:
          name = reader.nextString();
          break;
        // Inside "g", "p" supplies the stop count that parseGradientColor receives; if "k" comes
        // first, it receives -1.
        case 1:
          color = -1;
          reader.beginObject();
          while (reader.hasNext()) {
            int k = reader.selectName(GRADIENT_NAMES);
            switch (k) {
              case 0:
                color = reader.nextInt();
                break;
              case 1:
                gradientColor = ShapeModelParsers
                    .parseGradientColor(reader, composition, color);
                break;
              default:
                reader.skipName();
                reader.skipValue();
            }
          }
          reader.endObject();
          break;
        case 2:
          opacity = ShapeModelParsers.parseInteger(reader, composition);
          break;
        case 3:
          // 1 selects LINEAR and any other number selects RADIAL.
          gradientType = reader.nextInt() == 1 ? GradientType.LINEAR : GradientType.RADIAL;
          break;
        case 4:
          startPoint = ShapeModelParsers.parsePoint(reader, composition);
          break;
        case 5:
          endPoint = ShapeModelParsers.parsePoint(reader, composition);
          break;
        case 6:
          // 1 keeps WINDING and any other number selects EVEN_ODD.
          fillType = reader.nextInt() == 1 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD;
          break;
        case 7:
          hidden = reader.nextBoolean();
          break;
        default:
          reader.skipName();
          reader.skipValue();
      }
    }

    return new GradientFill(
        name, gradientType, fillType, gradientColor, opacity, startPoint, endPoint, null, null,
        hidden);
  }
}
