/*
 * Bus event that delivers a scheduled text-to-speech task to background receivers. schedule()
 * passes a non-null task type and a context to TtsScheduledReceiver.scheduleTask. According to the
 * constructor's note, only that receiver should build the event, which carries the task type to
 * ReceiverBg implementers.
 */
package co.syvizo.m.tts.scheduler;

import android.content.Context;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class TtsScheduledTaskEvent extends UybBusEventBase {

    private static final LLog LOG = LLogImpl.getLogger(TtsScheduledTaskEvent.class, true);
    public final TtsScheduledTaskType ttsScheduledTaskType;

    public static void schedule(TtsScheduledTaskType taskType, Context context) {
        // A null type is reported as an IllegalArgumentException and nothing gets scheduled; the
        // method still returns normally to its caller.
        if (taskType == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("You cant raise these with NULL taskType"));
        } else {
            TtsScheduledReceiver.scheduleTask(context, taskType);
        }
    }

    /**
     * Note: Only use this constructor in {@link co.syvizo.m.tts.scheduler.TtsScheduledReceiver}
     *
     * @param ttsScheduledTaskType the scheduled task type
     */
    public TtsScheduledTaskEvent(TtsScheduledTaskType ttsScheduledTaskType, TtsScheduledReceiver receiver) {
        // A null receiver only logs an error and the event is still constructed, so this is a soft
        // guard.
        if (receiver == null) {
            LOG.e("Only the receiver should be allowed to create instances of this event");
        }
        this.ttsScheduledTaskType = ttsScheduledTaskType;

    }

    public interface ReceiverBg extends EventReceiver {
        void onEventBackgroundThread(TtsScheduledTaskEvent event);
    }

    @Override
    public String toString() {
        // Throws NullPointerException if the event was built with a null task type, because the
        // constructor does not check it.
        return ttsScheduledTaskType.toString() + super.toString();
    }

}
