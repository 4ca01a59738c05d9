/*
 * Loads, creates and updates PuzzleMathSettings rows through an ORMLite-backed DAO, with the
 * inherited static cache in front, keyed by mode and raw type. findOrCreateSettings checks the
 * cache, then the database, then builds defaults and inserts them; each path ends with the object
 * in the cache, so later callers share one instance per mode and type. Writers change the cached
 * object, refresh the cache and update the row, and setTargetDuration applies one lock-screen
 * target to every math type at once.
 */
package co.syvizo.controller;

import co.syvizo.database.UYBPreference;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.database.dao.UYBRuntimeExceptionDao;
import co.syvizo.m.alg.PuzzleMathSettings;
import co.syvizo.database.model.PuzzleSettings;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.puzzle.PUZZLE_MODE;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.puzzle.PuzzleTypeAddition;
import co.syvizo.puzzle.PuzzleTypeHelper;

import com.facebook.internal.Validate;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

public class PuzzleMathSettingsController extends PuzzleSettingsController {

  /**
   * Set once at class load and shared by all instances.
   */
  private static UYBRuntimeExceptionDao<PuzzleMathSettings, Integer> puzzleMathSettingsDao;
  
  // ////////////////////////////////////////////////////////////
  // Static Init
  // ////////////////////////////////////////////////////////////
  static {
    puzzleMathSettingsDao = DaoManager.getPuzzleMathSettingsDao();
  }

  public void setFlow(int newFlowAmount, PUZZLE_MODE mode, PuzzleType puzzleType) {
    PuzzleMathSettings puzzleSettings = findOrCreateSettings(mode, puzzleType);
    puzzleSettings.setFlowAmount(newFlowAmount);
    // update settings cache:
    updateSettings(puzzleSettings);
    // finally update settings in db:
    puzzleMathSettingsDao.update(puzzleSettings);
  }
  
  @Override
  public PuzzleMathSettings findOrCreateSettings(PUZZLE_MODE puzzleMode, PuzzleType puzzleType) {
    Validate.notNull(puzzleMode, "puzzleMode was null!");
    Validate.notNull(puzzleType, "puzzleType was null!");
    // Same key format that updateSettingsCache builds: the mode name followed directly by the raw
    // type name.
    String key = puzzleMode.name() + puzzleType.getRawType().name();
    // On a miss the settings are fetched or created and pushed through updateSettings, which
    // caches them and writes the row; a database error returns null.
    if (settingsCache == null || settingsCache.get(key) == null) {
      try {
        PuzzleMathSettings settings = getOrCreateSettingsForModeAndType(puzzleMode, puzzleType);
        // update settings cache:
        updateSettings(settings);
      } catch (SQLException e) {
        ExceptionHandler.logAndSendException(e);
        return null;
      }
    }

    return (PuzzleMathSettings) settingsCache.get(key);
  }
  
  private PuzzleMathSettings getOrCreateSettingsForModeAndType(PUZZLE_MODE mode, PuzzleType puzzleType) throws SQLException {
    PuzzleMathSettings settings = getSettingsForModeAndTypeFromDatabase(mode, puzzleType);
    if (settings == null) {
      settings = createNewSettings(mode, puzzleType);
    }
    return settings;
  }

  private PuzzleMathSettings getSettingsForModeAndTypeFromDatabase(PUZZLE_MODE puzzleMode, PuzzleType puzzleType)
      throws SQLException {
    QueryBuilder<PuzzleMathSettings, Integer> modeAndTypeQuery = puzzleMathSettingsDao.queryBuilder();
    Where<PuzzleMathSettings, Integer> where = modeAndTypeQuery.where();
    where.eq("mode", puzzleMode);
    where.and();
    where.eq("type", puzzleType.getRawType());
    // queryForFirst yields the first row matching both mode and raw type, or null when there is
    // none.
    return puzzleMathSettingsDao.queryForFirst(modeAndTypeQuery.prepare());
  }

  private PuzzleMathSettings createNewSettings(PUZZLE_MODE puzzleMode, PuzzleType puzzleType) {
    PuzzleMathSettings ps = new PuzzleMathSettings();
    ps.setActivated(true);
    ps.setMode(puzzleMode);
    // Default target in milliseconds for any mode not listed below.
    int targetDuration = 5000;
    switch (puzzleMode) {
      case LOCK_SCREEN:
        if (puzzleType.getRawType() == PuzzleTypeAddition.getInstance().getRawType()) {
          targetDuration = 3000;
        } else {
          // Other lock-screen types start from addition's current target, which may itself be
          // created first through this same path, so all lock-screen types begin with one shared
          // target.
          PuzzleMathSettings defaultSettings = findOrCreateSettings(PUZZLE_MODE.LOCK_SCREEN, PuzzleTypeAddition.getInstance());
          targetDuration = defaultSettings.getTargetDuration();
        }
        break;
      case PRACTICE_FAST:
        targetDuration = 2700;
        break;
      case PRACTICE_MEDIUM:
        targetDuration = 4900;
        break;
      case PRACTICE_SLOW:
        targetDuration = 9100;
        break;
      default:
        break;
    }
    ps.setTargetDuration(targetDuration);
    ps.setType(puzzleType);
    // Inserted before returning, so a later cache miss finds it in the database.
    puzzleMathSettingsDao.create(ps);
    return ps;
  }

  /**
   * Sets given target duration for all lockscreen math puzzle types.
   * @param targetDuration The new target duration, in milliseconds
   */
  public void setTargetDuration(int targetDuration) {
    double min = 700;
    double max = 30000;
    // Clamped to the range 700 to 30000, e.g. 500 becomes 700 and 40000 becomes 30000.
    int newTargetDuration = (int)Math.min(Math.max(targetDuration, min), max);
    UYBPreference.setPreferenceInt(APP_PREFERENCE.LOCKSCREEN_UNLOCKS_SINCE_LAST_TARGET_TIME_CHANGE, 0);
    for (PuzzleType puzzleType : PuzzleTypeHelper.getAllMathTypes()) {
      PuzzleMathSettings puzzleSettings = findOrCreateSettings(PUZZLE_MODE.LOCK_SCREEN, puzzleType);
      puzzleSettings.setFlowAmount(0);
      // A shorter target halves the level, rounding up (5 becomes 3); an equal or longer one
      // multiplies it by 1.2, rounding up (5 becomes 6); level 0 stays 0 either way, and flow
      // restarts at 0.
      if (puzzleSettings.getTargetDuration() > newTargetDuration) {
        puzzleSettings.setLevel((int)Math.ceil(puzzleSettings.getLevel() / 2.0));
      } else {
        puzzleSettings.setLevel((int)Math.ceil(puzzleSettings.getLevel() * 1.2));
      }
      puzzleSettings.setTargetDuration(newTargetDuration);
      updateSettings(puzzleSettings);
      // update setting table:
      puzzleMathSettingsDao.update(puzzleSettings);
    }
  }
  

  
  @Override
  public void updateSettings(PuzzleSettings puzzleSettings) {
    // Null is rejected before the cache key is built from the settings' mode and type.
    Validate.notNull(puzzleSettings, "settings were null!");
    // update settings cache:
    updateSettingsCache(puzzleSettings);
    // update setting table:
    puzzleMathSettingsDao.update((PuzzleMathSettings)puzzleSettings);
  }

  
  /**
   * Always reads the lock-screen settings, whatever mode is in use.
   */
  public int getTargetDuration(PuzzleType puzzleType) {
    PuzzleMathSettings puzzleSettings = findOrCreateSettings(PUZZLE_MODE.LOCK_SCREEN, puzzleType);
    return puzzleSettings.getTargetDuration();
  }
  
}
