/*
 * Removes from a class each pack the server no longer lists, or all of its packs when the server
 * list is null or empty. Candidates are gathered first, then uninstalled from this class one by
 * one through PackUninstaller. The first failure aborts the merge with MergeFailedException. The
 * class id is marked in ClassesUpdatesMemory only when there were candidates and each of them was
 * removed.
 */
package co.syvizo.m.classroom.sync.requests.merge.tasks;

import android.content.Context;

import co.syvizo.m.alg.pack.PackUninstaller;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.ServerClassObject;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.memory.ClassesUpdatesMemory;
import co.syvizo.m.classroom.notification.ClassNotification;
import co.syvizo.m.classroom.sync.requests.merge.MergeTask;
import co.syvizo.m.classroom.sync.requests.merge.exception.MergeFailedException;
import co.syvizo.m.getpacks.data.core.Pack;

import java.util.ArrayList;
import java.util.List;

public class MergeRemoveOldPacksTask implements MergeTask {

    private static final LLog LOG = LLogImpl.getLogger(MergeRemoveOldPacksTask.class);

    private final Context context;
    private final boolean changedByUser;

    private MergeRemoveOldPacksTask(Context context, boolean changedByUser) {
        this.context = context;
        this.changedByUser = changedByUser;
    }

    public static MergeRemoveOldPacksTask create(Context context, boolean changedByUser) {
        return new MergeRemoveOldPacksTask(context, changedByUser);
    }

    /**
     * Example: local packs 1, 2 and 5 with server ids [2, 5] remove only pack 1; with server ids
     * [] all three are removed.
     */
    @Override
    public SemperClass merge(SemperClass clientClassTransient, ServerClassObject serverClass) throws MergeFailedException {

        LOG.v("removeOldPacks()");
        PackUninstaller uninstaller = new PackUninstaller(context);

        List<Pack> possiblePacksToRemove = new ArrayList<Pack>();

        if (serverClass.packIds == null || serverClass.packIds.isEmpty()) {
            LOG.i("New server state for class has no packs. Uninstall all!");
            possiblePacksToRemove.addAll(clientClassTransient.getPacks());
        } else {
            for (Pack clientPack : clientClassTransient.getPacks()) {
                boolean packNotOnServerAnymore = true;
                for (int packIdFromServer : serverClass.packIds) {
                    if (packIdFromServer == clientPack.getId()) {
                        packNotOnServerAnymore = false;
                        break;
                    }
                }

                if (packNotOnServerAnymore) {
                    possiblePacksToRemove.add(clientPack);
                }
            }
        }

        if (!possiblePacksToRemove.isEmpty()) {
            //to remove
            for (Pack packToRemove : possiblePacksToRemove) {
                LOG.i("remove pack: " + packToRemove.getTitle() + " from class: " + clientClassTransient.getTitle());
                boolean packRemoved = uninstaller.uninstallPackFor(packToRemove, clientClassTransient);
                if (packRemoved) {
                    // Removals driven by sync notify once per removed pack; removals the user
                    // started send no notification.
                    if(!changedByUser) {
                        ClassNotification.PackRemoved.send(context, clientClassTransient.getId(), clientClassTransient.getTitle());
                    }
                } else {
                    // Packs removed before this one stay removed, and the class is not marked as
                    // updated because the marking below is never reached.
                    throw new MergeFailedException(MergeFailedException.Reason.REMOVE_PACK, "Pack " + packToRemove.getTitle() + " with id: " + packToRemove.getId() + " could not be removed.");
                }
            }
        }

        if (!possiblePacksToRemove.isEmpty()) {
            ClassesUpdatesMemory.packUpdates.put(clientClassTransient.getId());
        }

        return clientClassTransient;
    }
}
