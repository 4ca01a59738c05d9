/*
 * Merges the teacher name and email from a server class object into a stored class, and reacts
 * when either one differs. merge calls checkTeacher, which uses hasNewTeacherValue for each field,
 * copies differing server values onto the class and records the outcome in teacherHasChanged, so
 * isNewTeacher can report it after merge returns. On a change the class is stored and a
 * TeacherChangedEvent is posted on the event bus. When the change did not come from the user, the
 * confirmed teacher is cleared first and a notification is sent. isNewTeacher reflects only the
 * latest merge call and is false before any.
 */
package co.syvizo.m.classroom.sync.requests.merge.tasks;

import android.content.Context;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.ServerClassObject;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.notification.ClassNotification;
import co.syvizo.m.classroom.sync.requests.merge.MergeTask;
import co.syvizo.m.classroom.sync.requests.merge.exception.MergeFailedException;

public class MergeTeacherTask implements MergeTask {

    private static final LLog LOG = LLogImpl.getLogger(MergeTeacherTask.class);

    private final Context context;
    /**
     * Fixed at creation; decides whether a detected change is stored directly or stored with the
     * confirmed teacher cleared and a notification sent.
     */
    private final boolean changedByUser;
    /**
     * Overwritten by every merge call and read through isNewTeacher.
     */
    private boolean teacherHasChanged;

    private MergeTeacherTask(Context context, boolean changedByUser) {
        this.context = context;
        this.changedByUser = changedByUser;
    }

    public static MergeTeacherTask create(Context context, boolean changedByUser) {
        return new MergeTeacherTask(context, changedByUser);
    }

    /**
     * Name and email are compared independently, so a change in either one alone counts. For
     * example, the same name with a new email sets only the email and returns true. The class is
     * modified in memory only; storing is left to merge.
     */
    private boolean checkTeacher(SemperClass semperClass, ServerClassObject response) {
        String teacherNameOld = semperClass.getTeacherName();
        String teacherMailOld = semperClass.getTeacherEmail();

        boolean changed = false;

        String teacherNameNew = response.teacherName;
        if (hasNewTeacherValue(teacherNameOld, teacherNameNew)) {
            semperClass.setTeacherName(teacherNameNew);
            changed = true;
        }

        String teacherMailNew = response.teacherEmail;
        if (hasNewTeacherValue(teacherMailOld, teacherMailNew)) {
            semperClass.setTeacherEmail(teacherMailNew);
            changed = true;
        }

        return changed;
    }

    /**
     * Null-aware inequality: both null gives false, and old null with new non-null gives true. Old
     * non-null with new null also gives true, because equals(null) is false, so a null from the
     * server overwrites a stored value.
     */
    private boolean hasNewTeacherValue(String oldName, String newName) {

        if (oldName == null && newName == null) return false;
        if (oldName == null) return true;

        return ! oldName.equals(newName);
    }

    public boolean isNewTeacher() {
        return teacherHasChanged;
    }

    @Override
    public SemperClass merge(SemperClass semperClass, ServerClassObject response) throws MergeFailedException {
        LOG.v("changeTeacher()");

        // Must run before the branch below, because checkTeacher has already written the new
        // values that are then logged and stored.
        teacherHasChanged = checkTeacher(semperClass, response);

        if (teacherHasChanged) {
            LOG.i("Teacher name or mail changed. New teacher = " + semperClass.getTeacherName() + ", " + semperClass.getTeacherEmail());

            if (changedByUser) {
                semperClass.store();
                LOG.i("Teacher was changed by the user himself.");
                TeacherChangedEvent.post(semperClass.getId());
            } else {
                // Clearing happens before store, so the persisted class holds the new teacher
                // without a confirmation, matching the log that the user must confirm.
                semperClass.clearConfirmedTeacher();
                semperClass.store();

                LOG.i("Teacher needs to be confirmed by user. Send notification.");
                ClassNotification.TeacherChanged.send(this.context, semperClass.getId(), semperClass.getTitle());
                TeacherChangedEvent.post(semperClass.getId());
            }
        } else {
            LOG.d("Teacher hasn't changed.");
        }

        return semperClass;
    }

    /**
     * Bus event that carries only the id of the class whose teacher changed. Because post and
     * postEvent are private, only code inside MergeTeacherTask can publish it through them.
     */
    public static class TeacherChangedEvent extends UybBusEventBase {

        public interface ReceiverUi extends EventReceiver {
            void onEventMainThread(TeacherChangedEvent event);
        }

        private final int classId;

        public TeacherChangedEvent(int classId) {
            this.classId = classId;
        }

        private static void post(int classId) {
            new TeacherChangedEvent(classId).postEvent();
        }

        private void postEvent() {
            LOG.i("EVENT: " + this.getClass().getSimpleName());
            UybEventBus.getDefault().post(this);
        }

        public int getClassId() {
            return classId;
        }
    }
}
