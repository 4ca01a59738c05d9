/*
 * Rebuilds the vocabulary_options and vocabulary_sectionitems tables so their schema matches the
 * current entity classes. Each table is renamed to a temporary name and recreated from its class
 * through TableUtilsWrapper. It is then refilled with an INSERT ... SELECT over a fixed column
 * list, and the temporary copy is dropped. execute(MigrationStorage) must run first, because it
 * sets the database and connection source that the helper methods read.
 */
package co.syvizo.m.application.migration.migrations.m001;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.alg.VocabularyPackItem;
import co.syvizo.m.alg.options.VocabularyOption;
import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.migration.MigrationExecutor;
import co.syvizo.m.application.migration.updatehelper.MigrationStorage;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class M001_RecreateOptionsAndPackItemTable implements MigrationExecutor {

    private static final LLog LOG = LLogImpl.getLogger(M001_RecreateOptionsAndPackItemTable.class);
    /**
     * SQLite rejects the rename if a table with the temporary name already exists, so these names
     * must stay unused by any other table.
     */
    private static final String OPTIONS_TMP_TABLE = "vocabulary_options_TMP";
    private static final String PACK_ITEM_TMP_TABLE = "vocabulary_sectionitems_TEMP";

    private SQLiteDatabase sqlDatabase;
    private ConnectionSource connectionSource;

    private void recreateOptionsTable() throws SQLException {
        execute("ALTER TABLE vocabulary_options RENAME TO " + OPTIONS_TMP_TABLE);

        // The rename has freed the original name, so this creates a new table with the entity's
        // current columns instead of finding an existing one.
        TableUtilsWrapper.createTableIfNotExists(connectionSource, VocabularyOption.class);

        LOG.d("Transfer data from '" + OPTIONS_TMP_TABLE + "' to 'vocabulary_options'");
        // Only the listed columns are copied. New columns get their defaults, and old columns
        // missing from the list are lost when the temporary table is dropped.
        execute("INSERT INTO vocabulary_options(forItemId, sourceItemId, answer, answerPrefix, answerPostfix, answerSimilarity, question, questionPrefix, questionPostfix, questionSimilarity" +
                ", authorKind, contentKind, createdAt_device, updatedAt_device, synchronizedAt, localTimeOffset) " +
                "SELECT forItemId, sourceItemId, answer, answerPrefix, answerPostfix, answerSimilarity, question, questionPrefix, questionPostfix, questionSimilarity" +
                ", authorKind, contentKind, createdAt_device, updatedAt_device, synchronizedAt, localTimeOffset " +
                "FROM " + OPTIONS_TMP_TABLE);

        execute("DROP TABLE " + OPTIONS_TMP_TABLE);
    }

    private void recreatePackItemTable() throws SQLException {
        execute("ALTER TABLE vocabulary_sectionitems RENAME TO " + PACK_ITEM_TMP_TABLE);

        // As with the options table, the earlier rename lets this create a fresh
        // vocabulary_sectionitems table from VocabularyPackItem.
        TableUtilsWrapper.createTableIfNotExists(connectionSource, VocabularyPackItem.class);

        LOG.d("Transfer data from '" + PACK_ITEM_TMP_TABLE + "' to 'vocabulary_sectionitems'");
        execute("INSERT INTO vocabulary_sectionitems(itemId, sectionID, teachingOrder) " +
                "SELECT itemId, sectionID, teachingOrder " +
                "FROM " + PACK_ITEM_TMP_TABLE);

        execute("DROP TABLE " + PACK_ITEM_TMP_TABLE);
    }

    @Override
    public void execute(MigrationStorage store) throws Exception {
        sqlDatabase = store.sqLiteDatabase;
        connectionSource = store.dbConnectionSource;


        recreateOptionsTable();
        recreatePackItemTable();
    }



    /**
     * Each statement is logged at verbose level before execSQL runs it. A failing statement throws
     * and stops the remaining steps of the migration.
     */
    public void execute(String sql) {
        LOG.v(sql);
        sqlDatabase.execSQL(sql);
    }
}
