package unnamed;

import android.graphics.Color;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ColorKeyframeParser implements ValueParser<GradientColor> {

    /**
     * -1 means unknown. The first parse sets it to size / 4, and later parses keep that value.
     */
    private int colorCount;

    public ColorKeyframeParser(int colorCount) {
        this.colorCount = colorCount;
    }

    @Override
    public GradientColor parse(JsonStreamReader reader, float scale) throws IOException {
        List<Float> array = new ArrayList<>();

        // Accepts either a wrapped array or bare values at the current position.
        boolean inArray = reader.peek() == JsonStreamReader.Token.BEGIN_ARRAY;
        if (inArray) {
            reader.beginArray();
        }
        while (reader.hasNext()) {
            array.add((float) reader.nextDouble());
        }
        if (inArray) {
            reader.endArray();
        }

        // Worked example: with -1 and 10 values, 2 colour stops use 8 values, and the last 2 are
        // read as an opacity stop.
        if (colorCount == -1) {
            colorCount = array.size() / 4;
        }
        float[] positions = new float[colorCount];
        int[] colors = new int[colorCount];
        int r = 0;
        int g = 0;
        // Each stop is 4 values in the order position, r, g, b, each from 0 to 1. For instance,
        // 0.5 becomes (int) 127.5 = 127. The array must hold at least colorCount * 4 values.
        for (int i = 0; i < colorCount * 4; i++) {
            int colorIndex = i / 4;
            double value = array.get(i);
            switch (i % 4) {
                case 0:
                    positions[colorIndex] = (float) value;
                    break;
                case 1:
                    r = (int) (value * 255);
                    break;
                case 2:
                    g = (int) (value * 255);
                    break;
                case 3:
                    int b = (int) (value * 255);
                    colors[colorIndex] = Color.argb(255, r, g, b);
                    break;
            }
        }

        GradientColor gradientColor = new GradientColor(positions, colors);
        addOpacityStopsToGradientIfNeeded(gradientColor, array);
        return gradientColor;
    }

    /**
     * Opacity stops can be at arbitrary intervals independent from color stops.
     * This uses the existing color stops and modifies the opacity at each existing color stop
     * based on what the opacity would be.
     */
    private void addOpacityStopsToGradientIfNeeded(GradientColor gradientColor, List<Float> array) {
        int startIndex = colorCount * 4;
        if (array.size() <= startIndex) {
            return;
        }
        // When there is alpha data in the gradient, the color stops won't have any alpha values.
        // The alpha values are appended to the end of the gradient array after all of the color
        // values.
        //
        // The format is [position, alpha, position, alpha, ...]
        double[] opacityPositions = new double[(array.size() - startIndex) / 2];
        double[] opacities = new double[opacityPositions.length];

        // Even and odd are judged by the absolute index. This lines up with [position, alpha]
        // pairs because startIndex is a multiple of 4.
        int index = 0;
        for (int i = startIndex; i < array.size(); i++) {
            if (i % 2 == 0) {
                opacityPositions[index] = array.get(i);
            } else {
                opacities[index] = array.get(i);
                index++;
            }
        }
        for (int i = 0; i < gradientColor.getSize(); i++) {
            int id = gradientColor.getColors()[i];
            int alpha = interpolateAlpha(gradientColor.getPositions()[i], opacityPositions, opacities);
            id = Color.argb(alpha, Color.red(id), Color.green(id), Color.blue(id));
            gradientColor.getColors()[i] = id;
        }
    }

    /**
     * Linear interpolation between the surrounding opacity stops. Stops (0, 0) and (1, 1) at
     * position 0.25 give 63. Positions past the last stop take the last alpha.
     */
    private int interpolateAlpha(double position, double[] xPositions, double[] alphaValues) {
        for (int i = 1; i < xPositions.length; i++) {
            double x1 = xPositions[i - 1];
            double x2 = xPositions[i];
            if (xPositions[i] >= position) {
                double percentage = Math.min(1, Math.max(0, (position - x1) / (x2 - x1)));
                return (int) (255 * MathUtils.lerp(alphaValues[i - 1], alphaValues[i], percentage));
            }
        }
        return (int) (255 * alphaValues[alphaValues.length - 1]);
    }
}
