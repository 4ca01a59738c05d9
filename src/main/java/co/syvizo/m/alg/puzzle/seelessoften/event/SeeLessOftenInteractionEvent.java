/*
 * Event carrying an interaction type, posted on the application's default event bus by raise. The
 * constructor and create are private, so raise is the only way to send one.
 */
package co.syvizo.m.alg.puzzle.seelessoften.event;

import co.syvizo.m.alg.interactions.PUZZLE_INTERACTION_TYPE;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class SeeLessOftenInteractionEvent extends UybBusEventBase
{
    private static final LLog LOG  = LLogImpl.getLogger(SeeLessOftenInteractionEvent.class);

    public interface Receiver
    {
        public void onEvent(SeeLessOftenInteractionEvent e);
    }

    /**
     * Set once at creation; receivers read it to tell which interaction happened.
     */
    public final PUZZLE_INTERACTION_TYPE type;

    private SeeLessOftenInteractionEvent(PUZZLE_INTERACTION_TYPE type)
    {
        this.type = type;
    }

    private static SeeLessOftenInteractionEvent create(PUZZLE_INTERACTION_TYPE type)
    {
        return new SeeLessOftenInteractionEvent(type);
    }

    //region Factory Methods
    public static void raise(PUZZLE_INTERACTION_TYPE type)
    {
        LOG.v("raise");
        UybEventBus.getDefault().post(create(type));
    }
    //endregion
}
