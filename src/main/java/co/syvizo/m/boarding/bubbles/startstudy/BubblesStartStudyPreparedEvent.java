/*
 * Bus event announcing that the start-study screen is ready, carrying the view to highlight and
 * the section it belongs to. post builds the event and sends it on the default UybEventBus.
 * Receivers implement ReceiverUi to get it in onEventMainThread.
 */
package co.syvizo.m.boarding.bubbles.startstudy;

import android.view.View;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.getpacks.data.section.Section;

public class BubblesStartStudyPreparedEvent extends UybBusEventBase
{
    public final View circleTarget;
    public final Section section;

    private BubblesStartStudyPreparedEvent(View circleTarget, Section section)
    {
        this.circleTarget = circleTarget;
        this.section = section;
    }

    public static void post(View circleTarget, Section section)
    {
        UybEventBus.getDefault().post(new BubblesStartStudyPreparedEvent(circleTarget, section));
    }

    public static interface ReceiverUi extends EventReceiver
    {
        void onEventMainThread(BubblesStartStudyPreparedEvent event);
    }
}
