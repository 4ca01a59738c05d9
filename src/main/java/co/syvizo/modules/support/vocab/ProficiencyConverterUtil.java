/*
 * Maps a vocabulary proficiency score to a 0–100 percentage along a normalised logarithmic curve,
 * and sums the logs of all stored proficiencies into a global value saved in preferences.
 */
package co.syvizo.modules.support.vocab;

import co.syvizo.database.dao.VocabularyKnowledgeDao;
import co.syvizo.database.model.VocabularyKnowledge;
import co.syvizo.modules.preferences.APP_PREFERENCE;
import co.syvizo.modules.preferences.ProxyPreferences;

import java.util.List;

public final class ProficiencyConverterUtil
{
    private static final double COLSFAC = -2;
    private static final float GREENISHNESS_VALUE = 0.7f;

    /**
     * With r(x)=ln²x/(ln²x+ln²8), n=(r(x)^c−r(2)^c)/(1−r(2)^c) is 0 at x=2; since r(8)=0.5, the
     * outer exponent ln(g)/ln(n(8)) sends x=8 to g. Example, c=−2: r(2)=0.1, n(8)≈0.97, output
     * 0.7.
     */
    public static double convertProficiencyWithFactor(double actProficiency, double colSel, double greenishnessValue, double errorValue)
    {
        double lnColsfac = Math.pow(Math.log(actProficiency), 2);
        double lnKnowLim = Math.pow(Math.log(8.0), 2);
        double lnFremBal = Math.log(greenishnessValue);
        double lnBasePro = Math.pow(Math.log(2.0), 2);
        double denominator = 1 - Math.pow(lnBasePro / (lnBasePro + lnKnowLim), colSel);
        return Math.pow(((Math.pow(lnColsfac / (lnColsfac + lnKnowLim), colSel)) - (Math.pow(lnBasePro / (lnBasePro + lnKnowLim), colSel))) / denominator, lnFremBal / Math.log(((Math.pow(0.5, colSel)) - (Math.pow(lnBasePro / (lnBasePro + lnKnowLim), colSel))) / denominator)) + errorValue;
    }

    public static int convertProficiencyIntoPercentageValue(double actProficiency)
    {
        int percentageValue;
        // At 2 the curve already gives 0, so every lower score maps to 0 without evaluating it.
        if(actProficiency <= 2)
        {
            percentageValue = 0;
        }
        else
        {
            double colSel = convertProficiencyWithFactor(actProficiency, COLSFAC, GREENISHNESS_VALUE, 0.0);
            // Adding 0.5 before the cast rounds to nearest; a score of 8 gives 70.
            percentageValue = (int) ((100 * colSel) + 0.5);
        }

        return percentageValue;
    }

    public static double recalculateAndUpdateVocabularyGlobalProficiency()
    {
        double globalProficiency = 0;

        List<VocabularyKnowledge> allVocabularKnowledge = VocabularyKnowledgeDao.queryForAll();
        for(VocabularyKnowledge knowledgeEintrag : allVocabularKnowledge)
        {
            double actProficiency = knowledgeEintrag.getProficiency();
            // Scores below 1 add nothing, since their log would be negative.
            globalProficiency += ((actProficiency < 1) ? 0 : Math.log(actProficiency));
        }
        ProxyPreferences.setPreferenceDouble(APP_PREFERENCE.VOCABULARY_GLOBAL_PROFICIENCY, globalProficiency);
        return globalProficiency;
    }
}
