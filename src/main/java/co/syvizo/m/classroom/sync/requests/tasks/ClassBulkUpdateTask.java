/*
 * Brings the local set of classes in line with the server's class list. run fetches the list
 * through a ClassListTask wrapped in TimeOutSafeTask and returns false if that yields null.
 * Otherwise updateAllServerClasses clears the pending classes, then handles each server class: one
 * missing locally is stored as pending, with a cover icon looked up from its first pack, and one
 * present locally is merged and joined again. Finally removeClassesNotOnServer uninstalls each
 * local class whose id is absent from the server list. A RestClientSendException thrown by the
 * update requests propagates out of run.
 */
package co.syvizo.m.classroom.sync.requests.tasks;

import android.content.Context;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.ServerClassObject;
import co.syvizo.m.classroom.database.PendingSemperClass;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.rest.join.ClassJoinRestResponse;
import co.syvizo.m.classroom.rest.join.ClassMembershipRestRequest;
import co.syvizo.m.classroom.sync.misc.ClassUninstallHelper;
import co.syvizo.m.classroom.sync.requests.merge.SemperClassMerge;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsRequest;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsResponse;
import co.syvizo.m.getpacks.data.packcontext.PackInstallContextBase;

import java.util.List;

public class ClassBulkUpdateTask implements TimeOutSafeTask.TaskRunnable<Boolean> {

    private static final LLog LOG = LLogImpl.getLogger(ClassBulkUpdateTask.class, true);

    /**
     * Ids are compared in a nested loop, so the work grows with local classes times server
     * classes. An empty server list uninstalls every local class. The first argument, true, sits
     * where ClassLeaveTask passes its keepPacks flag.
     */
    private void removeClassesNotOnServer(List<ServerClassObject> classesFromServer, Context context) {
        LOG.d("removeClassesNotOnServer()");

        ClassUninstallHelper uninstallHelper = new ClassUninstallHelper(context);

        for (SemperClass classOnClient : SemperClass.getAll()) {
            boolean found = false;

            for (ServerClassObject classFromServer : classesFromServer) {
                if (classFromServer.id == classOnClient.getId()) {
                    found = true;
                    break;
                }
            }

            if (! found) {
                LOG.i("Found class on client, that is not on server side. Will remove class: " + classOnClient.getTitle() + ", id: " + classOnClient.getId());
                uninstallHelper.uninstall(true, classOnClient);
            }
        }
    }

    private void runUpdateOn(ServerClassObject response, Context context) throws RestClientSendException {
        LOG.d("runUpdateOn()");

        // A null entry is reported and skipped rather than thrown, so one bad entry does not stop
        // the loop over the remaining classes.
        if (response == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("ServerClassObject must not be null!"));
            return;
        }

        String coverUrl = null;

        SemperClass classFromDb = SemperClass.tryFindById(response.id);
        LOG.i("runUpdateOn class, server: " + response.title + ", client: " + (classFromDb == null ? " is null" : classFromDb.getTitle()));

        if (classFromDb == null) {
            LOG.d("Class not on client, will store as pending now.");

            // Only the first pack id in iteration order is used for the icon. If the class has no
            // packs, or the network lookup returns null, the pending class is stored with a null
            // cover URL.
            if (! response.packIds.isEmpty()) {
                int packId = response.packIds.iterator().next();
                GetPacksDetailsResponse detailsResponse = GetPacksDetailsRequest.tryLoadFromNetwork(packId, context, PackInstallContextBase.noContext());

                if (detailsResponse != null) {
                    coverUrl = detailsResponse.getIconUrl();
                }
            }

            LOG.d("ICON URL = " + coverUrl);
            PendingSemperClass.storeIfNotExits(response, coverUrl);
        } else {
            LOG.d("Class already on client, will merge.");
            // The merge works from the server response; classFromDb is used only to choose this
            // branch and for log text. A null merge result is reported, not thrown.
            SemperClass mergedClass = new SemperClassMerge(context).mergeClass(response);

            if (mergedClass != null) {
                LOG.d("Merge of class " + classFromDb.getTitle() + " successful in bulk update. Will join again now.");

                // The join is repeated with the merged share code and teacher email. A null or
                // unsuccessful response is only reported, and the loop continues.
                ClassJoinRestResponse joinResponse = ClassMembershipRestRequest.join(mergedClass.getShareCode(), mergedClass.getTeacherEmail());

                if (joinResponse == null || ! joinResponse.wasSuccess()) {
                    ExceptionHandler.logAndSendException(new IllegalStateException("Could not join class after merge, in bulk update. Class: " + mergedClass.getId()));
                }
            } else {
                ExceptionHandler.logAndSendException(new IllegalStateException("Error occured, while merging class: " + classFromDb));
            }
        }
    }

    private void updateAllServerClasses(List<ServerClassObject> classesFromServer, Context context) throws RestClientSendException {
        LOG.d("updateAllServerClasses()");

        // Because the pending classes are cleared first, pending entries from earlier runs are
        // dropped, and only server classes found missing in this run get stored.
        PendingSemperClass.clear();

        for (ServerClassObject response : classesFromServer) {
            runUpdateOn(response, context);
        }
    }

    @Override
    public String getTaskName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public Boolean run(Context context) throws RestClientSendException {
        LOG.d("runBulkUpdate()");

        List<ServerClassObject> classes = new TimeOutSafeTask<>(new ClassListTask(), 2).execute(context);

        // A null list means the fetch produced no result; nothing is merged or removed, and run
        // returns false.
        if (classes != null) {
            updateAllServerClasses(classes, context);
            removeClassesNotOnServer(classes, context);
            return true;
        } else {
            return false;
        }
    }

}
