/*
 * Analytics event that takes a snapshot of every UybSpiceResult value when the database is ready,
 * or records only a DB_NOT_READY marker when it is not. Any exception while reading is reported,
 * and the event keeps the attributes added before the failure.
 */
package co.syvizo.m.getpacks.events.fabric;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.getpacks.api.UybSpiceResult;

/**
 * Reports the display value and count of each {@link UybSpiceResult}.
 */
public class SpiceQualityEvent extends AnswersEventBase
{
    public SpiceQualityEvent()
    {
        super(SpiceQualityEvent.class);

        try
        {
            if (DbSingleton.isNotReady())
            {
                putCustomAttribute("DB_NOT_READY", 1);
            }
            else
            {
                for (UybSpiceResult uybSpiceResult : UybSpiceResult.values())
                {
                    // Keys use the enum id, e.g. id 3 gives result_S_3 for the display string and
                    // result_C_3 for the count.
                    this.putCustomAttribute("result_S_" + uybSpiceResult.getEnumId(), uybSpiceResult.getSimpleDisplayAsString());
                    this.putCustomAttribute("result_C_" + uybSpiceResult.getEnumId(), uybSpiceResult.getCount());
                }
            }
        }
        catch (Exception e)
        {
            ExceptionHandler.logAndSendException(e);
        }
    }
}
