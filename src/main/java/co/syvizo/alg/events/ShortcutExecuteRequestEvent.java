/*
 * Asks listeners to run a shortcut, carrying an intent wrapper and a button position string. raise
 * logs both values, builds the event and posts it on the default bus; neither value is checked for
 * null before it is stored.
 */
package co.syvizo.alg.events;

import co.syvizo.a.comm.event.UybBusEventBase;
import co.syvizo.a.comm.event.UybEventBus;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.shortcuts.ShortcutStartActivityIntentWrapper;

public class ShortcutExecuteRequestEvent extends UybBusEventBase
{
    private static final LLog LOG = LLogImpl.getLogger(ShortcutExecuteRequestEvent.class);

    public final ShortcutStartActivityIntentWrapper intentWrapper;
    public final String buttonPosition;

    /**
     * Parameter names differ from the fields but map in order: intentWrapperBase becomes
     * intentWrapper and buttonPositionType becomes buttonPosition.
     */
    public static void raise(ShortcutStartActivityIntentWrapper intentWrapperBase, String buttonPositionType)
    {
        LOG.d("raise( " + intentWrapperBase + " , " + buttonPositionType + " )");
        UybEventBus.getDefault().post(new ShortcutExecuteRequestEvent(intentWrapperBase, buttonPositionType));
    }

    private ShortcutExecuteRequestEvent(ShortcutStartActivityIntentWrapper intentWrapper, String buttonPosition)
    {
        this.intentWrapper = intentWrapper;
        this.buttonPosition = buttonPosition;
    }

    public interface Receiver
    {
        void onEvent(ShortcutExecuteRequestEvent event);
    }
}
