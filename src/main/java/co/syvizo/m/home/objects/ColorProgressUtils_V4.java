/*
 * Maps a vocabulary item's proficiency to an opaque ARGB color by blending, channel by channel,
 * from a not-learned color toward a learned color. getColorByKnowledge turns proficiency into a
 * 0-to-1 weight and hands it to getColorByPercentage, which does the blend.
 */
package co.syvizo.m.home.objects;

import android.graphics.Color;

import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.vocab.ProficiencyConverterUtil;

public final class ColorProgressUtils_V4 {

    private static final int MACH_ALPHA = 255;
    private static final float MAX_PERCENT = 100;


    private ColorProgressUtils_V4() {}


    public static int getColorByKnowledge(VocabularyKnowledge knowledge) {
        float proficiencyPercentage = ProficiencyConverterUtil.convertProficiencyIntoPercentageValue(knowledge.getProficiency());
        // Dividing by 100 turns a percentage into the blend weight, e.g. 75 becomes 0.75.
        float interpolateValue = proficiencyPercentage / MAX_PERCENT;
        return getColorByPercentage(interpolateValue);
    }


    public static int getColorByPercentage(float interpolateValue) {
        // Weight 0 yields the not-learned color (182,212,247) and weight 1 the learned one
        // (100,221,23); 0.5 gives red 141, green 216 (216.5 truncated by the cast) and blue 135.
        int red =   (int) (interpolateValue * DEFAULT_RED_LEARNED   +   (1 - interpolateValue) * DEFAULT_RED_NOT_LEARNED);
        int green = (int) (interpolateValue * DEFAULT_GREEN_LEARNED +   (1 - interpolateValue) * DEFAULT_GREEN_NOT_LEARNED);
        int blue =  (int) (interpolateValue * DEFAULT_BLUE_LEARNED  +   (1 - interpolateValue) * DEFAULT_BLUE_NOT_LEARNED);

        return Color.argb(MACH_ALPHA, red, green, blue);
    }

    //<editor-fold desc="Default color codes">
    private static final float DEFAULT_RED_LEARNED = 100;
    private static final float DEFAULT_GREEN_LEARNED = 221;
    private static final float DEFAULT_BLUE_LEARNED = 23;
    private static final float DEFAULT_RED_NOT_LEARNED = 182;
    private static final float DEFAULT_GREEN_NOT_LEARNED = 212;
    private static final float DEFAULT_BLUE_NOT_LEARNED = 247;
    //</editor-fold>

}
