/*
 * Copies the section-to-item links in vocabulary_sectionitems from the remote database into the
 * local one with one INSERT OR REPLACE ... SELECT statement, timed by its own trace. No values are
 * substituted, so each of the three columns is copied under its own name. Because copyIds keeps
 * its default, the remote _id is copied too, and a local row with the same _id is replaced.
 */
package co.syvizo.m.getpacks.install.content_transfer;

import android.support.annotation.NonNull;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.monitor.trace.SimpleTrace;
import co.syvizo.m.getpacks.install.content_transfer.insert.ContentTransferInsertStatementBuilder;
import co.syvizo.m.getpacks.install.content_transfer.util.ColumnValueList;
import co.syvizo.m.getpacks.install.content_transfer.util.ContentTransferInformation;

public class VocabularyPackItemTransfer {

    private static final LLog LOG = LLogImpl.getLogger(VocabularyItemTransfer.class, false);
    private final ContentTransferInformation info;

    VocabularyPackItemTransfer(@NonNull ContentTransferInformation info) {
        this.info = info;
    }

    /**
     * Transfer vocabulary_sectionitems from the remote db table to the local db vocabulary_sectionitems table
     */
    void transfer() {
        LOG.d("transfer()");
        SimpleTrace.PACK_TRANSFER_PACK_ITEMS.startOrRestart();

        ColumnValueList columnValueList = new ColumnValueList();
        columnValueList
                .set("sectionID")
                .set("itemID")
                .set("teachingOrder");

        ContentTransferInsertStatementBuilder inserter = new ContentTransferInsertStatementBuilder(
                info,
                "vocabulary_sectionitems",
                columnValueList);
        String insersionStatement = inserter.buildInsertStatement();
        // The statement names both schemas, so it runs on the same connection that
        // ContentTransferInformation carries.
        info.getDatabase().execSQL(insersionStatement);

        SimpleTrace.PACK_TRANSFER_PACK_ITEMS.finishMultiple();
    }
}
