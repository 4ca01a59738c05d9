/*
 * Merges the title and the custom-title flag from a server class object into a stored class. Each
 * differing field is set and the class is stored right away, so a change to both fields stores
 * twice. A title change not made by the user sends a notification that receives the previous
 * title, which is read before setTitle overwrites it.
 */
package co.syvizo.m.classroom.sync.requests.merge.tasks;

import android.content.Context;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.ServerClassObject;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.notification.ClassNotification;
import co.syvizo.m.classroom.sync.requests.merge.MergeTask;
import co.syvizo.m.classroom.sync.requests.merge.exception.MergeFailedException;

public class MergeTitleTask implements MergeTask {

    private static final LLog LOG = LLogImpl.getLogger(MergeTitleTask.class);

    private final Context context;
    private final boolean changedByUser;

    private MergeTitleTask(Context context, boolean changedByUser) {
        this.context = context;
        this.changedByUser = changedByUser;
    }


    public static MergeTitleTask create(Context context, boolean changedByUser) {
        return new MergeTitleTask(context, changedByUser);
    }

    @Override
    public SemperClass merge(SemperClass semperClass, ServerClassObject response) throws MergeFailedException {
        LOG.v("changeTitle()");

        String titleOld = semperClass.getTitle();
        String titleNew = response.title;

        // The stored title is compared against the server title with equals; a null server title
        // differs from any stored title and is written.
        if (! titleOld.equals(titleNew)) {
            LOG.i("Title changed. Will replace " + titleOld + " with " + titleNew);
            semperClass.setTitle(titleNew);
            semperClass.store();

            if (! changedByUser) {
                ClassNotification.TitleChanged.send(context, semperClass.getId(), titleOld);
            }
        } else {
            LOG.d("Title hasn't changed!");
        }

        // The flag is merged separately from the title text, so it is updated even when the text
        // is unchanged.
        if (semperClass.isCustomTitle() != response.isCustomTitle) {
            LOG.i("isCustomTitle changed to " + response.isCustomTitle);
            semperClass.setIsCustomTitle(response.isCustomTitle);
            semperClass.store();
        } else {
            LOG.d("isCustomTitle FLAG hasn't changed!");
        }

        return semperClass;
    }


}
