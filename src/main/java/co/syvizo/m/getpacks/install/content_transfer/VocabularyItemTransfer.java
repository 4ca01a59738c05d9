/*
 * Moves vocabulary items from the attached pack into the local database along one of two paths.
 * The choice depends on whether the pack's vocabulary_items has a hashId column. With the column,
 * all rows are copied in one INSERT, without their ids, and empty kinds are filled from the pack.
 * Without it, each row is read, its hash computed, a matching local item found or created, and the
 * remote-to-local id pair stored in a relation table. After the loop, the pack's options, item
 * information and section items are rewritten to the local ids in bulk.
 */
package co.syvizo.m.getpacks.install.content_transfer;

import android.database.Cursor;
import android.support.annotation.NonNull;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyItemDao;
import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.migration.migrations.m002.VocabularyItemWrapper;
import co.syvizo.m.application.migration.migrations.m002.VocabularyRelationHandler;
import co.syvizo.m.application.monitor.trace.SimpleTrace;
import co.syvizo.m.getpacks.install.content_transfer.insert.ContentTransferInsertStatementBuilder;
import co.syvizo.m.getpacks.install.content_transfer.util.ColumnValueList;
import co.syvizo.m.getpacks.install.content_transfer.util.ContentTransferInformation;

class VocabularyItemTransfer {

    private static final LLog LOG = LLogImpl.getLogger(VocabularyItemTransfer.class, false);

    private final ContentTransferInformation info;

    VocabularyItemTransfer(@NonNull ContentTransferInformation info) {
        this.info = info;
    }

    /**
     * Transfers rows directly.
     */
    private void copyFromRemoteToLocal() {
        LOG.i("transerDirect() - no migration needed");
        SimpleTrace.PACK_TRANSFER_VOCAB_ITEMS.startOrRestart();

        ColumnValueList columnValues = new ColumnValueList();

        //attach columns.
        columnValues.set("question").set("answer").set("isFlippable").set("questionLanguageId")
                .set("answerLanguageId").set("questionPrefix").set("questionPostfix")
                .set("answerPrefix").set("answerPostfix").set("hashId");

        //set content kind and author kind from the pack, when they are null or empty.
        columnValues.set("authorKind", "CASE WHEN authorKind IS NULL or authorKind = '' THEN "
                + info.getPackAuthorKindId() + " ELSE authorKind END as authorKind");
        columnValues.set("contentKind", "CASE WHEN contentKind IS NULL or contentKind = '' THEN "
                + info.getPackContentKindId() + " ELSE contentKind END as contentKind");
        //exclude id.

        //build and execute query...
        ContentTransferInsertStatementBuilder contentTransferInsertStatementBuilder = new ContentTransferInsertStatementBuilder(info, "vocabulary_items", columnValues);

        // Leaves the remote _id values out of the copy, as the exclude id note above says.
        contentTransferInsertStatementBuilder.setCopyIds(false);
        final String insert = contentTransferInsertStatementBuilder.buildInsertStatement();
        LOG.d("db.execSql( " + insert + ")");

        info.getDatabase().execSQL(insert);

        //finish.
        SimpleTrace.PACK_TRANSFER_VOCAB_ITEMS.finishMultiple();
    }


    /**
     * Builds an unsaved local item from the current cursor row and pairs it with the row's remote
     * _id. The hash is computed from the three answer parts, the three question parts and both
     * language ids, because packs on this path have no stored hashId. Any nonzero isFlippable
     * value becomes true.
     */
    private VocabularyItemWrapper createItemFromCursor(Cursor cursor) {
        LOG.d("createItemFromCursor()");

        int oldId = cursor.getInt(cursor.getColumnIndex("_id"));

        String answer = cursor.getString(cursor.getColumnIndex("answer"));
        String question = cursor.getString(cursor.getColumnIndex("question"));
        boolean isFlippable = cursor.getInt(cursor.getColumnIndex("isFlippable")) != 0;
        int questionLanguageId = cursor.getInt(cursor.getColumnIndex("questionLanguageId"));
        int answerLanguageId = cursor.getInt(cursor.getColumnIndex("answerLanguageId"));

        String questionPrefix = cursor.getString(cursor.getColumnIndex("questionPrefix"));
        String questionPostfix = cursor.getString(cursor.getColumnIndex("questionPostfix"));
        String answerPrefix = cursor.getString(cursor.getColumnIndex("answerPrefix"));
        String answerPostfix = cursor.getString(cursor.getColumnIndex("answerPostfix"));

        int authorKind = cursor.getInt(cursor.getColumnIndex("authorKind"));
        int contentKind = cursor.getInt(cursor.getColumnIndex("contentKind"));

        String hashId = VocabularyItem.createHash(answerPrefix, answer, answerPostfix, questionPrefix, question, questionPostfix, questionLanguageId, answerLanguageId);

        VocabularyItem item = new VocabularyItem(hashId, authorKind, contentKind);
        item.setAnswerPrefix(answerPrefix);
        item.setAnswer(answer);
        item.setAnswerPostfix(answerPostfix);
        item.setQuestionPrefix(questionPrefix);

        item.setQuestion(question);
        item.setQuestionPostfix(questionPostfix);
        item.setIsFlippable(isFlippable);
        item.setAnswerLanguageId(answerLanguageId);
        item.setQuestionLanguageId(questionLanguageId);

        return new VocabularyItemWrapper(oldId, item);
    }

    /**
     * Must select every column createItemFromCursor reads: getColumnIndex returns -1 for a missing
     * column, and reading index -1 fails.
     */
    private String getRemoteItemsQuery() {
        return "SELECT _id, answer, question, isFlippable, questionLanguageId, answerLanguageId, " +
                "questionPrefix, questionPostfix, answerPrefix, answerPostfix, " +
                "authorKind, contentKind" +
                " FROM " + info.getRemoteDbName() + ".vocabulary_items";
    }

    private void logCursorColumns(Cursor cursor) {
        LOG.d("logCursorColumns()");
        for(String columnName : cursor.getColumnNames()) {
            LOG.d("column: " + columnName + ", ");
        }
    }

    private void migrateFromRemoteToLocal() {
        LOG.i("migrateFromRemoteToLocal()");

        final String query = getRemoteItemsQuery();
        LOG.i("QUERY() _ select vocabItems from remote: " + query);

        // The cursor is opened before the nested transaction starts and is read to the end inside
        // it.
        Cursor cursor = info.getDatabase().rawQuery(query, null);

        try {
            // Called from install, this transaction nests inside the outer one; if it ends without
            // being marked successful, Android rolls back the outer transaction as well.
            info.getDatabase().beginTransaction();

            VocabularyRelationHandler vocabularyRelationDao = new VocabularyRelationHandler(info.getDatabase());
            // The handler is pointed at the attached pack, so the relation table and the updates
            // below work in remoteDb.
            vocabularyRelationDao.setDatabaseName(info.getRemoteDbName());
            vocabularyRelationDao.createTable();

            while (cursor.moveToNext()) {
                VocabularyItemWrapper wrapper = createItemFromCursor(cursor);
                // item.getId() is the local id; if two remote rows resolve to the same local item,
                // both old ids map to that one id.
                VocabularyItem item = VocabularyItemDao.findOrCreate(wrapper.newItem);
                vocabularyRelationDao.insert(wrapper.oldId, item.getId());

                // Options, item information and section items are rewritten in bulk after the
                // loop from the relation table.
            }

            cursor.close();

            // Runs only after the loop, once every old-to-new pair is recorded.
            updateRemoteTables(vocabularyRelationDao);

            info.getDatabase().setTransactionSuccessful();
            LOG.i("VocabItem Installation/Migration of new pack done.");
        } finally {
            info.getDatabase().endTransaction();
        }
    }

    /**
     * Returns true when the hashId column is absent. Example: a pack whose vocabulary_items has
     * hashId gives hasError true, so no migration is needed and the direct copy runs.
     */
    private boolean needsMigration() {
        boolean hasError = TableUtilsWrapper.hasColumn(info.getDatabase(),
                info.getRemoteDbName(), "vocabulary_items", "hashId");
        boolean result = !hasError;

        LOG.d("needsMigration() == " + result);
        return !hasError;
    }

    //only use the remote db here

    private void updateOptionOnRemote(int oldItemId, int newItemId) {
        updateOptionsFieldWhere(oldItemId, newItemId, "forItemId");
        updateOptionsFieldWhere(oldItemId, newItemId, "sourceItemId");
    }



    private void updateOptionsFieldWhere(int oldItemId, int newItemId, String fieldName) {
        // Example: old 7 and new 42 give UPDATE remoteDb.vocabulary_options SET forItemId = 42
        // WHERE forItemId == 7; == is accepted by SQLite as equality.
        final String statement = "UPDATE " + info.getRemoteDbName() + ".vocabulary_options " +
                "SET " + fieldName + " = " + newItemId + " WHERE " + fieldName + " == " + oldItemId + ";";

        info.getDatabase().execSQL(statement);
    }

    /**
     * Updates vocab item references with given helper class.
     *
     * @param handler
     */
    private void updateRemoteTables(VocabularyRelationHandler handler) {
        // Four reference columns are rewritten: forItemId and sourceItemId in options, and itemId
        // in item information and in section items. These are exactly the tables that the later
        // transfer steps copy.
        String vocabularyIteminformation = info.getRemoteDbName() + ".vocabulary_iteminformation";
        String vocabularySectionitems = info.getRemoteDbName() + ".vocabulary_sectionitems";
        String vocabularyOptions = info.getRemoteDbName() + ".vocabulary_options";

        handler.updateVocabItemRelation(vocabularyOptions, "forItemId");
        handler.updateVocabItemRelation(vocabularyOptions, "sourceItemId");

        handler.updateVocabItemRelation(vocabularyIteminformation, "itemId");
        handler.updateVocabItemRelation(vocabularySectionitems, "itemId");
    }

    /**
     * Works always on remote DB.
     */
    void transfer() {
        LOG.d("transfer()");

        // needsMigration returns true when hashId is missing, so copyFromRemoteToLocal runs for
        // packs that already carry hashes and migrateFromRemoteToLocal for the rest.
        if (!needsMigration()) {
            copyFromRemoteToLocal();

        } else {  // Pack which needs migration
            migrateFromRemoteToLocal();
        }
    }
}
