/*
 * Installs a downloaded pack file into the app's SQLite database. install first checks the pack's
 * integrity and attaches the file as a second database. Inside one transaction it then drops
 * section items the pack no longer lists, tidies up, copies the content tables through
 * ContentTableTransfer and fills the dependent tables via initializeForeignTables. The transaction
 * is committed only if every step returns normally. Whatever the outcome inside the try, the pack
 * is then detached and the file deleted.
 */
package co.syvizo.m.getpacks.install;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.alg.VocabularyItemSelectionDao;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.pack.PackUninstaller;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.monitor.trace.SimpleTrace;
import co.syvizo.m.getpacks.data.core.AuthorKind;
import co.syvizo.m.getpacks.data.core.ContentKind;
import co.syvizo.m.getpacks.enums.PackInstallError;
import co.syvizo.m.getpacks.events.fabric.VocabularyItemsInitEvent;
import co.syvizo.m.getpacks.exceptions.KnowledgeTransferException;
import co.syvizo.m.getpacks.exceptions.PackDownloadJobException;
import co.syvizo.m.getpacks.exceptions.PackTablesTransferException;
import co.syvizo.m.getpacks.exceptions.SectionInitException;
import co.syvizo.m.getpacks.exceptions.VocabItemSelectionInitException;
import co.syvizo.m.getpacks.install.content_transfer.ContentTableTransfer;
import co.syvizo.m.practice.scope.ScopeDao;

import java.io.File;
import java.io.IOException;

@Deprecated
public class PackInstaller {

    private static final LLog LOG = LLogImpl.getLogger(PackInstaller.class, false);

    /**
     * Alias under which the pack file is attached; every pack table is addressed as
     * remoteDb.table.
     */
    private static final String remoteDb = "remoteDb";
    /**
     * main is SQLite's fixed name for the connection's primary database, so main.table means the
     * app's own table.
     */
    private static final String localDb = "main";

    private final SQLiteDatabase db;
    private final PackDatabase pack;
    /**
     * The two kinds are only read by install, which hands them to ContentTableTransfer to fill
     * empty kind columns.
     */
    private AuthorKind authorKind;
    private ContentKind contentKind;

    public PackInstaller(SQLiteDatabase db, PackDatabase pack, AuthorKind authorKind, ContentKind contentKind) {
        this.pack = pack;
        this.db = db;
        this.authorKind = authorKind;
        this.contentKind = contentKind;
    }

    /**
     * May throw {@link KnowledgeTransferException}, {@link VocabItemSelectionInitException} or {@link SectionInitException}
     */
    public void initializeForeignTables() throws KnowledgeTransferException, VocabItemSelectionInitException, SectionInitException {
        // The four steps run in this fixed order, and the first one that throws stops the rest;
        // when called from install, that throw also skips setTransactionSuccessful, so everything
        // rolls back.
        this.initializeVocabularyKnowledge();
        this.initializeVocabItemSelection();
        this.initializeStudyModeItems();
        this.orderOrphanedPacksIntoSection();

    }

    /**
     * Initializes the missing scope items via {@link co.syvizo.m.practice.scope.ScopeDao#initMissingScopeItems()}
     */
    private void initializeStudyModeItems() throws VocabItemSelectionInitException {
        LOG.v("initializeStudyModeItems");
        long startTime = System.currentTimeMillis();

        SimpleTrace.PACK_CREATE_STUDY_MODE_ITEMS.startOrRestart();
        // Exceptions from ScopeDao propagate as they are; unlike the neighbouring steps, no
        // wrapper is added here.
        ScopeDao.initMissingScopeItems();
        SimpleTrace.PACK_CREATE_STUDY_MODE_ITEMS.finishMultiple();

        // Wall-clock milliseconds for this step, reported under the label StudyItems.
        long operationDuration = System.currentTimeMillis() - startTime;
        VocabularyItemsInitEvent.sendForDuration(operationDuration, "StudyItems");
    }

    /**
     * May throw {@link VocabItemSelectionInitException}
     */
    private void initializeVocabItemSelection() throws VocabItemSelectionInitException {
        LOG.v("initializeVocabItemSelection");
        try {
            long startTime = System.currentTimeMillis();
            SimpleTrace.PACK_CREATE_ITEM_SELECTION.startOrRestart();
            VocabularyItemSelectionDao.initMissingSelections();
            SimpleTrace.PACK_CREATE_ITEM_SELECTION.finishMultiple();

            long operationDuration = System.currentTimeMillis() - startTime;
            VocabularyItemsInitEvent.sendForDuration(operationDuration, "ItemSelection");
        } catch (Exception e) {
            // Any exception, checked or unchecked, is turned into one typed failure tagged
            // APP_VOCAB_ITEM_SELECTION.
            throw new VocabItemSelectionInitException(PackInstallError.APP_VOCAB_ITEM_SELECTION, e);
        }
    }

    /**
     * May throw {@link KnowledgeTransferException}
     */
    private void initializeVocabularyKnowledge() throws KnowledgeTransferException {
        LOG.v("initializeVocabularyKnowledge");
        try {
            long startTime = System.currentTimeMillis();

            SimpleTrace.PACK_INIT_VOCAB_KNOWLEDGE.startOrRestart();
            int initCount = VocabularyKnowledgeDao.initMissingKnowledge();
            SimpleTrace.PACK_INIT_VOCAB_KNOWLEDGE.finishMultiple();

            // The number of newly initialised knowledge rows is sent as its own event, before the
            // duration event.
            VocabularyItemsInitEvent.sendForCount(initCount);
            long operationDuration = System.currentTimeMillis() - startTime;
            VocabularyItemsInitEvent.sendForDuration(operationDuration, "ItemKnowledge");
        } catch (Exception e) {
            throw new KnowledgeTransferException(PackInstallError.KNOWLEDGE_TRANSFER, e);
        }
    }

    /**
     * Wraps any failure from PackDao with APP_SECTION_INIT_FAILED; unlike the other steps, this
     * one sends no trace and no timing event.
     */
    private void orderOrphanedPacksIntoSection() throws SectionInitException {
        try {
            PackDao.orderOrphanedPacksIntoSection();
        } catch (Exception e) {
            throw new SectionInitException(PackInstallError.APP_SECTION_INIT_FAILED, e);
        }
    }

    /**
     * May throw {@link PackDownloadJobException}
     */
    public void install() throws PackDownloadJobException {
        LOG.v("install");

        SimpleTrace.PACK_ASSERT_INTEGRITY.startOrRestart();
        // Runs before the try, so an integrity failure attaches nothing and leaves the pack file
        // on disk.
        pack.assertIntegrity();
        SimpleTrace.PACK_ASSERT_INTEGRITY.finishMultiple();

        final File packFile = pack.getPackFile();

        try {

            SimpleTrace.PACK_ATTACH_DB.startOrRestart();
            // Attaching lets one SQL statement read pack tables as remoteDb.x and app tables as
            // main.x.
            String statement = "ATTACH DATABASE '" + packFile.getAbsolutePath() + "' AS '" + remoteDb + "'";
            this.db.execSQL(statement);
            SimpleTrace.PACK_ATTACH_DB.finishMultiple();

            try {
                SimpleTrace.PACK_TRANSACTION.startOrRestart();
                // Every delete and insert from here to setTransactionSuccessful is committed or
                // rolled back together.
                this.db.beginTransaction();

                SimpleTrace.PACK_DELETE_OBSOLETE.startOrRestart();
                // Example: the pack lists section 5, locally section 5 holds items 10 and 11, and
                // the pack's section items contain item 10 only, so the row for item 11 is
                // deleted. The itemID check looks at all of the pack's section items, not only
                // those of the same section.
                statement = "DELETE FROM " + localDb + ".vocabulary_sectionitems" + " WHERE sectionID IN ( SELECT _id FROM " + remoteDb + ".vocabulary_sections )" +
                        " AND itemID NOT IN ( SELECT itemID FROM " + remoteDb + ".vocabulary_sectionitems )";
                this.db.execSQL(statement);
                SimpleTrace.PACK_DELETE_OBSOLETE.finishMultiple();

                SimpleTrace.PACK_TIDY_UP.startOrRestart();
                // Runs after the delete and inside the same transaction, so its changes roll back
                // with the rest.
                PackUninstaller.tidyUpFor(this.db);
                SimpleTrace.PACK_TIDY_UP.finishMultiple();

                // Start to transfer rows/objects to the local database
                SimpleTrace.PACK_CONTENT_TRANSFER.startOrRestart();
                ContentTableTransfer transfer = new ContentTableTransfer(db, localDb, remoteDb, authorKind, contentKind);
                transfer.execute();
                SimpleTrace.PACK_CONTENT_TRANSFER.finishMultiple();

                // initialize the foreign tables
                SimpleTrace.PACK_INIT_FOREIGN.startOrRestart();
                this.initializeForeignTables();
                SimpleTrace.PACK_INIT_FOREIGN.finishMultiple();

                // Reached only if every step above returned normally; otherwise endTransaction
                // rolls back the deletes and inserts.
                this.db.setTransactionSuccessful();
            } finally {
                this.db.endTransaction();
                SimpleTrace.PACK_TRANSACTION.finishMultiple();

                // DETACH runs only after endTransaction, because SQLite cannot detach a database
                // inside an open transaction. It runs on failure too, so the next install can attach.
                statement = "DETACH DATABASE '" + remoteDb + "'";
                this.db.execSQL(statement);
            }

        } catch (SQLException | java.sql.SQLException e) {
            throw new PackTablesTransferException(PackInstallError.DB_ATTACH_FAILED, e);
        } finally {
            // Runs on every exit from the try, success or failure, so the downloaded file is
            // removed; a failed delete is logged and reported but not thrown.
            if (packFile.exists()) {
                boolean success = packFile.delete();

                if (!success) {
                    LOG.e("DbSingleton.deleteTempFile() did return false");
                    ExceptionHandler.logAndSendException(new IOException("failed to delete downloaded pack"));
                }
            }
        }
    }
}
