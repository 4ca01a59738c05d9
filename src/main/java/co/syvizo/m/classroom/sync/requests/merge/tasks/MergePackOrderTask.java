/*
 * Writes the server's pack order into the class's pack relations, so each pack's order id becomes
 * its index in serverClass.packIds. Every server pack must already be related to the class, so new
 * packs have to be added before this task runs. If one is missing,
 * Pack_ClassDao.cleanOrderForClass runs for the class and the merge fails. A notification is sent
 * when at least one order changed and the sync was not started by the user.
 */
package co.syvizo.m.classroom.sync.requests.merge.tasks;

import android.content.Context;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.ServerClassObject;
import co.syvizo.m.classroom.database.Pack_Class;
import co.syvizo.m.classroom.database.Pack_ClassDao;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.notification.ClassNotification;
import co.syvizo.m.classroom.sync.requests.merge.MergeTask;
import co.syvizo.m.classroom.sync.requests.merge.exception.MergeFailedException;

public class MergePackOrderTask implements MergeTask {

    private static final LLog LOG = LLogImpl.getLogger(MergePackOrderTask.class);

    private final Context context;
    private final boolean changedByUser;

    private MergePackOrderTask(Context context, boolean changedByUser) {
        this.context = context;
        this.changedByUser = changedByUser;
    }

    public static MergePackOrderTask create(Context context, boolean changedByUser) {
        return new MergePackOrderTask(context, changedByUser);
    }

    /**
     * Example: server ids [7, 3] with relations 3→0 and 7→1 give 7→0 and 3→1, and each changed
     * relation is saved with Pack_ClassDao.update. Relations for packs the server no longer lists
     * are not visited and keep their order id.
     */
    @Override
    public SemperClass merge(SemperClass clientClassTransient, ServerClassObject serverClass) throws MergeFailedException {

        LOG.d("changePackOrder()");
         boolean changedOrder = false;
        Iterable<Pack_Class> clientRelations = Pack_ClassDao.findAllFor(clientClassTransient);

        Integer[] serverPackIds = serverClass.packIds.toArray(new Integer[serverClass.packIds.size()]);
        //package class is updated -> update order
        for (int i = 0; i < serverPackIds.length; i++) {
            int packIdFromServer = serverPackIds[i];
            boolean packIsGood = false;

            for (Pack_Class relation : clientRelations) {
                if (relation.getPackId() == packIdFromServer) {
                    if(relation.getOrderId() != i) {
                        LOG.d("Change order of pack: " + relation.getPackId() + " from " + relation.getOrderId() + " to " + i);
                        changedOrder = true;
                        relation.setOrderId(i);
                        Pack_ClassDao.update(relation);
                    } else {
                        LOG.d("Order (" + relation.getOrderId() + ") of pack: " + relation.getPackId() + " remains the same.");
                    }
                    packIsGood = true;
                    break;
                }
            }

            if (!packIsGood) {
                // Runs before the exception is thrown, even if some orders were already updated
                // earlier in this loop.
                Pack_ClassDao.cleanOrderForClass(clientClassTransient.getId());
                throw new MergeFailedException(MergeFailedException.Reason.CHANGE_ORDER, "Client packs are not equal with packs on server side after merge!");
            }
        }

        // Only the local changedOrder flag triggers the notice, so a merge that found every order
        // already correct sends nothing.
        if(changedOrder && !changedByUser) {
            ClassNotification.PackOrderChanged.send(context, clientClassTransient.getId(), clientClassTransient.getTitle());
        }

        return clientClassTransient;
    }
}
