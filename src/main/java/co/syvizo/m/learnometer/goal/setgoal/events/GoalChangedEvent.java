/*
 * Announces that a goal has changed: raise wraps the given goal data in an event and posts it on
 * the default event bus, where views implementing ReceiverUi refresh whatever they show for that
 * goal.
 */
package co.syvizo.m.learnometer.goal.setgoal.events;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.learnometer.goal.setgoal.data.singlegoal.SingleGoalData;

public class GoalChangedEvent extends UybBusEventBase {

    public final SingleGoalData goalData;

    private GoalChangedEvent(SingleGoalData goalData) {
        this.goalData = goalData;
    }

    public static void raise(SingleGoalData goalData) {
        UybEventBus.getDefault().post(new GoalChangedEvent(goalData));
    }

    public interface ReceiverUi extends EventReceiver {
        void onEventMainThread(GoalChangedEvent event);
    }

}
