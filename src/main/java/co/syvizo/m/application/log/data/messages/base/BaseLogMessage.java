/*
 * Gives every log message the logger class name, the local device and a millisecond timestamp, all
 * set in the constructor; subclasses call initContent again to refresh the timestamp.
 */
package co.syvizo.m.application.log.data.messages.base;

import co.syvizo.m.application.log.data.storage.model.LogDevice;

import com.fasterxml.jackson.annotation.JsonProperty;

public abstract class BaseLogMessage
{
    @JsonProperty
    private long timestamp;

    @JsonProperty
    private String logger;

    private final transient Class loggerClass;

    @JsonProperty
    protected LogDevice logDevice;

    protected BaseLogMessage(Class loggerClass)
    {
        this.logger = loggerClass.getName();
        this.loggerClass = loggerClass;
        this.logDevice = LogDevice.getLocalDeviceCached();

        initContent();
    }

    public String getLogger()
    {
        return logger;
    }

    public Class getLoggerClass()
    {
        return loggerClass;
    }

    /**
     * Called from the constructor, so an override would run before the subclass's own field
     * initializers.
     */
    protected void initContent()
    {
        timestamp = System.currentTimeMillis();
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("BaseLogMessage");
        // logDevice is rendered through LogDevice.toString, and loggerClass through
        // Class.toString, which prefixes "class "; the timestamp is not included.
        sb.append("{logDevice=").append(logDevice);
        sb.append("logger=").append(logger);
        sb.append("loggerClass=").append(loggerClass);
        sb.append('}');
        return sb.toString();
    }
}
