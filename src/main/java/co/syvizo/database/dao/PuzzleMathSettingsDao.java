/*
 * Deletes the math puzzle settings rows for one mode, then clears the settings cache in
 * PuzzleSettingsController.
 */
package co.syvizo.database.dao;

import co.syvizo.controller.PuzzleSettingsController;
import co.syvizo.m.alg.PuzzleMathSettings;
import co.syvizo.puzzle.PUZZLE_MODE;

import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;

public class PuzzleMathSettingsDao {

  private static SemperDao<PuzzleMathSettings> settingsDao =
      DaoManager.getPuzzleMathSettingsDao();

  private PuzzleMathSettingsDao() {

  }

  public static void deleteSettingsForMode(PUZZLE_MODE mode) throws SQLException {
    DeleteBuilder<PuzzleMathSettings, Integer> deleteBuilder = settingsDao.deleteBuilder();
    deleteBuilder.where().eq("mode", mode);
    settingsDao.delete(deleteBuilder.prepare());
    // Runs only after the delete succeeds, so cached settings for the removed rows are not served
    // later; a failing delete throws first and leaves the cache as it was.
    PuzzleSettingsController.clearSettingsCache();
  }

}
