/*
 * Updates an item's knowledge after a flashcard round, based on how long the learner took before
 * revealing the card and how long after. The UI must call onFlashcardReveal and onFlashCardSolve
 * first. updateKnowledge then clamps both measured times against per-mode running averages kept in
 * preferences, and it raises proficiency on a correct answer by an increment that depends on both
 * times or lowers it on a wrong one. It updates proficiency, long-term proficiency, the in-time
 * streak, the flow and the shared global proficiency sum, and schedules the next display through
 * DisplayTimeUpdaterFlashcards. Last, it writes the running averages and puzzle count back.
 */
package co.syvizo.modules.puzzle.algorithm;

import co.syvizo.m.constants.ConstantsAlgorithm;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.application.log.loggers.dedicated.ArndtLogger;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.modules.puzzle.InteractionListenerFlashcard;
import co.syvizo.modules.puzzle.bottombar.data.EffectButtonPositionType;
import co.syvizo.m.alg.timing.PuzzleTimer;
import co.syvizo.m.alg.exceptions.NoSuchPuzzleModeException;

import java.sql.SQLException;
import co.syvizo.m.application.log.LLogImpl;

public class KnowledgeUpdaterFlashcard implements KnowledgeUpdater, InteractionListenerFlashcard {

    private static final float CORRECT_ANSWER_INCREMENT = 1.0f;
    private static final LLog LOG = LLogImpl.getLogger(KnowledgeUpdaterFlashcard.class);
    /**
     * Raising to the power 1/1.0 leaves the value unchanged, so this is half of
     * ConstantsAlgorithm.INCORRECT_ANSWER_DECREMENT, later used as an exponent on wrong answers.
     */
    private static final float INCORRECT_ANSWER_DECREMENT = (float) Math.pow(ConstantsAlgorithm.INCORRECT_ANSWER_DECREMENT / 2.0f, 1/1.0);

    /**
     * The intercepts serve as default averages when no preference is stored yet, and with the
     * slopes they define the clamping windows for measured times.
     */
    private static final long SOLVE_TIME_INTERCEPT_BEFORE_REVEALING = 3500;
    private static final long SOLVE_TIME_INTERCEPT_AFTER_REVEALING = 1000;
    private static final float SOLVE_TIME_SLOPE_BEFORE_REVEALING = 1.0f;
    private static final float SOLVE_TIME_SLOPE_AFTER_REVEALING = 0.5f;
    /**
     * Timestamps from System.currentTimeMillis; 0 means the matching callback has not fired and
     * makes updateKnowledge throw IllegalStateException.
     */
    private long flashCardRevealedTime;
    private long flashCardSolvedTime;
    private DisplayTimeUpdater displayTimeUpdater = new DisplayTimeUpdaterFlashcards();

    @Override
    public VocabularyKnowledge updateKnowledge(PuzzleVocabularyRound vocabularyRound, PuzzleTimer puzzleTiming) throws SQLException {

        if(this.flashCardRevealedTime == 0) throw new IllegalStateException("onFlashcardReveal() has not yet been called");
        if(this.flashCardSolvedTime == 0) throw new IllegalStateException("onFlashCardSolve() has not yet been called");

        LOG.d("flashCardRevealedTime: " + flashCardRevealedTime);
        LOG.d("flashCardSolvedTime: " + flashCardSolvedTime);

        VocabularyKnowledge vocabularyKnowledge = vocabularyRound.getKnowledge();
        // Time spent is added before the mode lookups below, so an unsupported mode throws
        // NoSuchPuzzleModeException with that increase already applied to the knowledge object.
        updateTimeSpentValue(vocabularyRound, vocabularyKnowledge);

        long averageTimeBeforeRevealing = ProxyPreferences.getPreferenceLong(
                getAverageTimeBeforeRevealingPreference(vocabularyRound), SOLVE_TIME_INTERCEPT_BEFORE_REVEALING);
        long averageTimeAfterRevealing = ProxyPreferences.getPreferenceLong(
                getAverageTimeAfterRevealingPreference(vocabularyRound), SOLVE_TIME_INTERCEPT_AFTER_REVEALING);

        long timeBeforeRevealing = this.getAdjustedTimeBeforeRevealing(averageTimeBeforeRevealing, puzzleTiming);
        long timeAfterRevealing = this.getAdjustedTimeAfterRevealing(averageTimeAfterRevealing);

        LOG.d("adjusted time before revealing: " + timeBeforeRevealing);
        LOG.d("adjusted time after revealing: " + timeAfterRevealing);

        long now = System.currentTimeMillis();

        double longTermProficiency = vocabularyKnowledge.getLongTermProficiency();
        double proficiency = vocabularyKnowledge.getProficiency();
        double globalProficiency = ProxyPreferences.getPreferenceDouble(APP_PREFERENCE.VOCABULARY_GLOBAL_PROFICIENCY, 0.00D);

        ArndtLogger.log(ArndtLogger.ArndtKey.GetValues, ArndtLogger.VariableName.GlobalProficiency, globalProficiency);
        ArndtLogger.log(ArndtLogger.ArndtKey.GetValues, ArndtLogger.VariableName.LongTermProfiency, longTermProficiency);
        ArndtLogger.log(ArndtLogger.ArndtKey.GetValues, ArndtLogger.VariableName.ItemProficiency, proficiency);

        // globalProficiency is kept as a running sum of logarithms; this item's old ln(long-term
        // proficiency) is taken out here and the new one added back after the update.
        globalProficiency -= Math.log(longTermProficiency);
        long timeBetweenDisplayTimeAndNow = vocabularyKnowledge.getDisplayTime() - now;
        long timeBetweenViewsInTheory = vocabularyKnowledge.getDisplayTime() - vocabularyKnowledge.getLastTimeSeen();

        if(vocabularyKnowledge.getDisplayTime() > now) {

            // display time not reached yet: blend proficiency and long term proficiency
            // weighted by how much of the planned interval has already passed
            double adjustFactor = 1.0 / (1.0 + (double) (now - vocabularyKnowledge.getLastTimeSeen()) / (double) (timeBetweenViewsInTheory));

            // With elapsed fraction e = (now − lastSeen)/(display − lastSeen) and remaining
            // fraction 1 − e, this product reduces to p^(1/(1+e)) · ltp^(e/(1+e)); at e = 0 it is
            // p, and at e = 1 it equals sqrt(p·ltp), matching the else branch.
            proficiency = Math.pow(proficiency, ((double)timeBetweenDisplayTimeAndNow)/timeBetweenViewsInTheory * adjustFactor) *
                    Math.pow(proficiency, (double)(now - vocabularyKnowledge.getLastTimeSeen())/timeBetweenViewsInTheory * adjustFactor) *
                    Math.pow(longTermProficiency, (double)(now - vocabularyKnowledge.getLastTimeSeen())/timeBetweenViewsInTheory * adjustFactor);
        } else {
            // Once the display time has passed, the result is the plain geometric mean of
            // proficiency and long-term proficiency.
            proficiency = Math.sqrt(proficiency * longTermProficiency);
        }


        if(vocabularyRound.wasSolvedCorrectly()) {

            LOG.d("Round was solved correct");

            // With the default averages, a reveal 1750 ms after start and a solve 1000 ms later
            // give 2^1 = 2; the clamping windows bound the increment between 0.5^1.5 ≈ 0.35 and
            // 2^1.5 ≈ 2.83.
            double adjustedCorrectAnswerIncrement =
                    CORRECT_ANSWER_INCREMENT * Math.pow((double)averageTimeBeforeRevealing/(double)timeBeforeRevealing, (double)timeAfterRevealing/(double)averageTimeAfterRevealing);
            LOG.d("adjustedCorrectAnswerIncrement: " + adjustedCorrectAnswerIncrement);

            // sqrt(8p) acts as a floor that lifts low values faster: with an increment of 1 it
            // wins for p between about 0.17 and 5.83, so p = 2 becomes 4 rather than 3.
            proficiency = Math.max(
               proficiency + adjustedCorrectAnswerIncrement,
               Math.pow(8*proficiency, 0.5)
            );

            if (vocabularyKnowledge.getDisplayTime() > now) {
                LOG.d("display time not passed yet");
                // This is the fraction of the planned interval still remaining; both candidates
                // blend the old long-term proficiency with ltp + inc or sqrt(8·(ltp + inc)) by
                // remaining and elapsed fractions, so an answer right after the last view leaves
                // it almost unchanged.
                double percentageOfDisplayTimeReached = ((double)timeBetweenDisplayTimeAndNow)/timeBetweenViewsInTheory;
                double pos101 = (Math.pow(longTermProficiency, percentageOfDisplayTimeReached) *
                        Math.pow(1.0*adjustedCorrectAnswerIncrement + longTermProficiency, (double)(now - vocabularyKnowledge.getLastTimeSeen())/timeBetweenViewsInTheory));
                double pos102 = (Math.pow(longTermProficiency, percentageOfDisplayTimeReached) *
                        Math.pow(8.0* (longTermProficiency + adjustedCorrectAnswerIncrement), 0.5*(double)(now - vocabularyKnowledge.getLastTimeSeen()) / timeBetweenViewsInTheory));

                longTermProficiency = Math.max(pos101,pos102);
            } else {
                LOG.d("display time already passed");
                longTermProficiency = Math.max(longTermProficiency + adjustedCorrectAnswerIncrement,
                        Math.pow(8.0 * longTermProficiency, 0.5)
                );
            }


            // The in-time streak grows only for correct answers solved in time; a correct but slow
            // answer resets it.
            if(vocabularyRound.wasSolvedInTime()) {
                vocabularyKnowledge.increaseSolvedInARowInTimeCount();
            } else {
                vocabularyKnowledge.resetSolvedInARowInTimeCount();
            }

            vocabularyKnowledge.setLastTimeSolved(now);
            vocabularyKnowledge.increaseSolvedCount();

            new KnowledgeUpdaterFlowCalculator().adjustFlowForCorrectSolve(vocabularyKnowledge);
        } else {
            LOG.d("Round was solved incorrect");

            // A wrong answer replaces both values by (8 · value)^INCORRECT_ANSWER_DECREMENT,
            // independent of the measured times.
            proficiency = Math.pow(8 * proficiency, INCORRECT_ANSWER_DECREMENT);
            longTermProficiency = Math.pow(8 * longTermProficiency, INCORRECT_ANSWER_DECREMENT);

            vocabularyKnowledge.resetSolvedInARowInTimeCount();
            vocabularyKnowledge.increaseWrongCount();

            new KnowledgeUpdaterFlowCalculator().adjustFlowForWrongSolve(vocabularyKnowledge);
        }

        globalProficiency += Math.log(longTermProficiency);
        ProxyPreferences.setPreferenceDouble(APP_PREFERENCE.VOCABULARY_GLOBAL_PROFICIENCY, globalProficiency);

        ArndtLogger.log(ArndtLogger.ArndtKey.SetValues, ArndtLogger.VariableName.GlobalProficiency, globalProficiency);

        vocabularyKnowledge.setLongTermProficiency(longTermProficiency);
        vocabularyKnowledge.setProficiency(proficiency);

        ArndtLogger.log(ArndtLogger.ArndtKey.SetValues, ArndtLogger.VariableName.GlobalProficiency, globalProficiency);
        ArndtLogger.log(ArndtLogger.ArndtKey.SetValues, ArndtLogger.VariableName.ItemProficiency, proficiency);
        ArndtLogger.log(ArndtLogger.ArndtKey.SetValues, ArndtLogger.VariableName.LongTermProfiency, longTermProficiency);


        // This must run after setLongTermProficiency above, because the flashcard display-time
        // updater reads the long-term proficiency from the knowledge to size the interval.
        displayTimeUpdater.updateDisplayTime(vocabularyKnowledge, globalProficiency);

        // Running averages of the clamped times use one puzzle count for all modes; with count 1,
        // an average of 3500 and a time of 1750 give (3500 + 1750) / 2 = 2625 by integer division.
        int numberOfPuzzles = ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.FLASHCARD_NUMBER_OF_PUZZLES, 1);
        averageTimeBeforeRevealing = (numberOfPuzzles * averageTimeBeforeRevealing + timeBeforeRevealing) / (numberOfPuzzles + 1);
        averageTimeAfterRevealing = (numberOfPuzzles * averageTimeAfterRevealing + timeAfterRevealing) / (numberOfPuzzles + 1);

        ProxyPreferences.setPreferenceLong(getAverageTimeBeforeRevealingPreference(vocabularyRound), averageTimeBeforeRevealing);
        ProxyPreferences.setPreferenceLong(getAverageTimeAfterRevealingPreference(vocabularyRound), averageTimeAfterRevealing);
        numberOfPuzzles++;
        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.FLASHCARD_NUMBER_OF_PUZZLES, numberOfPuzzles);


        return vocabularyKnowledge;
    }

    /**
     * Clamps the reveal-to-solve time into [avg / (0.5 + 1000/avg), 1000 + 0.5·avg]; at the
     * default average of 1000 that is [666, 1500] after truncation to long.
     */
    private long getAdjustedTimeAfterRevealing(long averageTimeAfterRevealing) {
        long timeAfterRevealing = this.flashCardSolvedTime - this.flashCardRevealedTime;
        LOG.d("time after revealing: " + timeAfterRevealing);

        long timeAfterRevealingAdjusted = (long) Math.max(timeAfterRevealing, averageTimeAfterRevealing / (SOLVE_TIME_SLOPE_AFTER_REVEALING + (double) SOLVE_TIME_INTERCEPT_AFTER_REVEALING / averageTimeAfterRevealing));
        timeAfterRevealingAdjusted = (long) Math.min(timeAfterRevealingAdjusted, SOLVE_TIME_INTERCEPT_AFTER_REVEALING + averageTimeAfterRevealing * SOLVE_TIME_SLOPE_AFTER_REVEALING);
        return timeAfterRevealingAdjusted;
    }

    /**
     * Measures the reveal time from the timer's game start and clamps it into [avg / (1 +
     * 3500/avg), 3500 + avg]; at the default 3500 that is [1750, 7000], so a 500 ms reveal counts
     * as 1750.
     */
    private long getAdjustedTimeBeforeRevealing(long averageTimeBeforeRevealing, PuzzleTimer puzzleTiming) {
        long timeBeforeRevealing = this.flashCardRevealedTime - puzzleTiming.getStartedGameTime();
        LOG.d("time before revealing: " + timeBeforeRevealing);

        long timeBeforeRevealingAdjusted = (long) Math.max(timeBeforeRevealing, averageTimeBeforeRevealing / (SOLVE_TIME_SLOPE_BEFORE_REVEALING + (double) SOLVE_TIME_INTERCEPT_BEFORE_REVEALING / averageTimeBeforeRevealing));
        timeBeforeRevealingAdjusted = (long) Math.min(timeBeforeRevealingAdjusted, SOLVE_TIME_INTERCEPT_BEFORE_REVEALING + averageTimeBeforeRevealing * SOLVE_TIME_SLOPE_BEFORE_REVEALING);
        return timeBeforeRevealingAdjusted;
    }

    /**
     * PRACTICE maps to FLASHCARD_AVERAGE_TIME_BEFORE_REVEALING, while LOCK_SCREEN and
     * LOADING_SCREEN share the key containing PRACTICE; any other mode throws
     * NoSuchPuzzleModeException.
     */
    private APP_PREFERENCE getAverageTimeBeforeRevealingPreference(PuzzleVocabularyRound vocabularyRound) {
        APP_PREFERENCE averageTimeBeforeRevealingPreference;
        switch (vocabularyRound.getMode()) {
            case PRACTICE:
                averageTimeBeforeRevealingPreference = APP_PREFERENCE.FLASHCARD_AVERAGE_TIME_BEFORE_REVEALING;
                break;
            case LOCK_SCREEN:
            case LOADING_SCREEN:
                averageTimeBeforeRevealingPreference = APP_PREFERENCE.FLASHCARD_AVERAGE_TIME_PRACTICE_BEFORE_REVEALING;
                break;
            default:
                throw new NoSuchPuzzleModeException("Can't update knowledge values for round: " + vocabularyRound);
        }
        return averageTimeBeforeRevealingPreference;
    }

    private APP_PREFERENCE getAverageTimeAfterRevealingPreference(PuzzleVocabularyRound vocabularyRound) {
        APP_PREFERENCE averageTimeBeforeRevealingPreference;
        switch (vocabularyRound.getMode()) {
            case PRACTICE:
                averageTimeBeforeRevealingPreference = APP_PREFERENCE.FLASHCARD_AVERAGE_TIME_AFTER_REVEALING;
                break;
            case LOCK_SCREEN:
            case LOADING_SCREEN:
                averageTimeBeforeRevealingPreference = APP_PREFERENCE.FLASHCARD_AVERAGE_TIME_PRACTICE_AFTER_REVEALING;
                break;
            default:
                throw new NoSuchPuzzleModeException("Can't update knowledge values for round: " + vocabularyRound);
        }
        return averageTimeBeforeRevealingPreference;
    }

    /**
     * Non-positive durations are skipped, and anything above 15000 counts as only 5000, so a 20000
     * round adds 5000 while a 15000 round adds the full 15000.
     */
    private void updateTimeSpentValue(PuzzleVocabularyRound vocabularyRound, VocabularyKnowledge vocabularyKnowledge) {
        int duration = vocabularyRound.getDuration();
        if (duration > 0) {
            int timeSpent;
            if (duration > 15000) {
                timeSpent = 5000;
            } else {
                timeSpent = duration;
            }
            vocabularyKnowledge.increaseTimeSpent(timeSpent);
        }
    }

    @Override
    public void onFlashcardReveal() {
        // Each call overwrites the earlier timestamp, so updateKnowledge uses the latest reveal.
        this.flashCardRevealedTime = System.currentTimeMillis();
    }

    @Override
    public void onFlashCardSolve(EffectButtonPositionType flashCardSolutionState) {
        this.flashCardSolvedTime =  System.currentTimeMillis();
    }
}
