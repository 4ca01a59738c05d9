/*
 * Decides whether a vocabulary item qualifies for a checkpoint. When it does, the item's normal
 * display is delayed, the item is queued through CheckpointItemDao, and a one-shot notification
 * alarm is set. As an ItemLearningStateChangedListener, learning an item runs scheduleCheckpoint,
 * and unlearning a suitable item removes its queue entry and cancels its alarm. The bulk methods
 * walk every stored CheckPointItem to set or cancel alarms. Alarms are keyed by item id through
 * CheckPointNotificationBroadCastReceiver.getPendingIntent, and that shared key is what lets a
 * later cancel reach the alarm set earlier.
 */
package co.syvizo.m.checkpoints;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import co.syvizo.m.alg.ItemLearningStateChangedListener;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.checkpoints.data.CheckpointDeclinedFlags;
import co.syvizo.m.checkpoints.data.CheckpointPassedFlags;
import co.syvizo.m.checkpoints.model.CheckPointItem;
import co.syvizo.m.checkpoints.model.CheckpointDisabledPackDao;
import co.syvizo.m.checkpoints.model.CheckpointItemDao;
import co.syvizo.m.checkpoints.notification.CheckPointNotificationBroadCastReceiver;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

/**
 * Offer a listener for dispatching scheduling jobs on un/-learned events.<br>
 * Do scheduling decisions, if item is really suitable for a checkpoint and do scheduling
 * or removal of obsolete schedules.
 */
public class CheckpointItemScheduler implements ItemLearningStateChangedListener {
    private static final LLog LOG = LLogImpl.getLogger(CheckpointItemScheduler.class, true);
    private final Context context;

    public CheckpointItemScheduler(Context context) {
        this.context = context;
    }

    /**
     * Reads the stored knowledge record, shifts its display time and writes it back, so the item's
     * regular display is postponed; a display time T becomes T + 86,400,000 ms.
     */
    private void adjustNewDisplayTimeFor(VocabularyItem item) {
        LOG.v("adjustNewDisplayTimeFor ConstantsCheckpoints.OFFSET_CHECKPOINT_DISPLAY_TIME");

        VocabularyKnowledge knowledge = VocabularyKnowledgeDao.tryFindKnowledgeForItemById(item.getId());
        // push the display time back by one day
        knowledge.setDisplayTime( knowledge.getDisplayTime() + 86400000L);

        VocabularyKnowledgeDao.updateKnowledge(knowledge);
    }

    /**
     * Factory that returns the scheduler typed as the listener interface; the instance keeps the
     * context for building alarm intents.
     */
    public static ItemLearningStateChangedListener createListener(Context context) {
        CheckpointItemScheduler result = new CheckpointItemScheduler(context);

        LOG.v("createListener()");
        return result;
    }

    /**
     * Static so callers without a scheduler instance can cancel. It builds the PendingIntent from
     * the item id the same way prepareAlarmFor does, and AlarmManager.cancel removes any alarm
     * whose intent matches it.
     */
    public static void doCancelAlarmFor(VocabularyItem item, Context context) {
        PendingIntent pendingIntent = CheckPointNotificationBroadCastReceiver.getPendingIntent(context, item.getId());
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Notifications count as on when the preference has never been stored.
     */
    private boolean isCheckpointNotificationsActive() {
        return ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_SHOW_CHECKPOINT_NOTIFICATIONS, true);
    }

    /**
     * Applies the checks in a fixed order and logs the first one that fails. The item must be a
     * language item, and its answer with pre- and postfix must be under 48 characters (47 passes,
     * 48 fails). Its knowledge must carry neither the declined nor the passed checkpoint flag, and
     * its pack must be enabled for checkpoints.
     */
    private boolean isItemSuitable(VocabularyItem item) {
        if (item.isLanguage()) {
            if (item.getAnswerWithPreAndPostfix().length() < 48) {
                VocabularyKnowledge knowledge = item.getKnowledge();
                if (knowledge.isSet(CheckpointDeclinedFlags.CHECKPOINT) == false) {
                    if (knowledge.isSet(CheckpointPassedFlags.CHECKPOINT) == false) {

                        if (CheckpointDisabledPackDao.isEnabled(item)) {
                            return true;
                        } else {
                            LOG.i("pack is disabled for checkpoints");
                        }
                    } else {
                        LOG.i("item checkpoint has already passed");
                    }
                } else {
                    LOG.i("item is disabled for learn checks");
                }
            } else {
                LOG.i("question is too long");
            }
        } else {
            LOG.i("item is not a Language item");
        }

        return false;
    }

    /**
     * RTC alarms do not wake the device. AlarmManager.set replaces an earlier alarm with the same
     * PendingIntent, so calling this again for an item moves its alarm rather than adding a second
     * one.
     */
    private void prepareAlarmFor(VocabularyItem item) {
        LOG.v("prepareAlarmFor");
        PendingIntent pendingIntent = CheckPointNotificationBroadCastReceiver.getPendingIntent(context, item.getId());
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // fire the notification 22 hours from now
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 79200000L, pendingIntent);
    }

    private void pushNewCheckpointItemToCheckpoints(VocabularyItem item) {
        LOG.v("pushNewCheckpointItemToCheckpoints");
        CheckpointItemDao.push(new CheckPointItem(item));
    }

    public void cancelAlarmFor(VocabularyItem item) {
        doCancelAlarmFor(item, context);
    }

    /**
     * Cancels the alarm of each queued item but leaves the queue itself unchanged.
     */
    public void cancelAlarmIntentForAllCheckpoints() throws SQLException {
        LOG.v("removeAlarmIntentForAllCheckpoints");
        List<CheckPointItem> items = CheckpointItemDao.getAll();
        Iterator<CheckPointItem> iter = items.iterator();
        while (iter.hasNext()) {
            CheckPointItem checkpointItem = iter.next();
            VocabularyItem item = checkpointItem.getItem();
            cancelAlarmFor(item);
            LOG.v("Canceled alarm for " + item);
        }
    }

    @Override
    public void onItemLearned(VocabularyItem item) {
        LOG.v("onItemLearned: " + item);
        scheduleCheckpoint(item);
    }

    @Override
    public void onItemUnlearned(VocabularyItem item) {
        LOG.v("onItemUnlearned: " + item);
        if (isItemSuitable(item)) {
            CheckpointItemDao.delete(item);
            cancelAlarmFor(item);
        }
    }

    /**
     * Re-arms every queued item, each for 22 hours after this call rather than after its original
     * scheduling time.
     */
    public void prepareAlarmsForAllCheckpoints() throws SQLException {
        LOG.v("prepareAlarmIntentForAllCheckpoints");
        List<CheckPointItem> items = CheckpointItemDao.getAll();
        Iterator<CheckPointItem> iter = items.iterator();
        while (iter.hasNext()) {
            CheckPointItem checkpointItem = iter.next();
            VocabularyItem item = checkpointItem.getItem();
            prepareAlarmFor(item);
            LOG.v("Prepare alarm for " + item);
        }
    }

    /**
     * The display shift and queueing happen whatever the preference, and only the alarm depends on
     * it; unsuitable items are left untouched. Calling this again for an item that still qualifies
     * repeats the one-day shift.
     */
    public void scheduleCheckpoint(VocabularyItem item) {
        LOG.v("scheduleCheckpoint: " + item);
        if (isItemSuitable(item)) {
            adjustNewDisplayTimeFor(item);
            pushNewCheckpointItemToCheckpoints(item);
            boolean setAlarm = isCheckpointNotificationsActive();
            if (setAlarm) prepareAlarmFor(item);
            LOG.i("scheduleCheckpoint() finished - item for checkpoint: " + item + " with alarm: " + setAlarm);
        } else {
            LOG.d("scheduleCheckpoint(item) - not suitable for checkpoint: " + item);
        }
    }
}
