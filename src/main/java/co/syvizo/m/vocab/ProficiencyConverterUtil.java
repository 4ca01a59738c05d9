package co.syvizo.m.vocab;

import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import java.util.List;

public final class ProficiencyConverterUtil
{
    /**
     * The curve's value at proficiency 8 equals this factor, so a proficiency of 8 converts to 70
     * percent.
     */
    private static final float GREENISHNESS_VALUE = 0.7f;
    private static final double COLSFAC = -2.0;

    public static int convertProficiencyIntoPercentageValue(double proficiency)
    {
        // Proficiency of 2.0 or less always maps to 0 percent, and the curve is never evaluated
        // there.
        if (proficiency <= 2.0)
        {
            return 0;
        }
        else
        {
            double colSel = convertProficiencyWithFactor(proficiency, COLSFAC, GREENISHNESS_VALUE, 0.0);
            // Adds 0.5 before truncating, so non-negative values round to the nearest percent,
            // e.g. 0.376 becomes 38.
            return (int) ((100.0 * colSel) + 0.5);
        }
    }

    /**
     * Maps a proficiency onto a normalized curve based on ln(r)^2 / (ln(r)^2 + ln(8)^2),
     * shaped by the given exponent and factor, and adds the summand.
     */
    public static double convertProficiencyWithFactor(double proficiency, double exponent, double factor, double summand)
    {
        float base      = 8.0f;
        // Needs proficiency > 0 for the logarithm. At proficiency 2 valr equals the subtracted
        // term, so the result is exactly summand.
        double lnr2     = Math.pow(Math.log(proficiency),   2.0);
        double lna2     = Math.pow(Math.log(base),          2.0);
        double lng      = Math.log( factor );
        double ln22     = Math.pow(Math.log(2.0),           2.0);
        double denom    = 1 - Math.pow( ln22 / (ln22+lna2), exponent );
        double valr     = Math.pow( lnr2 / (lnr2+lna2) , exponent );
        double num      = Math.log( ( Math.pow(0.5, exponent) - Math.pow( ln22 / (ln22+lna2), exponent ) ) / denom );
        // The power lng / num is chosen so that at proficiency = base (8) the curve part equals
        // factor, giving factor + summand.
        return ( Math.pow((valr - Math.pow(ln22 / (ln22+lna2), exponent)) / denom, lng / num) + summand);
    }

    /**
     * Recalculates globalProficiency from scratch and updates it at the global proxy preferences
     *
     * @return The reparsed global proficiency value
     */
    public static double recalculateAndUpdateVocabularyGlobalProficiency()
    {
        // Sums up the logarithms of all proficiency values of at least 1.0

        double globalProficiency = 0.0;

        final List<VocabularyKnowledge> knowledgeList = VocabularyKnowledgeDao.queryForAll();

        for (VocabularyKnowledge k : knowledgeList)
        {
            double proficiency = k.getProficiency();

            // Values below 1.0 would add a negative logarithm (ln 0.5 ≈ -0.69), so they add
            // nothing. A value of 1.0 adds ln 1 = 0. An empty list stores 0.0.
            globalProficiency += (proficiency < 1.0) ? 0.0 : Math.log(proficiency);
        }

        ProxyPreferences.setPreferenceDouble(APP_PREFERENCE.VOCABULARY_GLOBAL_PROFICIENCY, globalProficiency);
        return globalProficiency;
    }
}
