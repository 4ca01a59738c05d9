/*
 * Announces changes to the study list as a whole over the default UybEventBus: an empty list, a
 * data change, and two cover-state changes. EmptyList and DataChange carry no data. AllCoverChange
 * and CoverChange each carry a ListCoverState. Senders use each class's static post, and receivers
 * implement its ReceiverUi. StudyItemEvent also has a nested CoverChange, so code that uses both
 * must qualify the names.
 */
package co.syvizo.m.practice.types.study.events;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.practice.types.study.data.ListCoverState;

public abstract class StudyItemListEvent extends UybBusEventBase
{
    /**
     * Only the nested classes can extend this base, because the constructor is private.
     */
    private StudyItemListEvent()
    {
    }

    protected void raise()
    {
        // Each subclass's static post ends here, posting the instance to the shared default bus.
        UybEventBus.getDefault().post(this);
    }

    // ------------------------------------------------------------------------
    // StudyItem - Empty List

    public static class EmptyList extends StudyItemListEvent
    {
        // -- Constructors --

        private EmptyList()
        {
        }

        // -- Methods --

        public static void post()
        {
            // Each call posts a fresh EmptyList with no payload, so a receiver learns only that
            // the event happened.
            new EmptyList().raise();
        }

        // -- Interfaces --

        public interface ReceiverUi extends EventReceiver
        {
            public void onEventMainThread(EmptyList event);
        }
    }

    // ------------------------------------------------------------------------
    // StudyItem - DataChange

    public static class DataChange extends StudyItemListEvent
    {
        // -- Constructors --

        private DataChange()
        {
        }

        // -- Methods --

        public static void post()
        {
            // Like EmptyList, DataChange carries nothing, so receivers must read the current list
            // data themselves.
            new DataChange().raise();
        }

        // -- Interfaces --

        public interface ReceiverUi extends EventReceiver
        {
            public void onEventMainThread(DataChange event);
        }
    }

    // ------------------------------------------------------------------------
    // AllCoverChange

    public static class AllCoverChange extends StudyItemListEvent
    {
        // -- Members --

        public final ListCoverState listCoverState;

        // -- Constructors --

        private AllCoverChange(ListCoverState listCoverState)
        {
            // The state is stored as given, and null is not rejected.
            this.listCoverState = listCoverState;
        }

        // -- Methods --

        public static void post(ListCoverState listCoverState)
        {
            // The structure matches CoverChange below; the two differ only by type, which is what
            // lets a receiver tell them apart.
            new AllCoverChange(listCoverState).raise();
        }

        // -- Interfaces --

        public interface ReceiverUi extends EventReceiver
        {
            public void onEventMainThread(AllCoverChange event);
        }
    }

    // ------------------------------------------------------------------------
    // CoverChange

    public static class CoverChange extends StudyItemListEvent
    {
        // -- Members --

        public final ListCoverState listCoverState;

        // -- Constructors --

        private CoverChange(ListCoverState listCoverState)
        {
            // Same shape as AllCoverChange, but this is a separate type, with a separate receiver
            // interface.
            this.listCoverState = listCoverState;
        }

        // -- Methods --

        public static void post(ListCoverState listCoverState)
        {
            // Each call posts a new CoverChange carrying the given list state.
            new CoverChange(listCoverState).raise();
        }

        // -- Interfaces --

        public interface ReceiverUi extends EventReceiver
        {
            public void onEventMainThread(CoverChange event);
        }
    }

}
