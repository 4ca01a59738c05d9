/*
 * Wraps a greenrobot EventBus behind a lazily created process-wide instance. The first getDefault
 * installs a default EventBus that does not throw subscriber exceptions, wraps it, and registers a
 * helper that receives NoSubscriberEvent. The static registerMe and unregisterMe check
 * registration first and send failures to ExceptionHandler. post forwards every event but logs an
 * error when the event does not extend UybBusEventBase. postSpecial forwards only such events, and
 * the sticky methods pass straight through to the library.
 */
package co.syvizo.a.comm.event;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.ConstantsLogging;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.NoSubscriberEvent;

public class UybEventBus
{

    private static final LLog LOG = LLogImpl.getLogger(UybEventBus.class);
    private static final NoSubscriberLogHelper logHelper = new NoSubscriberLogHelper();
    private static UybEventBus defaultInstance;

    private final EventBus wrappedBus;

    public static UybEventBus getDefault()
    {

        if(defaultInstance == null)
        {
            synchronized (UybEventBus.class)
            {
                // The second null check inside the lock stops two threads that both saw null from
                // building two instances.
                if(defaultInstance == null)
                {
                    defaultInstance = new UybEventBus();
                    defaultInstance.register(logHelper);
                }
            }
        }

        return defaultInstance;
    }


    private UybEventBus()
    {
        // installDefaultEventBus sets the library's global default, so EventBus.getDefault() then
        // returns this configured bus. The library refuses a second install once a default exists.
        EventBus.builder().throwSubscriberException(false).installDefaultEventBus();
        wrappedBus = EventBus.getDefault();
    }

    public void post(Object eventObject)
    {
        if(eventObject instanceof NoSubscriberEvent)
        {
            // This event is handed to the helper directly and is not published on the bus.
            logHelper.onEvent((NoSubscriberEvent) eventObject);
        }
        else if(eventObject instanceof UybBusEventBase)
        {
            wrappedBus.post(eventObject);
        }
        else
        {
            // Objects that are not UybBusEventBase are still delivered; the error log only warns
            // the caller.
            wrappedBus.post(eventObject);
            ConstantsLogging.error("Please subclass your events. Use parent: " + UybBusEventBase.class);
            ConstantsLogging.error("Provided event object was: " + eventObject);
        }
    }

    public void postSpecial(Object eventObject)
    {
        // Any other object is dropped silently, with no log.
        if(eventObject instanceof UybBusEventBase)
        {
            wrappedBus.post(eventObject);
        }

    }

    public static void registerMe(Object instance)
    {
        // Checking first makes repeated registerMe calls harmless, since the library throws when
        // an object is registered twice.
        if(getDefault().isRegistered(instance) == false)
        {
            try
            {
                getDefault().register(instance);
            } catch (Exception e)
            {
                ExceptionHandler.logAndSendException(e);
            }
        }
    }

    private boolean isRegistered(Object instance)
    {
        return wrappedBus.isRegistered(instance);
    }

    private void unregister(Object instance)
    {
        wrappedBus.unregister(instance);
    }

    private void register(Object objectToRegister){
        wrappedBus.register(objectToRegister);
    }

    public static void unregisterMe(Object instance)
    {
        if(getDefault().isRegistered(instance))
        {
            try
            {
                getDefault().unregister(instance);
            } catch (Exception e)
            {
                ExceptionHandler.logAndSendException(e);
            }
        }
    }

    /**
     * Unregister all object at once
     */
    public static void unregisterMe(Object... objects)
    {
        // A null array is ignored; otherwise each element goes through the single-object method
        // one at a time.
        if(objects != null)
        {
            for(Object object : objects)
            {
                unregisterMe(object);
            }
        }
    }

    /**
     * Register all object at once
     */
    public static void registerMe(Object... objects)
    {
        if(objects != null)
        {
            for(Object object : objects)
            {
                registerMe(object);
            }
        }
    }

    private static class NoSubscriberLogHelper
    {
        private static final LLog LOG = LLogImpl.getLogger(NoSubscriberLogHelper.class);


        /**
         * An empty subscriber for NoSubscriberEvent absorbs the bus's no-subscriber notifications.
         */
        public void onEvent(NoSubscriberEvent event)
        {
        }
    }

    /* ************************************************
     * Post Sticky
     * **************************************************/
    public void postSticky(UybBusEventBase uybBusEventBase)
    {
        wrappedBus.postSticky(uybBusEventBase);
    }

    public static void registerSticky(Object receiver)
    {
        if(getDefault().isRegistered(receiver) == false)
        {
            // registerSticky also delivers the most recent sticky event of each subscribed type
            // right away. Unlike registerMe, it does not catch exceptions.
            getDefault().wrappedBus.registerSticky(receiver);
        }
    }
}
