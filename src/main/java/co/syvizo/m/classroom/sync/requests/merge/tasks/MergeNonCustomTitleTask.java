/*
 * Renames a class automatically from its packs when the class may be edited and its title was not
 * set by the user. ClassNameHelper derives a name from the current packs. If that name is null,
 * empty or equal to the present title, the class is returned as it is. Otherwise the change is
 * sent to the server as a simple edit, and the class returned by that request replaces the input.
 */
package co.syvizo.m.classroom.sync.requests.merge.tasks;

import android.content.Context;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.ServerClassObject;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.database.SemperClassDataExtended_Impl;
import co.syvizo.m.classroom.database.SemperClassEditObject;
import co.syvizo.m.classroom.sync.misc.ClassNameHelper;
import co.syvizo.m.classroom.sync.requests.merge.MergeTask;
import co.syvizo.m.classroom.sync.requests.merge.exception.MergeFailedException;
import co.syvizo.m.classroom.sync.requests.tasks.ClassUpdateTask;
import co.syvizo.m.classroom.sync.requests.tasks.TimeOutSafeTask;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;
import co.syvizo.m.getpacks.data.core.Pack;

import java.util.List;

public class MergeNonCustomTitleTask implements MergeTask {

    private static final LLog LOG = LLogImpl.getLogger(MergeNonCustomTitleTask.class);

    private final Context context;

    private MergeNonCustomTitleTask(Context context) {
        this.context = context;
    }

    public static MergeNonCustomTitleTask create(Context context) {
        return new MergeNonCustomTitleTask(context);
    }

    /**
     * Three cases return the class untouched: it is not editable, its title is custom, or no new
     * title differs from the current one. Example: title "A" with derived name "A" returns the
     * input, while derived name "B" triggers the server update.
     */
    @Override
    public SemperClass merge(SemperClass clientClassTransient, ServerClassObject serverClass) throws MergeFailedException {
        LOG.d("checkClassTitle()");
        if (!clientClassTransient.isCanEdit()) {
            LOG.d("isCanEdit == false, can't change class title");
            return clientClassTransient;
        }

        if (clientClassTransient.isCustomTitle()) {
            LOG.d("title is set by user, no change required.");
            return clientClassTransient;
        } else {
            List<Pack> packs = clientClassTransient.getPacks();
            ClassNameHelper classNameHelper = new ClassNameHelper(context);
            String newTitle = classNameHelper.tryDetermineClassName(packs);
            if (newTitle == null || newTitle.isEmpty()) {
                LOG.i("Title " + clientClassTransient.getTitle() + " remains the same, no change.");
                return clientClassTransient;
            } else {
                if (clientClassTransient.getTitle().equals(newTitle)) {
                    LOG.i("Title " + clientClassTransient.getTitle() + " remains the same, no change.");
                    return clientClassTransient;
                } else {
                    LOG.i("Will schedule update for the title to: " + newTitle);
                    SemperClassEditObject editableObject = new SemperClassDataExtended_Impl(clientClassTransient).getEditableObject();
                    editableObject.setNewTitle(newTitle, false);
                    ClassUpdateTask classUpdateTask = ClassUpdateTask.createForSimpleEdit(clientClassTransient.getId(), editableObject);
                    // Built before the request so that one exception serves both failure paths: a
                    // send error, which is attached as its cause, and a null result.
                    MergeFailedException mergeFailedException = new MergeFailedException(MergeFailedException.Reason.CHANGE_TITLE_AUTOMATIC, "Failed to automatically update new title: " +newTitle);
                    SemperClass simpleEditClassTransient = null;

                    try {
                        // Runs the update request through TimeOutSafeTask and waits for it to
                        // return a class or null.
                        simpleEditClassTransient = new TimeOutSafeTask<SemperClass>(classUpdateTask).execute(context);
                    } catch (RestClientSendException e) {
                        mergeFailedException.initCause(e);
                        throw mergeFailedException;
                    }

                    if (simpleEditClassTransient == null) {
                        throw mergeFailedException;
                    } else {
                        // The class returned by the server is passed on, so later merge tasks work
                        // on it instead of the input object.
                        return simpleEditClassTransient;
                    }
                }
            }
        }
    }
}
