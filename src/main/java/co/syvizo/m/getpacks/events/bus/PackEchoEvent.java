/*
 * Carries a PackEcho over the app's event bus, and declares three listener interfaces whose method
 * names select where a subscriber is called. raise() is the usual entry point: it logs and posts a
 * new event to the default bus. The constructor rejects a null echo, so code that holds an event
 * can read echo and call getStringValue() without a null check.
 */
package co.syvizo.m.getpacks.events.bus;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;
import co.syvizo.m.getpacks.tasks.pack.info.PackEcho;

public class PackEchoEvent extends UybBusEventBase
{
    private static final LLog LOG = LLogImpl.getLogger(PackEchoEvent.class);
    public final PackEcho echo;

    public static void raise(PackEcho echo)
    {
        LOG.i("raise()");
        UybEventBus.getDefault().post(new PackEchoEvent(echo));
    }

    @Override
    public String toString()
    {
        // The builder is created with automatic newlines, so the label and the echo field come out
        // on separate lines.
        UybStringBuilder sb = UybStringBuilder.autoNewlines();
        sb.append("PackEchoEvent");
        sb.append("echo=").append(echo);
        return sb.toString();
    }

    public String getStringValue()
    {
        return echo.getStringValue();
    }

    public PackEchoEvent(PackEcho echo)
    {
        // Java requires the super call first, so the echo reaches the base class before the null
        // check below runs.
        super(echo);
        if(echo == null)
        {
            throw new IllegalArgumentException("PackEcho can not be null");
        }

        this.echo = echo;
    }

    /**
     * Implement Receiver, ReceiverBg or ReceiverUi to choose delivery on the posting thread, a
     * background thread or the main thread, following the bus's method-name convention.
     */
    public interface Receiver extends EventReceiver
    {
        void onEvent(PackEchoEvent event);
    }

    public interface ReceiverBg extends EventReceiver
    {
        void onEventBackgroundThread(PackEchoEvent event);
    }

    public interface ReceiverUi extends EventReceiver
    {
        void onEventMainThread(PackEchoEvent event);
    }
}
