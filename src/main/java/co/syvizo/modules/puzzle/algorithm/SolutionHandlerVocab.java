/*
 * Writes a finished vocabulary round. It stores timing and result on the round and runs the
 * knowledge updater only for solved rounds. It then marks the item as seen, saves knowledge and
 * round, counts the unlock, and reports when long-term proficiency crosses 8.0 in either
 * direction. A SQLException at any of these steps is reported and the remaining steps are skipped.
 */
package co.syvizo.modules.puzzle.algorithm;

import co.syvizo.m.alg.round_dao.PuzzleVocabularyRoundDao;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.checkpoints.CheckpointItemLearnedListener;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.alg.timing.PuzzleTimer;
import co.syvizo.puzzle.PUZZLE_SOLUTION_TIME;
import co.syvizo.puzzle.PUZZLE_SOLUTION_TYPE;

import java.sql.SQLException;
import co.syvizo.m.learnometer.goal.ItemLearnedListener;
import co.syvizo.m.application.log.LLogImpl;

public class SolutionHandlerVocab extends SolutionHandlerBase<PuzzleVocabularyRound>{
	
	private final static LLog LOG = LLogImpl.getLogger(SolutionHandlerVocab.class);

	private KnowledgeUpdater knowledgeUpdater;
	private ItemLearnedListener itemLearnedListener;
	
	public SolutionHandlerVocab(KnowledgeUpdater managerVocab, ItemLearnedListener itemLearnedListener) {
		super();
		this.knowledgeUpdater = managerVocab;
		this.itemLearnedListener = itemLearnedListener;
	}

	/**
	 * This constructor leaves the knowledge updater null; setKnowledgeUpdater must be called
	 * before any solved round is written.
	 */
	public SolutionHandlerVocab(CheckpointItemLearnedListener checkpointItemLearnedListener) {
		this.itemLearnedListener = checkpointItemLearnedListener;
	}

	public void setKnowledgeUpdater(KnowledgeUpdater knowledgeUpdater)
	{
		this.knowledgeUpdater = knowledgeUpdater;
	}

	@Override
	protected void updateAndWriteCurrentRoundIntoDb(PuzzleVocabularyRound vocabularyRound, PUZZLE_SOLUTION_TYPE resultType, PuzzleTimer timer) {
		final TimePair timePair = timer.createTimePair(resultType);
		vocabularyRound.setResetAfter(timePair.getResetAfter());
		// The duration set here is the value the knowledge updater reads for its solve-time ratio
		// and time-spent total.
		vocabularyRound.setDuration(timePair.getSolveTime());
		vocabularyRound.setSolutionType(resultType);

		final PUZZLE_SOLUTION_TIME solutionTime = PUZZLE_SOLUTION_TIME.fromRoundAndTiming(vocabularyRound, timePair);
		vocabularyRound.setSolutionTime(solutionTime);

		try {
			VocabularyKnowledge vocabularyKnowledge = vocabularyRound.getKnowledge();
			// Skipped rounds keep their knowledge values and only count as seen.
			if(vocabularyRound.getSolutionType() == PUZZLE_SOLUTION_TYPE.SOLVED) {
				vocabularyKnowledge = knowledgeUpdater.updateKnowledge(vocabularyRound, timer);
			}
			// Set after the update, so the updater still reads the previous view time for its
			// early-retry ratios.
			vocabularyKnowledge.setLastTimeSeen(System.currentTimeMillis());
			vocabularyKnowledge.increaseSeenCount();

			vocabularyRound.setEndProficiency(vocabularyKnowledge.getProficiency());
			vocabularyRound.setEndLongTermProficiency(vocabularyKnowledge.getLongTermProficiency());

			// Knowledge is saved before the round; if that save throws, the round is not saved and
			// the unlock counter is not increased.
			VocabularyKnowledgeDao.updateKnowledge(vocabularyKnowledge);
			PuzzleVocabularyRoundDao.updateRound(vocabularyRound);

			// We just checked a vocab, so increase amount of vocab unlocks counter
			int totalVocabUnlocks = ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.LOCKSCREEN_TOTAL_UNLOCKS_VOCABULARY, 0);
			// Incremented for every round written here, skipped ones included.
			totalVocabUnlocks++;
			ProxyPreferences.setPreferenceInt(APP_PREFERENCE.LOCKSCREEN_TOTAL_UNLOCKS_VOCABULARY, totalVocabUnlocks);



			// initiate callback for learned items
			if(vocabularyRound.getStartLongTermProficiency() < 8.0 && vocabularyRound.getEndLongTermProficiency() >= 8.0) {
				// Only a crossing of 8.0 triggers a callback: 7.5 to 8.2 reports learned, 8.2 to
				// 7.9 reports unlearned, and 8.5 to 9.0 reports nothing.
				itemLearnedListener.onItemLearned(vocabularyRound.getSolutionItem());
			}
			else if(vocabularyRound.getStartLongTermProficiency() >= 8.0 && vocabularyRound.getEndLongTermProficiency() < 8.0) {
				itemLearnedListener.onItemUnlearned(vocabularyRound.getSolutionItem());
			}

		} catch (SQLException e) {
			ExceptionHandler.logAndSendException(e);
		}
	}

}
