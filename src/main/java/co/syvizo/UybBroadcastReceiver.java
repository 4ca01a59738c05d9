/*
 * Base broadcast receiver that registers with UYBComponentInit and wraps subclass handling in a
 * final onReceive. Broadcasts arriving while the app is not ready are dropped before onReceiveUyb
 * runs. Otherwise the handler is timed and analytics events flag slow handling. Any Exception it
 * throws is reported instead of propagating.
 */
package co.syvizo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import co.syvizo.m.application.broadcast.BroadcastHandlingEvent;
import co.syvizo.m.application.broadcast.SlowBroadcastHandlingEvent;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.StringUtils;
import co.syvizo.m.application.util.TimeValueUtils;

public abstract class UybBroadcastReceiver extends BroadcastReceiver implements IComponent
{
    protected final String componentName;
    private final UYBComponentInit componentInit;

    public UybBroadcastReceiver(@NonNull String componentName)
    {
        this.componentName = componentName;
        this.componentInit = new UYBComponentInit(this);
    }

    @Override
    public String getName()
    {
        return this.componentName;
    }

    @Override
    public ComponentType getType()
    {
        return ComponentType.BroadcastReceiver;
    }

    @Override
    public boolean isApplicationReady()
    {
        return this.componentInit.isApplicationReady();
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        if (isApplicationReady() == false) return;

        try
        {
            LLog logger = LLogImpl.getLogger(this.getClass(), true);
            logger.v("onReceive: " + StringUtils.from(intent));

            long startTime = System.currentTimeMillis();
            this.onReceiveUyb(context, intent);
            long duration = System.currentTimeMillis() - startTime;

            // Thresholds: above 3000 ms logs a warning and sends the slow event, above 1000 ms up
            // to 3000 ms sends the normal handling event, and 1000 ms or less sends nothing; for
            // example 1500 ms yields only BroadcastHandlingEvent.
            if (duration > 3000L)
            {
                LLogImpl.getLogger(this.getClass()).w("Overly long broadcast receiver duration: " + TimeValueUtils.createGoodReadStringFromDuration(duration));
                new SlowBroadcastHandlingEvent(duration).send();
            }
            else if (duration > 1000L)
            {
                new BroadcastHandlingEvent(duration).send();
            }

        }
        catch (Exception e)
        {
            // When the handler throws, control jumps here before the duration is measured, so no
            // timing event is sent.
            ExceptionHandler.logAndSendException(e);
        }
    }

    /**
     * Subclass hook for the actual work; called only when the app is ready.
     */
    protected abstract void onReceiveUyb(Context context, Intent intent);

    @Override
    public void reschedule(@NonNull Intent intent)
    {
        this.componentInit.reschedule(intent);
    }

}
