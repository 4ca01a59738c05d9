/*
 * Computes a vocabulary item's next display time from its long-term proficiency, scaled by a
 * factor derived from the average proficiency across active items. The active-item count comes
 * from VocabularyKnowledgeDao. That count and the global proficiency give an average, and the
 * average becomes a factor between 0 and 2 that shortens or stretches the interval. The result is
 * stored on the knowledge only when positive but is returned either way, and intermediate values
 * go to ArndtLogger for tracing.
 */
package co.syvizo.modules.puzzle.algorithm;

import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.application.log.loggers.dedicated.ArndtLogger;
import co.syvizo.m.application.log.loggers.LLog;

import java.sql.SQLException;
import co.syvizo.m.application.log.LLogImpl;

/**
 * Interval = 7 s · e^(1.3·longTermProficiency) · a correction in [0, 2) that depends on the
 * average proficiency.
 */
public class DisplayTimeUpdaterVocab implements DisplayTimeUpdater {
    private final static LLog LOG = LLogImpl.getLogger(DisplayTimeUpdaterVocab.class);

    @Override
    public long updateDisplayTime(VocabularyKnowledge knowledge, double globalProficiency) throws SQLException {
        ArndtLogger.log(ArndtLogger.ArndtKey.SetNextDisplayTime,
                ArndtLogger.VariableName.SolutionItemId, knowledge.getVocabularyItemId());
        // The count is floored at 4, so an empty or tiny database still divides the global
        // proficiency by at least 4 below.
        long activeWordsCount = Math.max(4, VocabularyKnowledgeDao.countActiveItems());

        // if new item, also count it
        if (knowledge.getSeenCount() == 0) {
            activeWordsCount += 1;
        }

        // globalProficiency is treated as a sum of logarithms, so exp of its mean is a geometric
        // mean; for example a sum of 4 · ln 8 over 4 words gives 8.
        double averageProficiency = Math.exp(globalProficiency / activeWordsCount);
        ArndtLogger.log(ArndtLogger.ArndtKey.BeforeSetNextDisplayTime,
                ArndtLogger.VariableName.ActiveWordsCount,
                activeWordsCount);
        ArndtLogger.log(ArndtLogger.ArndtKey.BeforeSetNextDisplayTime,
                ArndtLogger.VariableName.GlobalProficiency,
                globalProficiency);
        ArndtLogger.log(ArndtLogger.ArndtKey.BeforeSetNextDisplayTime,
                ArndtLogger.VariableName.AverageProficiency,
                averageProficiency);

        final double rho = 7.0;
        final double maxDisplayShiftFactor = 1.8f;

        // sigmoid-like correction in the range [0, 2) based on the average proficiency
        double averageProficiencyCorrection = maxDisplayShiftFactor * Math.log( (averageProficiency - 1)/ rho );
        // Dividing x by sqrt(1 + x²) maps any real value into (-1, 1), which is what bounds the
        // factor after the +1 below.
        averageProficiencyCorrection /= Math.pow(1 + Math.pow(averageProficiencyCorrection, 2), 1 / 2.0);
        averageProficiencyCorrection += 1;
        // At an average of 1 or below the logarithm is undefined; use the correction's lower limit.
        if (averageProficiency <= 1) {
            averageProficiencyCorrection = 0;
        }


        final double k=1.3f;
        final double deltaTmean = 1000*7.0;

        double exponent = k * knowledge.getLongTermProficiency();
        double exponentialResult = Math.exp(exponent);
        long currentTime = System.currentTimeMillis();
        // Example: long-term proficiency 2 with correction 1 gives 7000 · e^2.6 ≈ 94,200 ms after
        // now; a correction of 0 makes the new display time equal to now.
        long newDisplayTime = Math.round(currentTime + deltaTmean * exponentialResult * averageProficiencyCorrection);


        ArndtLogger.log(ArndtLogger.ArndtKey.IntermediateResult,
                ArndtLogger.VariableName.ActiveWordsCount, activeWordsCount);
        ArndtLogger.log(ArndtLogger.ArndtKey.IntermediateResult,
                ArndtLogger.VariableName.IRes01, knowledge.getProficiency() - averageProficiency);
        // The IRes and exponent logs are diagnostics only; none of these values feeds into the
        // returned time.
        ArndtLogger.log(ArndtLogger.ArndtKey.IntermediateResult,
                ArndtLogger.VariableName.IRes03, 1.0f - ((2.0f / (float) activeWordsCount)));
        ArndtLogger.log(ArndtLogger.ArndtKey.IntermediateResult,
                ArndtLogger.VariableName.IRes04, knowledge.getProficiency()-8.0);
        ArndtLogger.log(ArndtLogger.ArndtKey.IntermediateResult,
                ArndtLogger.VariableName.Exponent, exponent);
        ArndtLogger.log(ArndtLogger.ArndtKey.IntermediateResult,
                ArndtLogger.VariableName.ExponentialResult, exponentialResult);

        // Math.round turns NaN into 0, so a non-finite intermediate lands in the else branch and
        // the stored display time stays unchanged, while the value is still returned.
        if(newDisplayTime > 0) {
            knowledge.setDisplayTime(newDisplayTime);
        } else {
            LOG.e("newDisplayTime must be bigger than 0");
            LOG.e("__###### newDisplayTime must be bigger than 0");
        }

        LOG.v(String.format("newDisplayTime: %d exponent:%.2f exponentialResult:%f", newDisplayTime, exponent, exponentialResult)     );


        ArndtLogger.log(ArndtLogger.ArndtKey.IntermediateResultTimeValue, ArndtLogger.VariableName.TimeNow, currentTime);
        ArndtLogger.log(ArndtLogger.ArndtKey.IntermediateResultTimeValue, ArndtLogger.VariableName.DisplayTime, newDisplayTime);
        ArndtLogger.log(ArndtLogger.ArndtKey.IntermediateResultTimeValue, ArndtLogger.VariableName.DisplayTimeMinusNow, newDisplayTime - currentTime);

        return newDisplayTime;
    }
}
