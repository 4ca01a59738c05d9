/*
 * Sets a vocab knowledge's display time to now plus 7000 ms times e^(1.3 × long-term proficiency),
 * logging the inputs, the exponent and the result. The knowledge and the intermediate values are
 * kept in fields so the private log helpers can read them after updateDisplayTimeFor fills them,
 * and each call overwrites them. A non-positive result is reported instead of stored.
 */
package co.syvizo.m.alg.knowledge;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.loggers.dedicated.ArndtLogger;

public class KnowledgeDisplayTimeUpdaterVocab implements KnowledgeDisplayTimeUpdater {

    private static final LLog LOG = LLogImpl.getLogger(KnowledgeDisplayTimeUpdaterVocab.class);

    private VocabularyKnowledge knowledge;

    private long newDisplayTime;

    private double exponent;
    private double exponentialResult;

    private long currentTime;

    KnowledgeDisplayTimeUpdaterVocab() {}

    private void logIntermediateResult() {
        ArndtLogger.log(ArndtLogger.ArndtKey.IntermediateResult, ArndtLogger.VariableName.IRes04, knowledge.getProficiency() - 8d);
        ArndtLogger.log(ArndtLogger.ArndtKey.IntermediateResult, ArndtLogger.VariableName.Exponent, exponent);
        ArndtLogger.log(ArndtLogger.ArndtKey.IntermediateResult, ArndtLogger.VariableName.ExponentialResult, exponentialResult);
    }

    private void logItermediateResultTimeValue() {
        ArndtLogger.log(ArndtLogger.ArndtKey.IntermediateResultTimeValue, ArndtLogger.VariableName.TimeNow, currentTime);
        ArndtLogger.log(ArndtLogger.ArndtKey.IntermediateResultTimeValue, ArndtLogger.VariableName.DisplayTime, newDisplayTime);
        ArndtLogger.log(ArndtLogger.ArndtKey.IntermediateResultTimeValue, ArndtLogger.VariableName.DisplayTimeMinusNow, newDisplayTime - currentTime);
    }

    private void logBeforeSet() {
        ArndtLogger.log(ArndtLogger.ArndtKey.SetNextDisplayTime, ArndtLogger.VariableName.SolutionItemId, knowledge.getVocabularyItemId());
    }

    @Override
    public void updateDisplayTimeFor(VocabularyKnowledge knowledge) {
        // Must be set before logBeforeSet, which reads the item id from this field.
        this.knowledge = knowledge;

        logBeforeSet();

        exponent = knowledge.getLongTermProficiency() * 1.3f;
        exponentialResult = Math.exp(exponent);
        currentTime = System.currentTimeMillis();

        // Example: proficiency 0 gives now + 7000 ms; proficiency 1 gives e^1.3 ≈ 3.669, so now +
        // about 25,684 ms.
        newDisplayTime = Math.round(currentTime + exponentialResult * 7000.0);

        logIntermediateResult();

        // A NaN proficiency makes Math.round return 0, which falls to the else branch; a very
        // large one clamps to Long.MAX_VALUE and is still stored.
        if (newDisplayTime > 0) {
            knowledge.setDisplayTime(newDisplayTime);
        } else {
            LOG.e("__###### newDisplayTime must be bigger than 0, it is " + newDisplayTime);
            LOG.e("exponentialResult " + exponentialResult);
            LOG.e("currentTime " + currentTime);

            // The old display time stays in place; the failure is reported, not thrown.
            String format = "new displaytime is below zero: " + newDisplayTime + "\n" + knowledge;
            ExceptionHandler.logAndSendException(new ArithmeticException(format));
        }

        logItermediateResultTimeValue();
    }
}
