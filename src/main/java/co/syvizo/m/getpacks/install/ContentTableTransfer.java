/*
 * Copies vocabulary content from the remote schema into the local one, with one INSERT OR REPLACE
 * … SELECT per table run on a single connection. execute first adds authorKind and contentKind
 * columns to the remote item and option tables if they are missing. It then fixes three shared
 * leading columns and transfers items, item information, options and section items in that order,
 * timing each step with a SimpleTrace. The two arrays are shared state: each transfer clears slots
 * 3 and up, fills its own pairs, and buildInsertStatement reads pairs up to the first empty slot.
 * Any SQLException is rethrown as a ContentTransferException carrying CONTENT_TABLE_TRANSFER.
 */
package co.syvizo.m.getpacks.install;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.monitor.trace.SimpleTrace;
import co.syvizo.m.getpacks.data.core.AuthorKind;
import co.syvizo.m.getpacks.data.core.ContentKind;
import co.syvizo.m.getpacks.enums.PackInstallError;
import co.syvizo.m.getpacks.exceptions.ContentTransferException;

class ContentTableTransfer {

    private static final LLog LOG = LLogImpl.getLogger(ContentTableTransfer.class, true);

    private final String remoteDb;
    private final String localDb;

    /**
     * Parallel slots 0 to 19: slot i holds a local column name and the SELECT expression that
     * feeds it, and an empty string marks an unused slot.
     */
    private final String[] columnNames = new String[20];
    private final String[] values = new String[20];
    private final SQLiteDatabase db;


    /**
     * Their enum ids fill authorKind and contentKind for remote item and option rows that leave
     * them NULL or empty.
     */
    private AuthorKind packAuthorKind;
    private ContentKind packContentKind;

    public ContentTableTransfer(SQLiteDatabase db, String localDb, String remoteDb, AuthorKind packAuthorKind, ContentKind packContentKind) {
        this.db = db;
        this.localDb = localDb;
        this.remoteDb = remoteDb;

        this.packAuthorKind = packAuthorKind;
        this.packContentKind = packContentKind;


        // Every slot must start as "" because buildInsertStatement calls equals on each one it
        // reaches, so a null slot would throw NullPointerException.
        int i = 0;
        for (i = 0; i < columnNames.length; i++) {
            columnNames[i] = "";
        }

        for (i = 0; i < values.length; i++) {
            values[i] = "";
        }
    }

    public void execute() throws ContentTransferException {
        LOG.v("execute");

        // Must run before the item and option transfers, whose SELECTs read authorKind and
        // contentKind from the remote tables; a remote table lacking those columns would make
        // those statements fail.
        addAuthorContentKindIfNotExists();

        // One timestamp serves as both created and updated time for every row of every table in
        // this run, spliced into the SELECT list as a numeric literal.
        String currentTime = "" + System.currentTimeMillis();
        columnNames[0] = "createdAt_device";
        values[0] = currentTime;

        columnNames[1] = "updatedAt_device";
        values[1] = currentTime;

        columnNames[2] = "_id";
        // _id is selected unchanged from the remote row, so copied rows keep their ids, and with
        // INSERT OR REPLACE a row that conflicts on a unique key replaces the local one.
        values[2] = columnNames[2];


        // An SQLException in any step skips all later steps; tables copied before it stay as they
        // are.
        try {
            LOG.d("Starting transfer for vocabulary_items");
            SimpleTrace.PACK_TRANSFER_VOCAB_ITEMS.startOrRestart();
            transferVocabularyItems();
            SimpleTrace.PACK_TRANSFER_VOCAB_ITEMS.finishMultiple();

            LOG.d("Starting transfer for vocabulary_iteminformation");
            SimpleTrace.PACK_TRANSFER_ITEM_INFO.startOrRestart();
            transferVocabularyItemInformation();
            SimpleTrace.PACK_TRANSFER_ITEM_INFO.finishMultiple();

            LOG.d("Starting transfer for vocabulary_options");
            SimpleTrace.PACK_TRANSFER_OPTIONS.startOrRestart();
            transferVocabularyOptions();
            SimpleTrace.PACK_TRANSFER_OPTIONS.finishMultiple();

            LOG.d("Starting transfer for vocabulary_sectionitems");
            SimpleTrace.PACK_TRANSFER_PACK_ITEMS.startOrRestart();
            transferVocabularyPackItems();
            SimpleTrace.PACK_TRANSFER_PACK_ITEMS.finishMultiple();
        } catch (SQLException e) {
            // initCause keeps the SQLite error attached, since the exception itself is built from
            // the error code alone.
            ContentTransferException packTablesTransferException = new ContentTransferException(PackInstallError.CONTENT_TABLE_TRANSFER);
            packTablesTransferException.initCause(e);
            throw packTablesTransferException;
        }
    }

    private void transferVocabularyItems() {
        // Clears the previous table's pairs so its extra columns don't leak into this statement;
        // slots 0 to 2 keep the shared timestamp and _id pairs.
        resetColumnNamesExceptFirstThree(columnNames);
        resetColumnNamesExceptFirstThree(values);

        String tableName = "vocabulary_items";

        columnNames[3] = "question";
        values[3] = "question";

        columnNames[4] = "answer";
        values[4] = "answer";

        columnNames[5] = "definitionId";
        values[5] = "definitionId";

        columnNames[6] = "isFlippable";
        values[6] = "isFlippable";

        columnNames[7] = "questionLanguageId";
        values[7] = "questionLanguageId";

        columnNames[8] = "answerLanguageId";
        values[8] = "answerLanguageId";


        columnNames[9] = "questionPrefix";
        values[9] = "questionPrefix";

        columnNames[10] = "questionPostfix";
        values[10] = "questionPostfix";

        columnNames[11] = "answerPrefix";
        values[11] = "answerPrefix";

        columnNames[12] = "answerPostfix";
        values[12] = "answerPostfix";

        columnNames[13] = "authorKind";
        // Falls back to the pack's author kind when the remote row has none. For example, with an
        // enum id of 2 the expression yields 2 for a NULL or '' value and the stored value
        // otherwise.
        values[13] = "CASE WHEN authorKind IS NULL or authorKind = '' THEN " + packAuthorKind.getEnumId() + " ELSE authorKind END as authorKind";

        columnNames[14] = "contentKind";
        values[14] = "CASE WHEN contentKind IS NULL or contentKind = '' THEN " + packContentKind.getEnumId() + " ELSE contentKind END as contentKind";

        // Yields INSERT OR REPLACE INTO localDb.vocabulary_items (createdAt_device,
        // updatedAt_device, _id, question, …, contentKind) SELECT time, time, _id, question, …,
        // CASE … END as contentKind FROM remoteDb.vocabulary_items.
        String statement = buildInsertStatement(tableName, columnNames, values, localDb, remoteDb);

        db.execSQL(statement);
    }

    /**
     * Copies the rows tied to items by itemId; no author or content kind fallback applies here.
     */
    private void transferVocabularyItemInformation() {
        resetColumnNamesExceptFirstThree(columnNames);
        resetColumnNamesExceptFirstThree(values);

        String tableName = "vocabulary_iteminformation";

        columnNames[3] = "itemId";
        values[3] = "itemId";

        columnNames[4] = "type";
        values[4] = "type";

        columnNames[5] = "content";
        values[5] = "content";

        String statement = buildInsertStatement(tableName, columnNames, values, localDb, remoteDb);

        db.execSQL(statement);
    }

    private void transferVocabularyOptions() {
        resetColumnNamesExceptFirstThree(columnNames);
        resetColumnNamesExceptFirstThree(values);

        String tableName = "vocabulary_options";


        columnNames[3] = "question";
        values[3] = "question";

        columnNames[4] = "answer";
        values[4] = "answer";

        columnNames[5] = "questionSimilarity";
        values[5] = "questionSimilarity";


        columnNames[6] = "answerSimilarity";
        values[6] = "answerSimilarity";

        columnNames[7] = "forItemId";
        values[7] = "forItemId";

        columnNames[8] = "sourceItemId";
        values[8] = "sourceItemId";


        columnNames[9] = "questionPrefix";
        values[9] = "questionPrefix";

        columnNames[10] = "questionPostfix";
        values[10] = "questionPostfix";

        columnNames[11] = "answerPrefix";
        values[11] = "answerPrefix";

        columnNames[12] = "answerPostfix";
        values[12] = "answerPostfix";

        columnNames[13] = "authorKind";
        // Same fallback as for items; addAuthorContentKindIfNotExists has made sure the remote
        // options table has both columns.
        values[13] = "CASE WHEN authorKind IS NULL  or authorKind = '' THEN " + packAuthorKind.getEnumId() + " ELSE authorKind END as authorKind";

        columnNames[14] = "contentKind";
        values[14] = "CASE WHEN contentKind IS NULL  or contentKind = '' THEN " + packContentKind.getEnumId() + " ELSE contentKind END as contentKind";

        String statement = buildInsertStatement(tableName, columnNames, values, localDb, remoteDb);
        db.execSQL(statement);
    }

    /**
     * Copies the section-to-item links together with their teachingOrder.
     */
    private void transferVocabularyPackItems() {
        resetColumnNamesExceptFirstThree(columnNames);
        resetColumnNamesExceptFirstThree(values);

        String tableName = "vocabulary_sectionitems";


        columnNames[3] = "sectionID";
        values[3] = "sectionID";

        columnNames[4] = "itemID";
        values[4] = "itemID";

        columnNames[5] = "teachingOrder";
        values[5] = "teachingOrder";

        String statement = buildInsertStatement(tableName, columnNames, values, localDb, remoteDb);

        db.execSQL(statement);
    }

    private void addAuthorContentKindIfNotExists() {
        // The columns are added to the remote tables, not the local ones, so that the later
        // SELECTs can name them.
        TableUtilsWrapper.addColumnIfNotExists(db, remoteDb, "vocabulary_items", "authorKind", "INTEGER", null);
        TableUtilsWrapper.addColumnIfNotExists(db, remoteDb, "vocabulary_items", "contentKind", "INTEGER", null);

        TableUtilsWrapper.addColumnIfNotExists(db, remoteDb, "vocabulary_options", "authorKind", "INTEGER", null);
        TableUtilsWrapper.addColumnIfNotExists(db, remoteDb, "vocabulary_options", "contentKind", "INTEGER", null);


    }

    /**
     * Pairs slot i of columnNames with slot i of values. Reading stops at the first slot where
     * both are empty, so the used slots must be contiguous from slot 0; a slot with only one side
     * empty throws IllegalArgumentException. Values, schema names and table names are spliced into
     * the SQL verbatim, so values may be any SQL expression.
     */
    private String buildInsertStatement(String tableName, String[] columnNames, String[] values, String localDb, String remoteDb) {

        StringBuilder statementBuilder = new StringBuilder();

        StringBuilder keysBuilder = new StringBuilder();
        StringBuilder valuesBuilder = new StringBuilder();

        statementBuilder.append("INSERT OR REPLACE INTO ").append(localDb).append(".").append(tableName).append(" ");

        keysBuilder.append("(");

        boolean first = true;

        for (int i = 0; i < columnNames.length; i++) {

            if (columnNames[i].equals("") || values[i].equals("")) {

                if (columnNames[i].equals("") && values[i].equals("")) {
                    break;
                } else {
                    throw new IllegalArgumentException("columnNames and values don't have same dimension i: " + i);
                }
            }

            // A separator goes before every pair except the first, in both lists, so the lists
            // stay aligned.
            if (!first) {
                keysBuilder.append(", ");
                valuesBuilder.append(", ");
            } else {
                first = false;
            }

            keysBuilder.append(columnNames[i]);
            valuesBuilder.append(values[i]);
        }

        keysBuilder.append(")");

        statementBuilder.append(keysBuilder.toString());

        statementBuilder.append(" SELECT ");
        statementBuilder.append(valuesBuilder.toString());
        statementBuilder.append(" FROM ").append(remoteDb).append(".").append(tableName);

        return statementBuilder.toString();
    }

    /**
     * Slots 0 to 2 are left as set in execute.
     */
    private void resetColumnNamesExceptFirstThree(String[] array) {
        for (int i = 3; i < array.length; i++) {
            array[i] = "";
        }
    }
}
