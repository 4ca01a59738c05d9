/*
 * Fills the checkpoint table with checkpoints for randomly picked vocabulary items. It backdates
 * each one so it already counts as active, and sets a ten-second alarm for its notification. The
 * static toastNotShown flag is shared across calls and limits the hint toast to one showing. Any
 * exception is reported through ExceptionHandler instead of propagating.
 */
package co.syvizo.m.checkpoints.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyItemDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.checkpoints.model.CheckPointItem;
import co.syvizo.m.checkpoints.model.CheckpointItemDao;
import co.syvizo.m.checkpoints.notification.CheckPointNotificationBroadCastReceiver;
import co.syvizo.m.notification.ToastCreator;

/**
 * Debug schedule + fill helper
 */
public final class DebugCheckpointSchedulerHelper {

    private static final LLog LOG = LLogImpl.getLogger(DebugCheckpointSchedulerHelper.class);
    /**
     * Stays false after the first toast, for every later call while the class is loaded.
     */
    private static boolean toastNotShown = true;

    private DebugCheckpointSchedulerHelper() {}

    public static void scheduleRandomCheckpoints(Context context, int amount) {
        try {
            long vocabularyCount = VocabularyItemDao.count();
            if (vocabularyCount == 0) {
                LOG.e("VocabularyItemDao.count() == 0 || scheduleRandomCheckpoints() impossible, returning");
                return;
            }

            // Returns early only on an exact match; countAll leaves out checkpoints whose
            // vocabulary item no longer exists.
            if (CheckpointItemDao.countAll() == amount) {
                LOG.v("scheduleRandomCheckpoints()  || nothing to do, count matches, returning | count == " + CheckpointItemDao.countAll());
                return;
            }

            int counter = 0;
            // Caps the loop at 100 iterations, skipped duplicates included, so a small vocabulary
            // cannot keep it spinning.
            int loops = 100;
            while (counter < amount) {
                loops--;
                if (loops < 0) {
                    LOG.warn_develop("Aborting schedule, tried 100 times, could only create: " + CheckpointItemDao.countAll());
                    break;
                }

                VocabularyItem item = VocabularyItemDao.tryGetRandomItem();

                if (CheckpointItemDao.hasForVocabularyItem(item.getId())) {
                    LOG.d("Skipping item already created: " + item);
                    continue;
                }

                CheckPointItem checkPointItem = new CheckPointItem(item);

                int pushResult = CheckpointItemDao.push(checkPointItem);

                // Backdated to now minus 79,210,000 ms, the item already passes the 22-hour cutoff
                // used by countActive, and its 24-hour schedule timestamp falls at now plus 2
                // hours minus 10 s. The update is needed because push has already written the row.
                checkPointItem.setCreatedAt_device(System.currentTimeMillis() - 79200000L - 10000L);
                DaoManager.getCheckPointItemDao().update(checkPointItem);
                LOG.v("Created: " + checkPointItem);

                if (toastNotShown) {
                    ToastCreator.showShortToast(context, "Show item " + item.getId() + " in " + TimeValueUtils.inExactSeconds(10000L) + " sec.");
                    toastNotShown = false;
                }

                PendingIntent alarmIntent = CheckPointNotificationBroadCastReceiver.getPendingIntent(context, item.getId());
                AlarmManager am1 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // RTC alarm in wall-clock time, firing 10 s from now for this item's
                // PendingIntent.
                am1.set(AlarmManager.RTC, System.currentTimeMillis() + 10000L, alarmIntent);

                counter += pushResult == 1 ? 1 : 0;
            }

            LOG.i(counter + " item added to CheckpointItemDao");
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }

    }
}
