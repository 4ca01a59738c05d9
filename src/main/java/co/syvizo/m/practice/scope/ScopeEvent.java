/*
 * Carries scope notifications over the app's default event bus. The main event pairs a scope with
 * a Change value, while DismissState and ItemsLoaded carry a ScopeDismissState alongside the
 * scope. Each type declares a ReceiverUi interface whose onEventMainThread method subscribers
 * implement to receive it.
 */
package co.syvizo.m.practice.scope;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * Event raised when the scope changes or new scopes are loaded.
 *
 * @see co.syvizo.m.practice.scope.Scope
 */
public class ScopeEvent extends UybBusEventBase
{
    private static final LLog LOG = LLogImpl.getLogger(ScopeEvent.class, true);

    public final Scope scope;
    public final Change change;

    public enum Change {
        Recycled,
        LoadingStarted,
        ResetStarted,
        ResetFinished,
        ScopeFilterChanged,
        ItemRemoved,
    }

    public ScopeEvent(Scope scope, Change change)
    {
        this.scope = scope;
        this.change = change;
    }

    public static void raise(Scope scope, Change change)
    {
        // Logs the change before posting, so every event raised through this method leaves a trace
        // in the log.
        LOG.i("raise() - CHANGE: " + change + " |  SCOPE [ " + scope  + " ]");
        UybEventBus.getDefault().post(new ScopeEvent(scope, change));
    }

    public interface ReceiverUi extends EventReceiver
    {
        void onEventMainThread(ScopeEvent scopeEvent);
    }


    /**
     * Construction is private, so instances are only created and posted together through post.
     */
    public static class DismissState extends UybBusEventBase
    {
        public final ScopeDismissState dismissState;
        public final Scope scope;

        public static void post(ScopeDismissState dismissState, Scope scope)
        {
            new DismissState(dismissState, scope).raise();
        }

        private DismissState(ScopeDismissState dismissState, Scope scope)
        {
            this.dismissState = dismissState;
            this.scope = scope;
        }

        private void raise()
        {
            UybEventBus.getDefault().post(this);
        }

        public interface ReceiverUi extends EventReceiver
        {
            void onEventMainThread(DismissState dismissState);
        }
    }


    /**
     * Same shape as DismissState but a separate type, letting receivers tell a finished item load
     * apart from a dismiss-state update.
     */
    public static class ItemsLoaded extends UybBusEventBase
    {
        public final ScopeDismissState dismissState;
        public final Scope scope;

        public static void post(ScopeDismissState dismissState, Scope scope)
        {
            new ItemsLoaded(dismissState, scope).raise();
        }

        private ItemsLoaded(ScopeDismissState dismissState, Scope scope)
        {
            this.dismissState = dismissState;
            this.scope = scope;
        }
        private void raise()
        {
            UybEventBus.getDefault().post(this);
        }

        public interface ReceiverUi extends EventReceiver
        {
            void onEventMainThread(ItemsLoaded itemsLoaded);
        }
    }

}
