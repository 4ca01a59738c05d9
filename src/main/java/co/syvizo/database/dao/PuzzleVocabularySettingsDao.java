/*
 * Creates, updates, finds and deletes vocabulary puzzle settings rows, each keyed by puzzle mode,
 * through one static DAO. Deleting a mode's settings also clears the cache in
 * PuzzleSettingsController. The lookup and the delete let SQLException reach the caller.
 */
package co.syvizo.database.dao;

import co.syvizo.controller.PuzzleSettingsController;
import co.syvizo.database.model.PuzzleVocabularySettings;
import co.syvizo.puzzle.PUZZLE_MODE;
import co.syvizo.puzzle.PUZZLE_TYPE;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;

public final class PuzzleVocabularySettingsDao {

    private static SemperDao<PuzzleVocabularySettings> settingsDao =
            DaoManager.createUYBModelIntegerDao(PuzzleVocabularySettings.class);

    private PuzzleVocabularySettingsDao() {

    }

    public static void storeSettings(PuzzleVocabularySettings settings) {
        settingsDao.create(settings);
    }

    public static void deleteSettingsForMode(PUZZLE_MODE mode) throws SQLException {
        DeleteBuilder<PuzzleVocabularySettings, Integer> deleteBuilder = settingsDao.deleteBuilder();
        // Removes every settings row of this mode, whatever its type.
        deleteBuilder.where().eq("mode", mode);
        settingsDao.delete(deleteBuilder.prepare());
        // Called only after the delete succeeds; if the delete throws, the cache is not cleared.
        PuzzleSettingsController.clearSettingsCache();
    }

    public static void updateSettings(PuzzleVocabularySettings settings) {
        settingsDao.update(settings);
    }

    /**
     * Both conditions must hold: the given mode and type VOCABULARY. Returns the first such row,
     * or null when there is none.
     */
    public static PuzzleVocabularySettings findVocabularySettingsForMode(PUZZLE_MODE mode) throws SQLException {
        QueryBuilder<PuzzleVocabularySettings, Integer> queryBuilder = settingsDao.queryBuilder();
        Where<PuzzleVocabularySettings, Integer> where = queryBuilder.where();
        where.eq("mode", mode).and().eq("type", PUZZLE_TYPE.VOCABULARY);
        return settingsDao.queryForFirst(queryBuilder.prepare());
    }

}
