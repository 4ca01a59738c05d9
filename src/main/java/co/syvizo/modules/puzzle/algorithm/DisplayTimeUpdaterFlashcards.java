/*
 * Schedules a flashcard item's next display at the current time plus an interval that grows
 * exponentially with the item's long-term proficiency, then stores that time on the knowledge and
 * returns it.
 */
package co.syvizo.modules.puzzle.algorithm;

import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.application.log.loggers.dedicated.ArndtLogger;

public class DisplayTimeUpdaterFlashcards implements DisplayTimeUpdater{

    private static final float LAMBDA = 6.5f;
    private static final float SLOPE_FACTOR = 1.3f;
    /**
     * About 7000 · e^6.5 ≈ 4.66 million ms, roughly 78 minutes, which is the whole interval when
     * long-term proficiency is 0.
     */
    private static final float FACTORIAL_TIME_CONSTANT = (float) (7000.0 * Math.exp(LAMBDA));

    @Override
    public long updateDisplayTime(VocabularyKnowledge knowledge, double globalProficiency) {
        long now = System.currentTimeMillis();
        // Example: long-term proficiency 1 multiplies the base by e^1.3 ≈ 3.67, which puts the
        // display time about 17.1 million ms after now.
        long newDisplayTime = (long) (now + FACTORIAL_TIME_CONSTANT * Math.exp(SLOPE_FACTOR * knowledge.getLongTermProficiency()));
        knowledge.setDisplayTime(newDisplayTime);

        ArndtLogger.log(ArndtLogger.ArndtKey.IntermediateResultTimeValue, ArndtLogger.VariableName.TimeNow, now);
        ArndtLogger.log(ArndtLogger.ArndtKey.IntermediateResultTimeValue, ArndtLogger.VariableName.DisplayTime, newDisplayTime);
        ArndtLogger.log(ArndtLogger.ArndtKey.IntermediateResultTimeValue, ArndtLogger.VariableName.DisplayTimeMinusNow, newDisplayTime - now);

        return newDisplayTime;
    }

}
