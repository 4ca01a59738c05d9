/*
 * Removes a class from the device, either deleting its packs or turning the class into a section
 * that keeps them. uninstall first cancels the class notification and then picks a branch.
 * removeClassFromClient uninstalls each pack and falls back to transformToSection if any pack
 * could not be removed. transformToSection moves each pack and its next learning goal to a new
 * section titled like the class, and both paths end by deleting the class record.
 */
package co.syvizo.m.classroom.sync.misc;

import android.content.Context;
import android.support.annotation.NonNull;

import co.syvizo.m.alg.pack.PackUninstaller;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.database.Pack_ClassDao;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.notification.ClassNotification;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.dao.Pack_SectionDao;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.getpacks.data.section.SectionDao;
import co.syvizo.m.learnometer.goal.database.Goal_ClassDao;
import co.syvizo.m.learnometer.goal.database.Goal_SectionDao;
import co.syvizo.m.learnometer.goal.database.LearningGoal;

import java.util.ArrayList;
import java.util.List;

public class ClassUninstallHelper {

    private final static LLog LOG = LLogImpl.getLogger(ClassUninstallHelper.class, true);

    private final Context context;

    /**
     * .#..constructor
     */

    public ClassUninstallHelper(Context context) {
        // Stores the application context so the helper does not hold on to a shorter-lived caller
        // context.
        this.context = context.getApplicationContext();
    }

    /**
     * .#..Methods
     */

    public boolean uninstall(boolean shouldKeepPacks, @NonNull SemperClass semperClass) {
        LOG.d("uninstallClass()");

        // Cancel the existing class notification for this class id
        LOG.d("cancel all notifications for: " + semperClass.getId());
        ClassNotification.Manager.instance.cancel(context, semperClass.getId());

        // A class with no packs takes the removal branch even when packs should be kept, so no
        // empty section is made. The keep branch always returns true.
        if (shouldKeepPacks && !semperClass.getPacks().isEmpty()) {
            LOG.v("Keep all packs");
            transformToSection(semperClass);
            return true;
        } else {
            LOG.v("Remove all packs");
            return removeClassFromClient(semperClass);
        }
    }



    /**
     * Remove class from database, including all related packs.
     */
    private boolean removeClassFromClient(SemperClass semperClass) {
        LOG.v("removeClassFromClient()");

        PackUninstaller uninstaller = new PackUninstaller(context);

        List<Pack> packsNotRemoved = new ArrayList<>();
        // Keeps going after a failed pack so that every pack is tried, and collects the failures
        // for the fallback below.
        for (Pack pack : semperClass.getPacks()) {
            boolean wasRemoved = uninstaller.uninstallPackFor(pack, semperClass);
            if (!wasRemoved) {
                packsNotRemoved.add(pack);
            }
        }

        // The class record is deleted whether or not every pack was removed.
        SemperClass.delete(semperClass.getId());

        if (packsNotRemoved.isEmpty()) {
            return true;
        } else {
            ExceptionHandler.logAndSendException(new IllegalStateException("Could not delete all packs for class (id=" + semperClass.getId() + "). Will create Section as fallback."));
            // Packs left on the device stay reachable by being moved into a section, and false
            // tells the caller the removal was incomplete.
            transformToSection(semperClass);
            return false;
        }

    }

    /**
     * Transform a class with all packs back to a section.
     */
    private void transformToSection(SemperClass semperClass) {
        LOG.v("transformToSection()");

        // Create
        Section section = new Section();
        section.setTitle(semperClass.getTitle());
        // Saved before the loop so the relations created below can point at it.
        SectionDao.createOrUpdate(section);

        // Relations and Goals
        for (Pack pack : semperClass.getPacks()) {

            // Preserve
            LearningGoal goal = Goal_ClassDao.tryGetNextGoal(pack, semperClass.getId());
            // Runs after the goal was read, so that goal can still be moved to the section below.
            Goal_ClassDao.removeRelationFor(pack.getId(), semperClass.getId());

            // Relate
            if (goal != null) {
                Goal_SectionDao.create(goal, section);
            }
            // Each pack is linked to the new section before its link to the class is dropped.
            Pack_SectionDao.createRelation(pack, section);
            Pack_ClassDao.removeRelationFor(pack, semperClass);
        }

        // Delete class
        LOG.d("Relations transformed. Now delete semperclass.");
        SemperClass.delete(semperClass.getId());
    }
}
