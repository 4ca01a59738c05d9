/*
 * Copies every row of the remote vocabulary_options table into the local one with a single INSERT
 * OR REPLACE ... SELECT statement, run on the connection held by ContentTransferInformation. The
 * column pairs are collected in a ColumnValueList and turned into SQL by
 * ContentTransferInsertStatementBuilder. A trace is started before the statement and finished
 * after it.
 */
package co.syvizo.m.getpacks.install.content_transfer;

import android.support.annotation.NonNull;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.monitor.trace.SimpleTrace;
import co.syvizo.m.getpacks.install.content_transfer.insert.ContentTransferInsertStatementBuilder;
import co.syvizo.m.getpacks.install.content_transfer.util.ColumnValueList;
import co.syvizo.m.getpacks.install.content_transfer.util.ContentTransferInformation;

class VocabularyOptionTransfer {

    private static final LLog LOG = LLogImpl.getLogger(VocabularyItemTransfer.class, false);
    private final ContentTransferInformation info;

    VocabularyOptionTransfer(@NonNull ContentTransferInformation info) {
        this.info = info;
    }

    /**
     * Transfer vocabulary_options from the remote db table to the local db vocabulary_options table
     */
    void transfer() {
        LOG.d("transfer()");

        // The trace is restarted so that each transfer is measured. If execSQL throws, the finish
        // call below is not reached.
        SimpleTrace.PACK_TRANSFER_OPTIONS.startOrRestart();

        // The pack's kind ids become SQL literals, used as fallbacks for rows that carry no kind
        // of their own.
        String authorKindId = "" + info.getPackAuthorKindId();
        String contentKindId = "" + info.getPackContentKindId();

        ColumnValueList columnValueList = new ColumnValueList();
        // Plain set(name) copies a column under the same name. The two CASE entries below replace
        // a NULL or empty kind: for example, authorKind '' with pack author kind 3 becomes 3,
        // while a row's own value is kept.
        columnValueList
                .set("question")
                .set("answer")

                .set("questionSimilarity")
                .set("answerSimilarity")

                .set("forItemId")
                .set("sourceItemId")

                .set("questionPrefix")
                .set("questionPostfix")

                .set("answerPrefix")
                .set("answerPostfix")

                .set("authorKind", "CASE WHEN authorKind IS NULL  or authorKind = '' THEN " + authorKindId + " ELSE authorKind END as authorKind")
                .set("contentKind", "CASE WHEN contentKind IS NULL  or contentKind = '' THEN " + contentKindId + " ELSE contentKind END as contentKind");

        ContentTransferInsertStatementBuilder inserter = new ContentTransferInsertStatementBuilder(
                info,
                "vocabulary_options",
                columnValueList);
        String insersionStatement = inserter.buildInsertStatement();
        info.getDatabase().execSQL(insersionStatement);

        SimpleTrace.PACK_TRANSFER_OPTIONS.finishMultiple();

  }

}
