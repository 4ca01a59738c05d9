/*
 * Creates the tables behind PuzzleMathInteraction and PuzzleVocabularyInteraction through the
 * ORMLite connection source. Each table's layout comes from its entity class, not from
 * hand-written SQL.
 */
package co.syvizo.m.application.database.updates;

import co.syvizo.m.alg.interactions.PuzzleMathInteraction;
import co.syvizo.m.alg.interactions.PuzzleVocabularyInteraction;
import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

/**
 * Add tables for each interaction algorithm.
 */
public class U133_AddInteractionsTables implements UpdateExecutor {
    @Override
    public void onUpdate(OrmLiteStorage storage) throws SQLException {

        // Building a table from an entity class needs the ORMLite connection source rather than
        // the raw SQLiteDatabase that the column updates use.
        ConnectionSource connectionSource = storage.connectionSource;

        TableUtilsWrapper.createTableIfNotExists(connectionSource, PuzzleMathInteraction.class);
        TableUtilsWrapper.createTableIfNotExists(connectionSource, PuzzleVocabularyInteraction.class);
    }
}
