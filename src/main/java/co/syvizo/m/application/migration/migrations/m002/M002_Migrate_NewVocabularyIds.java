/*
 * Moves vocabulary items to new ids within a single SQLite transaction. It reads the old rows
 * through VocabularyItemMapper, drops and recreates vocabulary_items, then gets a new item for
 * each row through findOrCreate. The pairs of old id and new id are recorded by
 * VocabularyRelationHandler in a table it creates. It then runs fitTables, cleanUpTables and
 * updateTables in that order to resolve shared ids, delete obsolete rows and rewrite the item-id
 * columns in dependent tables. Finally it drops the relation table. Any exception skips
 * setTransactionSuccessful, so endTransaction rolls the whole migration back.
 */
package co.syvizo.m.application.migration.migrations.m002;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyItemDao;
import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.migration.MigrationExecutor;
import co.syvizo.m.application.migration.updatehelper.MigrationStorage;
import co.syvizo.m.application.util.TimeValueUtils;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class M002_Migrate_NewVocabularyIds implements MigrationExecutor {

    private static final LLog LOG = LLogImpl.getLogger(M002_Migrate_NewVocabularyIds.class, false);

    private static final String SCOPE_ITEMS          = "study_mode_items";
    private static final String VOCABULARY_INFORMATION   = "vocabulary_iteminformation";
    private static final String VOCABULARY_KNOWLEDGE     = "vocabulary_knowledge";
    private static final String VOCABULARY_OPTIONS       = "vocabulary_options";
    private static final String VOCABULARY_ROUNDS        = "puzzle_vocabulary_rounds";
    private static final String VOCABULARY_PACK_ITEMS    = "vocabulary_sectionitems";
    private static final String VOCABULARY_USAGE         = "vocabulary_usages";
    private static final String CHECK_POINT_ITEMS        = "check_point_items";
    private static final String VOCABULARY_ITEM_SELECTION= "vocabulary_itemselections";
    private static final String VOCABULARY_EDIT_ITEM     = "vocabulary_item_edits";

    private static final String ITEM_ID_COLUMN_UPPERCASE = "itemID";
    private static final String ITEM_ID_COLUMN           = "itemId";
    private static final String ITEM_ID_PUZZLE_ROUND     = "solutionItemId";
    private static final String ITEM_ID_OPTIONS_FOR      = "forItemId";
    private static final String ITEM_ID_OPTIONS_SRC      = "sourceItemId";


    /**
     * deleteObsoleteItems is called once per table and column. vocabulary_sectionitems uses the
     * capitalised itemID column, and vocabulary_options is passed twice, once for forItemId and
     * once for sourceItemId.
     */
    private void cleanUpTables(VocabularyRelationHandler handler) {
        LOG.d("CleanUp-Tables");
        handler.deleteObsoleteItems(VOCABULARY_KNOWLEDGE, ITEM_ID_COLUMN);
        handler.deleteObsoleteItems(VOCABULARY_ITEM_SELECTION, ITEM_ID_COLUMN);
        handler.deleteObsoleteItems(VOCABULARY_INFORMATION, ITEM_ID_COLUMN);
        handler.deleteObsoleteItems(CHECK_POINT_ITEMS, ITEM_ID_COLUMN);
        handler.deleteObsoleteItems(VOCABULARY_USAGE, ITEM_ID_COLUMN);
        handler.deleteObsoleteItems(VOCABULARY_PACK_ITEMS, ITEM_ID_COLUMN_UPPERCASE);
        handler.deleteObsoleteItems(SCOPE_ITEMS, ITEM_ID_COLUMN);
        handler.deleteObsoleteItems(VOCABULARY_OPTIONS, ITEM_ID_OPTIONS_FOR);
        handler.deleteObsoleteItems(VOCABULARY_OPTIONS, ITEM_ID_OPTIONS_SRC);
    }

    /**
     * Keep only one Id (random) and assign this ID everywhere.
     */
    private void fitTables(VocabularyRelationHandler handler) {
        // When the handler reports no multiple relations, only an info message is logged and no
        // table is touched.
        if(handler.hasMultipleRelations()) {
            LOG.d("Fit-Tables");
            handler.fitTable(VOCABULARY_KNOWLEDGE, ITEM_ID_COLUMN);
            handler.fitTable(VOCABULARY_ITEM_SELECTION, ITEM_ID_COLUMN);
            handler.fitTable(VOCABULARY_INFORMATION, ITEM_ID_COLUMN);
            handler.fitTable(CHECK_POINT_ITEMS, ITEM_ID_COLUMN);

            handler.fitTable(SCOPE_ITEMS, ITEM_ID_COLUMN);
            handler.fitTable(VOCABULARY_OPTIONS, ITEM_ID_OPTIONS_FOR);
            handler.fitTable(VOCABULARY_OPTIONS, ITEM_ID_OPTIONS_SRC);
        } else {
            LOG.i("No multiple relations, skip Fitting of Tables.");
        }
    }

    /**
     * Each dependent table's item-id column is rewritten through the handler, including
     * vocabulary_item_edits, vocabulary_usages and the rounds table's solutionItemId. Options are
     * left to updateOptions at the end, and any SQLException aborts the transaction.
     */
    private void updateTables(VocabularyRelationHandler handler) throws SQLException {
        LOG.d("Update-Tables");

        handler.updateVocabItemRelation(VOCABULARY_KNOWLEDGE, ITEM_ID_COLUMN);
        handler.updateVocabItemRelation(VOCABULARY_ITEM_SELECTION, ITEM_ID_COLUMN);
        handler.updateVocabItemRelation(VOCABULARY_INFORMATION, ITEM_ID_COLUMN);
        handler.updateVocabItemRelation(CHECK_POINT_ITEMS, ITEM_ID_COLUMN);
        handler.updateVocabItemRelation(SCOPE_ITEMS, ITEM_ID_COLUMN);
        handler.updateVocabItemRelation(VOCABULARY_EDIT_ITEM, ITEM_ID_COLUMN);
        handler.updateVocabItemRelation(VOCABULARY_USAGE, ITEM_ID_COLUMN);
        handler.updateVocabItemRelation(VOCABULARY_PACK_ITEMS, ITEM_ID_COLUMN_UPPERCASE);
        handler.updateVocabItemRelation(VOCABULARY_ROUNDS, ITEM_ID_PUZZLE_ROUND);

        handler.updateOptions();
    }

    @Override
    public void execute(MigrationStorage store) throws Exception {
        LOG.i("## execute().");

        long start = System.currentTimeMillis();

        final SQLiteDatabase sqlDb = store.sqLiteDatabase;
        final ConnectionSource dbCS = store.dbConnectionSource;

        try {
            // Everything up to setTransactionSuccessful shares this transaction, and
            // endTransaction in the finally block commits only if that call was reached.
            sqlDb.beginTransaction();

            final VocabularyRelationHandler relationHandler = new VocabularyRelationHandler(sqlDb);
            // The relation table has to exist before the loop below inserts into it.
            relationHandler.createTable();

            final Iterable<VocabularyItemWrapper> iter;
            // The old rows are queried here, before the drop below, while the old vocabulary_items
            // table still exists.
            iter = DaoManager.getVocabularyItemDao().queryRaw(VocabularyItemMapper.QUERY, new VocabularyItemMapper());

            LOG.d("Recreate 'vocabulary_items' table.");
            TableUtilsWrapper.dropTable(dbCS, VocabularyItem.class, false);
            TableUtilsWrapper.createTableIfNotExists(dbCS, VocabularyItem.class);
            LOG.d("Done re-creating.");

            int counter = 0;
            for(VocabularyItemWrapper vItem: iter) {
                counter++;

                // The new id comes from the item that findOrCreate returns, so several old ids can
                // end up with the same new id. That is the case fitTables handles.
                VocabularyItem newItem = VocabularyItemDao.findOrCreate(vItem.newItem);

                relationHandler.insert(vItem.oldId, newItem.getId());
            }
            LOG.i("## Created relations for " + counter + " items.");

            // These steps run after every relation has been inserted, and before dropTable removes
            // the relation table.
            fitTables(relationHandler);
            cleanUpTables(relationHandler);
            updateTables(relationHandler);

            relationHandler.dropTable();

            LOG.i("## Done.");

            sqlDb.setTransactionSuccessful();

        } finally {
            sqlDb.endTransaction();
        }

        // The duration is logged twice, once as raw milliseconds and once in the spaced format
        // from TimeValueUtils.
        LOG.d("Migration took: " + (System.currentTimeMillis() - start) + " ms");
        LOG.d("### : " + TimeValueUtils.createSpacedDurationString(System.currentTimeMillis() - start));

    }
}
