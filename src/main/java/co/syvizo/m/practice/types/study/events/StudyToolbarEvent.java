/*
 * Reports which study toolbar or menu action was chosen, posted over the default UybEventBus
 * through raise. Receivers implement ReceiverUi.
 */
package co.syvizo.m.practice.types.study.events;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;

public class StudyToolbarEvent extends UybBusEventBase
{
    public final StudyToolbarButton button;

    public StudyToolbarEvent(StudyToolbarButton buttonId)
    {
        // The button is stored as given, and null is not rejected.
        this.button = buttonId;
    }

    public static void raise(StudyToolbarButton stButton)
    {
        // Every call posts a new event, so repeated clicks each reach the receivers.
        UybEventBus.getDefault().post(new StudyToolbarEvent(stButton));
    }

    // -- Interfaces --

    public interface ReceiverUi extends EventReceiver
    {
        public void onEventMainThread(StudyToolbarEvent event);
    }
}
