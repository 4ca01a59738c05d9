/*
 * Joins a class on the server and brings it into the local database. run optionally saves and
 * sends the user name, and returns null if that fails. It then sends the join request with the
 * class's share code and teacher email. After a successful join, createAndRefreshClass either
 * stores the class as new with its teacher confirmed, or writes the teacher onto the existing
 * local copy as both current and confirmed. It then refreshes the class by share code through
 * ClassRefreshTask. The bulk update is rescheduled afterwards, and the refreshed class, possibly
 * null, is returned.
 */
package co.syvizo.m.classroom.sync.requests.tasks;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.rest.join.ClassJoinRestResponse;
import co.syvizo.m.classroom.rest.join.ClassMembershipRestRequest;
import co.syvizo.m.classroom.sync.requests.ClassBulkUpdateRequest;
import co.syvizo.m.classroom.sync.requests.ClassUserNameSpiceRequest;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;

public class ClassJoinTask implements TimeOutSafeTask.TaskRunnable<SemperClass> {

    private static final LLog LOG = LLogImpl.getLogger(ClassJoinTask.class, true);
    private final String userName;
    private final SemperClass classObject;

    public ClassJoinTask(@Nullable String userName, @NonNull SemperClass classObject) {
        this.userName = userName;
        this.classObject = classObject;
    }

    @Nullable
    private SemperClass createAndRefreshClass(SemperClass selectedClassToJoin, Context context) throws RestClientSendException {
        LOG.d("createAndRefreshClass()");

        // The lookup uses the id of the passed class, so an existing local copy is updated instead
        // of being stored a second time.
        SemperClass classOnClient = SemperClass.tryFindById(selectedClassToJoin.getId());

        if (classOnClient == null) {
            LOG.i("Class to join not in client, create()");

            selectedClassToJoin.doConfirmTeacher();
            selectedClassToJoin.store();
            classOnClient = selectedClassToJoin;
        } else {
            LOG.i("Class to join already in client, setTeacher and refresh()");

            classOnClient = setTeacherConfirmed(selectedClassToJoin, classOnClient);
        }

        // Uses the share code of the local copy; for an existing class that is the stored code,
        // not the one on the passed object.
        String classCode = classOnClient.getShareCode();
        return new TimeOutSafeTask<>(new ClassRefreshTask(classCode)).execute(context);
    }

    /**
     * Writes the passed teacher into both the current and the confirmed fields, so they match
     * after the join, and stores the local copy.
     */
    private SemperClass setTeacherConfirmed(SemperClass selectedClassToJoin, SemperClass classOnClient) {
        LOG.d("setTeacherConfirmed()");

        classOnClient.setTeacherEmail(selectedClassToJoin.getTeacherEmail());
        classOnClient.setTeacherName(selectedClassToJoin.getTeacherName());

        classOnClient.setConfirmedTeacherEmail(selectedClassToJoin.getTeacherEmail());
        classOnClient.setConfirmedTeacherName(selectedClassToJoin.getTeacherName());

        classOnClient.store();
        return classOnClient;
    }

    @Override
    public String getTaskName() {
        return this.getClass().getSimpleName();
    }

    @Nullable
    @Override
    public SemperClass run(Context context) throws RestClientSendException {
        LOG.d("join()");

        boolean success = true; // remember if any task was failed

        // Without a user name the join still goes ahead, because success keeps its initial true.
        if (userName != null) {
            // First save new user user name
            success = ClassUserNameSpiceRequest.saveAndSendNewUserName(userName);
        } else {
            LOG.w("No userName given, try to join without name.");
        }

        if (success) {
            final ClassJoinRestResponse response = ClassMembershipRestRequest.join(classObject.getShareCode(), classObject.getTeacherEmail());
            // A null response ends the join with null, the same as an unsuccessful one.
            if (response == null) return null;

            if (response.wasSuccess()) {
                LOG.i("Join success. Now create or refresh.");
                SemperClass classObjectJoined = createAndRefreshClass(classObject, context);

                // Rescheduled even when the refresh returned null, since it follows the successful
                // server join.
                ClassBulkUpdateRequest.rescheduleEager(context);

                return classObjectJoined;
            }
        }

        return null;
    }

}
