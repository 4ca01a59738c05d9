/*
 * Schedules a flashcard item's next display: a delay that grows exponentially with the item's
 * long-term proficiency is added to the current time, stored on the item and logged.
 */
package co.syvizo.alg.knowledge;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.log.loggers.dedicated.ArndtLogger;
import co.syvizo.alg.VocabularyKnowledge;

/**
 * {@link KnowledgeDisplayTimeUpdater}
 */
public class KnowledgeDisplayTimeUpdaterFlashcard implements KnowledgeDisplayTimeUpdater {

    private static final LLog LOG = LLogImpl.getLogger(KnowledgeDisplayTimeUpdaterFlashcard.class);

    private static final float LAMBDA = 6.5f;
    private static final float SLOPE_FACTOR = 1.3f;

    /**
     * Base delay of 7000 ms scaled by e^6.5, about 4,656,000 ms or roughly 77.6 minutes, which is
     * the whole delay at long-term proficiency 0.
     */
    private static final float FACTORIAL_TIME_CONSTANT = (float) (7*1000 * Math.exp(LAMBDA));

    KnowledgeDisplayTimeUpdaterFlashcard() {
    }

    @Override
    public void updateDisplayTimeOf(VocabularyKnowledge vocabularyKnowledge, double globalProficiency) {

        long now = System.currentTimeMillis();
        // Example: long-term proficiency 1 multiplies the base by e^1.3, about 3.67, giving
        // roughly 17.1 million ms, about 4.7 hours.
        long newDisplayTime = (long) (now + FACTORIAL_TIME_CONSTANT *
                Math.exp(SLOPE_FACTOR * vocabularyKnowledge.getLongTermProficiency()));

        vocabularyKnowledge.setDisplayTime(newDisplayTime);

        ArndtLogger.log(ArndtLogger.ArndtKey.IntermediateResultTimeValue, ArndtLogger.VariableName.TimeNow, now);
        ArndtLogger.log(ArndtLogger.ArndtKey.IntermediateResultTimeValue, ArndtLogger.VariableName.DisplayTime, newDisplayTime);
        ArndtLogger.log(ArndtLogger.ArndtKey.IntermediateResultTimeValue, ArndtLogger.VariableName.DisplayTimeMinusNow, newDisplayTime - now);
    }
}
