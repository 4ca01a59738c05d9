/*
 * Wraps one greenrobot EventBus behind a static default instance, adding null checks,
 * duplicate-registration checks, logging and exception capture around registration and posting.
 * Static helpers forward to that instance; sticky posting, sticky removal and lookup pass straight
 * through to the wrapped bus.
 */
package co.syvizo.m.application.event;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.ConstantsLogging;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusBuilder;
import de.greenrobot.event.NoSubscriberEvent;

public class UybEventBus
{
    private static final LLog LOG = LLogImpl.getLogger(UybEventBus.class, true);

    private final EventBus wrappedBus;

    /**
     * Created eagerly at class load; the constructor is private, so this is the only instance.
     */
    private static UybEventBus defaultInstance = new UybEventBus();

    private UybEventBus()
    {
        // installDefaultEventBus makes this builder's settings the library default before
        // EventBus.getDefault() is read, so subscriber exceptions are not rethrown on that shared
        // bus.
        final EventBusBuilder builder = EventBus.builder();
        builder.throwSubscriberException(false);
        builder.installDefaultEventBus();

        this.wrappedBus = EventBus.getDefault();
    }

    public static UybEventBus getDefault()
    {
        return defaultInstance;
    }

    public static boolean isNotRegistered(Object instance)
    {
        return (UybEventBus.getDefault().isRegistered(instance) == false);
    }

    public static void register(Object instance)
    {
        getDefault().doRegister(instance);
    }

    public static void registerSticky(Object instance)
    {
        // Skips already-registered instances but, unlike doRegister, has no null check or catch,
        // so failures reach the caller.
        if(getDefault().isRegistered(instance) == false)
        {
            getDefault().wrappedBus.registerSticky(instance);
        }
    }


    public static void unregister(Object instance)
    {
        getDefault().doUnregister(instance);
    }

    public void doRegister(Object instance)
    {
        // Null is reported through ExceptionHandler and ignored rather than handed to the bus.
        if(instance == null)
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("register( NULL )"));
            return;
        }

        LOG.i("register() " + instance.getClass().getSimpleName() + " " + Integer.toHexString(System.identityHashCode(instance)));
        // Registering twice is skipped with a verbose log; exceptions from the bus are reported
        // instead of thrown.
        if (this.wrappedBus.isRegistered(instance) == false)
        {
            try
            {
                this.wrappedBus.register(instance);
            }
            catch (Exception e)
            {
                ExceptionHandler.logAndSendException(e);
            }
        }
        else
        {
            LOG.v("register( " + instance + " ) - was already registered");
        }
    }

    public void doUnregister(Object instance)
    {
        // Null is only logged here, not sent to ExceptionHandler as in doRegister.
        if(instance == null)
        {
            LOG.e("instance can not be NULL");
            return;
        }

        LOG.i("unregister() " + instance.getClass().getSimpleName() + " " + Integer.toHexString(System.identityHashCode(instance)));
        // Unregistering an instance the bus does not hold does nothing.
        if(this.wrappedBus.isRegistered(instance))
        {
            try
            {
                this.wrappedBus.unregister(instance);
            }
            catch (Exception e)
            {
                ExceptionHandler.logAndSendException(e);
            }
        }
    }

    public boolean isRegistered(Object instance)
    {
        return this.wrappedBus.isRegistered(instance);
    }

    public void post(Object event)
    {
        if(event != null)
        {
            LOG.v("post() " + String.valueOf(event.getClass()));
        }
        else
        {
            LOG.e("post() NULL");
        }

        // Dropped so a NoSubscriberEvent from the library is not posted again; null is not an
        // instance and falls through.
        if(event instanceof NoSubscriberEvent)
        {
            // ignore
            return;
        }

        try
        {
            // Both branches post the same way; anything not extending UybBusEventBase, null
            // included, is delivered and then flagged in error logs.
            if(event instanceof UybBusEventBase)
            {
                this.wrappedBus.post(event);
            }
            else
            {
                this.wrappedBus.post(event);
                ConstantsLogging.error("Please subclass your events. Use parent: " + String.valueOf(UybBusEventBase.class));
                ConstantsLogging.error("Provided event object was: " + event);
            }
        }
        catch (Exception e)
        {
            ExceptionHandler.logAndSendException(e);
        }
    }

    public void postSticky(UybBusEventBase event)
    {
        this.wrappedBus.postSticky(event);
    }

    public void removeStickyEvent(Object event)
    {
        getDefault().wrappedBus.removeStickyEvent(event);
    }

    /**
     * Returns null when the bus holds no sticky event of that type.
     */
    public <T> T tryGetStickyEvent(Class<T> eventType)
    {
        return this.wrappedBus.getStickyEvent(eventType);
    }
}
