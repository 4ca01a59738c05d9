/*
 * Copies the rows of four vocabulary tables from an attached pack database into the local
 * database, with one INSERT OR REPLACE ... SELECT statement per table. execute first adds
 * authorKind and contentKind columns to the remote items and options tables where they are
 * missing. It then fills slots 0–2 of two shared 20-slot arrays with the device timestamps and
 * _id. Each per-table method keeps those three slots, clears the rest and writes its own columns,
 * and buildInsertStatement turns the filled prefix into SQL. The tables are copied in a fixed
 * order, and a SQLException in any step stops the remaining ones.
 */
package co.syvizo.m.getpacks.tasks.pack.install;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.util.TimerUtil;
import co.syvizo.m.database.TableUtilsWrapper;
import co.syvizo.m.getpacks.data.core.AuthorKind;
import co.syvizo.m.getpacks.data.core.ContentKind;
import co.syvizo.m.getpacks.enums.PackInstallError;
import co.syvizo.m.getpacks.enums.PackInstallStep;
import co.syvizo.m.getpacks.exceptions.ContentTransferException;
import co.syvizo.m.getpacks.tasks.base.PackInstallTimings;

class ContentTableTransfer {
    private static final LLog LOG = LLogImpl.getLogger(ContentTableTransfer.class);

    private final SQLiteDatabase db;
    private final String localDb;
    private final String remoteDb;

    /**
     * The two arrays are parallel: slot i of columnNames is the local target column and slot i of
     * values is the expression selected from the remote table. "" marks an unused slot, and 20
     * caps the columns per table; the widest table here uses 15.
     */
    private final String[] columnNames = new String[20];
    private final String[] values = new String[20];

    /**
     * These defaults are written into remote rows whose authorKind or contentKind is NULL or
     * empty.
     */
    private AuthorKind packAuthorKind;
    private ContentKind packContentKind;

    public ContentTableTransfer(SQLiteDatabase db, String localDb, String remoteDb,
                                AuthorKind packAuthorKind, ContentKind packContentKind) {
        this.db = db;
        this.localDb = localDb;
        this.remoteDb = remoteDb;
        this.packAuthorKind = packAuthorKind;
        this.packContentKind = packContentKind;

        //preFill columnNames and values Array with "" Strings to use it as empty
        for (int i = 0; i < columnNames.length; i++) {
            // buildInsertStatement calls equals on every slot it reads, so a null slot would throw
            // NullPointerException; filling with "" avoids that.
            columnNames[i] = "";
        }

        for (int i = 0; i < values.length; i++) {
            values[i] = "";
        }
    }

    /*
     * Transfer columns from remote (new pack to insert) into local database (Application)
     *
     * The device created and updated timestamps of all transferred rows are set to the current time.
     */
    public void execute() throws ContentTransferException {
        LOG.fCall("execute");

        // This must run before the transfers, because the CASE expressions for items and options
        // read authorKind and contentKind from the remote tables, and a remote table lacking those
        // columns would fail the SELECT.
        addAuthorContentKindIfNotExists();

        // One timestamp is shared by both device columns of every row in all four tables. Because
        // it is a numeric literal, the SELECT returns that constant for each row.
        String currentTime = System.currentTimeMillis() + "";

        columnNames[0] = "createdAt_device";
        values[0] = currentTime;

        columnNames[1] = "updatedAt_device";
        values[1] = currentTime;

        // Selecting _id unchanged keeps the remote ids, so a remote row that conflicts with a
        // local row on a unique constraint replaces it under INSERT OR REPLACE.
        columnNames[2] = "_id";
        values[2] = columnNames[2];

        // Rows already inserted by earlier steps are not undone here when a later step fails; that
        // is left to any transaction the caller has open.
        try {
            LOG.i("Starting transfer for vocabulary_items");
            TimerUtil transferTimer = new TimerUtil();
            transferTimer.start("transfer Vocabulary Items");
            transferVocabularyItems();
            transferTimer.stop();
            PackInstallTimings.noteFinishOf(PackInstallStep.TRANSFER_VOCAB_ITEMS);

            LOG.i("Starting transfer for vocabulary_iteminformation");
            transferTimer.start("transfer Vocabulary Item Informations");
            transferVocabularyItemInformation();
            transferTimer.stop();
            PackInstallTimings.noteFinishOf(PackInstallStep.TRANSFER_ITEM_INFO);

            LOG.i("Starting transfer for vocabulary_options");
            transferTimer.start("transfer Vocabulary Options");
            transferVocabularyOptions();
            transferTimer.stop();
            PackInstallTimings.noteFinishOf(PackInstallStep.TRANSFER_OPTIONS);

            LOG.i("Starting transfer for vocabulary_sectionitems");
            transferTimer.start("transfer Vocabulary Pack Items");
            transferVocabularyPackItems();
            transferTimer.stop();
            PackInstallTimings.noteFinishOf(PackInstallStep.TRANSFER_PACK_ITEMS);

        } catch (SQLException e) {
            // The exception is built from the error code alone, so the SQL cause is attached
            // separately with initCause.
            ContentTransferException packTablesTransferException = new ContentTransferException(PackInstallError.CONTENT_TABLE_TRANSFER);
            packTablesTransferException.initCause(e);

            throw packTablesTransferException;
        }
    }



    private void transferVocabularyItems() {
        // Clears slots 3 and up in both arrays so that columns from the previously copied table do
        // not leak into this statement.
        resetColumnNamesExceptFirstThree(columnNames);
        resetColumnNamesExceptFirstThree(values);

        final String tableName = "vocabulary_items";

        columnNames[3] = "question";
        values[3] = columnNames[3];

        columnNames[4] = "answer";
        values[4] = columnNames[4];

        columnNames[5] = "definitionId";
        values[5] = columnNames[5];

        columnNames[6] = "isFlippable";
        values[6] = columnNames[6];

        columnNames[7] = "questionLanguageId";
        values[7] = columnNames[7];

        columnNames[8] = "answerLanguageId";
        values[8] = columnNames[8];

        columnNames[9] = "questionPrefix";
        values[9] = columnNames[9];

        columnNames[10] = "questionPostfix";
        values[10] = columnNames[10];

        columnNames[11] = "answerPrefix";
        values[11] = columnNames[11];

        columnNames[12] = "answerPostfix";
        values[12] = columnNames[12];

        columnNames[13] = "authorKind";
        // The default is joined into the SQL as text. With a pack author kind of 2, a remote row
        // with NULL authorKind gets 2, and one with 5 keeps 5. The "as authorKind" alias names the
        // result column.
        values[13] = "CASE WHEN authorKind IS NULL or authorKind = '' THEN " + packAuthorKind.getValue() + " ELSE authorKind END as authorKind";

        columnNames[14] = "contentKind";
        values[14] = "CASE WHEN contentKind IS NULL or contentKind = '' THEN " + packContentKind.getValue() + " ELSE contentKind END as contentKind";

        final String statement = buildInsertStatement(tableName, columnNames, values, this.localDb, this.remoteDb);
        db.execSQL(statement);
    }

    private void transferVocabularyItemInformation() {
        resetColumnNamesExceptFirstThree(columnNames);
        resetColumnNamesExceptFirstThree(values);

        final String tableName = "vocabulary_iteminformation";
        columnNames[3] = "itemId";
        values[3] = columnNames[3];

        columnNames[4] = "type";
        values[4] = columnNames[4];

        columnNames[5] = "content";
        values[5] = columnNames[5];

        // With localDb "main", this yields "INSERT OR REPLACE INTO main.vocabulary_iteminformation
        // (createdAt_device, updatedAt_device, _id, itemId, type, content) SELECT <time>, <time>,
        // _id, itemId, type, content FROM remoteDb.vocabulary_iteminformation".
        final String statement = buildInsertStatement(tableName, columnNames, values, this.localDb, this.remoteDb);
        db.execSQL(statement);
    }

    private void transferVocabularyOptions() {
        resetColumnNamesExceptFirstThree(columnNames);
        resetColumnNamesExceptFirstThree(values);

        final String tableName = "vocabulary_options";
        columnNames[3] = "question";
        values[3] = columnNames[3];

        columnNames[4] = "answer";
        values[4] = columnNames[4];

        columnNames[5] = "questionSimilarity";
        values[5] = columnNames[5];

        columnNames[6] = "answerSimilarity";
        values[6] = columnNames[6];

        columnNames[7] = "forItemId";
        values[7] = columnNames[7];

        columnNames[8] = "sourceItemId";
        values[8] = columnNames[8];

        columnNames[9] = "questionPrefix";
        values[9] = columnNames[9];

        columnNames[10] = "questionPostfix";
        values[10] = columnNames[10];

        columnNames[11] = "answerPrefix";
        values[11] = columnNames[11];

        columnNames[12] = "answerPostfix";
        values[12] = columnNames[12];

        columnNames[13] = "authorKind";
        // This matches the items version; only the whitespace inside the SQL differs, and that
        // does not change the result.
        values[13] = "CASE WHEN authorKind IS NULL  or authorKind = '' THEN " + packAuthorKind.getValue() + " ELSE authorKind END as authorKind";

        columnNames[14] = "contentKind";
        values[14] = "CASE WHEN contentKind IS NULL  or contentKind = '' THEN " + packContentKind.getValue() + " ELSE contentKind END as contentKind";

        final String statement = buildInsertStatement(tableName, columnNames, values, this.localDb, this.remoteDb);
        db.execSQL(statement);
    }

    private void transferVocabularyPackItems() {
        resetColumnNamesExceptFirstThree(columnNames);
        resetColumnNamesExceptFirstThree(values);

        final String tableName = "vocabulary_sectionitems";
        columnNames[3] = "sectionID";
        values[3] = columnNames[3];

        columnNames[4] = "itemID";
        values[4] = columnNames[4];

        columnNames[5] = "teachingOrder";
        values[5] = columnNames[5];

        final String statement = buildInsertStatement(tableName, columnNames, values, this.localDb, this.remoteDb);
        // This is the last table copied, and it links item ids to section ids with their teaching
        // order.
        db.execSQL(statement);
    }

    /**
     * These calls change the attached remote schema, not the local one, so that all later SELECTs
     * can name both columns.
     */
    private void addAuthorContentKindIfNotExists() {
        // Add new vocabulary_items column 'authorKind' if missing
        TableUtilsWrapper.addColumnIfNotExists(
            db, remoteDb, "vocabulary_items", "authorKind", "INTEGER", null);

        // Add new vocabulary_items column 'contentKind' if missing
        TableUtilsWrapper.addColumnIfNotExists(
            db, remoteDb, "vocabulary_items", "contentKind", "INTEGER", null);

        // Add new vocabulary_options column 'authorKind' if missing
        TableUtilsWrapper.addColumnIfNotExists(
            db, remoteDb, "vocabulary_options", "authorKind", "INTEGER", null);

        // Add new vocabulary_options column 'contentKind' if missing
        TableUtilsWrapper.addColumnIfNotExists(
            db, remoteDb, "vocabulary_options", "contentKind", "INTEGER", null);
    }


    /**
     * Walks the slots in order and joins each non-empty name/value pair with ", ". It stops at the
     * first slot where both entries are empty, so filled pairs must run contiguously from slot 0;
     * any pair after a gap is never read.
     */
    private String buildInsertStatement(String tableName, String[] columnNames, String[] values, String localDb, String remoteDb) {
        StringBuilder statementBuilder = new StringBuilder();
        StringBuilder keysBuilder = new StringBuilder();
        StringBuilder valuesBuilder = new StringBuilder();

        statementBuilder.append("INSERT OR REPLACE INTO ").append(localDb).append(".").append(tableName).append(" ");
        keysBuilder.append("(");

        boolean first = true;
        for (int i = 0; i < columnNames.length; i++) {

            if (!columnNames[i].equals("") && !values[i].equals("")) {

                if (first) {
                    first = false;
                } else {
                    keysBuilder.append(", ");
                    valuesBuilder.append(", ");
                }

                keysBuilder.append(columnNames[i]);
                valuesBuilder.append(values[i]);

            } else if (!columnNames[i].equals("") || !values[i].equals("")) {
                // A pair with only one side set, e.g. columnNames[5] = "x" with values[5] = "",
                // throws with "i: 5".
                throw new IllegalArgumentException("columnNames and values don't have same dimension i: " + i);
            } else {
                break;
            }
        }

        keysBuilder.append(")");

        statementBuilder.append(keysBuilder.toString());
        statementBuilder.append(" SELECT ");
        statementBuilder.append(valuesBuilder.toString());
        // The FROM clause names only the remote table, so every value expression is evaluated
        // against remote rows. With no WHERE clause, all remote rows are copied.
        statementBuilder.append(" FROM ").append(remoteDb).append(".").append(tableName);

        return statementBuilder.toString();
    }

    private void resetColumnNamesExceptFirstThree(String[] array) {
        // Starts at 3 to keep the timestamps and _id that execute set for all tables.
        for (int i = 3; i < array.length; i++) {
            array[i] = "";
        }
    }
}
