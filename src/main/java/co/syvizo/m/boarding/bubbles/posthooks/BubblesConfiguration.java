/*
 * Marker configuration with no fields that is packed into an Intent and read back through
 * IntentPackableHelper. create is the only way to build one, since the constructor is private.
 * tryExtractFrom runs the helper's extraction through a TolerantFactory. toString returns only the
 * simple class name.
 */
package co.syvizo.m.boarding.bubbles.posthooks;

import android.content.Intent;

import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class BubblesConfiguration implements IntentPackable
{
    private static final LLog LOG = LLogImpl.getLogger(BubblesConfiguration.class, true);

    private BubblesConfiguration() { }

    public static BubblesConfiguration create()
    {
        return new BubblesConfiguration();
    }

    public static BubblesConfiguration tryExtractFrom(Intent data)
    {
        return new TolerantFactory<BubblesConfiguration>()
        {
            @Override
            public BubblesConfiguration tryExtractFrom(Intent data)
            {
                return IntentPackableHelper.tryExtractFrom(data, BubblesConfiguration.class);
            }
        }.tryExtractFrom(data);
    }

    @Override
    public Intent putInto(Intent intent)
    {
        return IntentPackableHelper.putInto(intent, this);
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName();
    }
}
