/*
 * Maps a progress value from 0 to 100 to an RGB color int by blending linearly between known
 * anchor colors. Each constructor copies the given (position, color) pairs into this object's own
 * list, kept in the order they were given. getColorForProgress validates the value and scans
 * neighbouring pairs. On an exact position match it returns that anchor's color; otherwise it
 * interpolates each channel between the pair that brackets the value. Anchors must be sorted by
 * ascending position and must cover the requested value, or the scan finds nothing and throws
 * IllegalStateException.
 */
package co.syvizo.modules.support.ui.progress_colors;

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
     * Anchors in caller order; the scan relies on ascending positions and never sorts them itself.
     */
    private List<IndexColorPair> knownColorValues = new ArrayList<IndexColorPair>();

    public ColorProgressGenerator(List<IndexColorPair> knownColorValues) {
        this.knownColorValues.addAll(knownColorValues);
    }

    public ColorProgressGenerator(IndexColorPair... knownColorValues) {
        Collections.addAll(this.knownColorValues, knownColorValues);
    }

    public int getColorForProgress(int progress) {
        validateParameter(progress);
        for(int i = 0; i < knownColorValues.size(); i++) {
            // The exact-match test runs before the bracket test, so a progress value equal to an
            // anchor's position never reaches interpolation. If two anchors share a position, the
            // first one wins.
            if(progress == knownColorValues.get(i).first) {
                ProgressColor progressColor = knownColorValues.get(i).second;
                return Color.rgb(progressColor.red,progressColor.green,progressColor.blue);
            } else if(i > 0 && knownColorValues.get(i-1).first < progress && knownColorValues.get(i).first > progress) {
                return getProportinalColorBetweenKnownValues(knownColorValues.get(i-1), knownColorValues.get(i), progress);
            }
        }
        // no known value covers the requested progress
        throw new IllegalStateException();
    }

    private void validateParameter(int progress) {
        if(progress < LOWER_PROGRESS_LIMIT || progress > UPPER_PROGRESS_LIMIT) {
            throw new IllegalArgumentException("progress must be in a range of " + LOWER_PROGRESS_LIMIT + " to " + UPPER_PROGRESS_LIMIT);
        }
    }

    private int getProportinalColorBetweenKnownValues(Pair<Integer, ProgressColor> pairLeft, Pair<Integer, ProgressColor> pairRight, int wantedPosition) {
        int positionLeft = pairLeft.first;
        int positionRight = pairRight.first;

        ProgressColor colorLeft = pairLeft.second;
        ProgressColor colorRight = pairRight.second;

        // Each channel is interpolated on its own. With left anchor (0, red 255) and right anchor
        // (100, red 0) at progress 25, red is 255 + (-255/100)*25 = 191.25, truncated to 191.
        float red = getAdjustedLinealProportionalIntegerAtPoint(colorRight.red, positionRight, colorLeft.red, positionLeft, wantedPosition);
        float green = getAdjustedLinealProportionalIntegerAtPoint(colorRight.green, positionRight, colorLeft.green, positionLeft, wantedPosition);
        float blue =  getAdjustedLinealProportionalIntegerAtPoint(colorRight.blue, positionRight, colorLeft.blue, positionLeft, wantedPosition);

        return Color.rgb((int)red,(int)green,(int)blue);
    }

    private static float getAdjustedLinealProportionalIntegerAtPoint(int valueRight, int positionRight, int valueLeft, int positionLeft, int wantedPosition) {
        // The cast truncates toward zero before clamping, so fractional channel values are dropped
        // rather than rounded.
        int value = (int)getLinealProportionalIntegerAtPont(valueRight, positionRight, valueLeft, positionLeft, wantedPosition);
        // The result is clamped to the valid byte range 0..255 that Color.rgb expects.
        return Math.min(UPPER_COLOR_LIMIT, Math.max(LOWER_COLOR_LIMIT, value));
    }

    private static float getLinealProportionalIntegerAtPont(int valueRight, int positionRight, int valueLeft, int positionLeft, int wantedPosition) {
        // The float cast makes the slope fractional; with integer division, a step of 255 over 100
        // positions would collapse to 2.
        return valueLeft + ((float) (valueRight - valueLeft) / (positionRight - positionLeft)) * (wantedPosition - positionLeft);
    }
}
