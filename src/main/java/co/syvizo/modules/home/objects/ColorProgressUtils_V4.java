/*
 * Turns learning progress into a color at full opacity. Each channel is blended linearly between a
 * not-learned RGB value and a learned RGB value.
 */
package co.syvizo.modules.home.objects;

import android.graphics.Color;

import co.syvizo.database.model.VocabularyKnowledge;
import co.syvizo.modules.support.vocab.ProficiencyConverterUtil;

public final class ColorProgressUtils_V4
{
    private static final float MAX_PERCENT = 100.0f;
    private static final int MACH_ALPHA = 255;

    private static final float DEFAULT_RED_NOT_LEARNED = 182.0f;
    private static final float DEFAULT_GREEN_NOT_LEARNED = 212.0f;
    private static final float DEFAULT_BLUE_NOT_LEARNED = 247.0f;

    private static final float DEFAULT_RED_LEARNED = 100.0f;
    private static final float DEFAULT_GREEN_LEARNED = 221.0f;
    private static final float DEFAULT_BLUE_LEARNED = 23.0f;


    private ColorProgressUtils_V4()
    {

    }

    public static int getColorByKnowledge(VocabularyKnowledge vocabularyKnowledge)
    {
        // The proficiency is converted to a percentage and divided by 100 to give a fraction. A
        // result of 0% yields the not-learned color and 100% yields the learned color.
        float learnedFraction = ProficiencyConverterUtil.convertProficiencyIntoPercentageValue(vocabularyKnowledge.getProficiency()) / 100.0f;
        return getColorByPercentage(learnedFraction);
    }

    public static int getColorByPercentage(float learnedFraction)
    {
        // Each channel is learned*f + notLearned*(1-f), truncated by the int cast. For example, f
        // = 0.5 gives red 141, green 216 and blue 135. The fraction is not clamped, so callers
        // should pass a value from 0 to 1.
        int red = (int) (DEFAULT_RED_LEARNED * learnedFraction + DEFAULT_RED_NOT_LEARNED * (1 - learnedFraction));
        int green = (int) (DEFAULT_GREEN_LEARNED * learnedFraction + DEFAULT_GREEN_NOT_LEARNED * (1 - learnedFraction));
        int blue = (int) (DEFAULT_BLUE_LEARNED * learnedFraction + DEFAULT_BLUE_NOT_LEARNED * (1 - learnedFraction));

        return Color.argb(MACH_ALPHA, red, green, blue);
    }
}
