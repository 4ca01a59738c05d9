/*
 * Schedules a delayed shutdown evaluation with AlarmManager and, when the alarm fires, turns it
 * into a TtsShutdownEvalRequest. scheduleTask builds a broadcast Intent addressed to this receiver
 * and tags it with the Shutdown_Eval request type plus any extra IntentPackable arguments. It then
 * sets a one-shot alarm five minutes ahead. onReceiveUyb reads the request type back out of the
 * Intent, so the type written in scheduleTask is what routes the work.
 */
package co.syvizo.m.tts.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import co.syvizo.UybBroadcastReceiver;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.tts.enums.TtsRequestType;
import co.syvizo.m.tts.events.TtsRequestTypeNullErrorEvent;
import co.syvizo.m.tts.requests.TtsShutdownEvalRequest;

/**
 * Operations that need to be executed with a delay, use this.
 */
public class TtsScheduledReceiver extends UybBroadcastReceiver
{
    private static final LLog LOG = LLogImpl.getLogger(TtsScheduledReceiver.class, true);

    public TtsScheduledReceiver()
    {
        super(TtsScheduledReceiver.class.getSimpleName());
    }

    /**
     * Schedules a {@link TtsRequestType#Shutdown_Eval} to be executed five minutes from now,
     * replacing any previously scheduled one.
     *
     * @param context
     *      Context needed for several things
     * @param arguments
     *      Arguments to parametrize what we execute as task
     */
    public static void scheduleTask(Context context, IntentPackable... arguments)
    {
        final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, TtsScheduledReceiver.class);
        TtsRequestType.Shutdown_Eval.putInto(i);

        if (arguments != null)
        {
            for (IntentPackable argument : arguments)
            {
                LOG.v("optional argument: " + argument);
                argument.putInto(i);
            }
        }



        // Request code 0 and the same target class make each call match the previous
        // PendingIntent. FLAG_CANCEL_CURRENT drops that one, and since Intent matching ignores
        // extras, new arguments replace old ones rather than being merged.
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
        am.cancel(pendingIntent);

        // 60 * 1000 * 5 = 300000 ms, i.e. five minutes. RTC uses wall-clock time and does not wake
        // the device, so delivery may wait until the device is awake.
        long nextExecution =  System.currentTimeMillis() + 60 * 1000 * 5;
        LOG.d(TtsScheduledReceiver.class.getSimpleName() + " nextExecution: " + TimeValueUtils.getForTimestamp_ShortDateTimeString(nextExecution));
        am.set(AlarmManager.RTC, nextExecution, pendingIntent);

    }


    @Override
    protected void onReceiveUyb(Context context, Intent intent)
    {
        // Before the application is ready, the intent is handed to reschedule and nothing else
        // runs.
        if (!isApplicationReady())
        {
            reschedule(intent);
            return;
        }


        TtsRequestType lastOperation = TtsRequestType.tryExtractFrom(intent);
        if (lastOperation == null)
        {
            LOG.e("TimedTaskEvent requires arguments, check who triggered this call, will abort now");
            new TtsRequestTypeNullErrorEvent().send();
            return;
        }

        LOG.i("onReceive " + lastOperation);

        switch (lastOperation)
        {
            case Shutdown_Eval:
                TtsShutdownEvalRequest.raise();
                break;
            default:
                ExceptionHandler.logAndSendException(new IllegalArgumentException("Receiver cant handle " + lastOperation));
        }

    }
}
