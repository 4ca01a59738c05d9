package co.syvizo.a.comm.event;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;

/**
 * A common superclass for all bus events sent by UYB.
 */
public class UybBusEventBase
{

    /**
     * Counts from 0 for the lifetime of the process. The first event gets autoIncId 0, the next 1.
     */
    private static long totalInstanceCount = 0;

    /**
     * Per-instance logger named after the concrete subclass.
     */
    private final LLog LOG = LLogImpl.getLogger(getClass());

    /**
     * A creation time stamp according to {@link System#currentTimeMillis()}.
     */
    public final long created;
    /**
     * An auto incremented instance number
     */
    public final long autoIncId;

    private final Object dataStruct;

    protected UybBusEventBase()
    {
        created = System.currentTimeMillis();
        autoIncId = totalInstanceCount++;
        dataStruct = null;
    }

    protected UybBusEventBase(Object dataStruct)
    {
        created = System.currentTimeMillis();
        autoIncId = totalInstanceCount++;
        this.dataStruct = dataStruct;
    }

    /**
     * Also false for a null payload, since isInstance(null) is false.
     */
    public boolean has(Class classToTestFor)
    {
        if(classToTestFor == null)
        {
            return false;
        }
        else
        {
            return classToTestFor.isInstance(this.dataStruct);
        }
    }

    /**
     * This ensures that a caller knows what he is doing when calling this.
     */
    public <T> T get(Class<T> classToTestFor)
    {
        // Only a null class throws. A type mismatch or null payload logs errors and returns null,
        // so callers must check the result.
        if(classToTestFor == null)
        {
            throw new IllegalArgumentException("NULL as arg to a cast helper. Seriously?");
        }
        else if(classToTestFor.isInstance(this.dataStruct))
        {
            //noinspection unchecked
            return (T) this.dataStruct;
        }
        else
        {
            LOG.e("Wrong data type. Looking for " + classToTestFor);
            LOG.e("Found: " + this.dataStruct);
            LOG.e("Please use hasNo() or has() to check for casting ability first");
            return null;
        }
    }

    @Override
    public String toString()
    {
        // Gives only the subclass name. Payload, id and timestamp are left out.
        return getClass().getSimpleName();
    }

}
