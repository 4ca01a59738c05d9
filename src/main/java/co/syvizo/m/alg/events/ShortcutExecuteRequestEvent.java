/*
 * Request to run a shortcut, carrying the wrapped start-activity intent and the button position
 * string; raise logs both and posts the event to the default bus.
 */
package co.syvizo.m.alg.events;

import co.syvizo.m.alg.shortcuts.ShortcutStartActivityIntentWrapper;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * Fire Event when a Shortcut (one activity of quicklaunch or short cuts) should execute.
 * It carries the position of the button that was used.
 */
public class ShortcutExecuteRequestEvent extends UybBusEventBase {

    private static final LLog LOG = LLogImpl.getLogger(ShortcutExecuteRequestEvent.class);


    public final ShortcutStartActivityIntentWrapper intentWrapper;
    /**
     * A free string passed through unchanged; nothing here checks its value.
     */
    public final String buttonPosition;


    public static void raise(ShortcutStartActivityIntentWrapper intentWrapperBase, String buttonPositionType) {
        LOG.d("raise( " + intentWrapperBase + " , " + buttonPositionType + " )");
        // Neither argument is checked for null.
        UybEventBus.getDefault().post(new ShortcutExecuteRequestEvent( intentWrapperBase, buttonPositionType));
    }

    private ShortcutExecuteRequestEvent( ShortcutStartActivityIntentWrapper intentWrapperBase,  String buttonPositionType) {
        this.intentWrapper = intentWrapperBase;
        this.buttonPosition = buttonPositionType;
    }


    // ----------------------------------------------------
    // Receiver
    // ----------------------------------------------------

    public interface Receiver {
        /**
         * Unlike most receivers here, this interface does not extend EventReceiver.
         */
        void onEvent(ShortcutExecuteRequestEvent event);
    }

}
