package co.syvizo.m.ui.progress;

import android.graphics.Color;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Generate colors for a progress bar based on colors for certain points.
 */
public final class ColorProgressGenerator {
    private static final int LOWER_PROGRESS_LIMIT = 0;
    private static final int UPPER_PROGRESS_LIMIT = 100;

    private static final int LOWER_COLOR_LIMIT = 0;
    private static final int UPPER_COLOR_LIMIT = 255;

    /**
     * Entries must be in ascending index order. Lookup only matches an exact index or a value
     * strictly between two neighbouring entries.
     */
    private List<IndexColorPair> knownColorValues = new ArrayList<IndexColorPair>();

    public ColorProgressGenerator(List<IndexColorPair> colorList) {
        knownColorValues.addAll(colorList);
    }

    public ColorProgressGenerator(IndexColorPair... indexColorPairs) {
        Collections.addAll(knownColorValues, indexColorPairs);
    }

    /**
     * 0f       0   <--- Intercept
     *       25
     * 255f   100   <--- Range
     *
     * @param targetColorUpperLimit Upper bound of the target color value. Here 255
     * @param upperLimit Upper bound of index range. Here 100
     * @param targetColorLowerLimit Lower bound of the target color value. Here 0
     * @param lowerLimit Lower bound of index range. Here 0
     * @param position Position where now calculate the target value. Here 25
     * @return targetColor value in range
     */
    private static float getAdjustedLinealProportionalIntegerAtPoint(int targetColorUpperLimit, int upperLimit, int targetColorLowerLimit, int lowerLimit, int position)
    {
        // The cast truncates toward zero, so 63.75 becomes 63.
        int result = (int) getLinealProportionalIntegerAtPont(
                targetColorUpperLimit,
                upperLimit,
                targetColorLowerLimit,
                lowerLimit,
                position);

        // Force it in a valid range
        result = Math.max(result, LOWER_COLOR_LIMIT);
        // Keeps each channel within the 0 to 255 range that Color.rgb takes.
        result = Math.min(result, UPPER_COLOR_LIMIT);
        return result;
    }

    /**
     * 0f       0   <--- Intercept
     *       25
     * 255f   100   <--- Range
     *
     * @param targetColorUpperLimit Upper bound of the target color value. Here 255
     * @param upperLimit Upper bound of index range. Here 100
     * @param targetColorLowerLimit Lower bound of the target color value. Here 0
     * @param lowerLimit Lower bound of index range. Here 0
     * @param position Position where now calculate the target value. Here 25
     * @return targetColor value
     */
    private static float getLinealProportionalIntegerAtPont(int targetColorUpperLimit, int upperLimit, int targetColorLowerLimit, int lowerLimit, int position) {
        // Slope per progress step. Example: 0 at index 0 and 255 at index 100 give a = 2.55, so
        // position 25 yields 63.75. The two index limits are never equal here, because the caller
        // only interpolates strictly between two different indices.
        float a = (targetColorUpperLimit - targetColorLowerLimit) / (float) (upperLimit - lowerLimit);
        return targetColorLowerLimit + (a * (position - lowerLimit));
    }


    private int getProportinalColorBetweenKnownValues(Pair<Integer, ProgressColor> lowerValues, Pair<Integer, ProgressColor> upperValues, int progress) {
        Integer upperPositionLimit = upperValues.first;
        Integer lowerPositionLimit = lowerValues.first;

        ProgressColor upperColor = upperValues.second;
        ProgressColor lowerColor = lowerValues.second;


        // Each channel is interpolated on its own between the two neighbouring known colors.
        int red = (int) getAdjustedLinealProportionalIntegerAtPoint(
                upperColor.red,
                upperPositionLimit,
                lowerColor.red,
                lowerPositionLimit,
                progress);

        int green = (int) getAdjustedLinealProportionalIntegerAtPoint(
                upperColor.green,
                upperPositionLimit,
                lowerColor.green,
                lowerPositionLimit,
                progress);


        int blue = (int) getAdjustedLinealProportionalIntegerAtPoint(
                upperColor.blue,
                upperPositionLimit,
                lowerColor.blue,
                lowerPositionLimit,
                progress);

        return Color.rgb(red, green, blue);
    }

    private void validateParameter(int progress) {
        if(progress < LOWER_PROGRESS_LIMIT || progress > UPPER_PROGRESS_LIMIT) {
            throw new IllegalArgumentException("progress must be in a range of " + LOWER_PROGRESS_LIMIT + " to " + UPPER_PROGRESS_LIMIT);
        }
    }

    public int getColorForProgress(int progress) {
        // Throws IllegalArgumentException for progress outside 0 to 100.
        validateParameter(progress);

        // The first entry can only match exactly. Later entries also cover the open gap to the
        // previous entry.
        for(int loop = 0; loop < knownColorValues.size(); loop++) {
            if(progress == knownColorValues.get(loop).first) {

                ProgressColor progressColor = knownColorValues.get(loop).second;
                return Color.rgb(progressColor.red, progressColor.green, progressColor.blue);
            }
            else if(loop > 0 && knownColorValues.get(loop - 1).first < progress && knownColorValues.get(loop).first > progress) {
                return getProportinalColorBetweenKnownValues(knownColorValues.get(loop - 1), knownColorValues.get(loop), progress);
            }
        }

        // Reached when the list is empty, unsorted, or has no entry at or beyond this progress,
        // for example when no color is given for 0 or 100.
        throw new IllegalStateException();
    }
}
