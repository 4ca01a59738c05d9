/*
 * Posts and tracks one system notification per course when its teacher or its content changes, and
 * reacts when the user taps or dismisses that notification. A caller picks an enum constant and
 * calls send. TeacherChanged is always posted. Any other change is posted with its own text, or is
 * folded into the SeveralUpdates text when the course already has a tracked notification. The
 * singleton Manager keeps a map from course id to the last type posted: send fills it, and cancel,
 * clickedNotification and onDismiss clear it, so a course's state resets once its notification is
 * tapped or swiped away.
 */
package co.syvizo.m.classroom.notification;

import android.app.Notification;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.StringRes;
import android.support.v4.app.NotificationManagerCompat;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.activities.ClassDetailsActivity;
import co.syvizo.m.classroom.notification.teacher.ClassTeacherChangeNotification;
import co.syvizo.m.classroom.notification.update.ClassUpdateNotification;
import co.syvizo.m.home.activities.WelcomeActivity;
import co.syvizo.m.notification.SemperNotificationIdUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * This enum will map IDs to strings and classes to create notification.
 * Use this as entry point if a package(class) changed something.
 */
public enum ClassNotification
{
    /**
     * The -1 marks that this type has no update text; send exempts it from the invalid-text check
     * and builds the teacher-change notification instead.
     */
    TeacherChanged(-1),
    SeveralUpdates(R.string.notification_update_several_changes_text),
    PackAdded(R.string.class_notification_update_pack_add_text),
    PackRemoved(R.string.class_notification_update_pack_remove_text),
    PackOrderChanged(R.string.class_notification_update_pack_order_text),
    GoalAdded(R.string.class_notification_update_goal_added_text),
    GoalRemoved(R.string.class_notification_update_goal_removed_text),
    GoalChanged(R.string.class_notification_update_goal_changed_text),
    TitleChanged(R.string.class_notification_update_name_changed_text);

    private static final LLog LOG = LLogImpl.getLogger(ClassNotification.class);
    /**
     * Intent extra key under which the pending intents of all four receivers carry the course id,
     * read back by clickedNotification and onDismiss.
     */
    public static final String EXTRA_CLASS_ID = ClassNotification.class.getSimpleName() + ".EXTRA_CLASS_ID";
    /**
     * Every constant holds the same Manager singleton, so the per-course map is shared across all
     * types.
     */
    private Manager manager = Manager.instance;

    @StringRes
    public final int textResId;

    ClassNotification(int textRes)
    {
        this.textResId =textRes;
    }

    /**
     * Example for course 7 with nothing tracked: PackAdded posts and records PackAdded. A
     * following GoalAdded finds an entry and resends as SeveralUpdates, which posts because the
     * last type differs. A third change becomes SeveralUpdates again and is skipped as a repeat.
     */
    public void send(Context context, int courseId, String courseTitle)
    {
        LOG.v(this + ".sendFor(context, " + courseTitle + ")");

        // Only TeacherChanged may carry a negative text id; any other constant with one is
        // reported and nothing is posted.
        if (this.textResId < 0 && this != ClassNotification.TeacherChanged)
        {
            ExceptionHandler.logAndSendException(new IllegalStateException("Can't send notification with invalid textRes!"));
            return;
        }

        // Calls Manager.send directly and so skips the repeat check; it still records
        // TeacherChanged, so later updates for the course fold into SeveralUpdates.
        if (this == ClassNotification.TeacherChanged)
        {
            LOG.i("Force send note.");
            Notification notification = ClassTeacherChangeNotification.create(context, courseTitle, courseId);
            manager.send(context, notification, this, courseId);
        } else  {

            boolean hasPreNote = manager.hasPreNotification(courseId);
            // Any existing entry counts, even one of the same type, so a second PackAdded also
            // becomes SeveralUpdates; SeveralUpdates itself skips this branch, which ends the
            // recursion after one level.
            if (this != ClassNotification.SeveralUpdates && hasPreNote) {

                // There was already a (different) notification present, change class update notification text:
                ClassNotification.SeveralUpdates.send(context, courseId, courseTitle);
                return;
            } else {
                Notification notification = ClassUpdateNotification.create(context, courseTitle, courseId).forType(this.textResId);
                manager.sendNotificationIfNecessary(context, courseId, notification, this);
            }
        }
    }

    public enum Manager
    {
        instance;

        /**
         * Maps a course id to the type last posted for it; an absent key means no notification is
         * tracked for that course.
         */
        private Map<Integer, ClassNotification> sentNotifications = new HashMap<>();

        private Intent createWelcomeActivityIntent(Context context)
        {
            Intent intent = new Intent(context, WelcomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }

        private boolean hasPreNotification(int courseId)
        {
            return sentNotifications.containsKey(courseId);
        }

        /**
         * Records the type before posting; the notification id is computed from the course id the
         * same way cancel computes it, so cancel targets what this posted.
         */
        private void send(Context context, Notification notification, ClassNotification type, int courseId)
        {
            LOG.i(("Send: " + type));

            sentNotifications.put(courseId, type);
            int notificationId = SemperNotificationIdUtil.getNotificationIdFromClassID(courseId);
            NotificationManagerCompat.from(context).notify(notificationId, notification);
        }

        private void sendNotificationIfNecessary(Context context, int courseId, Notification notification, ClassNotification type)
        {
            LOG.d("sendNotification(" + courseId + ")");

            ClassNotification lastNotification = sentNotifications.get(courseId);
            // Posts unless the last type for the course equals this one; only SeveralUpdates, or a
            // type for a course with no entry, reaches here.
            boolean shouldSendNote = (lastNotification == null || lastNotification != type);
            if (shouldSendNote == false)
            {
                LOG.i("Do not send same note Again.");
                return;
            }

            LOG.i("Send new Note.");
            send(context, notification, type, courseId);
        }

        /**
         * Called by accepted notification that say something about a class.
         */
        private void startClassDetailsFor(Context context, int classId)
        {
            // Puts WelcomeActivity beneath ClassDetailsActivity, so going back from the details
            // lands on the welcome screen.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addNextIntent(createWelcomeActivityIntent(context));
            stackBuilder.addNextIntent(ClassDetailsActivity.createIntent(context, classId));
            stackBuilder.startActivities();
        }

        /**
         * Removes both the posted notification and the map entry, so the next change for the
         * course posts with its own text instead of SeveralUpdates.
         */
        public void cancel(Context context, int courseId)
        {
            LOG.d("cancel(" + courseId + ")");

            int notificationId = SemperNotificationIdUtil.getNotificationIdFromClassID(courseId);
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
            notificationManagerCompat.cancel(notificationId);
            sentNotifications.remove(courseId);
        }

        public void clickedNotification(Context context, Intent clickedClassNotificationIntent)
        {
            LOG.v("clickedNotification(Context, " + clickedClassNotificationIntent + ")");

            // A missing extra yields -1, which is then used as the course id for both cancelling
            // and opening details.
            int courseId = clickedClassNotificationIntent.getIntExtra(ClassNotification.EXTRA_CLASS_ID, -1);
            cancel(context, courseId);
            startClassDetailsFor(context, courseId);
        }

        /**
         * Only clears tracking; the notification itself is not touched here.
         */
        public void onDismiss(Intent intent)
        {
            LOG.d("onDismiss(" + intent + ")");

            int courseId = intent.getIntExtra(ClassNotification.EXTRA_CLASS_ID, -1);
            sentNotifications.remove(courseId);
        }
    }


}
