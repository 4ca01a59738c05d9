/*
 * Announces that one StudyItem changed its cover, over the default UybEventBus. A sender calls
 * CoverChange.post with the item. A receiver implements CoverChange.ReceiverUi and can ask
 * isCovered to learn the item's cover state.
 */
package co.syvizo.m.practice.types.study.events;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.practice.types.study.data.Cover;
import co.syvizo.m.practice.types.study.data.StudyItem;

public abstract class StudyItemEvent extends UybBusEventBase
{
    /**
     * The private constructor lets only nested event classes extend this base.
     */
    private StudyItemEvent()
    {
    }

    protected void raise()
    {
        UybEventBus.getDefault().post(this);
    }

    // ------------------------------------------------------------------------
    // StudyItem - Cover Change

    public static class CoverChange extends StudyItemEvent
    {
        // -- Members --

        public final StudyItem item;

        // -- Constructors --

        private CoverChange(StudyItem item)
        {
            // The event holds a reference to the item, not a snapshot of its state.
            this.item = item;
        }

        // -- Methods --

        public static void post(StudyItem item)
        {
            new CoverChange(item).raise();
        }

        /**
         * Reads the item's cover when called, not when posted: any value other than Cover.NONE
         * counts as covered. A null item would throw here.
         */
        public boolean isCovered()
        {
            return item.getCurrentCover() != Cover.NONE;
        }

        // -- Interfaces --

        public interface ReceiverUi extends EventReceiver
        {
            public void onEventMainThread(CoverChange event);
        }
    }
}
