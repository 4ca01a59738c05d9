/*
 * Coordinates the copy of pack content into the local database. The constructor packs the
 * connection, both database names and the enum ids of the author and content kinds into one
 * ContentTransferInformation, which every step shares. execute adds the missing kind columns, then
 * transfers items, item information, options and section items in that order.
 */
package co.syvizo.m.getpacks.install.content_transfer;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.AuthorKind;
import co.syvizo.m.getpacks.data.core.ContentKind;
import co.syvizo.m.getpacks.enums.PackInstallError;
import co.syvizo.m.getpacks.exceptions.ContentTransferException;
import co.syvizo.m.getpacks.install.content_transfer.util.ContentTransferInformation;

public class ContentTableTransfer {

    private static final LLog LOG = LLogImpl.getLogger(ContentTableTransfer.class, false);

    private final ContentTransferInformation info;

    public ContentTableTransfer(SQLiteDatabase db, String localDbName, String remoteDbName, AuthorKind authorKind, ContentKind contentKind) {
        this.info = new ContentTransferInformation(db, localDbName, remoteDbName, authorKind.getEnumId(), contentKind.getEnumId());
    }

    /**
     * Handles content transfer for the following tables:
     *
     * <li>vocabulary_items</li>
     * <li>vocabulary_iteminformation</li>
     * <li>vocabulary_options</li>
     * <li>vocabulary_sectionitems</li>
     *
     */
    public void execute() throws ContentTransferException {
        LOG.i("execute()");

        try {
            // Comes first, so both item paths and the option copy can rely on the kind columns.
            new AuthorAndContentRemoteInsert(info).addColumnsIfNotExists();

            LOG.d("Starting transfer for vocabulary_items");
            // Items go first: on the migration path this step rewrites item references in the
            // pack's options, item information and section items to local ids, and the later steps
            // then copy those rewritten tables.
            new VocabularyItemTransfer(info).transfer();

            LOG.d("Starting transfer for vocabulary_iteminformation");
            new VocabularyItemInformationTransfer(info).transfer();

            LOG.d("Starting transfer for vocabulary_options");
            new VocabularyOptionTransfer(info).transfer();

            LOG.d("Starting transfer for vocabulary_sectionitems");
            new VocabularyPackItemTransfer(info).transfer();

            LOG.i("transfer done!");
        }
        catch (Exception e) {
            // The exception is created without a cause and gets it through initCause, keeping the
            // original failure in the chain. Any exception from any step becomes
            // CONTENT_TABLE_TRANSFER.
            ContentTransferException transferException = new ContentTransferException(PackInstallError.CONTENT_TABLE_TRANSFER);
            transferException.initCause(e);
            throw transferException;
        }
    }

}
