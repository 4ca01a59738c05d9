/*
 * Carries a swipe on a study list row, meaning the row's adapter position and its direction, over
 * the default UybEventBus. Senders call raise, and receivers implement ReceiverUi.
 */
package co.syvizo.m.practice.types.study.events;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.practice.types.study.data.StudyItemSwipe;

public class StudySwipeEvent extends UybBusEventBase
{
    /**
     * The position is stored unchecked, so receivers should confirm it is still in range.
     */
    public final int adapterPosition;
    /**
     * This can be ERROR when the touch helper reported a direction other than exactly left or
     * right.
     */
    public final StudyItemSwipe itemSwipe;

    public StudySwipeEvent(int adapterPosition, StudyItemSwipe itemSwipe)
    {
        this.adapterPosition = adapterPosition;
        this.itemSwipe = itemSwipe;
    }

    public static void raise(int adapterPosition, StudyItemSwipe itemSwipe)
    {
        // Each call builds a new event and posts it to the shared default bus.
        UybEventBus.getDefault().post(new StudySwipeEvent(adapterPosition, itemSwipe));
    }

    // -- Interfaces --

    public interface ReceiverUi extends EventReceiver
    {
        public void onEventMainThread(StudySwipeEvent event);
    }
}
