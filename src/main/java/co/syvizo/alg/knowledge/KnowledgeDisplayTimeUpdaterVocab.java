/*
 * Schedules a vocabulary item's next display. The global proficiency is shared over the number of
 * active items read from the database and turned into a correction factor between 0 and 2. That
 * factor scales a 7-second base delay, which grows exponentially with the item's long-term
 * proficiency. The result, offset from the current time, is stored on the item when positive, and
 * the intermediate values are logged.
 */
package co.syvizo.alg.knowledge;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.log.loggers.dedicated.ArndtLogger;
import co.syvizo.alg.VocabularyKnowledge;
import co.syvizo.alg.VocabularyKnowledgeDao;

import java.sql.SQLException;

/**
 * {@link KnowledgeDisplayTimeUpdater}
 */
public class KnowledgeDisplayTimeUpdaterVocab implements KnowledgeDisplayTimeUpdater {

    private static final LLog LOG = LLogImpl.getLogger(KnowledgeDisplayTimeUpdaterVocab.class);

    private static final float SLOPE_FACTOR = 1.3f;

    KnowledgeDisplayTimeUpdaterVocab() {
    }

    @Override
    public void updateDisplayTimeOf(VocabularyKnowledge vocabularyKnowledge, double globalProficiency) throws SQLException {

        ArndtLogger.log(ArndtLogger.ArndtKey.SetNextDisplayTime, ArndtLogger.VariableName.SolutionItemId, vocabularyKnowledge.getVocabularyItemId());

        // The count comes from the database, and an SQLException from it propagates to the caller.
        // The count is raised to at least 4, and an item never seen before adds one: for example,
        // 2 active items give 4, or 5 for an unseen item.
        long activeWordsCount = VocabularyKnowledgeDao.countActiveItems();
        activeWordsCount = Math.max(4, activeWordsCount);
        if(0 == vocabularyKnowledge.getSeenCount()) {
            activeWordsCount++;
        }


        // Exponential of the per-word share of globalProficiency: for example, 10 over 5 active
        // words gives e^2, about 7.39.
        double averageProficiency = Math.exp(globalProficiency / activeWordsCount);
        ArndtLogger.log(ArndtLogger.ArndtKey.BeforeSetNextDisplayTime, ArndtLogger.VariableName.ActiveWordsCount, activeWordsCount);
        ArndtLogger.log(ArndtLogger.ArndtKey.BeforeSetNextDisplayTime, ArndtLogger.VariableName.GlobalProficiency, globalProficiency);
        ArndtLogger.log(ArndtLogger.ArndtKey.BeforeSetNextDisplayTime, ArndtLogger.VariableName.AverageProficiency, averageProficiency);


        // Correction = x / sqrt(1 + x^2) + 1 with x = 1.8 * ln((avg - 1) / 7), so it stays between
        // 0 and 2 and equals 1 when avg is 8. When avg is 1 or less (globalProficiency <= 0) the
        // logarithm is undefined, so the correction takes its lower limit 0.
        double averageProficiencyCorrection = 1.8f * Math.log((averageProficiency - 1) / 7)
                / Math.pow(1 + Math.pow(1.8f * Math.log((averageProficiency - 1) / 7), 2), 0.5)
                + 1;
        // Overwriting the value here also keeps the NaN from the undefined logarithm out of the
        // delay.
        if (averageProficiency <= 1) {
            averageProficiencyCorrection = 0;
        }

        double exponent = SLOPE_FACTOR * vocabularyKnowledge.getLongTermProficiency();

        double exponentialResult = Math.exp(exponent);


        // Example: an average of 7.39 gives x of about -0.164 and a correction of about 0.838, so
        // with long-term proficiency 1 the delay is 7000 × e^1.3 × 0.838, about 21,500 ms.
        long now = System.currentTimeMillis();
        // Delay in ms = 7000 * e^(1.3 * longTermProficiency) * correction. Long-term proficiency 0
        // with correction 1 gives 7 seconds.
        long newDisplayTime = Math.round(now + 7 * 1000 * exponentialResult * averageProficiencyCorrection);
        ArndtLogger.log(ArndtLogger.ArndtKey.IntermediateResult, ArndtLogger.VariableName.ActiveWordsCount, activeWordsCount);
        // These three values are only logged and take no part in the display time.
        ArndtLogger.log(ArndtLogger.ArndtKey.IntermediateResult, ArndtLogger.VariableName.IRes01, vocabularyKnowledge.getProficiency() - averageProficiency);
        ArndtLogger.log(ArndtLogger.ArndtKey.IntermediateResult, ArndtLogger.VariableName.IRes03, 1 - 2f / activeWordsCount);
        ArndtLogger.log(ArndtLogger.ArndtKey.IntermediateResult, ArndtLogger.VariableName.IRes04, vocabularyKnowledge.getProficiency() - 8);

        ArndtLogger.log(ArndtLogger.ArndtKey.IntermediateResult, ArndtLogger.VariableName.Exponent, exponent);
        ArndtLogger.log(ArndtLogger.ArndtKey.IntermediateResult, ArndtLogger.VariableName.ExponentialResult, exponentialResult);

        // A non-positive result leaves the item's stored display time unchanged and only logs an
        // error; a correction of 0 still yields now, which is stored.
        if(newDisplayTime > 0) {
            vocabularyKnowledge.setDisplayTime(newDisplayTime);
        } else {
            LOG.e("newDisplayTime must be bigger than 0");
            LOG.e("__###### newDisplayTime must be bigger than 0");
        }

        LOG.v(String.format("newDisplayTime: %d exponent:%.2f exponentialResult:%f", newDisplayTime, exponent, exponentialResult));


        ArndtLogger.log(ArndtLogger.ArndtKey.IntermediateResultTimeValue, ArndtLogger.VariableName.TimeNow, now);
        ArndtLogger.log(ArndtLogger.ArndtKey.IntermediateResultTimeValue, ArndtLogger.VariableName.DisplayTime, newDisplayTime);
        ArndtLogger.log(ArndtLogger.ArndtKey.IntermediateResultTimeValue, ArndtLogger.VariableName.DisplayTimeMinusNow, newDisplayTime - now);
    }
}
