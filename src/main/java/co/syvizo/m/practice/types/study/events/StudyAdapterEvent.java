/*
 * Defines four list-change notices (add, update, move, remove) that carry adapter positions and
 * travel over the app's default UybEventBus. A sender calls a nested class's static post(), which
 * builds the event and posts it. A receiver implements that class's ReceiverUi to get its events.
 * Each nested class has its own receiver interface, so a listener can take one kind without the
 * others.
 */
package co.syvizo.m.practice.types.study.events;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;

public abstract class StudyAdapterEvent extends UybBusEventBase
{
    /**
     * Being private, this constructor lets only the nested classes extend the base, which keeps
     * the set of event kinds closed to these four.
     */
    private StudyAdapterEvent()
    {
    }

    protected void raise()
    {
        // Every kind shares this raise, which posts the instance itself to the single default bus.
        UybEventBus.getDefault().post(this);
    }
    
    // ------------------------------------------------------------------------
    // Add

    public static class Add extends StudyAdapterEvent
    {
        // -- Members --
        
        public final int itemPosition;
        
        // -- Constructors --

        private Add(int itemPosition)
        {
            // The position is kept as given; nothing here checks its range or sign.
            this.itemPosition = itemPosition;
        }

        // -- Methods --
        
        public static void post(int itemPosition)
        {
            // Since the constructor is private, this is the only way to build and send an Add
            // event.
            new Add(itemPosition).raise();
        }

        // -- Interfaces --

        public interface ReceiverUi extends EventReceiver
        {
            /**
             * Listeners for Add implement this; Update, Move and Remove each have a separate
             * interface of the same shape.
             */
            public void onEventMainThread(Add event);
        }
    }

    // ------------------------------------------------------------------------
    // Update

    public static class Update extends StudyAdapterEvent
    {
        // -- Members --

        public final int itemPosition;

        // -- Constructors --

        private Update(int itemPosition)
        {
            this.itemPosition = itemPosition;
        }

        // -- Methods --

        public static void post(int itemPosition)
        {
            new Update(itemPosition).raise();
        }

        // -- Interfaces --

        public interface ReceiverUi extends EventReceiver
        {
            public void onEventMainThread(Update event);
        }
    }

    // ------------------------------------------------------------------------
    // Move

    public static class Move extends StudyAdapterEvent
    {
        // -- Members --

        public final int oldPosition;
        /**
         * Move carries both ends of the move, for example oldPosition 3 and newPosition 0 when the
         * fourth row goes to the top.
         */
        public final int newPosition;

        // -- Constructors --

        private Move(int oldPosition, int newPosition)
        {
            // Both positions are stored unchecked, and equal values are accepted.
            this.oldPosition = oldPosition;
            this.newPosition = newPosition;
        }

        // -- Methods --

        public static void post(int oldPosition, int newPosition)
        {
            // Each call posts a new immutable Move instance.
            new Move(oldPosition, newPosition).raise();
        }

        // -- Interfaces --

        public interface ReceiverUi extends EventReceiver
        {
            public void onEventMainThread(Move event);
        }
    }

    // ------------------------------------------------------------------------
    // Remove

    public static class Remove extends StudyAdapterEvent
    {
        // -- Members --

        public final int itemPosition;

        // -- Constructors --

        private Remove(int itemPosition)
        {
            // As with Add, the position is stored without validation.
            this.itemPosition = itemPosition;
        }

        // -- Methods --

        public static void post(int itemPosition)
        {
            // Remove, like every other kind here, can only be sent through its static post.
            new Remove(itemPosition).raise();
        }

        // -- Interfaces --

        public interface ReceiverUi extends EventReceiver
        {
            public void onEventMainThread(Remove event);
        }
    }
}
