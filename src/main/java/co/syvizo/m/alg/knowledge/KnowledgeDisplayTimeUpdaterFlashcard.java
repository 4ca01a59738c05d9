/*
 * Sets a flashcard knowledge's display time to now plus a delay that grows exponentially with its
 * long-term proficiency, then logs now, the new time and the gap between them.
 */
package co.syvizo.m.alg.knowledge;

import co.syvizo.m.application.log.loggers.dedicated.ArndtLogger;

public class KnowledgeDisplayTimeUpdaterFlashcard implements KnowledgeDisplayTimeUpdater {

    private static final float SLOPE_FACTOR = 1.3f;
    private static final float LAMBDA = 6.5f;
    /**
     * Base delay in ms: e^6.5 ≈ 665.14, times 7000 ≈ 4,656,000 ms, about 77.6 minutes at
     * proficiency 0.
     */
    private static final float FACTORIAL_TIME_CONSTANT = (float)(Math.exp(LAMBDA) * 7000);

    private long newDisplayTime;
    private long currentTime;

    KnowledgeDisplayTimeUpdaterFlashcard() {}

    private void logTimeValues() {
        ArndtLogger.log(ArndtLogger.ArndtKey.IntermediateResultTimeValue, ArndtLogger.VariableName.TimeNow, currentTime);
        ArndtLogger.log(ArndtLogger.ArndtKey.IntermediateResultTimeValue, ArndtLogger.VariableName.DisplayTime, newDisplayTime);
        ArndtLogger.log(ArndtLogger.ArndtKey.IntermediateResultTimeValue, ArndtLogger.VariableName.DisplayTimeMinusNow, newDisplayTime - currentTime);
    }

    @Override
    public void updateDisplayTimeFor(VocabularyKnowledge knowledge) {
        currentTime = System.currentTimeMillis();
        // Each proficiency point multiplies the delay by e^1.3 ≈ 3.67, so proficiency 1 gives a
        // delay of about 17.1 million ms.
        newDisplayTime = (long) (currentTime + FACTORIAL_TIME_CONSTANT * Math.exp(knowledge.getLongTermProficiency() * SLOPE_FACTOR));
        knowledge.setDisplayTime(newDisplayTime);
        logTimeValues();
    }
}
