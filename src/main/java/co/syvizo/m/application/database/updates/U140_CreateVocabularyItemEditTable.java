/*
 * Creates the table for the editor's VocabularyItemEdit entity through the ORMLite connection
 * source. Its columns are derived from that entity class when the update runs.
 */
package co.syvizo.m.application.database.updates;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;
import co.syvizo.m.editor.data.VocabularyItemEdit;

import java.sql.SQLException;

/**
 * Creating table: VocabularyItemEdit
 */
public class U140_CreateVocabularyItemEditTable implements UpdateExecutor {
    @Override
    public void onUpdate(OrmLiteStorage storage) throws SQLException {
        TableUtilsWrapper.createTableIfNotExists(storage.connectionSource, VocabularyItemEdit.class);
    }
}
