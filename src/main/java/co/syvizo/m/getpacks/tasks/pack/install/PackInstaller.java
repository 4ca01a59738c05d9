/*
 * Installs a downloaded pack into the app database. It checks the pack's integrity, attaches the
 * pack file under the alias remoteDb, and in one transaction copies the content tables through
 * ContentTableTransfer. In the same transaction it then creates knowledge records, item selections
 * and section ordering for new items. The database is detached after the transaction ends, and the
 * pack file is deleted once the attach has been attempted, whether or not the install succeeded.
 * Each finished step is recorded in PackInstallTimings.
 */
package co.syvizo.m.getpacks.tasks.pack.install;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.util.TimerUtil;
import co.syvizo.alg.SectionDao;
import co.syvizo.alg.VocabularyItem;
import co.syvizo.alg.VocabularyItemDao;
import co.syvizo.alg.VocabularyItemSelection;
import co.syvizo.alg.VocabularyItemSelectionDao;
import co.syvizo.alg.VocabularyKnowledge;
import co.syvizo.alg.VocabularyKnowledgeDao;
import co.syvizo.m.database.dao.DaoManager;
import co.syvizo.m.getpacks.data.core.AuthorKind;
import co.syvizo.m.getpacks.data.core.ContentKind;
import co.syvizo.m.getpacks.enums.PackInstallError;
import co.syvizo.m.getpacks.enums.PackInstallStep;
import co.syvizo.m.getpacks.exceptions.KnowledgeTransferException;
import co.syvizo.m.getpacks.exceptions.PackDownloadJobException;
import co.syvizo.m.getpacks.exceptions.PackTablesTransferException;
import co.syvizo.m.getpacks.exceptions.SectionInitException;
import co.syvizo.m.getpacks.exceptions.VocabItemSelectionInitException;
import co.syvizo.m.getpacks.tasks.base.PackInstallTimings;
import co.syvizo.m.getpacks.tasks.pack.download.PackDatabase;

import com.j256.ormlite.stmt.QueryBuilder;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class PackInstaller {

    private static final LLog LOG = LLogImpl.getLogger(PackInstaller.class);

    /**
     * "main" is SQLite's name for the connection's primary database, and remoteDb is the alias
     * under which the pack is attached. Both are spliced into SQL text.
     */
    private static final String localDb = "main";
    private static final String remoteDb = "remoteDb";

    private PackDatabase pack;
    private SQLiteDatabase db;

    private AuthorKind authorKind;
    private ContentKind contentKind;

    public PackInstaller(SQLiteDatabase db, PackDatabase pack, AuthorKind authorKind, ContentKind contentKind) {
        this.pack = pack;
        this.db = db;
        this.authorKind = authorKind;
        this.contentKind = contentKind;
    }

    /*
    * Attaches the downloaded pack database, transfers its content into the app database
    * in one transaction and deletes the downloaded pack file afterwards.
    */
    public void install() throws PackDownloadJobException {
        LOG.fCall("install");

        TimerUtil timer = new TimerUtil();
        timer.start("assert Integrity");
        // This runs before the try, so if the integrity check throws, nothing is attached and the
        // finally block that deletes the pack file is not reached.
        pack.assertIntegrity();
        timer.stop();
        PackInstallTimings.noteFinishOf(PackInstallStep.ASSERT_INTEGRITY);

        File packFile = pack.getPackFile();

        try {
            timer.start("attach database");
            db.execSQL("ATTACH DATABASE '" + packFile.getAbsolutePath() + "' AS '" + remoteDb + "'");
            timer.stop();
            try {
                // endTransaction commits only if setTransactionSuccessful was reached, so any
                // exception from the transfer or the follow-up steps rolls back every row copied
                // on this connection.
                db.beginTransaction();

                timer.start("content table transfer");
                final ContentTableTransfer contentTableTransfer = new ContentTableTransfer(db, localDb, remoteDb, authorKind, contentKind);
                contentTableTransfer.execute();
                timer.stop();

                timer.start("initialize Foreign Tables");
                initializeForeignTables();
                timer.stop();
                db.setTransactionSuccessful();
                PackInstallTimings.noteFinishOf(PackInstallStep.TRANSACTION_FINISHED);
            } finally {
                db.endTransaction();

                // Runs after endTransaction because SQLite refuses DETACH inside an open transaction.
                // It runs on failure too, so the next install can attach.
                db.execSQL("DETACH DATABASE '" + remoteDb + "'");
            }
        } catch (SQLException e) {
            // Any android SQLException from the attach, the detach or the transaction calls is
            // reported as DB_ATTACH_FAILED. A SQLException thrown by the detach in the inner
            // finally replaces any exception raised earlier in the try.
            throw new PackTablesTransferException(PackInstallError.DB_ATTACH_FAILED, e);

        } finally {
            // A failed delete is logged and reported but does not fail the install.
            if (packFile.exists()) {
                boolean deleteSuccessful = packFile.delete();
                if (!deleteSuccessful) {
                    LOG.e("DbSingleton.deleteTempFile() did return false");
                    ExceptionHandler.logAndSendException(new IOException("failed to delete downloaded pack"));
                }
            }
        }
    }

    /**
     * The order matters: knowledge records first, then item selections, then section ordering.
     * Each step looks up items that lack its own record, so items handled earlier are skipped on
     * later runs.
     */
    private void initializeForeignTables() throws KnowledgeTransferException, VocabItemSelectionInitException, SectionInitException {
        initializeVocabularyKnowledge();
        createVocabItemSelection();
        orderPackIntoSection();
    }

    /**
     * Update app database 'vocabulary_knowledge' for every new item.
     */
    private void initializeVocabularyKnowledge() throws KnowledgeTransferException {
        LOG.fCall("initializeVocabularyKnowledge");

        try {
            List<VocabularyItem> items = VocabularyItemDao.findItemsNotInVocabularyKnowledge();

            // One knowledge record is created per returned item; a java.sql.SQLException on any
            // item stops the loop and escapes the transaction block unmarked.
            for (VocabularyItem item : items) {
                VocabularyKnowledge knowledge = VocabularyKnowledge.createForItem(item);
                LOG.v("VocabularyKnowledgeDao.create | " + knowledge.getShortLogString() );
                VocabularyKnowledgeDao.create(knowledge);
            }

            PackInstallTimings.noteFinishOf(PackInstallStep.INIT_VOCAB_KNOWLEDGE);
        } catch (java.sql.SQLException e) {
            throw new KnowledgeTransferException(PackInstallError.KNOWLEDGE_TRANSFER, e);
        }
    }

    /**
     * Creates a vocabulary item selection for every new item.
     */
    private void createVocabItemSelection() throws VocabItemSelectionInitException {
        try {
            final List<VocabularyItem> addedItems = findItemsNotInVocabularyItemSelection();
            // The whole list is handed over in one call; an empty list still reaches the timing
            // note below.
            VocabularyItemSelectionDao.create(addedItems);
            PackInstallTimings.noteFinishOf(PackInstallStep.CREATE_ITEM_SELECTION);
        } catch (java.sql.SQLException e) {
            throw new VocabItemSelectionInitException(PackInstallError.APP_VOCAB_ITEM_SELECTION, e);
        }
    }

    /**
     * Builds the subquery "SELECT itemId" over the selection table and returns the items whose _id
     * is not in it. For example, items 1, 2 and 3 with selections for 1 and 3 return only item 2.
     */
    private List<VocabularyItem> findItemsNotInVocabularyItemSelection() throws java.sql.SQLException {
        QueryBuilder<VocabularyItem, Integer> itemQuery =
                DaoManager.getVocabularyItemDao().queryBuilder();

        QueryBuilder<VocabularyItemSelection, Integer> itemSelectionQuery =
                DaoManager.getVocabularyItemSelectionDao().queryBuilder();

        itemSelectionQuery.selectColumns("itemId");

        itemQuery.where().notIn("_id", itemSelectionQuery);
        return itemQuery.query();
    }

    private void orderPackIntoSection() throws SectionInitException {
        try {
            SectionDao.orderOrphanedPacksIntoSection();
        } catch (Exception e) {
            throw new SectionInitException(PackInstallError.APP_SECTION_INIT_FAILED, e);
        }
    }
}
