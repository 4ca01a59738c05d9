/*
 * Copies the itemId, type and content columns of the pack's vocabulary_iteminformation into the
 * local table with one statement from ContentTransferInsertStatementBuilder. It runs after item
 * transfer, so on the migration path itemId already holds local item ids.
 */
package co.syvizo.m.getpacks.install.content_transfer;

import android.support.annotation.NonNull;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.monitor.trace.SimpleTrace;
import co.syvizo.m.getpacks.install.content_transfer.insert.ContentTransferInsertStatementBuilder;
import co.syvizo.m.getpacks.install.content_transfer.util.ColumnValueList;
import co.syvizo.m.getpacks.install.content_transfer.util.ContentTransferInformation;

public class VocabularyItemInformationTransfer {

    private static final LLog LOG = LLogImpl.getLogger(VocabularyItemTransfer.class, false);

    private final ContentTransferInformation info;

    VocabularyItemInformationTransfer(@NonNull ContentTransferInformation info) {
        this.info = info;
    }

    /**
     * Transfers full rows.
     */
    void transfer() {
        LOG.d("transfer()");

        SimpleTrace.PACK_TRANSFER_ITEM_INFO.startOrRestart();

        ColumnValueList columnValues = new ColumnValueList();

        //attach columns.
        columnValues.set("itemId", "itemId").set("type", "type").set("content", "content");

        //build and execute query...
        final String insert = new ContentTransferInsertStatementBuilder(
                info, "vocabulary_iteminformation", columnValues).buildInsertStatement();

        info.getDatabase().execSQL(insert);

        //finish.
        SimpleTrace.PACK_TRANSFER_ITEM_INFO.finishMultiple();
    }
}
