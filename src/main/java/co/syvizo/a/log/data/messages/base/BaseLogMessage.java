/*
 * Base for log messages that records the logging class, the local device and a time in
 * milliseconds, and marks the timestamp, class name and device for Jackson. Subclasses call
 * initContent when they set content, which replaces the time taken at construction.
 */
package co.syvizo.a.log.data.messages.base;

import co.syvizo.a.log.data.storage.model.LogDevice;

import com.fasterxml.jackson.annotation.JsonProperty;

public abstract class BaseLogMessage {

    @JsonProperty
    private long timestamp;

    @JsonProperty
    private String logger;

    /**
     * The transient modifier keeps the Class object out of Java serialization; the class name is
     * kept separately in logger.
     */
    private final transient Class loggerClass;

    @JsonProperty
    protected LogDevice logDevice;

    /**
     * loggerClass must not be null, because getName is called on it first. A new LogDevice is
     * built for every message through getLocalDeviceCached.
     */
    protected BaseLogMessage(Class loggerClass) {
        this.logger = loggerClass.getName();
        this.loggerClass = loggerClass;
        this.logDevice = LogDevice.getLocalDeviceCached();
        // Stamps the time at construction, so a message has a timestamp even if no content is set
        // afterwards.
        initContent();
    }

    public String getLogger() {
        return logger;
    }

    public Class getLoggerClass() {
        return this.loggerClass;
    }

    protected void initContent() {
        this.timestamp = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("BaseLogMessage");
        sb.append("{logDevice=").append(logDevice);
        sb.append("logger=").append(this.logger);
        sb.append("loggerClass=").append(this.loggerClass);
        sb.append('}');
        return sb.toString();
    }

}
