/*
 * Coordinates math puzzle rounds. It keeps one PuzzleRoundQueue per PUZZLE_MODE, takes the next
 * round from the queue for the requested mode, stamps it with device, version and current settings
 * values, and stores it before play. Settings come from PuzzleMathSettingsController, whose static
 * cache is shared, so every controller instance works on the same settings objects. For
 * lock-screen puzzles it tunes one target duration from the user's solve-time answers, keeping a
 * short answer history and a homing counter in app preferences, and it picks the type whose last
 * solve duration is smallest. Interactions attach to the current round, so createNewInteraction
 * does nothing until restoreOrCreatePuzzleRound or createNewRound has set one.
 */
package co.syvizo.controller;

import android.content.Context;
import android.widget.Toast;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.activity.AbstractPuzzleActivity;
import co.syvizo.database.UYBPreference;
import co.syvizo.m.alg.interactions.PuzzleMathInteractionDao;
import co.syvizo.m.alg.round_dao.PuzzleMathRoundDao;
import co.syvizo.database.dao.PuzzleMathSettingsDao;
import co.syvizo.database.model.NotificationItem;
import co.syvizo.m.alg.interactions.PuzzleMathInteraction;
import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.alg.PuzzleMathSettings;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.database.model.PuzzleSettings;
import co.syvizo.database.model.SOLVE_TIME_ANSWER;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.alg.exceptions.PuzzleRoundRetrievalException;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.alg.interactions.PUZZLE_INTERACTION_ITEM;
import co.syvizo.m.alg.interactions.PUZZLE_INTERACTION_TYPE;
import co.syvizo.puzzle.PUZZLE_MODE;
import co.syvizo.puzzle.PuzzleRoundQueue;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.puzzle.PuzzleTypeAddition;
import co.syvizo.puzzle.PuzzleTypeHelper;
import co.syvizo.puzzle.REVIEW_SCREEN_ACTION;
import co.syvizo.m.application.log.loggers.LLog;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import co.syvizo.m.application.log.LLogImpl;

public class PuzzleMathController extends PuzzleControllerImp {

  // ////////////////////////////////////////////////////////////
  // Constants
  // ////////////////////////////////////////////////////////////
  private static final LLog LOG = LLogImpl.getLogger(PuzzleMathController.class);

  // ////////////////////////////////////////////////////////////
  // Fields
  // ////////////////////////////////////////////////////////////
  private PuzzleMathRound round;
  /**
   * Holds the current round and a repetition count; it receives the round in
   * restoreOrCreatePuzzleRound and is bumped on each createNewRound.
   */
  private MathSolutionHandler solutionHandler = new MathSolutionHandler();
  /**
   * One queue per PUZZLE_MODE, added in the enum's declaration order, so index mode.ordinal()
   * finds the queue for that mode; createNewRound depends on this.
   */
  private List<PuzzleRoundQueue> puzzleRoundQueues = new ArrayList<PuzzleRoundQueue>();
  /**
   * Settings for the mode and type of the current round; reloaded on every new or restored round
   * and lazily loaded by getCurrentPuzzleSettings.
   */
  private PuzzleMathSettings settings;

  // ////////////////////////////////////////////////////////////
  // Static Fields
  // ////////////////////////////////////////////////////////////

  private static boolean lockscreenPuzzleAdd;
  private static boolean lockscreenPuzzleDiv;
  private static boolean lockscreenPuzzleMul;
  private static boolean lockscreenPuzzleSub;
  private static boolean lockscreenPuzzleRom;

  // ////////////////////////////////////////////////////////////
  // Constructor
  // ////////////////////////////////////////////////////////////
  public PuzzleMathController(Context context) {
    super(context);
    this.initTypesList();
    // The queues are built before any round is requested, and the list order must match
    // PUZZLE_MODE.values() because lookup is by ordinal.
    for (PUZZLE_MODE mode : PUZZLE_MODE.values()) {
      puzzleRoundQueues.add(new PuzzleRoundQueue(mode, this));
    }
  }

  public PuzzleMathController(Context context, PUZZLE_MODE mode, PuzzleType puzzleType) {
	  this(context);
	  this.setMode(mode);
	  this.setType(puzzleType);
	  // Loads, or creates and stores, the settings for this mode and type up front, so
	  // getCurrentPuzzleSettings can return them without a lookup.
	  this.settings = findOrCreateSettings(mode, puzzleType);
  }

  // ////////////////////////////////////////////////////////////
  // Public Methods
  // ////////////////////////////////////////////////////////////
  
  /**
   * Adjusts target duration. Current rules only affect lockscreen puzzles.
   *
   * @param desiredSolveTime Ideal solve duration
   * @param inSettings Whether the answer was given in the settings
   * @param skipped Whether the round was skipped
   */
  @Override
  public void adjustTargetDuration(SOLVE_TIME_ANSWER desiredSolveTime, boolean inSettings, boolean skipped) {
    // The lock-screen target is read from the addition settings only; setTargetDuration then
    // writes the new value to every lock-screen math type, which keeps them all in step.
    PuzzleMathSettings puzzleSettings = findOrCreateSettings(PUZZLE_MODE.LOCK_SCREEN, PuzzleTypeAddition.getInstance());
    int targetDuration = puzzleSettings.getTargetDuration();
    boolean updateTargetDuration = false;
    if (skipped) {
      // A skipped round that took too long shortens the target duration and resets the homing state
      if (desiredSolveTime == SOLVE_TIME_ANSWER.TOO_LONG) {
        // A skip shortens the target by a full 1.2 step whatever the homing state, e.g. 3000 / 1.2
        // = 2500, and the three lock-screen counters restart from zero.
        targetDuration = roundDuration(targetDuration / 1.2);
        UYBPreference.setPreferenceInt(APP_PREFERENCE.LOCKSCREEN_DELAY_COUNTER, 0);
        UYBPreference.setPreferenceInt(APP_PREFERENCE.LOCKSCREEN_HOMING_IN, 0);
        UYBPreference.setPreferenceInt(APP_PREFERENCE.LOCKSCREEN_UNLOCKS_SINCE_LAST_TARGET_TIME_CHANGE, 0);
        updateTargetDuration = true;
      }
    } else {
      int homingIn = UYBPreference.getPreferenceInteger(APP_PREFERENCE.LOCKSCREEN_HOMING_IN, 0);
      // Only non-JUST_RIGHT answers given outside the settings screen enter the two-answer history
      // and move the homing counter.
      if (desiredSolveTime != SOLVE_TIME_ANSWER.JUST_RIGHT && !inSettings) {
        SOLVE_TIME_ANSWER previous = getSolveTimeAnswer(APP_PREFERENCE.LOCKSCREEN_PREVIOUS_ANSWER);
        SOLVE_TIME_ANSWER beforePrevious = getSolveTimeAnswer(APP_PREFERENCE.LOCKSCREEN_BEFORE_PREVIOUS_ANSWER);
        // A change of answer, including the first answer when no history exists, raises homingIn
        // and halves the next step's exponent; the same answer three times in a row drops it back
        // to 0 for full 1.2 steps, and two equal answers leave it unchanged.
        if (desiredSolveTime != previous) {
          homingIn++;
        } else if (desiredSolveTime == previous && desiredSolveTime == beforePrevious) {
          homingIn = 0;
        }
        UYBPreference.setPreferenceInt(APP_PREFERENCE.LOCKSCREEN_HOMING_IN, homingIn);
        // Shifts the history: the old previous answer becomes before-previous and this answer
        // becomes previous.
        UYBPreference.setPreferenceString(APP_PREFERENCE.LOCKSCREEN_BEFORE_PREVIOUS_ANSWER,
            (previous == null) ? null : previous.name());
        UYBPreference.setPreferenceString(APP_PREFERENCE.LOCKSCREEN_PREVIOUS_ANSWER, desiredSolveTime.name());
      }
      switch (desiredSolveTime) {
        case JUST_RIGHT:
          // A JUST_RIGHT answer leaves the target unchanged and only counts up the delay counter.
          int delay = UYBPreference.getPreferenceInteger(APP_PREFERENCE.LOCKSCREEN_DELAY_COUNTER, 0);
          delay++;
          UYBPreference.setPreferenceInt(APP_PREFERENCE.LOCKSCREEN_DELAY_COUNTER, delay);
          break;
        case TOO_EASY:
          // The factor is 1.2 raised to 1/2^homingIn: with homingIn 0 it is 1.2, so 3000 becomes
          // 3600; with homingIn 1 it is about 1.095, so 3000 becomes 3286.3, rounded to 3290.
          targetDuration = roundDuration(targetDuration * Math.pow(1.2, 1 / Math.pow(2, homingIn)));
          updateTargetDuration = true;
          break;
        case TOO_LONG:
          // Mirrors TOO_EASY but divides, e.g. with homingIn 0 a target of 3000 becomes 2500.
          targetDuration = roundDuration(targetDuration / Math.pow(1.2, 1 / Math.pow(2, homingIn)));
          updateTargetDuration = true;
          break;
      }
    }
    // Nothing is written when the target did not change; setTargetDuration also clamps the value
    // and rescales each type's level.
    if (updateTargetDuration) {
      PuzzleMathSettingsController settingsController = new PuzzleMathSettingsController();
      settingsController.setTargetDuration(targetDuration);
    }
  }
  
  @Override
  public void createNewInteraction(PUZZLE_INTERACTION_ITEM interactionItem, PUZZLE_INTERACTION_TYPE type) {
    // Without a current round there is nothing to attach the interaction to, so it is dropped
    // without notice.
    if (round != null) {
      long interactionTime = System.currentTimeMillis();
      PuzzleMathInteraction interaction = new PuzzleMathInteraction();
      interaction.setPuzzleMathRoundId(round.getId());
      interaction.setTime(interactionTime);
      interaction.setInteractionItem(interactionItem);
      interaction.setType(type);
      PuzzleMathInteractionDao.storeInteraction(interaction);
    }
  }
  
  @Override
  protected PuzzleMathRound createNewRound(PUZZLE_MODE mode, PuzzleType type, int maxPossibleSolutions)
      throws PuzzleRoundRetrievalException {
    // Settings are reloaded first so the flow, level and target duration copied into the round are
    // the ones for this mode and type.
    this.settings = findOrCreateSettings(mode, type);
    // Practice rounds get a fresh practice id each time; lock-screen rounds reuse whatever id
    // getPracticeId already holds.
    if (mode != PUZZLE_MODE.LOCK_SCREEN) {
      generatePracticeId();
    }
    // store flow amount and targetDuration with the round
    long startTime = System.currentTimeMillis();
    // get round from queue:
    this.round = (PuzzleMathRound) this.puzzleRoundQueues.get(mode.ordinal()).fetch(type);
    this.round.setDeviceId(UYBApplication.get().getDevice().getId());
    this.round.setFlow(settings.getFlowAmount());
    this.round.setMode(mode);
    this.round.setOsId(UYBApplication.get().getOperatingSystem().getId());
    this.round.setPracticeId(getPracticeId());
    this.round.setSoftwareVersion(Integer.toString(UYBApplication.get().getVersionCode()));
    this.round.setStartLevel(settings.getLevel());
    this.round.setStartTime(startTime);
    this.round.setTargetDuration(settings.getTargetDuration());
    // Stored before it is returned, so PuzzleMathRoundDao.findLastRound can later hand it back to
    // restoreOrCreatePuzzleRound.
    PuzzleMathRoundDao.create(round);
    if (solutionHandler != null) {
      solutionHandler.incrementRoundRepetitionCounter();
    }
    return this.round;
  }
  
  @Override
  public List<PuzzleSettings> findAllPuzzleSettings(PUZZLE_MODE mode, List<PuzzleType> types) {
    // Iterates getAllMathTypes rather than the given list, so the result follows that fixed order
    // and keeps only types also present in types; a null or empty list yields an empty result.
    List<PuzzleSettings> puzzleSettings = new ArrayList<PuzzleSettings>();
    for (PuzzleType type : PuzzleTypeHelper.getAllMathTypes()) {
      if (types != null && types.contains(type)) {
        puzzleSettings.add(findOrCreateSettings(mode, type));
      }
    }
    return puzzleSettings;
  }

  @Override
  public PuzzleMathSettings findOrCreateSettings(PUZZLE_MODE puzzleMode, PuzzleType puzzleType) {
    // Each call makes a new controller, but lookups go through the static settings cache shared by
    // all settings controllers.
    PuzzleMathSettingsController settingsController = new PuzzleMathSettingsController();
    return (PuzzleMathSettings) settingsController.findOrCreateSettings(puzzleMode, puzzleType);
  }
  
  @Override
  public int getLastSolution(PUZZLE_MODE mode, PuzzleType type) {
    // Reads the next-to-last round, not the last, and returns -1 when no such round exists.
    PuzzleMathRound round = PuzzleMathRoundDao.findNextToLastRound(mode, type);
    if (round == null) {
      return -1;
    }
    return round.getSolution();
  }
  
  @Override
  public PuzzleType getLockscreenPuzzleType(List<PuzzleType> types) {
    // Picks the type with the smallest last solve duration, e.g. addition 1200 and subtraction 900
    // gives subtraction; ties keep the earlier type because the comparison is strict, and with no
    // settings or all at Integer.MAX_VALUE addition is returned.
    List<PuzzleSettings> allSettings = findAllPuzzleSettings(PUZZLE_MODE.LOCK_SCREEN, types);
    int smallest = Integer.MAX_VALUE;
    PuzzleType puzzleType = PuzzleTypeAddition.getInstance();
    for (PuzzleSettings settings : allSettings) {
      if (settings.getLastSolveDuration() < smallest) {
        smallest = settings.getLastSolveDuration();
        puzzleType = settings.getType();
      }
      LOG.d(settings.getType() + " solveDuration=" + settings.getLastSolveDuration() + " smallest=" + smallest + " type=" + puzzleType);
    }
    if (puzzleType == null) {
      puzzleType = PuzzleTypeAddition.getInstance();
    }
    return puzzleType;
  }

  @Override
  public PuzzleSettings getCurrentPuzzleSettings() {
    // Loaded lazily from the current mode and type when no round or constructor has set it yet.
    if (settings == null) {
      PuzzleSettingsController settingsController = new PuzzleMathSettingsController();
      settings = (PuzzleMathSettings) settingsController.findOrCreateSettings(getMode(), getType());
    }
    return settings;
  }

  private SOLVE_TIME_ANSWER getSolveTimeAnswer(APP_PREFERENCE preference) {
    String val = UYBPreference.getPreferenceString(preference);
    // A missing stored answer gives null, which adjustTargetDuration treats as differing from any
    // new answer; a stored string that is not a constant name makes valueOf throw
    // IllegalArgumentException.
    if (val == null) return null;
    return SOLVE_TIME_ANSWER.valueOf(val);
  }
  
  @Override
  public PuzzleMathRound getCurrentRound() {
    return this.round;
  }
  
  public void resetAllLockscreenData() {
    resetPuzzleData(PUZZLE_MODE.LOCK_SCREEN);
    Toast.makeText(context, R.string.all_lockscreen_data_reseted, Toast.LENGTH_SHORT).show();
  }

  public void resetAllPracticeData() {
    resetPuzzleData(PUZZLE_MODE.PRACTICE_FAST);
    resetPuzzleData(PUZZLE_MODE.PRACTICE_MEDIUM);
    resetPuzzleData(PUZZLE_MODE.PRACTICE_SLOW);
    Toast.makeText(context, R.string.all_practice_data_reseted, Toast.LENGTH_SHORT).show();
  }

  /**
   * Deletes interactions, resets the round queues, then deletes rounds and settings for the mode;
   * lock-screen resets also empty the whole NotificationItem table, and an SQLException stops the
   * remaining steps and is logged and reported instead of thrown.
   */
  private void resetPuzzleData(PUZZLE_MODE mode) {
    try {
      PuzzleMathInteractionDao.deleteInteractionsByMode(mode);
      PuzzleRoundQueue.resetAllQueues();
      PuzzleMathRoundDao.deleteRoundsWithMode(mode);
      PuzzleMathSettingsDao.deleteSettingsForMode(mode);
      if (mode == PUZZLE_MODE.LOCK_SCREEN) {
        ConnectionSource connectionSource = UYBApplication.get().getDatabaseHelper().getConnectionSource();
        TableUtils.clearTable(connectionSource, NotificationItem.class);
      }
    } catch (SQLException e) {
      ExceptionHandler.logAndSendException(e);
    }
  }

  @Override
  public PuzzleMathRound restoreOrCreatePuzzleRound(PUZZLE_MODE mode, PuzzleType type) throws PuzzleRoundRetrievalException {
    // check if there is a running round
    round = PuzzleMathRoundDao.findLastRound();
    if (round != null) {
      settings = findOrCreateSettings(round.getMode(), round.getType());
    }
    // A new round is created when none exists, when the last one already has a solution type set,
    // or when its mode or type differs from the request.
    if (round == null || round.getSolutionType() != null
        || settings.getType() != type || settings.getMode() != mode) {
      round = createNewRound(mode, type, 5);
    }
    if (solutionHandler != null) {
      solutionHandler.setCurrentRound(round);
      // A resumed round counts at least once, so after this call the repetition count is never
      // zero or below.
      if (solutionHandler.getRoundRepititionCount() <= 0) {
        solutionHandler.setRoundRepetitionCountToOne();
      }
    }
    return round;
  }

  private int roundDuration(double duration) {
    // Rounds to the nearest 10, e.g. 3286.3 gives 328.63, which rounds to 329, returned as 3290.
    return ((int) Math.round(duration / 10)) * 10;
  }

  /**
   * The solved type takes the new duration while every other lock-screen type decays to 90
   * percent, floored, e.g. 1000 becomes 900 and 15 becomes 13, so types not played recently drift
   * toward being chosen by getLockscreenPuzzleType.
   */
  public void updateLastSolveDurations(PuzzleType type, List<PuzzleType> types, int duration) {
    List<PuzzleSettings> settings = findAllPuzzleSettings(PUZZLE_MODE.LOCK_SCREEN, types);
    for (PuzzleSettings puzzleSettings : settings) {
      if (puzzleSettings.getType() == type) {
        LOG.d(puzzleSettings.getType() + " set lastSolveDuration from " + puzzleSettings.getLastSolveDuration() + " to " + duration);
        puzzleSettings.setLastSolveDuration(duration);
      } else {
        int solveDuration = puzzleSettings.getLastSolveDuration();
        int newSolveDuration = (int) Math.floor(solveDuration * 0.9f);
        LOG.d(puzzleSettings.getType() + " reduce lastSolveDuration from " + solveDuration + " to " + newSolveDuration);
        puzzleSettings.setLastSolveDuration(newSolveDuration);
      }
      PuzzleMathSettingsController.updateSettingsCache(puzzleSettings);
      PuzzleMathSettingsController controller = new PuzzleMathSettingsController();
      controller.updateSettings(puzzleSettings);
    }
  }

  @Override
  public void skip(AbstractPuzzleActivity activity, boolean homeButtonSkip) {
    // Skipping is handled entirely by the solution handler, which is given the running timer.
    solutionHandler.skipRound(activity, homeButtonSkip, getTimer());
  }

  
  // ////////////////////////////////////////////////////////////
  // Private Methods
  // ////////////////////////////////////////////////////////////

  private void initTypesList() {
    setTypesList(PuzzleTypeHelper.getLockscreenMathTypes());
  }

  // ////////////////////////////////////////////////////////////
  // Getters / Setters
  // ////////////////////////////////////////////////////////////  
  
  @Override
  public int getMaxPossibleSolutions() {
    // The same count that restoreOrCreatePuzzleRound passes to createNewRound.
    return 5;
  }

  public static boolean isLockscreenPuzzleAdd() {
    return lockscreenPuzzleAdd;
  }

  public static boolean isLockscreenPuzzleDiv() {
    return lockscreenPuzzleDiv;
  }

  public static boolean isLockscreenPuzzleMul() {
    return lockscreenPuzzleMul;
  }

  public static boolean isLockscreenPuzzleSub() {
    return lockscreenPuzzleSub;
  }

  public static boolean isLockscreenPuzzleRom() {
    return lockscreenPuzzleRom;
  }

  @Override
  public void setReviewScreenAction(PuzzleRound puzzleRound, REVIEW_SCREEN_ACTION action) {
    // For math rounds this only logs; no state changes.
    LOG.d("setReviewScreenAction for math is empty and should not be used");
  }
  
  @Override
  public void setRoundProblematicStatus(PuzzleRound puzzleRound) {
    LOG.d("setRoundProblematicStatus for math is empty and should not be used");
  }
  
  @Override
  public SolutionHandler getSolutionHandler() {
    return solutionHandler;
  }
  
  @Override
  public PuzzleType getType() {
    // In lock-screen and tutorial modes the stored type is ignored and chosen anew on each call
    // from the types list, so repeated calls can return different types as solve durations change;
    // addition is the fallback.
    PuzzleType type = super.getType();
    if (getMode() == PUZZLE_MODE.LOCK_SCREEN || getMode() == PUZZLE_MODE.TUTORIAL) {
      type = getLockscreenPuzzleType(getTypesList());
    }
    if (type == null) {
      type = PuzzleTypeAddition.getInstance();
    }
    return type;
  }

}
