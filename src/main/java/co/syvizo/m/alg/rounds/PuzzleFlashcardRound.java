/*
 * A flashcard round, built from an existing vocabulary round, in which the user reveals the card
 * and then marks it right or wrong. Reveal events reach onEvent and are passed to the shared
 * timer, which later splits the round into time before and after revealing.
 * updateKnowledgeOfSolvedRound first reads stored running averages of those two times for the
 * round's mode group. It then derives new short- and long-term proficiencies, updates the counters
 * and display time, and finally folds this round's times into the averages and bumps a shared
 * round counter. The averages are read before the update and written after it, so each round is
 * measured against the history that came before it.
 */
package co.syvizo.m.alg.rounds;

import android.content.Context;

import co.syvizo.R;
import co.syvizo.m.alg.UiRound;
import co.syvizo.m.alg.events.flashcard.FlashcardRevealEvent;
import co.syvizo.m.alg.exceptions.NoSuchPuzzleModeException;
import co.syvizo.m.alg.knowledge.KnowledgeDisplayTimeUpdater;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.alg.options.OptionInteraction;
import co.syvizo.m.alg.options.collection.UiOptionCollection;
import co.syvizo.m.alg.options.impl.UiOptionBase;
import co.syvizo.m.alg.options.impl.UiOptionFlashcard;
import co.syvizo.m.alg.view_helper.UiDrawableResId;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.loggers.dedicated.ArndtLogger;
import co.syvizo.m.constants.ConstantsAlgorithm;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.tts.enums.TtsSpeakWhat;

import java.sql.SQLException;

public class PuzzleFlashcardRound extends PuzzleVocabularyRound implements FlashcardRevealEvent.Receiver
{

    private static final LLog LOG = LLogImpl.getLogger(PuzzleFlashcardRound.class, true);

    /**
     * Base step for a correct answer. The timing-based power in updateKnowledgeOfSolvedRound
     * scales it, and a value of 1.0 leaves that power unchanged.
     */
    private static final float CORRECT_ANSWER_INCREMENT = 1.0f;
    /**
     * Raising to the power 1 leaves the value as it is, so this is half of
     * ConstantsAlgorithm.INCORRECT_ANSWER_DECREMENT; it serves as the exponent applied to wrong
     * answers.
     */
    private static final float INCORRECT_ANSWER_DECREMENT = (float) Math.pow(ConstantsAlgorithm.INCORRECT_ANSWER_DECREMENT / 2.0f, 1);

    public PuzzleFlashcardRound(PuzzleVocabularyRound puzzleVocabularyRound)
    {
        super(puzzleVocabularyRound);
    }

    @Override
    public UiOptionCollection createOptions(OptionInteraction.Listener listener, Context context)
    {
        // The checkmark option is built with true and the cross option with false. Correct is
        // attached first, so it comes first in the collection.
        UiOptionFlashcard correctFlashcard = new UiOptionFlashcard(
                true,
                UiDrawableResId.createFor(R.drawable.i777_checkmark)
                        .withColor(R.color.teal_v4),
                puzzleFeatureSet,
                this);

        UiOptionFlashcard incorrectFlashcard = new UiOptionFlashcard(
                false,
                UiDrawableResId.createFor(R.drawable.i778_cross)
                        .withColor(R.color.pink_v4),
                puzzleFeatureSet,
                this);

        UiOptionCollection options = UiOptionCollection.createFor(listener, puzzleFeatureSet);
        options.attach(correctFlashcard);
        options.attach(incorrectFlashcard);

        return options;
    }

    /**
     * LOADING_SCREEN and LOCK_SCREEN share one pair of stored averages and PRACTICE uses the
     * other. Any other mode throws NoSuchPuzzleModeException, so knowledge updates fail for rounds
     * in such a mode.
     */
    private APP_PREFERENCE getAverageTimeBeforeRevealingPreference()
    {
        LOG.i("getAverageTimeBeforeRevealingPreference()");

        APP_PREFERENCE app_preference;

        switch (getMode())
        {
            case LOADING_SCREEN:
            case LOCK_SCREEN:
                app_preference = APP_PREFERENCE.FLASHCARD_AVERAGE_TIME_PRACTICE_BEFORE_REVEALING;
                break;

            case PRACTICE:
                app_preference = APP_PREFERENCE.FLASHCARD_AVERAGE_TIME_BEFORE_REVEALING;
                break;

            default:
                throw new NoSuchPuzzleModeException("Can't update knowledge values for round: " + this);

        }

        return app_preference;
    }

    /**
     * Same mode mapping as the before-revealing lookup. The two must stay in step, or the averages
     * would be read from one key and written to another.
     */
    private APP_PREFERENCE getAverageTimeAfterRevealingPreference()
    {
        LOG.i("getAverageTimeAfterRevealingPreference()");

        APP_PREFERENCE app_preference;

        switch (getMode())
        {
            case LOADING_SCREEN:
            case LOCK_SCREEN:
                app_preference = APP_PREFERENCE.FLASHCARD_AVERAGE_TIME_PRACTICE_AFTER_REVEALING;
                break;

            case PRACTICE:
                app_preference = APP_PREFERENCE.FLASHCARD_AVERAGE_TIME_AFTER_REVEALING;
                break;

            default:
                throw new NoSuchPuzzleModeException("Can't update knowledge values for round: " + this);

        }

        return app_preference;
    }

    /**
     * Zero or negative durations change nothing. Larger ones are capped, so 20000 counts as 15000,
     * while 8000 is used as is, for both time spent and the average solve time.
     */
    private void updateDurationDependedValues(int duration, VocabularyKnowledge knowledge)
    {
        LOG.i("updateDurationDependedValues( duration: " + duration + " , knowledge: " + knowledge + " )");
        if (duration > 0)
        {
            int finalDuration = (duration > 15000) ? 15000 : duration;

            knowledge.increaseTimeSpent(finalDuration);
            knowledge.adjustAverageSolveTime(finalDuration);
        }
    }

    @Override
    public boolean canSpeakOption(UiOptionBase option, TtsSpeakWhat ttsSpeakWhat)
    {
        // Flashcard options are never read aloud.
        return false;
    }

    @Override
    public VocabularyKnowledge updateKnowledgeOfSolvedRound() throws SQLException
    {
        LOG.i("updateKnowledgeOfSolvedRound()");

        KnowledgeDisplayTimeUpdater displayTimeUpdater = KnowledgeDisplayTimeUpdater.Factory.forFlashcard();

        VocabularyKnowledge updatedKnowledge = getKnowledge();

        // will update time spent and average solve time
        updateDurationDependedValues(getDuration(), updatedKnowledge);

        // will update average values of BeforeRevealing, AfterRevealing

        long defaultAverageTimeBeforeRevealing = 3500;
        // The defaults of 3500 and 1000 apply until a value has been stored for the mode group's
        // preference.
        long averageTimeBeforeRevealing = ProxyPreferences.getPreferenceLong(getAverageTimeBeforeRevealingPreference(), defaultAverageTimeBeforeRevealing);

        long defaultAverageTimeAfterRevealing = 1000;
        long averageTimeAfterRevealing = ProxyPreferences.getPreferenceLong(getAverageTimeAfterRevealingPreference(), defaultAverageTimeAfterRevealing);

        // The timer turns the stored averages into this round's adjusted times, which feed both
        // the increment below and the new averages at the end.
        long adjustedTimeBeforeRevealing = timer.getAdjustedTimeBeforeRevealing(averageTimeBeforeRevealing);
        long adjustedTimeAfterRevealing = timer.getAdjustedTimeAfterRevealing(averageTimeAfterRevealing);

        LOG.d("adjustedTimeBeforeRevealing: " + adjustedTimeBeforeRevealing);
        LOG.d("adjustedTimeAfterRevealing: " + adjustedTimeAfterRevealing);

        /** dedicated algorithm for flashcard **/

        long currentTimeMillis = System.currentTimeMillis();

        // The old values are logged before any change, and the new ones after the setters, so both
        // ends of the update can be compared.
        double proficiencyLongTermOldValue = updatedKnowledge.getLongTermProficiency();
        double proficiencyShortTermOldValue = updatedKnowledge.getProficiency();

        ArndtLogger.log(ArndtLogger.ArndtKey.GetValues, ArndtLogger.VariableName.LongTermProficiency, proficiencyLongTermOldValue);
        ArndtLogger.log(ArndtLogger.ArndtKey.GetValues, ArndtLogger.VariableName.ItemProficiency, proficiencyShortTermOldValue);

        double proficiencyLongTermNewValue;
        double proficiencyShortTermNewValue;

        // All three values depend on currentTimeMillis, taken once, so every comparison and ratio
        // below uses the same instant. displayTimeRemaining is positive only while the scheduled
        // display time is still ahead.
        long displayTimeRemaining = updatedKnowledge.getDisplayTime() - currentTimeMillis;
        long timeDelta = updatedKnowledge.getDisplayTime() - updatedKnowledge.getLastTimeSeen();
        long timePassed = currentTimeMillis - updatedKnowledge.getLastTimeSeen();

        double proficiencyShortTermAdjustedOldValue;

        if (updatedKnowledge.getDisplayTime() > currentTimeMillis)
        {
            // Applies only while the display time is still ahead. Example: timeDelta 100 and
            // timePassed 25 give forgettingValue 1/1.25 = 0.8, and with 75 remaining the exponents
            // become 0.6 and 0.2. The adjusted value is then short^0.6 * short^0.2 * long^0.2.
            double forgettingValue = 1.0 / (1.0 + (double) (timePassed) / timeDelta);

            // display time

            double displayTimeProficiencyShortTermValue = Math.pow(proficiencyShortTermOldValue, (double) displayTimeRemaining / timeDelta * forgettingValue);
            double timePassedSinceLastRoundProficiencyShortTermValue = Math.pow(proficiencyShortTermOldValue, (double) timePassed / timeDelta * forgettingValue);
            double timePassedSinceLastRoundProficiencyLongTermValue = Math.pow(proficiencyLongTermOldValue, (double) timePassed / timeDelta * forgettingValue);

            proficiencyShortTermAdjustedOldValue = displayTimeProficiencyShortTermValue * timePassedSinceLastRoundProficiencyShortTermValue * timePassedSinceLastRoundProficiencyLongTermValue;
        }
        else
        {
            // Once the display time has passed, the adjusted value is the geometric mean of the
            // short- and long-term proficiency; for example 0.25 and 1.0 give 0.5.
            proficiencyShortTermAdjustedOldValue = Math.sqrt(proficiencyShortTermOldValue * proficiencyLongTermOldValue);
        }

        // short term

        if (wasSolvedCorrectly())
        {
            LOG.d("wasSolvedCorrectly() == true");

            // The increment is (averageBefore / adjustedBefore) raised to (adjustedAfter /
            // averageAfter). Example: 3500/1750 = 2 raised to 1000/1000 = 1 gives an increment of
            // 2. A reveal twice as fast as average doubles the step here.
            double adjustedCorrectAnswerIncrement = 1.0f * CORRECT_ANSWER_INCREMENT * Math.pow((double) averageTimeBeforeRevealing / adjustedTimeBeforeRevealing, (double) adjustedTimeAfterRevealing / averageTimeAfterRevealing);
            LOG.d("adjustedCorrectAnswerIncrement: " + adjustedCorrectAnswerIncrement);

            // The larger of an additive step and sqrt(8 * old). With old 0.5 and increment 2, 2.5
            // beats sqrt(4) = 2. With old 2 and increment 0.5, sqrt(16) = 4 beats 2.5.
            proficiencyShortTermNewValue = Math.max(proficiencyShortTermAdjustedOldValue + adjustedCorrectAnswerIncrement, Math.pow(proficiencyShortTermAdjustedOldValue * 8, 0.5));

            // long term

            if (updatedKnowledge.getDisplayTime() > currentTimeMillis)
            {
                LOG.d("display time not passed yet");

                // comb3ShortTerm equals timePassed / timeDelta and comb4LongTerm is half of it.
                // The new long-term value is the larger of long^(remaining/delta) * (inc +
                // long)^(passed/delta) and long^(remaining/delta) * (8 * (inc + long))^(passed/(2
                // * delta)).
                double comb1ShortTerm = CORRECT_ANSWER_INCREMENT * adjustedCorrectAnswerIncrement;
                double comb2ShortTerm = proficiencyLongTermOldValue;
                double comb3ShortTerm = (double) (currentTimeMillis - updatedKnowledge.getLastTimeSeen()) / timeDelta;
                double proficiencyLongTermCombination = Math.pow(comb1ShortTerm + comb2ShortTerm, comb3ShortTerm);

                double comb1LongTerm = proficiencyLongTermOldValue;
                double comb2LongTerm = (double) displayTimeRemaining / timeDelta;
                double comb3LongTerm = 8 * (comb1ShortTerm + comb2ShortTerm);
                double comb4LongTerm = (currentTimeMillis - updatedKnowledge.getLastTimeSeen()) * 0.5 / timeDelta;
                double proficiencyLongTermShortTermCombination = Math.pow(comb1LongTerm, comb2LongTerm) * Math.pow(comb3LongTerm, comb4LongTerm);

                proficiencyLongTermNewValue = Math.max(Math.pow(comb1LongTerm, comb2LongTerm) * proficiencyLongTermCombination, proficiencyLongTermShortTermCombination);
            }
            else
            {
                LOG.d("display time already passed");

                // After the display time, this mirrors the short-term rule: max(long + increment,
                // sqrt(8 * long)). Example: long 2 and increment 0.5 give max(2.5, 4) = 4.
                double comb1LongTerm = proficiencyLongTermOldValue;
                double comb2LongTerm = 0.5;
                double comb3LongTerm = 8 * proficiencyLongTermOldValue;

                proficiencyLongTermNewValue = Math.max(comb1LongTerm + adjustedCorrectAnswerIncrement, Math.pow(comb3LongTerm, comb2LongTerm));
            }

            // The in-time streak grows only on correct answers solved in time. A correct but late
            // answer resets it, and a wrong answer resets it too.
            if (wasSolvedInTime())
            {
                updatedKnowledge.increaseSolvedInARowInTimeCount();
            }
            else
            {
                updatedKnowledge.resetSolvedInARowInTimeCount();
            }

            updatedKnowledge.setLastTimeSolvedCorrectly(currentTimeMillis);
            updatedKnowledge.increaseSolvedCorrectlyCount();

            updatedKnowledge.adjustFlowForCorrectSolve();
        }
        else
        {
            LOG.d("wasSolvedCorrectly() == false");

            // Both values become (8 * x) raised to INCORRECT_ANSWER_DECREMENT, with the short-term
            // value starting from its time-adjusted form. For example, x = 0.5 gives 4 raised to
            // that exponent.
            double comb1ShortTerm = proficiencyShortTermAdjustedOldValue;
            double comb2ShortTerm = 8;
            proficiencyShortTermNewValue = Math.pow(comb1ShortTerm * comb2ShortTerm, INCORRECT_ANSWER_DECREMENT);

            double comb1LongTerm = proficiencyLongTermOldValue;
            double comb2LongTerm = 8;
            proficiencyLongTermNewValue = Math.pow(comb1LongTerm * comb2LongTerm, INCORRECT_ANSWER_DECREMENT);

            updatedKnowledge.resetSolvedInARowInTimeCount();
            updatedKnowledge.increaseWrongCount();
            updatedKnowledge.adjustFlowForWrongSolve();
        }

        /** end of dedicated algorithm for flashcard **/

        // will update firstTimeSolved
        if (updatedKnowledge.hasNoFirstTimeSolved())
        {
            // Set only once, from the timer's end time rather than from currentTimeMillis.
            updatedKnowledge.setFirstTimeSolved(timer.getEndTime());
        }

        // The new proficiencies are stored before the display time updater runs, so it receives
        // the knowledge object already carrying them.
        updatedKnowledge.setLongTermProficiency(proficiencyLongTermNewValue);
        updatedKnowledge.setProficiency(proficiencyShortTermNewValue);

        ArndtLogger.log(ArndtLogger.ArndtKey.SetValues, ArndtLogger.VariableName.ItemProficiency, proficiencyShortTermNewValue);
        ArndtLogger.log(ArndtLogger.ArndtKey.SetValues, ArndtLogger.VariableName.LongTermProficiency, proficiencyLongTermNewValue);

        // will update displayTime
        displayTimeUpdater.updateDisplayTimeFor(updatedKnowledge);

        // Running averages weighted by a single round counter shared by all modes. Example:
        // counter 1, average 3500 and adjusted 1500 give (3500 + 1500) / 2 = 2500, with long
        // division truncating. As the counter grows, each round moves the average less.
        int flashcardNumberOfPuzzles = ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.FLASHCARD_NUMBER_OF_PUZZLES, 1);
        long newAverageTimeBeforeRevealing = (flashcardNumberOfPuzzles * averageTimeBeforeRevealing + adjustedTimeBeforeRevealing) / (flashcardNumberOfPuzzles + 1);
        long newAverageTimeAfterRevealing = (flashcardNumberOfPuzzles * averageTimeAfterRevealing + adjustedTimeAfterRevealing) / (flashcardNumberOfPuzzles + 1);

        // The preference is looked up by mode again, so the values go back to the same keys they
        // were read from.
        ProxyPreferences.setPreferenceLong(getAverageTimeBeforeRevealingPreference(), newAverageTimeBeforeRevealing);
        ProxyPreferences.setPreferenceLong(getAverageTimeAfterRevealingPreference(), newAverageTimeAfterRevealing);
        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.FLASHCARD_NUMBER_OF_PUZZLES, flashcardNumberOfPuzzles + 1);

        return updatedKnowledge;
    }

    @Override
    public UiRound getUiData(OptionInteraction.Listener listener, Context context)
    {
        UiRound uiRound =  UiRound.Factory.createFor(listener).fromFlashcard(this, context);
        // Unlike the bridge and premium rounds, the UI round is initialised from this round's
        // feature set instead of having every feature disabled.
        uiRound.init(puzzleFeatureSet);
        return uiRound;
    }

    @Override
    public void onEvent(FlashcardRevealEvent flashcardRevealEvent)
    {
        LOG.i("onEvent(FlashcardRevealEvent " + flashcardRevealEvent + ")");

        // only react to events that belong to this round instance
        if (flashcardRevealEvent.flashcardRound != this)
        {
            // The check uses reference identity, not equals, so only the round instance that
            // produced the reveal moves its own timer.
            LOG.v("Ignoring event, instance identity not fulfilled");
        }
        else
        {
            // user clicked on item to reveal it
            timer.revealItem();
        }
    }
}
