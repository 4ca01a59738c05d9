/*
 * Flashcard variant of a vocabulary round: the user reveals the card, then grades themselves with
 * a correct or incorrect option. A FlashcardRevealEvent aimed at this instance marks the reveal on
 * the timer. After solving, updateKnowledgeOfSolvedRound reads stored average reveal times and
 * global proficiency from preferences, and blends the item's short-term proficiency toward its
 * long-term value by the time since the last view. It then raises or lowers both proficiencies by
 * outcome, updates counters and the next display time, and folds this round's reveal times into
 * the running averages. Those averages and global proficiency are written back, so each solved
 * round shifts the values the next round reads.
 */
package co.syvizo.alg;

import android.app.Activity;
import android.content.Context;

import co.syvizo.R;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.log.loggers.dedicated.ArndtLogger;
import co.syvizo.a.log.loggers.dedicated.ArndtLogger.ArndtKey;
import co.syvizo.alg.events.FlashcardRevealEvent;
import co.syvizo.alg.exceptions.NoSuchPuzzleModeException;
import co.syvizo.alg.knowledge.KnowledgeDisplayTimeUpdater;
import co.syvizo.alg.options.OptionInteraction;
import co.syvizo.alg.options.collection.OptionCollection;
import co.syvizo.alg.options.impl.UiOptionFlashcard;
import co.syvizo.alg.units.Milu;
import co.syvizo.alg.view.MainViewHolder;
import co.syvizo.alg.view_helper.UiDrawableResId;
import co.syvizo.m.constants.ConstantsAlgorithm;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import java.sql.SQLException;

import static co.syvizo.m.preferences.APP_PREFERENCE.FLASHCARD_AVERAGE_TIME_AFTER_REVEALING;
import static co.syvizo.m.preferences.APP_PREFERENCE.FLASHCARD_AVERAGE_TIME_BEFORE_REVEALING;
import static co.syvizo.m.preferences.APP_PREFERENCE.FLASHCARD_AVERAGE_TIME_PRACTICE_AFTER_REVEALING;
import static co.syvizo.m.preferences.APP_PREFERENCE.FLASHCARD_AVERAGE_TIME_PRACTICE_BEFORE_REVEALING;
import static co.syvizo.m.preferences.APP_PREFERENCE.FLASHCARD_NUMBER_OF_PUZZLES;
import static co.syvizo.m.preferences.APP_PREFERENCE.VOCABULARY_GLOBAL_PROFICIENCY;

public class PuzzleFlashcardRound extends PuzzleVocabularyRound implements FlashcardRevealEvent.Receiver {

    private static final LLog LOG = LLogImpl.getLogger(PuzzleFlashcardRound.class);

    /**
     * Raising to the power 1 leaves exactly half of the shared constant. It is used as the
     * exponent for incorrect answers.
     */
    private static final float INCORRECT_ANSWER_DECREMENT = (float) Math.pow(ConstantsAlgorithm.INCORRECT_ANSWER_DECREMENT / 2f, 1d);

    /**
     * Because this is 1, multiplying it by the adjusted increment below leaves that increment
     * unchanged.
     */
    private static final float CORRECT_ANSWER_INCREMENT = (1.0f);


    public PuzzleFlashcardRound(PuzzleVocabularyRound baseRound) {
        super(baseRound);
    }

    @Override
    public Milu createController(Activity activity, MainViewHolder mainViewHolder) {
        return new Milu(activity, mainViewHolder, this);
    }

    @Override
    public OptionCollection createOptions(OptionInteraction.Listener optionSelectionListener, Context context) {
        // The true option is the checkmark in teal and the false option is the cross in pink. Both
        // share the round's feature set.
        UiOptionFlashcard optionCorrect = UiOptionFlashcard.createFor(true,
                R.string.s317_correct,
                UiDrawableResId.createFor(R.drawable.i777_checkmark).withColor(R.color.teal_v4),
                puzzleFeatureSet,
                this);

        UiOptionFlashcard optionIncorrect = UiOptionFlashcard.createFor(false,
                R.string.s318_incorrect,
                UiDrawableResId.createFor(R.drawable.i778_cross).withColor(R.color.pink_v4),
                puzzleFeatureSet,
                this);

        OptionCollection optionCollection = OptionCollection.createFor(optionSelectionListener, puzzleFeatureSet);
        // Correct is attached before incorrect.
        optionCollection.attach(optionCorrect);
        optionCollection.attach(optionIncorrect);

        return optionCollection;
    }

    @Override
    public UiRound getUiData(OptionInteraction.Listener optionSelectionListener, Context context) {
        UiRound result =  UiRound.Factory.createFor(optionSelectionListener).fromFlashcard(this, context);
        // Unlike the bridge round, features are initialized from the round's feature set rather
        // than disabled.
        result.init(puzzleFeatureSet);
        return result;
    }


    @Override
    public void onEvent(FlashcardRevealEvent event) {
        LOG.i("onEvent(FlashcardRevealEvent " + event + ")");
        // Compares by identity, so events posted for any other flashcard round, even an equal one,
        // are ignored.
        if (event.flashcardRound != this) {
            LOG.v("Ignoring event, instance identity not fulfilled");
        } else {
            this.timer.revealItem();
        }
    }



    @Override
    public VocabularyKnowledge updateKnowledgeOfSolvedRound() throws SQLException {
        KnowledgeDisplayTimeUpdater displayTimeUpdater = KnowledgeDisplayTimeUpdater.Factory.forFlashcard();
        VocabularyKnowledge knowledge = this.getKnowledge();

        // Update the knowledge
        this.updateDurationDependedValues(this.getDuration(), knowledge);

        // The defaults apply until a mode's average has been stored for the first time.
        long averageTimeBeforeRevealingFetched
                = ProxyPreferences.getPreferenceLong(this.getAverageTimeBeforeRevealingPreference(), /* default: */ 3500l);
        long averageTimeAfterRevealingFetched
                = ProxyPreferences.getPreferenceLong(this.getAverageTimeAfterRevealingPreference(), /* default: */ 1000l);

        // The timer turns the stored averages into this round's values; both pairs are used below,
        // fetched as the baseline and adjusted as this round.
        long averageTimeBeforeRevealing = this.timer.getAdjustedTimeBeforeRevealing(averageTimeBeforeRevealingFetched);
        long averageTimeAfterRevealing = this.timer.getAdjustedTimeAfterRevealing(averageTimeAfterRevealingFetched);

        LOG.d("adjusted time before revealing: " + averageTimeBeforeRevealing);
        LOG.d("adjusted time after revealing: " + averageTimeAfterRevealing);


        long nowInMillis = System.currentTimeMillis();

        double longTermProficiency = knowledge.getLongTermProficiency();
        double proficiency = knowledge.getProficiency();
        double globalProficiency = ProxyPreferences.getPreferenceDouble(VOCABULARY_GLOBAL_PROFICIENCY, 0.0);

        ArndtLogger.log(ArndtKey.GetValues, ArndtLogger.VariableName.GlobalProficiency, globalProficiency);
        ArndtLogger.log(ArndtKey.GetValues, ArndtLogger.VariableName.LongTermProfiency, longTermProficiency);
        ArndtLogger.log(ArndtKey.GetValues, ArndtLogger.VariableName.ItemProficiency, proficiency);

        // Removes this item's old log long-term proficiency from the global sum; the new log is
        // added back at the end. For example, long-term 2 rising to 4 raises the global value by
        // ln 2, about 0.693.
        globalProficiency = globalProficiency - Math.log(longTermProficiency);

        // Positive when the next scheduled display is still ahead of now.
        long timeBetweenDisplayTimeAndNow = knowledge.getDisplayTime() - nowInMillis;
        // The planned interval between the last view and the scheduled display.
        long timeBetweenViewsInTheory = knowledge.getDisplayTime() - knowledge.getLastTimeSeen();

        if (knowledge.getDisplayTime() > nowInMillis) {
            // With f = elapsed / planned interval, the three powers combine to p^(1/(1+f)) *
            // L^(f/(1+f)). Example: last seen 0, display 100, now 40 gives f = 0.4, so p^0.714 *
            // L^0.286. At f = 1 this reaches sqrt(p*L), the same value as the else branch.
            double percentageAdjusment = 1.0d / (1.0d + ((double) (nowInMillis - knowledge.getLastTimeSeen()) / (double) timeBetweenViewsInTheory));
            proficiency = Math.pow(proficiency, (timeBetweenDisplayTimeAndNow / (double) timeBetweenViewsInTheory) * percentageAdjusment)
                    * Math.pow(proficiency, ((nowInMillis - knowledge.getLastTimeSeen()) / (double) timeBetweenViewsInTheory) * percentageAdjusment)
                    * Math.pow(longTermProficiency, ((nowInMillis - knowledge.getLastTimeSeen()) / (double) timeBetweenViewsInTheory) * percentageAdjusment);
        } else {
            // Once the display time has passed, short-term proficiency becomes the geometric mean
            // of itself and the long-term value.
            proficiency = Math.sqrt(proficiency * longTermProficiency);
        }

        if (this.wasSolvedCorrectly()) {
            LOG.d("Round was solved correct");
            // The ratio baseline/adjusted is raised to adjustedAfter/baselineAfter. Example:
            // baseline 3500 and adjusted 1750 before revealing give ratio 2; with 1000 and 1000
            // after revealing the exponent is 1, so the increment is 2.
            double adjustedCorrectAnswerIncrement =
                    CORRECT_ANSWER_INCREMENT
                            * Math.pow(averageTimeBeforeRevealingFetched / (double) averageTimeBeforeRevealing, (double) averageTimeAfterRevealing / averageTimeAfterRevealingFetched);
            LOG.d("adjustedCorrectAnswerIncrement: " + adjustedCorrectAnswerIncrement);
            // Takes the larger of an additive step and sqrt(8p). For p = 2 and increment 1, max(3,
            // 4) = 4; for p = 8, max(9, 8) = 9, so the square-root form wins only for small
            // values.
            proficiency = Math.max((proficiency + adjustedCorrectAnswerIncrement), (Math.pow(8d * proficiency, 0.5d)));

            if (knowledge.getDisplayTime() > nowInMillis) {
                LOG.d("display time not passed yet");
                // Despite its name, this is the fraction of the planned interval still remaining.
                // It and the elapsed fraction sum to 1, making the result a weighted geometric
                // mean of the old L and the full update.
                double percentageOfDisplayTimeReached = timeBetweenDisplayTimeAndNow / (double) timeBetweenViewsInTheory;
                // Example: L = 4, increment 1 and both fractions 0.5 give max(2*sqrt(5),
                // 2*40^0.25) = max(4.47, 5.03) = 5.03.
                longTermProficiency = Math.max(
                        Math.pow(longTermProficiency, percentageOfDisplayTimeReached)
                        * Math.pow((longTermProficiency + CORRECT_ANSWER_INCREMENT * adjustedCorrectAnswerIncrement), (nowInMillis - knowledge.getLastTimeSeen()) / (double) timeBetweenViewsInTheory),
                        Math.pow(longTermProficiency, percentageOfDisplayTimeReached)
                        * Math.pow((8d * (longTermProficiency + CORRECT_ANSWER_INCREMENT * adjustedCorrectAnswerIncrement)), 0.5d * (nowInMillis - knowledge.getLastTimeSeen()) / (double) timeBetweenViewsInTheory)
                );
            } else {
                LOG.d("display time already passed");
                // Same form as the short-term step. For L = 4 and increment 1, max(5, sqrt(32)) =
                // 5.66.
                longTermProficiency = Math.max((longTermProficiency + (CORRECT_ANSWER_INCREMENT * adjustedCorrectAnswerIncrement)), (Math.pow(8.0d * longTermProficiency, 0.5d)));
            }

            if (this.wasSolvedInTime()) {
                knowledge.increaseSolvedInARowInTimeCount();
            } else {
                knowledge.resetSolvedInARowInTimeCount();
            }

            // Last-solved time and the correct count change only on a correct outcome.
            knowledge.setLastTimeSolved(nowInMillis);
            knowledge.increaseSolvedCorrectlyCount();
            knowledge.adjustFlowForCorrectSolve();

        } else {
            LOG.d("Round was solved incorrect");
            // Both proficiencies are multiplied by 8 and raised to the halved shared constant; the
            // time blending above has already been applied to short-term proficiency.
            proficiency = Math.pow((proficiency * 8.0d), INCORRECT_ANSWER_DECREMENT);
            longTermProficiency = Math.pow((longTermProficiency * 8.0d), INCORRECT_ANSWER_DECREMENT);
            knowledge.resetSolvedInARowInTimeCount();
            knowledge.increaseWrongCount();
            knowledge.adjustFlowForWrongSolve();
        }

        // Adds the new log long-term proficiency, so the stored global value moves by ln(new/old)
        // for this item.
        globalProficiency = globalProficiency + Math.log(longTermProficiency);

        ProxyPreferences.setPreferenceDouble(VOCABULARY_GLOBAL_PROFICIENCY, globalProficiency);

        ArndtLogger.log(ArndtKey.SetValues, ArndtLogger.VariableName.GlobalProficiency, globalProficiency);

        // Runs whatever the outcome, so the first graded attempt sets the first-solved time, even
        // an incorrect one.
        if (knowledge.hasNoFirstTimeSolved()) {
            knowledge.setFirstTimeSolved(this.timer.getEndTime());
        }

        knowledge.setLongTermProficiency(longTermProficiency);
        knowledge.setProficiency(proficiency);

        // These adjustments use the long-term value just set above.
        knowledge.adjustSolvesNeededForLearning(longTermProficiency);
        knowledge.adjustLearnedSinceValue(longTermProficiency);
        knowledge.adjustTotalTimeForLearning(longTermProficiency);

        ArndtLogger.log(ArndtKey.SetValues, ArndtLogger.VariableName.GlobalProficiency, globalProficiency);
        ArndtLogger.log(ArndtKey.SetValues, ArndtLogger.VariableName.ItemProficiency, proficiency);
        ArndtLogger.log(ArndtKey.SetValues, ArndtLogger.VariableName.LongTermProfiency, longTermProficiency);

        // Must come after the proficiency updates, since the new display time uses the updated
        // knowledge and the new global value.
        displayTimeUpdater.updateDisplayTimeOf(knowledge, globalProficiency);

        // The count of samples already folded into the averages; the default of 1 weights the
        // default averages as one sample.
        int numberOfPuzzles = ProxyPreferences.getPreferenceInteger(FLASHCARD_NUMBER_OF_PUZZLES, /* default: */ 1);

        // Integer running mean (avg*n + new)/(n+1). Example: average 3500, n = 3, new 1500 gives
        // (10500+1500)/4 = 3000.
        averageTimeBeforeRevealingFetched = (((averageTimeBeforeRevealingFetched * numberOfPuzzles) + averageTimeBeforeRevealing) / (numberOfPuzzles + 1));
        averageTimeAfterRevealingFetched = (((averageTimeAfterRevealingFetched * numberOfPuzzles) + averageTimeAfterRevealing) / (numberOfPuzzles + 1));

        ProxyPreferences.setPreferenceLong(this.getAverageTimeBeforeRevealingPreference(), averageTimeBeforeRevealingFetched);
        ProxyPreferences.setPreferenceLong(this.getAverageTimeAfterRevealingPreference(), averageTimeAfterRevealingFetched);
        // Stores n+1. One counter is shared by both averages and by every mode, although each mode
        // group has its own average keys.
        ProxyPreferences.setPreferenceInt(FLASHCARD_NUMBER_OF_PUZZLES, ++numberOfPuzzles);
        return knowledge;
    }

    private APP_PREFERENCE getAverageTimeBeforeRevealingPreference() {
        APP_PREFERENCE averageTimeBeforeRevealingPreference;

        // PRACTICE maps to one key, LOCK_SCREEN and LOADING_SCREEN share another, and any other
        // mode throws, so updateKnowledgeOfSolvedRound fails for such rounds.
        switch (this.getMode()) {
            case PRACTICE:
                averageTimeBeforeRevealingPreference = FLASHCARD_AVERAGE_TIME_BEFORE_REVEALING;
                break;
            case LOCK_SCREEN:
            case LOADING_SCREEN:
                averageTimeBeforeRevealingPreference = FLASHCARD_AVERAGE_TIME_PRACTICE_BEFORE_REVEALING;
                break;
            default:
                throw new NoSuchPuzzleModeException("Can't update knowledge values for round: " + this);
        }

        return averageTimeBeforeRevealingPreference;
    }

    private APP_PREFERENCE getAverageTimeAfterRevealingPreference() {
        APP_PREFERENCE averageTimeAfterRevealingPreference;

        // Mirrors the before-revealing switch with the same mode groups, so both averages for a
        // round always come from the same group.
        switch (this.getMode()) {
            case PRACTICE:
                averageTimeAfterRevealingPreference = FLASHCARD_AVERAGE_TIME_AFTER_REVEALING;
                break;
            case LOCK_SCREEN:
            case LOADING_SCREEN:
                averageTimeAfterRevealingPreference = FLASHCARD_AVERAGE_TIME_PRACTICE_AFTER_REVEALING;
                break;
            default:
                throw new NoSuchPuzzleModeException("Can't update knowledge values for round: " + this);
        }

        return averageTimeAfterRevealingPreference;
    }

    private void updateDurationDependedValues(int duration, VocabularyKnowledge knowledge) {
        // Zero or negative durations leave time spent and average solve time untouched.
        if (duration > 0) {
            // durations are capped at 15 seconds
            if (duration > 15000) {
                duration = 15000;
            }

            knowledge.increaseTimeSpent(duration);
            knowledge.adjustAverageSolveTime(duration);
        }
    }
}
