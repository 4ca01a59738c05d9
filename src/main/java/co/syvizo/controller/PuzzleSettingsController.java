/*
 * Base for settings controllers, holding one static map of PuzzleSettings shared by every subclass
 * and instance. Entries are keyed by mode name followed by raw type name, so each mode and type
 * pair has a single cached object, and a later put replaces the earlier one. The map is created
 * lazily on the first update and replaced by an empty one on clear.
 */
package co.syvizo.controller;

import co.syvizo.database.model.PuzzleSettings;
import co.syvizo.puzzle.PUZZLE_MODE;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.m.application.log.loggers.LLog;

import com.facebook.internal.Validate;

import java.util.HashMap;
import java.util.Map;
import co.syvizo.m.application.log.LLogImpl;

public abstract class PuzzleSettingsController {

  // ////////////////////////////////////////////////////////////
  // Constants
  // ////////////////////////////////////////////////////////////
  private final static LLog LOG = LLogImpl.getLogger(PuzzleSettingsController.class);

  // ////////////////////////////////////////////////////////////
  // Static Fields
  // ////////////////////////////////////////////////////////////
  protected static Map<String, PuzzleSettings> settingsCache;

  // ////////////////////////////////////////////////////////////
  // Public Methods
  // ////////////////////////////////////////////////////////////
  public abstract PuzzleSettings findOrCreateSettings(PUZZLE_MODE puzzleMode, PuzzleType puzzleType);
  public abstract void updateSettings(PuzzleSettings settings);
  
  /**
   * Updates the local settings cache
   * 
   * @param cacheSettings: {@link PuzzleSettings}
   *        The settings that will be cached
   */
  protected static void updateSettingsCache(PuzzleSettings cacheSettings) {
    Validate.notNull(cacheSettings, "cache settings cannot be null!");
    // Created on first use; until then readers such as findOrCreateSettings treat the null map as
    // a miss.
    if (settingsCache == null) {
      initSettingsCache();
    }
    LOG.d("mode: " + cacheSettings.getMode() + " type: " + cacheSettings.getType());
    // Mode and type must both be non-null here, since their names form the key.
    String key = cacheSettings.getMode().name() + cacheSettings.getType().getRawType().name();
    settingsCache.put(key, cacheSettings);
  }

  public static void clearSettingsCache() {
    // Drops every cached entry by swapping in a new empty map, so later lookups reload from the
    // database.
    initSettingsCache();
  }

  // ////////////////////////////////////////////////////////////
  // Private Methods
  // ////////////////////////////////////////////////////////////

  private static void initSettingsCache() {
    settingsCache = new HashMap<String, PuzzleSettings>();
  }
}
