/*
 * Unlinks a pack from a class or section. When no section or class relation remains, it marks the
 * pack deleted and removes the data that depended on it. Each public uninstallPackFor removes the
 * relations, checks hasAnyRelation, and only then goes through uninstallPack(Pack) to
 * uninstallPack(int). uninstallPack(int) wraps the flagging, tidyUpFor, reordering and history
 * update in one SQLite transaction. tidyUpFor is static and runs its own nested transaction: it
 * first removes rows tied to deleted packs, then rows tied to items that lost their pack items.
 */
package co.syvizo.m.alg.pack;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import co.syvizo.m.alg.VocabularyItemDao;
import co.syvizo.m.alg.VocabularyItemInformationDao;
import co.syvizo.m.alg.VocabularyItemSelectionDao;
import co.syvizo.m.alg.VocabularyOptionDao;
import co.syvizo.m.alg.VocabularyPackItemDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.checkpoints.model.CheckpointItemDao;
import co.syvizo.m.classroom.database.Pack_ClassDao;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.editor.data.VocabularyItemEditDao;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.dao.PackHistoryDao;
import co.syvizo.m.getpacks.data.dao.Pack_SectionDao;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.getpacks.data.section.SectionDao;
import co.syvizo.m.home.HintUpdateRequest;
import co.syvizo.m.home.quizlet.creator.tasks.RemoveSetFromFoldertask;
import co.syvizo.m.learnometer.goal.database.GoalDao;
import co.syvizo.m.learnometer.goal.database.Goal_ClassDao;
import co.syvizo.m.learnometer.goal.database.Goal_SectionDao;
import co.syvizo.m.practice.scope.ScopeDao;

import java.sql.SQLException;

public class PackUninstaller {

   private static final LLog LOG = LLogImpl.getLogger(PackUninstaller.class, true);
   /**
    * Holds the application context rather than the caller's, so the uninstaller does not keep a
    * shorter-lived context alive.
    */
   private final Context context;

   public PackUninstaller(Context context) {
       this.context = context.getApplicationContext();
   }

   /**
    * True while at least one section or class still links to the pack.
    */
   private boolean hasAnyRelation(Pack pack) {
       return Pack_SectionDao.countParentSectionsFor(pack) > 0 || Pack_ClassDao.countParentClassesFor(pack) > 0;
   }

   /**
    * When called from uninstallPack, this transaction nests inside the outer one. With Android
    * nested transactions, a failure here rolls back the whole uninstall.
    */
   public static void tidyUpFor(SQLiteDatabase writableDatabase) throws SQLException {

       writableDatabase.beginTransaction();

       try {
           //region Delete anything with deleted pack
           GoalDao.deleteGoalsWithoutPack();
           VocabularyPackItemDao.deletePackItemsWithoutPack();
           // Pack selections whose pack is missing or flagged deleted are marked isDeleted rather
           // than removed.
           PackSelectionDao.deletePackSelectionsWithoutPack();
           //endregion

           //region Delete anything with deleted item
           VocabularyItemDao.deleteItemsWithoutPackItem();
           VocabularyItemInformationDao.deleteItemInformationWithoutItems();
           VocabularyItemSelectionDao.deleteItemSelectionsWithoutItems();
           VocabularyOptionDao.deleteOptionsWithoutItems();
           CheckpointItemDao.deleteCheckpointsWithoutItem();
           VocabularyItemEditDao.deleteEditsWithoutItem();
           ScopeDao.deleteItemsWithoutPack();
           //endregion

           writableDatabase.setTransactionSuccessful();
       } finally {
           // Commits only if setTransactionSuccessful ran. An exception from any step leaves the
           // changes uncommitted.
           writableDatabase.endTransaction();
       }
   }

    /**
     * Marks a pack on the device as deleted and removes the data that depends on it.
     *
     * @throws SQLException
     */
    private void uninstallPack(int packid) throws SQLException {
        SQLiteDatabase writableDatabase = DaoManager.getSqliteOpenHelper().getWritableDatabase();

        writableDatabase.beginTransaction();

        try {

            Pack pack = PackDao.tryGetInstalledPackById(packid);

            // Returning from inside try ends the transaction without marking it successful.
            // Because no exception is thrown, the caller still reports success.
            if (pack == null) {
                ExceptionHandler.logAndSendException(new IllegalArgumentException("You tried to uninstall a pack which is not on the device. PackID = " + packid));
                return;
            }

            if (pack.isDeleted()) {
                ExceptionHandler.logAndSendException(new IllegalArgumentException("You tried to uninstall a pack which is already marked as deleted. PackID = " + packid));
                return;
            }

            CheckpointItemDao.deleteForPack(packid, this.context);

            // data removal
            pack.setDeleted(true);
            // The pack row is kept and only flagged, and the tidyUpFor queries then treat flagged
            // packs as missing.
            PackDao.update(pack);

            tidyUpFor(writableDatabase);

            // Runs after tidyUpFor, inside the same transaction.
            PackDao.orderOrphanedPacksIntoSection();

            PackHistoryDao.onUninstall(pack);

            writableDatabase.setTransactionSuccessful();

            // Scheduled after the success flag but before endTransaction commits.
            HintUpdateRequest.schedule();
        } finally {
            writableDatabase.endTransaction();
        }
    }

    private boolean uninstallPack(Pack pack) {
        LOG.i("execute uninstallPack (db wise) for " + pack.getTitle());
        try {
            // Returns true also when uninstallPack(int) returned early for a missing or
            // already-deleted pack. It returns false only on SQLException.
            uninstallPack(pack.getId());
            return true;
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return false;
        }
    }

    /**
     * The class link and the class's goal links are removed first, so hasAnyRelation only sees the
     * remaining sections and classes.
     */
    public boolean uninstallPackFor(Pack pack, SemperClass sc) {
        LOG.i("uninstall pack " + pack.getTitle() + " for class " + sc.getTitle());

        // remove pack-semperclass relation
        Pack_ClassDao.removeRelationFor(pack, sc);

        // remove all relationships from a class to (shared) goals
        Goal_ClassDao.removeRelationFor(pack.getId(), sc.getId());

        // If other relations remain, the pack stays installed and the call still returns true.
        if (!hasAnyRelation(pack)) {
            return uninstallPack(pack);
        }

        return true;
    }


  public boolean uninstallPackFor(Pack pack, Section section) {

    LOG.i("uninstall pack " + pack.getTitle() + " for section " + section.getTitle());

    //region Unlink and delete empty Goal_Section
    Pack_SectionDao.removeRelationFor(pack, section);
    Goal_SectionDao.removeRelationFor(pack, section);
    // Called after the pack is unlinked, so the section is seen without this pack.
    SectionDao.deleteEmptyOrCheckForTitleUpdate(section);
    //endregion

      // Remove set from Quizlet folder as well
      new RemoveSetFromFoldertask(section.getTitle(), pack.getId()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    // The folder task runs in the background and is not awaited, so this result does not reflect
    // its outcome.
    if (!hasAnyRelation(pack)) {
      return uninstallPack(pack);
    }

    return true;
  }
}
