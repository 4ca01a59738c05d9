/*
 * Bus event asking a receiver to run a bottom-bar shortcut. It carries the intent to start, the
 * interaction item and the skip source. The constructor is private, so raise is the only way to
 * make one, and it builds and posts the event on the default UybEventBus in one step. Receiver is
 * the callback type that handlers implement to get it.
 */
package co.syvizo.m.bottombar.data;

import co.syvizo.m.alg.interactions.PUZZLE_INTERACTION_ITEM;
import co.syvizo.m.alg.skip.SkipSource;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class ShortcutExecuteRequestEvent extends UybBusEventBase {

    private final static LLog LOG = LLogImpl.getLogger(ShortcutExecuteRequestEvent.class, true);

    public  final IntentWrapper intentWrapper;
    public  final PUZZLE_INTERACTION_ITEM interactionItem;
    public  final SkipSource source;

    private ShortcutExecuteRequestEvent(IntentWrapper intentWrapper, PUZZLE_INTERACTION_ITEM interactionItem, SkipSource source) {
        this.intentWrapper = intentWrapper;
        this.interactionItem = interactionItem;
        this.source = source;
    }

    public static void raise(IntentWrapper intentWrapper, PUZZLE_INTERACTION_ITEM interactionItem, SkipSource source) {
        // The source is left out of this log line and out of toString below.
        LOG.d("raise( " + intentWrapper + " , " + interactionItem + " )");
        UybEventBus.getDefault().post(new ShortcutExecuteRequestEvent(intentWrapper, interactionItem, source));
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ShortcutExecuteRequestEvent{");
        sb.append("interactionItem='").append(interactionItem).append('\'');
        sb.append(", intentWrapper=").append(intentWrapper);
        sb.append('}');
        return sb.toString();
    }


    public interface Receiver {

        void onEvent(ShortcutExecuteRequestEvent event);
    }
}
