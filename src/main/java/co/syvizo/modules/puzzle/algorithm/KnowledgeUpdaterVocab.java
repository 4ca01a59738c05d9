/*
 * Updates a vocabulary item's knowledge after a round. It clamps the round's solve time around a
 * stored average solve time. It then blends the item proficiency with the long-term proficiency,
 * depending on how early the item came back. A correct answer raises both values and a wrong one
 * lowers both by a power, and both are written back. A stored global proficiency is shifted by the
 * change in the log of this item's long-term proficiency, and the display-time updater runs once
 * the new values are set. For rounds with more than one option, the stored average solve time and
 * its count are updated last.
 */
package co.syvizo.modules.puzzle.algorithm;

import co.syvizo.m.constants.ConstantsAlgorithm;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.application.log.loggers.dedicated.ArndtLogger;
import co.syvizo.m.application.log.loggers.dedicated.ArndtLogger.ArndtKey;
import co.syvizo.m.application.log.loggers.dedicated.ArndtLogger.VariableName;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.alg.timing.PuzzleTimer;
import co.syvizo.m.alg.exceptions.NoSuchPuzzleModeException;

import java.sql.SQLException;
import co.syvizo.m.application.log.LLogImpl;

public class KnowledgeUpdaterVocab implements KnowledgeUpdater {
	
	private final static LLog LOG = LLogImpl.getLogger(KnowledgeUpdaterVocab.class);

    /**
     * Receives the knowledge and the new global proficiency at the end of each update, after both
     * proficiencies have been written.
     */
    private DisplayTimeUpdater displayTimeUpdater = new DisplayTimeUpdaterVocab();

    @Override
    public VocabularyKnowledge updateKnowledge(PuzzleVocabularyRound round, PuzzleTimer timing) throws SQLException {
		int solutionItemId = round.getSolutionItemId();
		ArndtLogger.log(ArndtKey.UpdateKnowledgeOfRoundStart, VariableName.SolutionItemId, solutionItemId);
		
        VocabularyKnowledge knowledge = round.getKnowledge();
        // One timestamp for the whole update, so the display-time comparisons, the early-retry
        // ratios and setLastTimeSolved all use the same instant.
        long now = System.currentTimeMillis();

        // Resolved first, so an unsupported mode throws before any knowledge or preference has
        // been changed.
        APP_PREFERENCE averageSolveTimePreference = this.getAverageTimePreference(round);
        long globalAverageSolveTime = ProxyPreferences.getPreferenceLong(averageSolveTimePreference, Long.valueOf(2500));
		ArndtLogger.log(ArndtKey.PracticeAfterSolving_Get, VariableName.GlobalAverageSolveTime, globalAverageSolveTime);

        long itemSolveTime = round.getDuration();


        // With a single option the clamped time is replaced by the average, which makes the
        // correct-answer increment exactly 1.0.
        if(round.getNumberOfOptions() > 1) {
            // set a minimum/maximum value for the cards, to ignore values that are unrealistic/don't make sense
            itemSolveTime = Math.max(itemSolveTime, (long) (globalAverageSolveTime / (1 + 2500.0 / globalAverageSolveTime)));
            itemSolveTime = Math.min(itemSolveTime, 2500 + 1*globalAverageSolveTime);
        }
        else {
            // use the average time, so the solve time of this card has no influence
            itemSolveTime = globalAverageSolveTime;
        }

        // Adds the raw round duration to the item's time spent, not the clamped value.
        updateTimeSpentValue(round, knowledge);

        double itemProficiency = knowledge.getProficiency();
        double longTermProficiency = knowledge.getLongTermProficiency();
		ArndtLogger.log(ArndtKey.GetValues, VariableName.LongTermProfiency, longTermProficiency);
		ArndtLogger.log(ArndtKey.GetValues, VariableName.ItemProficiency, itemProficiency);

        double globalProficiency = ProxyPreferences.getPreferenceDouble(APP_PREFERENCE.VOCABULARY_GLOBAL_PROFICIENCY, Double.valueOf(0));
		ArndtLogger.log(ArndtKey.GetValues, VariableName.GlobalProficiency, globalProficiency);

        // Removes this item's old log long-term proficiency here and adds the new one at the end,
        // so the stored global value moves by log(new/old) for this item.
        globalProficiency -= Math.log(longTermProficiency);

		ArndtLogger.log(ArndtKey.AdditionalInfo, VariableName.GlobalAverageSolveTime, globalAverageSolveTime);
        ArndtLogger.log(ArndtKey.AdditionalInfo, VariableName.ItemSolveTime, itemSolveTime);

        ArndtLogger.log(ArndtKey.IntermediateResult, VariableName.IRes02, ((double) globalAverageSolveTime / itemSolveTime));
        // This is the planned gap T between the last view and the display time;
        // timeBetweenDisplayTimeAndNow is positive only when the item came back before its display
        // time.
        long timeBetweenViewsInTheory = knowledge.getDisplayTime() - knowledge.getLastTimeSeen();
        long timeBetweenDisplayTimeAndNow = knowledge.getDisplayTime() - now;

		// With t = (now - lastSeen)/T and d = (display - now)/T, d + t = 1, so the three powers
		// reduce to item^f * longTerm^(t*f) with f = 1/(1+t), and the exponents sum to 1. Example:
		// T = 1000 and a retry 250 after the last view give t = 0.25, f = 0.8, so item^0.8 *
		// longTerm^0.2. As t nears 1 this approaches the square root used in the else branch.
		if (knowledge.getDisplayTime() > now) {
            // also update the card's proficiency based on how early the user retried it

			double factor = 1/(1 + (double) (now - knowledge.getLastTimeSeen())/timeBetweenViewsInTheory);
			LOG.v("item proficiency: " + itemProficiency);
			LOG.v("long term proficiency: " + longTermProficiency);
			LOG.v("first exponent: " + timeBetweenDisplayTimeAndNow/(double)timeBetweenViewsInTheory * factor);
            LOG.v("second exponent: " + (double) (now - knowledge.getLastTimeSeen())/timeBetweenViewsInTheory * factor);
			itemProficiency = Math.pow(itemProficiency, timeBetweenDisplayTimeAndNow/(double)timeBetweenViewsInTheory * factor)
											* Math.pow(itemProficiency, (double) (now - knowledge.getLastTimeSeen())/timeBetweenViewsInTheory * factor)
											* Math.pow(longTermProficiency, (double) (now - knowledge.getLastTimeSeen())/timeBetweenViewsInTheory * factor);
		}
		else {
            // At or after the display time both values get equal weight: 4 and 9 give 6.
            itemProficiency = Math.sqrt(itemProficiency * longTermProficiency);
		}

        LOG.d("adjusted item proficiency: " + itemProficiency);

        if (round.wasSolvedCorrectly()) {
            // update item proficiency based on how fast the item was solved
            double adjustedCorrectIncrement = 1.0 * ((double) globalAverageSolveTime / itemSolveTime);

            itemProficiency += adjustedCorrectIncrement;
            if (knowledge.getDisplayTime() > now) {
                // An early retry takes a geometric blend of the old value and the fully
                // incremented one, weighted by d and t as above. Retried halfway (d = t = 0.5)
                // with 4 and an increment of 5, it gives sqrt(4*9) = 6 instead of 9.
                longTermProficiency = Math.pow(longTermProficiency, (double) timeBetweenDisplayTimeAndNow/timeBetweenViewsInTheory)
                        * Math.pow(longTermProficiency + adjustedCorrectIncrement, (double) (now - knowledge.getLastTimeSeen())/timeBetweenViewsInTheory);
            }
            else {
                longTermProficiency += adjustedCorrectIncrement;
            }

            // reset counters and update "last time solved"
            if(round.wasSolvedInTime()) {
                knowledge.increaseSolvedInARowInTimeCount();
            }
            else {
                knowledge.resetSolvedInARowInTimeCount();
            }
            knowledge.setLastTimeSolved(now);

			knowledge.increaseSolvedCount();
			KnowledgeUpdaterFlowCalculator calculator = new KnowledgeUpdaterFlowCalculator();

			calculator.adjustFlowForCorrectSolve(knowledge);
        } else {
            // Both proficiencies are raised to the same constant power, so a wrong answer changes
            // them on a log scale rather than subtracting a fixed amount.
            itemProficiency = Math.pow(itemProficiency, ConstantsAlgorithm.INCORRECT_ANSWER_DECREMENT);
            longTermProficiency = Math.pow(longTermProficiency, ConstantsAlgorithm.INCORRECT_ANSWER_DECREMENT);
            knowledge.resetSolvedInARowInTimeCount(); // here the counters are reset if the card was solved wrong

			knowledge.increaseWrongCount();
			KnowledgeUpdaterFlowCalculator calculator = new KnowledgeUpdaterFlowCalculator();
			calculator.adjustFlowForWrongSolve(knowledge);
        }

		// Uses the final long-term value, after either the correct or the wrong branch has run.
		globalProficiency += Math.log(longTermProficiency);
		ProxyPreferences.setPreferenceDouble(APP_PREFERENCE.VOCABULARY_GLOBAL_PROFICIENCY, globalProficiency);

		// Stored before the display-time update, so the updater is handed knowledge that already
		// carries the new values.
		knowledge.setProficiency(itemProficiency);
		knowledge.setLongTermProficiency(longTermProficiency);

		ArndtLogger.log(ArndtKey.SetValues, VariableName.GlobalProficiency, globalProficiency);
		ArndtLogger.log(ArndtKey.SetValues, VariableName.ItemProficiency, itemProficiency);
		ArndtLogger.log(ArndtKey.SetValues, VariableName.LongTermProfiency, longTermProficiency);

        displayTimeUpdater.updateDisplayTime(knowledge, globalProficiency);

        // Only multi-option rounds feed the running average, so single-option rounds, whose time
        // was replaced by the average anyway, leave it and its count untouched.
        if(round.getNumberOfOptions() > 1) {
            int puzzleAmount = ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.VOCABULARY_NUMBER_OF_PUZZLES_WITH_FEW_OPTIONS, 1);
            // A running mean with integer division over the clamped time: count 3, average 2400
            // and time 3200 give (7200 + 3200)/4 = 2600, and the count becomes 4. The same count
            // preference is used whichever average preference was chosen.
            globalAverageSolveTime = (puzzleAmount * globalAverageSolveTime + itemSolveTime) / (puzzleAmount + 1);
            puzzleAmount++;

            ProxyPreferences.setPreferenceInt(APP_PREFERENCE.VOCABULARY_NUMBER_OF_PUZZLES_WITH_FEW_OPTIONS, puzzleAmount);
            ProxyPreferences.setPreferenceLong(averageSolveTimePreference, globalAverageSolveTime);
            ArndtLogger.log(ArndtKey.PracticeAfterSolving_Set, VariableName.GlobalAverageSolveTime, globalAverageSolveTime);
        }
		
		ArndtLogger.log(ArndtKey.AdditionalInfo, VariableName.ItemSolveTime, itemSolveTime);
		
        return knowledge;
    }

    /**
     * Practice rounds keep their own average; lock screen and loading screen share one; any other
     * mode throws NoSuchPuzzleModeException.
     */
    private APP_PREFERENCE getAverageTimePreference(PuzzleVocabularyRound round) {
        APP_PREFERENCE averageSolveTimePreference;
        switch (round.getMode()) {
            case PRACTICE:
                averageSolveTimePreference = APP_PREFERENCE.VOCABULARY_AVERAGE_SOLVE_TIME_PRACTICE;
                break;
            case LOCK_SCREEN:
            case LOADING_SCREEN: // fall through
                averageSolveTimePreference = APP_PREFERENCE.VOCABULARY_AVERAGE_SOLVE_TIME;
                break;
            default:
                throw new NoSuchPuzzleModeException("Can't update knowledge values for round: " + round);
        }
        return averageSolveTimePreference;
    }

    /**
     * Zero or negative durations add nothing, and anything above 15000 counts as 5000: 20000 adds
     * 5000 while 14000 adds 14000.
     */
    private void updateTimeSpentValue(PuzzleVocabularyRound vocabularyRound, VocabularyKnowledge vocab) {
        int timeSpent = vocabularyRound.getDuration();

        if(timeSpent > 0) {
            // implausibly long durations count as a standard time
            if(timeSpent > 15000) {
                timeSpent = 5000;
            }

            vocab.increaseTimeSpent(timeSpent);
        }
    }
}
