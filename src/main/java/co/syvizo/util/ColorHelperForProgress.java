/*
 * Maps a progress value from 0 to 100 to an opaque RGB colour by linear interpolation between nine
 * fixed anchor colours. The static block pairs each anchor position with its red, green and blue
 * channels, in ascending order. getColorForProgress validates the input and returns an anchor's
 * colour on an exact hit. Otherwise it finds the two surrounding anchors and interpolates each
 * channel separately, truncating the result and clamping it to 0 to 255.
 */
package co.syvizo.util;

import android.graphics.Color;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public final class ColorHelperForProgress {

    private static final int LOWER_PROGRESS_LIMIT = 0;
    private static final int LOWER_COLOR_LIMIT = 0;

    private static final int UPPER_PROGRESS_LIMIT = 100;
    private static final int UPPER_COLOR_LIMIT = 255;

    /**
     * The number after each channel name is the progress position where that value applies. RED_x,
     * GREEN_x and BLUE_x with the same suffix together form one anchor colour.
     */
    private static final int GREEN_0 = 58;
    private static final int GREEN_6 = 105;
    private static final int GREEN_12 = 129;
    private static final int GREEN_23 = 174;
    private static final int GREEN_50 = 237;
    private static final int GREEN_70 = 205;
    private static final int GREEN_85 = 195;
    private static final int GREEN_95 = 196;
    private static final int GREEN_100 = 200;

    private static final int RED_0 = 214;
    private static final int RED_6 = 237;
    private static final int RED_12 = 244;
    private static final int RED_23 = 244;
    private static final int RED_50 = 231;
    private static final int RED_70 = 200;
    private static final int RED_85 = 155;
    private static final int RED_95 = 139;
    private static final int RED_100 = 126;

    private static final int BLUE_0 = 33;
    private static final int BLUE_6 = 79;
    private static final int BLUE_12 = 89;
    private static final int BLUE_23 = 63;
    private static final int BLUE_50 = 31;
    private static final int BLUE_70 = 20;
    private static final int BLUE_85 = 12;
    private static final int BLUE_95 = 7;
    private static final int BLUE_100 = 0;

    /**
     * Must stay sorted by ascending position and must include both 0 and 100, because the search
     * below only looks for an exact match or a gap between neighbouring anchors.
     */
    private static List<Pair<Integer, ProgressColor>> knownColorValues;
    static {
        knownColorValues = new ArrayList<Pair<Integer, ProgressColor>>();
        knownColorValues.add(new IndexColorPair(0, new ProgressColor(RED_0, GREEN_0, BLUE_0)));
        knownColorValues.add(new IndexColorPair(6, new ProgressColor(RED_6, GREEN_6, BLUE_6)));
        knownColorValues.add(new IndexColorPair(12, new ProgressColor(RED_12, GREEN_12, BLUE_12)));
        knownColorValues.add(new IndexColorPair(23, new ProgressColor(RED_23, GREEN_23, BLUE_23)));
        knownColorValues.add(new IndexColorPair(50, new ProgressColor(RED_50, GREEN_50, BLUE_50)));
        knownColorValues.add(new IndexColorPair(70, new ProgressColor(RED_70, GREEN_70, BLUE_70)));
        knownColorValues.add(new IndexColorPair(85, new ProgressColor(RED_85, GREEN_85, BLUE_85)));
        knownColorValues.add(new IndexColorPair(95, new ProgressColor(RED_95, GREEN_95, BLUE_95)));
        knownColorValues.add(new IndexColorPair(100, new ProgressColor(RED_100, GREEN_100, BLUE_100)));
    }

    private ColorHelperForProgress() {}

    public static int getColorForProgress(int progress) {

        validateParameter(progress);

        //Is there a known value?
        for (int i = 0; i < knownColorValues.size(); i++) {

            int rgb;

            // The position is an Integer and is unboxed for the comparison with progress.
            if(progress == knownColorValues.get(i).first) {
                ProgressColor color = knownColorValues.get(i).second;
                rgb = Color.rgb(color.red, color.green, color.blue);
                return rgb;
            } else {
                // Checked only from the second anchor on, with strict bounds on both sides, so
                // exact anchor positions are handled by the branch above. Example: 30 lies between
                // anchors 23 and 50 and is found at the fifth entry.
                if(i > 0
                        && knownColorValues.get(i-1).first < progress
                        && knownColorValues.get(i).first > progress) {
                    rgb = getProportinalColorBetweenKnownValues(knownColorValues.get(i - 1), knownColorValues.get(i), progress);
                    return rgb;
                }
            }
        }

        //Should not happen
        throw new IllegalStateException();
    }

    private static void validateParameter(int progress) {
        // The bounds are inclusive, so 0 and 100 are valid, while values such as -1 or 101 are
        // rejected before the search.
        if(progress < LOWER_PROGRESS_LIMIT || progress > UPPER_PROGRESS_LIMIT) {
            throw new IllegalArgumentException("progress must be in a range of " + LOWER_PROGRESS_LIMIT + " to " + UPPER_PROGRESS_LIMIT);
        }
    }

    private static int getProportinalColorBetweenKnownValues(Pair<Integer, ProgressColor> pairLeft, Pair<Integer, ProgressColor> pairRight, int wantedPosition) {

        int positionLeft = pairLeft.first;
        int positionRight = pairRight.first;
        ProgressColor colorLeft = pairLeft.second;
        ProgressColor colorRight = pairRight.second;

        // Example for progress 30, between anchor 23 (244,174,63) and anchor 50 (231,237,31): red
        // is 244 - 13*7/27 ≈ 240.6, giving 240; green is 174 + 63*7/27 ≈ 190.3, giving 190; blue
        // is 63 - 32*7/27 ≈ 54.7, giving 54.
        int red = (int) getAdjustedLinealProportionalIntegerAtPoint(colorRight.red, positionRight, colorLeft.red, positionLeft, wantedPosition);
        int green = (int) getAdjustedLinealProportionalIntegerAtPoint(colorRight.green, positionRight, colorLeft.green, positionLeft, wantedPosition);
        int blue = (int) getAdjustedLinealProportionalIntegerAtPoint(colorRight.blue, positionRight, colorLeft.blue, positionLeft, wantedPosition);

        return Color.rgb(red, green, blue);
    }

    private static float getAdjustedLinealProportionalIntegerAtPoint(int valueRight, int positionRight, int valueLeft, int positionLeft, int wantedPosition) {

        // The float is truncated toward zero before clamping, so the fraction is dropped here and
        // the float returned always holds a whole number.
        int value = (int) getLinealProportionalIntegerAtPont(valueRight, positionRight, valueLeft, positionLeft, wantedPosition);

        // Keeps each channel inside the 0 to 255 range that Color.rgb expects.
        value = Math.max(LOWER_COLOR_LIMIT, value);
        value = Math.min(UPPER_COLOR_LIMIT, value);

        return value;
    }

    private static float getLinealProportionalIntegerAtPont(int valueRight, int positionRight, int valueLeft, int positionLeft, int wantedPosition) {
        // The cast to float before dividing keeps the slope fractional; with integer division,
        // 63/27 would become 2. The denominator is nonzero because neighbouring anchors have
        // distinct positions.
        return valueLeft +
                ((float) (valueRight - valueLeft)/(positionRight - positionLeft)) * (wantedPosition - positionLeft);
    }

    private static final class ProgressColor {
        private int red;
        private int green;
        private int blue;

        private ProgressColor(int red, int green, int blue) {
            this.red = red;
            this.green = green;
            this.blue = blue;
        }
    }

    /**
     * Gives the anchor list entries a named type whose int position is boxed into the Pair's
     * Integer.
     */
    private static final class IndexColorPair extends Pair<Integer, ProgressColor> {

        private IndexColorPair(int index, ProgressColor progressColor) {
            super(index, progressColor);
        }
    }

}
