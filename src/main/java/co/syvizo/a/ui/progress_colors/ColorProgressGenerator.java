/*
 * Maps a progress value from 0 to 100 to an RGB color by linear interpolation between known
 * progress and color anchors. Anchors are kept in the order given, and getColorForProgress checks
 * each adjacent pair. The list must therefore be in ascending progress order and must cover the
 * wanted value. An exact anchor match returns that anchor's color. Progress outside 0..100 throws
 * IllegalArgumentException, and a value that no pair brackets throws IllegalStateException.
 */
package co.syvizo.a.ui.progress_colors;

import android.graphics.Color;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ColorProgressGenerator {


    private static final int LOWER_PROGRESS_LIMIT = 0;
    private static final int UPPER_PROGRESS_LIMIT = 100;
    private static final int LOWER_COLOR_LIMIT = 0;
    private static final int UPPER_COLOR_LIMIT = 255;

    /**
     * The constructors only append, and nothing sorts the list, so its order decides which pairs
     * are compared.
     */
    private List<IndexColorPair> knownColorValues = new ArrayList<IndexColorPair>();

    public ColorProgressGenerator(IndexColorPair... baseColorArray) {
        Collections.addAll(this.knownColorValues, baseColorArray);
    }

    public ColorProgressGenerator(List<IndexColorPair> baseColorList) {
        this.knownColorValues.addAll(baseColorList);
    }


    public int getColorForProgress(int wantedProgress) {

        ProgressColor baseColor;
        int color;

        validateParameter(wantedProgress);

        for(int i = 0; i < knownColorValues.size(); i++) {

            if (wantedProgress == knownColorValues.get(i).first.intValue()) {
                baseColor = knownColorValues.get(i).second;
                color = Color.rgb(baseColor.red, baseColor.green, baseColor.blue);
                return color;
            } else {
                // With anchors 0 as (255,0,0) and 100 as (0,255,0), progress 25 matches at i=1 and
                // interpolates to (191,63,0).
                if (i>0){ // starts calculating a color only when having a valid lower border color
                    if (knownColorValues.get(i-1).first.intValue() < wantedProgress &&
                            knownColorValues.get(i).first.intValue() > wantedProgress) {
                        color = getProportinalColorBetweenKnownValues(knownColorValues.get(i-1), knownColorValues.get(i), wantedProgress);
                        return color;
                    }
                }
            }
        }

        // progress is not covered by the known color values
        throw new IllegalStateException();
    }


    private void validateParameter(int wantedProgress) {

        if (wantedProgress < LOWER_PROGRESS_LIMIT || wantedProgress > UPPER_PROGRESS_LIMIT) {
            throw new IllegalArgumentException("progress must be in a range of " +
                    LOWER_PROGRESS_LIMIT + " to " + UPPER_PROGRESS_LIMIT);
        }
    }


    /**
     * Red becomes 255 + (0-255)/100*25 = 191.25, which is cut to 191; the strict bounds in the
     * caller keep positionRight minus positionLeft above zero.
     */
    private int getProportinalColorBetweenKnownValues(Pair<Integer, ProgressColor> pairLeft, Pair<Integer, ProgressColor> pairRight, int wantedPosition) {
        int positionLeft = pairLeft.first.intValue();
        int positionRight = pairRight.first.intValue();

        ProgressColor colorLeft = pairLeft.second;
        ProgressColor colorRight = pairRight.second;

        int red = (int)getAdjustedLinealProportionalIntegerAtPoint(colorRight.red, positionRight, colorLeft.red, positionLeft, wantedPosition);
        int green = (int)getAdjustedLinealProportionalIntegerAtPoint(colorRight.green, positionRight, colorLeft.green, positionLeft, wantedPosition);
        int blue = (int)getAdjustedLinealProportionalIntegerAtPoint(colorRight.blue, positionRight, colorLeft.blue, positionLeft, wantedPosition);

        return Color.rgb(red, green, blue);
    }


    private static float getAdjustedLinealProportionalIntegerAtPoint(int valueRight, int positionRight, int valueLeft, int positionLeft, int wantedPosition) {
        int baseValue = (int)getLinealProportionalIntegerAtPont(valueRight, positionRight, valueLeft, positionLeft, wantedPosition);
        // The int cast truncates toward zero before the clamp to 0..255.
        return Math.min(UPPER_COLOR_LIMIT, Math.max(LOWER_COLOR_LIMIT, baseValue));
    }


    private static float getLinealProportionalIntegerAtPont(int valueRight, int positionRight, int valueLeft, int positionLeft, int wantedPosition) {
        // The float cast makes the division fractional, so 255/100 is 2.55 rather than 2.
        return (valueLeft + ((float) (valueRight - valueLeft) / (positionRight - positionLeft) * (wantedPosition - positionLeft)));
    }
}
