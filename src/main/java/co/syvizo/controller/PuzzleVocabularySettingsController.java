/*
 * Supplies the one settings record that all vocabulary puzzles share for a given puzzle mode,
 * keeping it in the inherited settingsCache and in the database. findOrCreateSettings first looks
 * in the cache, then asks PuzzleVocabularySettingsDao, and only then builds and stores defaults;
 * whichever record it gets then goes through updateSettings, which fills the cache and writes the
 * DAO. calculateNewAverageKnowledgeIndex recomputes the average knowledge over active words and
 * saves it through the same updateSettings path, so the cache and the database receive the same
 * record.
 */
package co.syvizo.controller;

import co.syvizo.database.dao.PuzzleVocabularySettingsDao;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.database.model.PuzzleSettings;
import co.syvizo.database.model.PuzzleVocabularySettings;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.puzzle.PUZZLE_MODE;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.puzzle.PuzzleTypeVocabulary;
import co.syvizo.m.application.log.loggers.LLog;

import com.facebook.internal.Validate;

import java.sql.SQLException;
import co.syvizo.m.application.log.LLogImpl;

public class PuzzleVocabularySettingsController extends PuzzleSettingsController
{
    private static final LLog LOG = LLogImpl.getLogger(PuzzleVocabularySettingsController.class);

    @Override
    public PuzzleVocabularySettings findOrCreateSettings(PUZZLE_MODE puzzleMode, PuzzleType puzzleType)
    {
        // Both arguments are checked before the key is built, because the key reads
        // puzzleMode.name().
        Validate.notNull(puzzleMode, "puzzleMode cannot be null!");
        Validate.notNull(puzzleType, "puzzleType cannot be null!");

        /*
        One setting is used for all Vocabulary puzzles, so the cache key is built from the
        Vocabulary type instead of the given puzzle type.
         */
        String settingsKey = puzzleMode.name() + PuzzleTypeVocabulary.getInstance().getRawType();
        // Only a cache miss touches the database; a cached record is returned as is, even if the
        // database row changed since.
        if (settingsCache == null || settingsCache.get(settingsKey) == null)
        {
            try
            {
                PuzzleVocabularySettings newSettings = PuzzleVocabularySettingsDao.findVocabularySettingsForMode(puzzleMode);
                // A null result means no record is stored for this mode yet, so defaults are
                // created and saved.
                if (newSettings == null)
                {
                    newSettings = this.createNewSettings(puzzleMode);
                }
                // The final read from the cache depends on updateSettings having stored the record
                // under the same mode-plus-vocabulary key built above.
                this.updateSettings(newSettings);
            }
            catch (SQLException e)
            {
                ExceptionHandler.logAndSendException(e);
                // Callers get null on a database error and must handle it.
                return null;
            }
        }
        return (PuzzleVocabularySettings) settingsCache.get(settingsKey);
    }

    /**
     * Mutates the given settings in place, saves them, and returns the same value that was stored;
     * settings must not be null.
     */
    public float calculateNewAverageKnowledgeIndex(PuzzleVocabularySettings settings)
    {
        float newAverageKI = VocabularyKnowledgeDao.findAverageKnowledgeForActiveWords();
        settings.setAverageKnowledgeIndex(newAverageKI);
        this.updateSettings(settings);

        LOG.d("average KI (KI update after puzzle): " + newAverageKI);
        return newAverageKI;
    }

    /**
     * Builds and saves default settings. The target duration depends on the mode, e.g.
     * PRACTICE_MEDIUM gives 4900 and LOCK_SCREEN gives 3000; any mode without a case keeps the
     * 5000 default.
     */
    private PuzzleVocabularySettings createNewSettings(PUZZLE_MODE puzzleMode)
    {
        PuzzleVocabularySettings newSettings = new PuzzleVocabularySettings();
        newSettings.setMode(puzzleMode);

        // TODO: externalize these values
        int targetDuration = 5000;
        switch (puzzleMode)
        {
            case LOCK_SCREEN:
                targetDuration = 3000;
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
        }

        newSettings.setTargetDuration(targetDuration);

        /*
        Set PuzzleType to VOCABULARY by default, so there is always a PuzzleType connected to the settings.
         */
        newSettings.setType(PuzzleTypeVocabulary.getInstance());
        newSettings.setAverageKnowledgeIndex(0f);
        // The record is stored here, and findOrCreateSettings later passes it to updateSettings as
        // well.
        PuzzleVocabularySettingsDao.storeSettings(newSettings);
        return newSettings;
    }

    @Override
    public void updateSettings(PuzzleSettings settings)
    {
        // Settings of any other class are ignored without error; for vocabulary settings the cache
        // is updated before the database write.
        if (settings instanceof  PuzzleVocabularySettings)
        {
            updateSettingsCache(settings);
            PuzzleVocabularySettingsDao.updateSettings((PuzzleVocabularySettings) settings);
        }
    }
}
