/*
 * Prepares the attached pack before content transfer by giving its vocabulary_items and
 * vocabulary_options tables authorKind and contentKind INTEGER columns when they lack them. The
 * pack's own kind ids are passed along with each added column.
 */
package co.syvizo.m.getpacks.install.content_transfer;

import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.install.content_transfer.util.ContentTransferInformation;

class AuthorAndContentRemoteInsert {

    private static final LLog LOG = LLogImpl.getLogger(VocabularyItemTransfer.class, false);
    private final ContentTransferInformation info;

    AuthorAndContentRemoteInsert(@NonNull ContentTransferInformation info) {
        this.info = info;
    }

    /**
     * Must run before VocabularyItemTransfer, whose remote query selects authorKind and
     * contentKind and fails on a pack without those columns. The "" + id concatenation turns the
     * int id into the string the wrapper takes.
     */
    void addColumnsIfNotExists() {
        LOG.v("addColumnsIfNotExists()");

        SQLiteDatabase db = info.getDatabase();
        String remoteDbName = info.getRemoteDbName();

        TableUtilsWrapper.addColumnIfNotExists(db, remoteDbName,
                "vocabulary_items", "authorKind", "INTEGER", "" + info.getPackAuthorKindId());
        TableUtilsWrapper.addColumnIfNotExists(db, remoteDbName,
                "vocabulary_items", "contentKind", "INTEGER", "" + info.getPackContentKindId());

        TableUtilsWrapper.addColumnIfNotExists(db, remoteDbName,
                "vocabulary_options", "authorKind", "INTEGER", "" + info.getPackAuthorKindId());
        TableUtilsWrapper.addColumnIfNotExists(db, remoteDbName,
                "vocabulary_options", "contentKind", "INTEGER", "" + info.getPackContentKindId());
    }

}
