/*
 * Handles the result of a vocabulary puzzle round: it checks chosen options and moves the activity
 * to the next round or to the end of the game. It also turns each finished round into updated
 * knowledge counters and a new knowledge index. setCurrentRound has to run first, since it sets
 * the round and loads the settings and settings controller that the knowledge update and the
 * database write rely on. updateAndWriteCurrentRoundIntoDb changes the round and its knowledge on
 * the calling thread, then hands the round to a DatabaseUpdater. That updater saves knowledge,
 * settings, round and an unlock counter on a background thread, so both threads touch the same
 * settings object.
 */
package co.syvizo.controller;

import co.syvizo.activity.AbstractPuzzleActivity;
import co.syvizo.database.UYBPreference;
import co.syvizo.m.alg.round_dao.PuzzleVocabularyRoundDao;
import co.syvizo.database.dao.PuzzleVocabularySettingsDao;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.database.model.PuzzleVocabularySettings;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.alg.exceptions.PuzzleRoundRetrievalException;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.puzzle.PUZZLE_MODE;
import co.syvizo.puzzle.PUZZLE_SOLUTION_TIME;
import co.syvizo.puzzle.PUZZLE_SOLUTION_TYPE;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import co.syvizo.m.application.log.LLogImpl;

public class VocabularySolutionHandler extends SolutionHandler {

    private static final LLog LOG = LLogImpl.getLogger(VocabularySolutionHandler.class);

    private PuzzleVocabularyRound currentRound;
    private PuzzleVocabularySettings settings;
    private PuzzleVocabularySettingsController settingsController;
    /**
     * Stays -1 until the first correct solution handled here, after which it holds that round's
     * id.
     */
    private int lastRoundId = -1;

    public VocabularySolutionHandler() {
        handledSolutions = 0;
    }

    @Override
    protected boolean isOptionCorrect(int optionId) {
        return currentRound.solved(optionId);
    }

    @Override
    protected void handleCorrectSolution(AbstractPuzzleActivity activity, PuzzleController controller, PuzzleTiming timer) {
        // Recorded before the round is finished and before the next round is requested.
        lastRoundId = getCurrentRound().getId();
        finishRound(getCurrentRound(), timer);
        activity.onCorrectSolutionFinishedRound(isGameFinished());

        decideWhatToDoNext(activity, controller);
    }

    /**
     * When the game is over, the repetition count is reset and the activity gets the current
     * round's duration. Otherwise the toast is refreshed and the next round is started. If no next
     * round can be retrieved, the activity is closed rather than left without a round.
     */
    private void decideWhatToDoNext(AbstractPuzzleActivity activity, PuzzleController controller) {
        if (isGameFinished()) {
            resetRoundRepetitionCount();
            int solveTime = getCurrentRound().getDuration();
            activity.onFinishedGame(false, solveTime);
        } else {
            activity.updateToast();
            try {
                PuzzleRound nextRound = controller.getNextPuzzleRound();
                activity.onStartRound(nextRound);
            } catch (PuzzleRoundRetrievalException e) {
                LOG.e("Could not retrieve a round, so finish the activity!");
                activity.finish();
            }
        }
    }

    /**
     * Updates the round's knowledge in memory, then computes and stores the new knowledge index.
     * With null knowledge the error is reported and nothing else changes, so neither a start nor
     * an end index is set on the round.
     */
    private void updateKnowledgeValuesOfRound(PuzzleVocabularyRound puzzleVocabularyRound) {
        int solutionId = puzzleVocabularyRound.getSolutionItemId();
        VocabularyKnowledge knowledge = puzzleVocabularyRound.getKnowledge();

        if (knowledge == null) {
            Exception e = new Exception("VocabularyKnowledge was null for solution with ID = " + solutionId + "!");
            ExceptionHandler.logAndSendException(e);
        } else {

            // The start index is taken before any counter changes, and the end index after the
            // calculation, so the round records the change.
            puzzleVocabularyRound.setStartKnowledgeIndex(knowledge.getKnowledgeIndex());
            long time = System.currentTimeMillis();
            knowledge.increaseSeenCount();
            knowledge.setLastTimeSeen(time);

            // Seen-in-a-row counts consecutive rounds of the same solution; a different solution
            // id resets the counter before it is incremented.
            int lastSolutionId = settings.getLastSolutionId();
            if (lastSolutionId != solutionId) {
                settings.setLastSolutionId(solutionId);
                settings.resetSeenInARow();
            }

            settings.increaseSeenInARow();

            if (puzzleVocabularyRound.getSolutionType() == PUZZLE_SOLUTION_TYPE.SOLVED) {

                updateTimeSpentValue(puzzleVocabularyRound, knowledge);
                // Flow is a signed streak, positive for consecutive correct answers and negative
                // for wrong ones. A correct answer after a negative run resets before increasing,
                // and a wrong answer after a positive run resets before decreasing.
                int flow = knowledge.getFlow();

                boolean solvedCorrectly = puzzleVocabularyRound.wasSolvedCorrectly();
                if (solvedCorrectly) {
                    // The previous solve time is copied to the round before the knowledge is
                    // overwritten with the current time.
                    puzzleVocabularyRound.setLastTimeSolved(knowledge.getLastTimeSolved());
                    knowledge.setLastTimeSolved(time);
                    knowledge.increaseSolvedCount();
                    // first positive puzzle, so reset the streak to zero
                    if (flow < 0) {
                        knowledge.resetFlow();
                    }
                    knowledge.increaseFlow();
                } else { // solved wrong
                    knowledge.resetSolvedInARowInTimeCount();
                    knowledge.increaseWrongCount();
                    if (flow > 0) {
                        knowledge.resetFlow();
                    }
                    knowledge.decreaseFlow();
                }
            }

            // Applies to every solution type: skips and late or wrong answers all reset the
            // in-time streak, which drives the Fibonacci multiplier in the calculator.
            if (puzzleVocabularyRound.wasSolvedCorrectly() && puzzleVocabularyRound.getSolutionTime() == PUZZLE_SOLUTION_TIME.IN_TIME) {
                knowledge.increaseSolvedInARowInTimeCount();
            } else {
                knowledge.resetSolvedInARowInTimeCount();
            }

            // Runs after all counter updates, so the calculator reads this round's flow, streak
            // and solve time.
            VocabularyKnowledgeIndexCalculator levelCalculator = new VocabularyKnowledgeIndexCalculator();
            int newKi = levelCalculator.calculateNewKnowledgeIndexForRound(knowledge, puzzleVocabularyRound);
            puzzleVocabularyRound.setEndKnowledgeIndex(newKi);
            knowledge.setKnowledgeIndex(newKi);

        }
    }

    /**
     * Durations up to 15 seconds are added as they are, and longer ones count as 5 seconds, so
     * 20000 ms adds 5000. Zero or negative durations add nothing.
     */
    private void updateTimeSpentValue(PuzzleVocabularyRound vocabularyRound, VocabularyKnowledge knowledge) {
        int duration = vocabularyRound.getDuration();
        if (duration > 0) {

            int timeSpent;
            if (duration <= 15000) {
                timeSpent = duration;
            } else {
                timeSpent = 5000;
            }
            knowledge.increaseTimeSpent(timeSpent);
        }
    }

    @Override
    protected void updateAndWriteCurrentRoundIntoDb(PuzzleRound puzzleRound, PUZZLE_SOLUTION_TYPE solutionType, int wrongSelections, int duration, int resetAfter) {
        if (puzzleRound != null) {
            puzzleRound.setResetAfter(resetAfter);
            puzzleRound.setDuration(duration);
            puzzleRound.setSolutionType(solutionType);
            puzzleRound.setWrongSelections(wrongSelections);
            // Classified from the duration just set, before the knowledge update reads it for the
            // in-time streak.
            puzzleRound.setSolutionTime(getAdjustedSolutionTime(puzzleRound, duration));

            // The cast requires every round handled here to be a vocabulary round; any other
            // subclass throws ClassCastException.
            updateKnowledgeValuesOfRound((PuzzleVocabularyRound) puzzleRound);

            // A new single-thread executor is created per round. shutdown only stops new
            // submissions, so the submitted write still runs and the thread ends afterwards.
            ExecutorService service = Executors.newSingleThreadExecutor();
            service.submit(new DatabaseUpdater(puzzleRound));
            service.shutdown();
        }
    }

    /**
     * Persists one round on the executor thread. It reads the outer settings and
     * settingsController fields when it runs, so a setCurrentRound call that replaces them before
     * the task runs changes what is written.
     */
    private final class DatabaseUpdater implements Runnable {

        private PuzzleVocabularyRound puzzleVocabularyRound;

        /**
         * A null round is reported here and leaves the field null, which makes run do nothing.
         */
        private DatabaseUpdater(PuzzleRound puzzleRound) {
            if (puzzleRound == null) {
                ExceptionHandler.logAndSendException(new IllegalArgumentException("puzzle round was null!"));
            } else {
                puzzleVocabularyRound = (PuzzleVocabularyRound) puzzleRound;
            }
        }

        @Override
        public void run() {

            if (puzzleVocabularyRound != null) {
                VocabularyKnowledgeDao.updateKnowledge(puzzleVocabularyRound.getKnowledge());
                settingsController.calculateNewAverageKnowledgeIndex(settings);
                PuzzleVocabularySettingsDao.updateSettings(settings);
                PuzzleVocabularyRoundDao.updateRound(puzzleVocabularyRound);

                // Counts each persisted vocabulary round in a preference, read with a default of
                // 0.
                int totalVocabUnlocks = UYBPreference.getPreferenceInteger(APP_PREFERENCE.LOCKSCREEN_TOTAL_UNLOCKS_VOCABULARY, 0);
                totalVocabUnlocks++;
                UYBPreference.setPreferenceInt(APP_PREFERENCE.LOCKSCREEN_TOTAL_UNLOCKS_VOCABULARY, totalVocabUnlocks);
            }
        }
    }


    /**
     * Example: a 4000 ms target gives a plausible limit of 22000 ms, so 3000 ms is IN_TIME, 10000
     * ms is OFF_TIME and 25000 ms is MAX_PLAUSIBLE_TIME. A duration equal to either limit falls
     * into the faster class.
     */
    private PUZZLE_SOLUTION_TIME getAdjustedSolutionTime(PuzzleRound puzzleVocabularyRound, int duration) {
        return duration > getMaxPlausibleSolveTime(puzzleVocabularyRound.getTargetDuration()) ?
                PUZZLE_SOLUTION_TIME.MAX_PLAUSIBLE_TIME :
                (duration > puzzleVocabularyRound.getTargetDuration() ?
                        PUZZLE_SOLUTION_TIME.OFF_TIME :
                        PUZZLE_SOLUTION_TIME.IN_TIME);
    }

    @Override
    public void setCurrentRound(PuzzleRound currentRound) {
        // Settings are looked up or created for the round's mode and type, and the per-round
        // selection counters restart at zero.
        this.currentRound = (PuzzleVocabularyRound) currentRound;
        this.settingsController = new PuzzleVocabularySettingsController();
        settings = settingsController.findOrCreateSettings(currentRound.getMode(), currentRound.getType());
        this.handledSolutions = 0;
        this.wrongSelections = 0;
    }

    @Override
    public PUZZLE_MODE getCurrentRoundMode() {
        return currentRound.getMode();
    }

    @Override
    protected int getMaxPlausibleSolveTime(int targetDuration) {
        // The base limit is 1.5 times the target plus 5 seconds, and at least 9 seconds. The
        // factor (5 - 2) / 1.5 rounds to 2, doubling it. Example: a 2000 ms target gives max(9000,
        // 8000) x 2 = 18000 ms.
        final int MAXIMUM_SOLVE_TIME_FOR_LEARNING = Math.max(9000, (int) (targetDuration * 1.5) + 5000);
        return ((int) (MAXIMUM_SOLVE_TIME_FOR_LEARNING * Math.max(1, Math.round(((Math.abs(5) - 2) / 1.5)))));
    }

    @Override
    public PuzzleVocabularyRound getCurrentRound() {
        return currentRound;
    }

    @Override
    public int getLastRoundId() {
        return lastRoundId;
    }
}
