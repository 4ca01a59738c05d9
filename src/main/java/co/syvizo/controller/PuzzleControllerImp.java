/*
 * Holds the state shared by all puzzle controllers and leaves rounds, settings and answer handling
 * to subclasses through abstract methods. Each instance keeps its mode, type, practice id, timer
 * and notification controller. The list of types to play is static and shared by all instances.
 * Round retrieval first tries the current round, then restoring, then a new round, and it keeps
 * the solution handler's current round equal to the one displayed. Practice ids come from a
 * persistent sequence row named "sequencePractice".
 */
package co.syvizo.controller;

import android.app.Activity;
import android.content.Context;

import co.syvizo.activity.AbstractPuzzleActivity;
import co.syvizo.database.UYBPreference;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.database.model.PuzzleSettings;
import co.syvizo.database.model.SKIP_MODE;
import co.syvizo.database.model.SOLVE_TIME_ANSWER;
import co.syvizo.database.model.SQLiteSequence;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.exceptions.NoItemForIdException;
import co.syvizo.alg.exceptions.PuzzleRoundRetrievalException;
import co.syvizo.medals.MedalController;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.alg.interactions.PUZZLE_INTERACTION_ITEM;
import co.syvizo.m.alg.interactions.PUZZLE_INTERACTION_TYPE;
import co.syvizo.puzzle.PUZZLE_MODE;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.m.application.log.loggers.LLog;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;
import java.util.List;
import co.syvizo.m.application.log.LLogImpl;

public abstract class PuzzleControllerImp extends AbstractController implements PuzzleController{

    private static final LLog LOG = LLogImpl.getLogger(PuzzleControllerImp.class);
    /**
     * Static, so setTypesList affects every controller. getTypesList creates an empty list when
     * none has been set.
     */
    private static List<PuzzleType> types;
    private static RuntimeExceptionDao<SQLiteSequence, Integer> sequenceDao = createGenericDao(SQLiteSequence.class);
    private PuzzleType type;
    /**
     * Zero means no practice id has been assigned. generatePracticeId fills it in, and
     * resetRoundRepetitionAndPracticeId sets it back to zero.
     */
    private int practiceId;

    /**
     * The same timer is passed to the solution handler when answers are handled and rounds are
     * finished.
     */
    private PuzzleTiming timer = new PuzzleTiming();
    private PUZZLE_MODE mode;
    private UserNotificationController userNotificationController;

    public PuzzleControllerImp(Context context) {
        super(context);
        // This runs during construction, before subclass fields are initialised, which is why the
        // reset method checks the solution handler for null.
        resetRoundRepetitionAndPracticeId();
        userNotificationController = new UserNotificationController();
    }

    /**
     * Records the touch time and reports, without throwing, two inconsistencies. One is a start
     * time still at 0. The other is a touch time earlier than the start, for example touched 900
     * with started 1000.
     */
    @Override
    public void setTouchedSolutionTimeToNow() {
        this.timer.setTouchedTimeToNow();
        if(this.timer.getStartedGameTime() == 0) {
            String e = "touchedTime (" + this.timer.getTouchedTime() + ") got set while startedGameTime (" + this.timer.getStartedGameTime() + ") was 0!";
            ExceptionHandler.logAndSendException(new Exception(e));
        }

        if(this.timer.getTouchedTime() < this.timer.getStartedGameTime()) {
            String e = "touchedTime (" + this.timer.getTouchedTime() + ") is smaller than startedGameTime (" + this.timer.getStartedGameTime() + ")!";
            ExceptionHandler.logAndSendException(new Exception(e));
        }

    }

    public PuzzleType getType() {
        return type;
    }

    public void setMode(PUZZLE_MODE mode) {
        this.mode = mode;
    }

    /**
     * Falls back to LOCK_SCREEN and stores it, so null is never returned.
     */
    public PUZZLE_MODE getMode() {
        if(mode == null) {
            mode = PUZZLE_MODE.LOCK_SCREEN;
        }
        return mode;
    }

    /**
     * Runs only while practiceId is 0, so repeated calls within one practice keep the same id. The
     * first time ever, it creates the row with seq 1. Later it increments the first matching row,
     * for example from stored 4 to 5, saves it and uses 5.
     */
    protected void generatePracticeId() {
        if(practiceId == 0) {
            List<SQLiteSequence> sequenceList = sequenceDao.queryForEq("name", "sequencePractice");
            if(sequenceList.isEmpty()) {
                // create new
                practiceId = 1;
                SQLiteSequence sequence = new SQLiteSequence();
                sequence.setName("sequencePractice");
                sequence.setSeq(practiceId);

                sequenceDao.create(sequence);
            } else {
                // increment
                SQLiteSequence sequence = sequenceList.get(0);
                sequence.setSeq(sequence.getSeq() + 1);
                practiceId = sequence.getSeq();
                sequenceDao.update(sequence);
            }
        }
    }

    @Override
    public Integer getMaxRepetitions() {
        return getSolutionHandler().getMaxRepetitions();
    }

    @Override
    public int getRoundRepetition() {
        return getSolutionHandler().getRoundRepititionCount();
    }

    @Override
    public boolean handleSolution(AbstractPuzzleActivity abstractPuzzleActivity, int solutionId) {
        boolean lastRoundReached = getSolutionHandler().handleSolution(abstractPuzzleActivity, this, solutionId, timer);

        if(lastRoundReached) {
            // Make sure that it is checked for a new medal after game:
            MedalController.getInstance().checkAllConditions();
        }
        return lastRoundReached;
    }

    public void finishRound() {
        this.getSolutionHandler().finishRound(this.getCurrentRound(), this.timer);
    }

    /**
     * Reads the lock screen skip-mode preference whatever the current mode is. Only
     * DISABLE_SKIPPING prevents skipping.
     */
    @Override
    public boolean canSkip() {
        SKIP_MODE skipMode = SKIP_MODE.getSkipMode(UYBPreference.getPreferenceInteger(APP_PREFERENCE.PREF_LOCKSCREEN_SKIP_MODE));
        return skipMode != SKIP_MODE.DISABLE_SKIPPING;
    }

    @Override
    public void startGameTimer() {
        this.timer.setStartedGameTimeToNow();
    }

    @Override
    public void resetGameTimer() {
        this.timer.setResetGameTimeToNow();
    }

    @Override
    public void offsetGameTimer(long offset) {
        this.timer.addOffsetToStartedGameTime(offset);
    }

    @Override
    public final void resetRoundRepetitionAndPracticeId() {
        if(getSolutionHandler() != null) {
            getSolutionHandler().resetRoundRepetitionCount();
        }
        practiceId = 0;
    }

    /**
     * The PuzzleType picks the concrete controller class for the given mode.
     */
    public static PuzzleController initializeController(Context context, PuzzleType currentPuzzleType, PUZZLE_MODE mode) {
        return currentPuzzleType.getController(context, mode);
    }

    @Override
    public List<PuzzleType> getTypesList() {
        if(types == null) {
            types = new ArrayList<PuzzleType>();
        }
        return types;
    }

    public static void setTypesList(List<PuzzleType> listOfPuzzlesToPlay) {
        types = listOfPuzzlesToPlay;
    }

    @Override
    public void createRateAppNotification(Activity activity) {
        userNotificationController.createRateAppNotification(activity);
    }

    @Override
    public boolean shouldShowRateAppNotification() {
        return userNotificationController.shouldShowRateAppNotification();
    }

    @Override
    public void createGoogleNotification(Activity activity) {
        userNotificationController.createGoogleNotification(activity);
    }

    @Override
    public boolean shouldShowGoogleNotification() {
        return userNotificationController.shouldShowGoogleNotification();
    }

    @Override
    public void prepareNextPuzzleRound()
            throws PuzzleRoundRetrievalException {

        //No current round yet, or the current round has been answered
        if(getCurrentRound() == null || getCurrentRound().getSolutionType() != null)
        {
            // A round that exists but has no solution type yet is kept, so an unanswered round is
            // not replaced.
            createNewRound(getMode(), getType(), getMaxPossibleSolutions());
        }
    }

    @Override
    public PuzzleRound getNextPuzzleRound() throws PuzzleRoundRetrievalException {
        PuzzleRound nextRound = getNextPuzzleRoundForDisplaying();

        // Make sure that current round is really the displayed round:
        getSolutionHandler().setCurrentRound(nextRound);

        return nextRound;
    }

    /**
     * Only NoItemForIdException triggers the fallback to a new round.
     * PuzzleRoundRetrievalException propagates to the caller.
     */
    private PuzzleRound getNextPuzzleRoundForDisplaying() throws PuzzleRoundRetrievalException {

        try {
            LOG.e("TRY TO RESTORE.");

            return restoreOrCreateRoundFromController();
        } catch (NoItemForIdException e) {
            // Restoring failed, fall back to a new round:
            LOG.e("PC: " + e.getMessage());

            return createNewRound(getMode(), getType(), getMaxPossibleSolutions());
        }
    }

    /**
     * With no current round, it restores or creates one from mode and type. If the current round
     * is answered, it creates a new one. Otherwise the unanswered current round is returned
     * unchanged.
     */
    private PuzzleRound restoreOrCreateRoundFromController() throws NoItemForIdException, PuzzleRoundRetrievalException {

        PuzzleRound nextRound = getCurrentRound();
        if(nextRound == null) {
            LOG.e("ROUND NULL TRY TO RESTORE.");
            nextRound = restoreOrCreatePuzzleRound(getMode(), getType());
        }
        else if(nextRound.getSolutionType() != null)
        {
            LOG.w("Current round is solved! Create new Round...");
            nextRound = createNewRound(getMode(), getType(), getMaxPossibleSolutions());
        }
        return nextRound;
    }

    public int getPracticeId() {
        return practiceId;
    }

    public abstract int getMaxPossibleSolutions();

    /**
     * Used by nearly every delegating method here. It may return null only in the window covered
     * by the reset method's check.
     */
    public abstract SolutionHandler getSolutionHandler();

    public void setType(PuzzleType type) {
        this.type = type;
    }

    public abstract PuzzleType getLockscreenPuzzleType(List<PuzzleType> typesList);

    @Override
    public boolean isGameFinished() {
        return getSolutionHandler().isGameFinished();
    }

    @Override
    public int getLastRoundId() {
        return getSolutionHandler().getLastRoundId();
    }

    public PuzzleTiming getTimer() {
        return timer;
    }


    protected abstract PuzzleRound createNewRound(PUZZLE_MODE randomTestMode, PuzzleType guessPuzzleType, int maxPossibleSolutions) throws PuzzleRoundRetrievalException;

    public abstract PuzzleRound restoreOrCreatePuzzleRound(PUZZLE_MODE randomTestMode, PuzzleType guessPuzzleType) throws PuzzleRoundRetrievalException;

    /**
     * Null means no round yet, and a non-null solution type means the round has been answered.
     * Both round-retrieval paths rely on these two states.
     */
    public abstract PuzzleRound getCurrentRound();

    public abstract List<PuzzleSettings> findAllPuzzleSettings(PUZZLE_MODE modeLockscreen, List<PuzzleType> typesList);

    public abstract void createNewInteraction(PUZZLE_INTERACTION_ITEM createdSettings, PUZZLE_INTERACTION_TYPE changed);

    public abstract PuzzleSettings findOrCreateSettings(PUZZLE_MODE mode, PuzzleType puzzleType);

    public abstract void adjustTargetDuration(SOLVE_TIME_ANSWER answer, boolean reAddToThePool, boolean reAddToTheQueue);

    public abstract PuzzleSettings getCurrentPuzzleSettings();

    public abstract int getLastSolution(PUZZLE_MODE lockscreen, PuzzleType lockscreenPuzzleType);

    public abstract void skip(AbstractPuzzleActivity abstractPuzzleActivity, boolean userCanSkip);
}
