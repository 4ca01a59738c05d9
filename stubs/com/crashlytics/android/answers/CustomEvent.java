// Stand-in for Fabric Answers' CustomEvent, which no package registry serves: keeps the event
// name and its attributes in memory for Answers to log.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public class CustomEvent {

    private final String eventName;
    private final Map<String, Object> customAttributes = new LinkedHashMap<>();

    public CustomEvent(String eventName) {
        this.eventName = eventName;
    }

    /**
     * Like the real Answers, a null key or value is ignored; a key set twice keeps the last value.
     */
    public CustomEvent putCustomAttribute(String key, String value) {
        putAttribute(key, value);
        return this;
    }

    public CustomEvent putCustomAttribute(String key, Number value) {
        putAttribute(key, value);
        return this;
    }

    private void putAttribute(String key, Object value) {
        if (key != null && value != null) {
            customAttributes.put(key, value);
        }
    }

    /**
     * The event name followed by its attributes, for Answers' log line.
     */
    String describe() {
        return eventName + " " + customAttributes;
    }
}
