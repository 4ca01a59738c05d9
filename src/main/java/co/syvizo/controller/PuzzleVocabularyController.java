/*
 * Serves vocabulary puzzle rounds and tunes the lock-screen target solve time.
 * restoreOrCreatePuzzleRound first tries the last stored round and falls back to createNewRound,
 * which pulls a round from a PuzzleRoundQueue, persists it and its vocabulary usage, and bumps the
 * solution handler's repetition counter. Database writes for rounds, usage and interactions are
 * posted to a Handler made in the constructor, so they run later on that Handler's looper thread
 * and read currentRound only when they run. adjustTargetDuration keeps its homing-in state and the
 * last two answers in app preferences, and writes a clamped new duration to the lock-screen
 * settings of every vocabulary type.
 */
package co.syvizo.controller;

import android.content.Context;
import android.os.Handler;

import co.syvizo.activity.AbstractPuzzleActivity;
import co.syvizo.database.UYBPreference;
import co.syvizo.m.alg.interactions.PuzzleVocabularyInteractionDao;
import co.syvizo.m.alg.round_dao.PuzzleVocabularyRoundDao;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.alg.VocabularyUsageDao;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.database.model.PuzzleSettings;
import co.syvizo.m.alg.interactions.PuzzleVocabularyInteraction;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.database.model.PuzzleVocabularySettings;
import co.syvizo.database.model.SOLVE_TIME_ANSWER;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.exceptions.NoItemForIdException;
import co.syvizo.alg.exceptions.PuzzleRoundRetrievalException;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.alg.interactions.PUZZLE_INTERACTION_ITEM;
import co.syvizo.m.alg.interactions.PUZZLE_INTERACTION_TYPE;
import co.syvizo.puzzle.PUZZLE_MODE;
import co.syvizo.puzzle.PUZZLE_TYPE;
import co.syvizo.puzzle.PuzzleRoundQueue;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.puzzle.PuzzleTypeHelper;
import co.syvizo.puzzle.PuzzleTypeVocabulary;
import co.syvizo.puzzle.REVIEW_SCREEN_ACTION;
import co.syvizo.util.BenchmarkPoint;
import co.syvizo.m.application.log.loggers.LLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import co.syvizo.m.application.log.LLogImpl;

public class PuzzleVocabularyController extends PuzzleControllerImp {
    private static final LLog LOG = LLogImpl.getLogger(PuzzleVocabularyController.class);

    /**
     * Read by the posted database tasks when they execute, not when they are posted.
     */
    private PuzzleVocabularyRound currentRound;
    /**
     * Built in the constructor with the initial mode and this controller; createNewRound always
     * fetches vocabulary rounds from it.
     */
    private final PuzzleRoundQueue vocabQueue;
    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * the controller, and that thread must have one.
     */
    private Handler threadHandler;
    private VocabularySolutionHandler solutionHandler = new VocabularySolutionHandler();

    /**
     * Cached settings, replaced by createNewRound and by a successful restore, and loaded lazily
     * by getCurrentPuzzleSettings when null.
     */
    private PuzzleVocabularySettings settings;

    public PuzzleVocabularyController(Context context, PUZZLE_MODE mode, PuzzleType type) {
        super(context);
        // Adds the vocabulary type to the superclass's types list before mode and type are set.
        initTypesList();
        setMode(mode);
        setType(type);
        this.settings = findOrCreateSettings(mode, type);
        // Created after the mode is set, with the mode passed to the constructor.
        vocabQueue = new PuzzleRoundQueue(mode, this);
        threadHandler = new Handler();
    }

    @Override
    public void adjustTargetDuration(SOLVE_TIME_ANSWER answer, boolean changedThroughSettingsItem, boolean lockscreenPuzzleSkipped) {

        // Always reads the lock-screen settings of the base vocabulary type, whatever mode or type
        // this controller was built with; setTargetDuration later writes the result to every
        // vocabulary type.
        PuzzleVocabularySettings settingsVocLockscreen = findOrCreateSettings(PUZZLE_MODE.LOCK_SCREEN, PuzzleTypeVocabulary.getInstance());
        int targetOld = settingsVocLockscreen.getTargetDuration();
        int targetNew = targetOld;
        boolean durationChanged = false;

        // A skipped puzzle reacts only to TOO_LONG, shrinking the target by a full factor of 1.2
        // whatever the homing-in value. For example, 5000 ms gives 5000/1.2 = 4166.7, which is
        // rounded to 4170. Any other answer leaves the duration unchanged.
        if (lockscreenPuzzleSkipped) {
            if (answer == SOLVE_TIME_ANSWER.TOO_LONG) {
                targetNew = roundDuration(targetOld / 1.2);
                // No delayed time change after changing target time after skipping
                UYBPreference.setPreferenceInt(APP_PREFERENCE.LOCKSCREEN_DELAY_COUNTER, 0);
                // Reset homingIn counter too
                UYBPreference.setPreferenceInt(APP_PREFERENCE.LOCKSCREEN_HOMING_IN, 0);
                // Reset unlock counter too
                UYBPreference.setPreferenceInt(APP_PREFERENCE.LOCKSCREEN_UNLOCKS_SINCE_LAST_TARGET_TIME_CHANGE, 0);
                durationChanged = true;
            }
        } else {
            // homingIn halves the exponent of the 1.2 step each time it grows, so adjustments
            // narrow as answers alternate: 0 gives a factor of 1.2, 1 gives about 1.095 and 2
            // gives about 1.047.
            int homingIn = UYBPreference.getPreferenceInteger(APP_PREFERENCE.LOCKSCREEN_HOMING_IN, 0);
            // The answer history and homingIn are updated only for answers other than JUST_RIGHT
            // that were not given through the settings item; otherwise the stored homingIn is used
            // unchanged in the switch below.
            if (answer != SOLVE_TIME_ANSWER.JUST_RIGHT && !changedThroughSettingsItem){
                SOLVE_TIME_ANSWER penultimateAns = getSolveTimeAnswer(APP_PREFERENCE.LOCKSCREEN_PREVIOUS_ANSWER);
                SOLVE_TIME_ANSWER antepenultimateAns = getSolveTimeAnswer(APP_PREFERENCE.LOCKSCREEN_BEFORE_PREVIOUS_ANSWER);

                // A changed answer narrows the adjustment step; three equal answers in a row reset it
                if (answer != penultimateAns){
                    // TOO_EASY after TOO_LONG raises homingIn, and three TOO_EASY in a row set it
                    // back to 0. An answer equal to the previous one but not to the one before
                    // leaves it as it is.
                    homingIn++;
                } else if (answer == penultimateAns && answer == antepenultimateAns){
                    // Start "homing-in" again
                    homingIn = 0;
                }

                // SAVE
                UYBPreference.setPreferenceInt(APP_PREFERENCE.LOCKSCREEN_HOMING_IN, homingIn);
                // The previous answer moves into the before-previous slot; if there was none, null
                // is stored there.
                String antepenultimate = null;
                if (penultimateAns!=null) antepenultimate = penultimateAns.name();
                UYBPreference.setPreferenceString(APP_PREFERENCE.LOCKSCREEN_BEFORE_PREVIOUS_ANSWER, antepenultimate);
                UYBPreference.setPreferenceString(APP_PREFERENCE.LOCKSCREEN_PREVIOUS_ANSWER, answer.name());
            }

            // JUST_RIGHT only counts toward the delay counter and never changes the duration;
            // answers not listed here fall to default and change nothing.
            switch (answer) {
                case JUST_RIGHT:
                    /* Count number of "just right" answers */
                    int delayCounter = UYBPreference.getPreferenceInteger(APP_PREFERENCE.LOCKSCREEN_DELAY_COUNTER, 0);
                    delayCounter++;
                    UYBPreference.setPreferenceInt(APP_PREFERENCE.LOCKSCREEN_DELAY_COUNTER, delayCounter);
                    break;
                case TOO_EASY:
                    // Example: target 5000 ms with homingIn 1 gives 5000 * 1.2^0.5 ≈ 5477.2, which
                    // is rounded to 5480.
                    targetNew = roundDuration(targetOld * Math.pow(1.2, (1.0/Math.pow(2, homingIn))));
                    durationChanged = true;
                    break;
                case TOO_LONG:
                    // Mirror of TOO_EASY: with homingIn 0, 5000 ms / 1.2 ≈ 4166.7 becomes 4170.
                    targetNew = roundDuration(targetOld / Math.pow(1.2, 1.0/Math.pow(2, homingIn)));
                    durationChanged = true;
                    break;
                default:
            }
        }

        // setTargetDuration clamps the value and resets the unlock counter, so it runs only when a
        // branch above set durationChanged.
        if (durationChanged) {
            setTargetDuration(targetNew);
        }

    }

    @Override
    public void createNewInteraction(final PUZZLE_INTERACTION_ITEM item, final PUZZLE_INTERACTION_TYPE type) {
        // The null check happens at posting time. The round id and creation time are taken when
        // the task runs on the handler's thread, so they reflect currentRound at that moment.
        if (currentRound!=null) {
            threadHandler.post(new Runnable() {
                @Override
                public void run() {
                    long createTime = System.currentTimeMillis();
                    PuzzleVocabularyInteraction interaction = new PuzzleVocabularyInteraction();
                    interaction.setPuzzleVocabularyRoundId(currentRound.getId());
                    interaction.setTime(createTime);
                    interaction.setInteractionItem(item);
                    interaction.setType(type);
                    LOG.i("Store new interaction into databse.");
                    PuzzleVocabularyInteractionDao.storeInteraction(interaction);
                }

            });
        }
    }

    @Override
    protected PuzzleVocabularyRound createNewRound(PUZZLE_MODE mode, PuzzleType type, int maxPossibleSolutions) throws PuzzleRoundRetrievalException {
        // Settings are refreshed first so they match the mode and type passed for the new round.
        this.settings = findOrCreateSettings(mode, type);
        // The queue is always asked for the base vocabulary type, whatever type was passed in.
        this.currentRound = (PuzzleVocabularyRound) vocabQueue.fetch(PuzzleTypeVocabulary.getInstance());

        // When the queue yields nothing, the failure is reported and the last stored round is
        // reused. That round came from the database, so it is not stored again. Null is returned
        // only when no round was ever stored.
        if (currentRound == null) {
            String errMsg = "currentRound was null in createVocabularyUsage()! Retrieving round from database.";
            LOG.e(errMsg);
            ExceptionHandler.logAndSendException(new Exception(errMsg));
            currentRound = PuzzleVocabularyRoundDao.getLastStoredRound();
            if (currentRound == null) {
                return null;
            }
        } else {
            storeRoundToDatabase();
        }

        // Runs for both fetched and reused rounds, so a reused round gets another usage record.
        storeVocabularyUsageToDatabase();
        generatePracticeIdForNewRound(mode);
        LOG.d("CHECK 1. OPTION: voca = " + currentRound.findOptionQuestion(1) + " trans = " + currentRound.findOptionAnswer(1));
        incrementRoundRepetitionCounterIfSolutionHandlerNotNull();
        return currentRound;
    }

    private void generatePracticeIdForNewRound(PUZZLE_MODE mode) {
        // Lock-screen rounds get no practice id; every other mode gets a fresh one from the
        // superclass, copied onto the current round.
        if (mode!=PUZZLE_MODE.LOCK_SCREEN) {
            generatePracticeId();
            currentRound.setPracticeId(getPracticeId());
        }
    }

    private void storeRoundToDatabase() {
        // The Thread object serves only as a Runnable, so no separate thread starts. The round is
        // stored after createNewRound returns, on the handler's looper thread, using currentRound
        // as it is at that time.
        threadHandler.post(new Thread(){
            @Override
            public void run() {
                PuzzleVocabularyRoundDao.storeRound(currentRound);
                super.run();
            }
        });
    }

    private void storeVocabularyUsageToDatabase() {
        threadHandler.post(new Thread(){
            @Override
            public void run() {
                try {
                    // A failed insert is reported through ExceptionHandler and does not stop the
                    // round from being played.
                    VocabularyUsageDao.createVocabularyUsage(currentRound);
                } catch (SQLException e) {
                    ExceptionHandler.logAndSendException(e);
                }
                super.run();
            }
        });
    }

    private void incrementRoundRepetitionCounterIfSolutionHandlerNotNull() {
        if(solutionHandler!=null) {
            solutionHandler.incrementRoundRepetitionCounter();
        }
    }

    @Override
    public PuzzleType getType() {
        // Always the base vocabulary type, even if a different type was passed to the constructor
        // or to setType.
        return PuzzleTypeVocabulary.getInstance();
    }

    /**
     * Keeps only vocabulary types whose raw type appears in enabledTypes, in the order
     * PuzzleTypeHelper lists them, and creates settings where none exist yet.
     */
    private List<PuzzleVocabularySettings> findAllPuzzleVocabularySettings(PUZZLE_MODE mode, List<PUZZLE_TYPE> enabledTypes) {
        List<PuzzleVocabularySettings> listSettings = new ArrayList<>();
        for (PuzzleType type : PuzzleTypeHelper.getAllVocabularyTypes()) {
            if (enabledTypes.contains(type.getRawType())) {
                listSettings.add(findOrCreateSettings(mode, type));
            }
        }
        return listSettings;
    }

    @Override
    public PuzzleVocabularySettings findOrCreateSettings(PUZZLE_MODE puzzleMode, PuzzleType puzzleType) {
        // A new settings controller is made on each call; the result may be newly created
        // settings.
        PuzzleVocabularySettingsController settingsController = new PuzzleVocabularySettingsController();
        return settingsController.findOrCreateSettings(puzzleMode, puzzleType);
    }

    @Override
    public List<PuzzleSettings> findAllPuzzleSettings(PUZZLE_MODE mode, List<PuzzleType> enabledPuzzleTypes) {
        return null;
    }

    @Override
    public int getLastSolution(PUZZLE_MODE mode, PuzzleType type) {
        // Uses the solution item id of the round before the last stored one for this mode and
        // type; -1 marks that no such round exists.
        PuzzleVocabularyRound nextToLastRound = PuzzleVocabularyRoundDao.findNextToLastRound(mode, type);
        int lastSolution;
        if (nextToLastRound == null) {
            LOG.d("PUZZLE_GENERATION : Did not find lastSolution - no round");
            lastSolution = -1;
        } else {
            lastSolution = nextToLastRound.getSolutionItemId();
        }
        return lastSolution;
    }

    @Override
    public PuzzleType getLockscreenPuzzleType(List<PuzzleType> enabledPuzzleTypes) {
        return PuzzleTypeVocabulary.getInstance();
    }

    @Override
    public int getMaxPossibleSolutions() {
        return 4;
    }

    @Override
    public PuzzleVocabularySettings getCurrentPuzzleSettings() {
        // Loaded lazily with the controller's current mode and type when nothing is cached.
        if(settings == null) {
            PuzzleSettingsController settingsController = new PuzzleVocabularySettingsController();
            settings = (PuzzleVocabularySettings) settingsController.findOrCreateSettings(getMode(), getType());
        }
        return settings;
    }

    private SOLVE_TIME_ANSWER getSolveTimeAnswer(APP_PREFERENCE preference) {
        // Returns null when the preference is unset; a stored string that is not a
        // SOLVE_TIME_ANSWER constant makes valueOf throw IllegalArgumentException.
        String answerString = UYBPreference.getPreferenceString(preference);
        SOLVE_TIME_ANSWER answer = null;
        if (answerString != null) {
            answer = SOLVE_TIME_ANSWER.valueOf(answerString);
        }
        return answer;
    }

    @Override
    public PuzzleVocabularyRound getCurrentRound() {
        return currentRound;
    }

    @Override
    public SolutionHandler getSolutionHandler() {
        return solutionHandler;
    }

    @Override
    public PuzzleVocabularyRound restoreOrCreatePuzzleRound(PUZZLE_MODE mode, PuzzleType type) throws PuzzleRoundRetrievalException {
        BenchmarkPoint bp = new BenchmarkPoint(PuzzleVocabularyController.class, "RESTORE OR CREATE PUZZLE ROUND");
        bp.start("RESTORE OR CREATE PUZZLE ROUND");
        // This is the last stored round for any mode and type, with its knowledge attached; the
        // checks below decide whether it can be reused.
        PuzzleVocabularyRound roundToSolveNow = restorePuzzleRound();

        if(roundToSolveNow != null) {
            final String LOG_FORMAT = "PQ: restoring round with mode: %s and type: %s and itemId: %s";
            LOG.d(String.format(LOG_FORMAT, roundToSolveNow.getMode(), roundToSolveNow.getType(), roundToSolveNow.getSolutionItemId()));

            // If loading fails, the previous settings stay in place, and the mode and type check
            // below compares against them.
            try{
                settings = findOrCreateSettings(roundToSolveNow.getMode(), roundToSolveNow.getType());
            }catch (RuntimeException e){
                LOG.w("something went wrong!");
            }
        }

        //if there is no unsolved stored round for this mode and type, create a new round
        if(roundToSolveNow == null || roundToSolveNow.getSolutionType() != null || settings.getType() != type || settings.getMode() != mode){
            final String LOG_FORMAT = "PQ: failed to restore! %s";
            final String failReason;
            if(roundToSolveNow == null){
                failReason = "round was null!";
            }else {
                failReason = "current round itemId: " + roundToSolveNow.getSolutionItemId() + " solutiontype: " + roundToSolveNow.getSolutionType()
                        + " settingsMode: " + settings.getMode() + " mode = "+mode+ " currentRoundQuestion: "+ roundToSolveNow.findSolutionQuestion();
            }
            LOG.d(String.format(LOG_FORMAT, failReason));
            // Four options, matching getMaxPossibleSolutions(); the result can still be null if
            // createNewRound finds no round at all.
            roundToSolveNow = createNewRound(mode, type, 4);
        }else {
            try {
                // If restoreRound throws NoItemForIdException, the stored round is abandoned and a
                // new one is created instead.
                roundToSolveNow.restoreRound();
            } catch (NoItemForIdException e) {
                LOG.w(e.getMessage());
                roundToSolveNow = createNewRound(mode, type, 4);
            }
        }

        // The handler always receives the round, new or restored, with a repetition count of at
        // least one, because a restored round never passes through createNewRound's increment.
        if(solutionHandler!=null) {
            solutionHandler.setCurrentRound(roundToSolveNow);
            if (solutionHandler.getRoundRepititionCount() <= 0) {
                solutionHandler.setRoundRepetitionCountToOne();
            }
        }

        this.currentRound = roundToSolveNow;
        bp.end();
        return roundToSolveNow;
    }

    private PuzzleVocabularyRound restorePuzzleRound() {
        PuzzleVocabularyRound restore = PuzzleVocabularyRoundDao.getLastStoredRound();
        if (restore!=null) {
            // Attaches the knowledge for the round's solution item, looked up by its id.
            VocabularyKnowledge kn = VocabularyKnowledgeDao.findKnowledgeForItemById(restore.getSolutionItemId());
            restore.setKnowledge(kn);

        }
        return restore;
    }

    /**
     * Rounds the given duration to the nearest 10.
     *
     * @param duration target duration
     * @return duration rounded to nearest 10.th
     */
    private int roundDuration(double duration){
        // Math.round on duration/10 rounds halves up: 1234.5 gives 1230, and 1235 gives 1240.
        return ((int) Math.round(duration/10))*10;
    }

    /**
     * Stores the new target duration in the lock screen settings of all vocabulary types. It is coerced to maximal 30sec and minimal 0.7sec.
     * @param targetDuration new target duration in milliseconds
     */
    private void setTargetDuration(int targetDuration) {
        // Minimal duration is 0.7 sec
        targetDuration = Math.max(targetDuration, 700);

        // Maximal duration is 30sec
        targetDuration = Math.min(targetDuration, 30000);

        // Every applied change resets the count of unlocks since the last target change.
        UYBPreference.setPreferenceInt(APP_PREFERENCE.LOCKSCREEN_UNLOCKS_SINCE_LAST_TARGET_TIME_CHANGE, 0);

        // Every vocabulary type's lock-screen settings get the same duration, and settings that
        // don't exist yet are created. Each one is saved through its own settings controller.
        for (PuzzleType type : PuzzleTypeHelper.getAllVocabularyTypes()) {
            PuzzleVocabularySettings settings = findOrCreateSettings(PUZZLE_MODE.LOCK_SCREEN, type);
            settings.setTargetDuration(targetDuration);
            PuzzleVocabularySettingsController puzzleSettingsControllerVoc = new PuzzleVocabularySettingsController();
            puzzleSettingsControllerVoc.updateSettings(settings);
        }
    }

    @Override
    public void setReviewScreenAction(PuzzleRound puzzleRound, REVIEW_SCREEN_ACTION reviewScreenAction) {
        PuzzleVocabularyRound puzzleRoundVocabulary = (PuzzleVocabularyRound) puzzleRound;

        REVIEW_SCREEN_ACTION roundAction = puzzleRoundVocabulary.getVocabularyReviewScreenAction();
        // Only the first action given for a round is saved; later calls just log the existing
        // action and leave the round and database untouched.
        if (roundAction == null) {
            puzzleRoundVocabulary.setVocabularyReviewScreenAction(reviewScreenAction);

            LOG.d("Update current round with ReviewScreenAction: " + reviewScreenAction);
            PuzzleVocabularyRoundDao.updateRound(puzzleRoundVocabulary);
        } else {
            LOG.d("Keep current round with ReviewScreenAction: " + roundAction);
        }
    }

    @Override
    public void setRoundProblematicStatus(PuzzleRound puzzleRound) {
        PuzzleVocabularyRound puzzleRoundVocabulary = (PuzzleVocabularyRound) puzzleRound;
        // Toggles rather than sets the flag, so a second call clears the review mark again; the
        // change is written back immediately.
        puzzleRoundVocabulary.setNeedsReview(!puzzleRoundVocabulary.isNeedsReview());

        PuzzleVocabularyRoundDao.updateRound(puzzleRoundVocabulary);
    }

    @Override
    public void skip(AbstractPuzzleActivity puzzleActivity, boolean homeButtonSkip) {
        solutionHandler.skipRound(puzzleActivity, homeButtonSkip, this.getTimer());
    }

    private void initTypesList() {
        // Appends in place to the list the superclass returns; the constructor calls this once.
        List<PuzzleType> typesList = getTypesList();
        typesList.add(PuzzleTypeVocabulary.getInstance());
    }
}
