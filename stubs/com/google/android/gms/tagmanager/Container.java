// Stand-in for Google Tag Manager's Container. Holds the macro values of a default container read
// from a raw resource (a flat JSON object); a missing value reads as "" like the real container.
package com.google.android.gms.tagmanager;

import java.util.Map;

public class Container {

    public interface FunctionCallTagCallback {
        void execute(String functionName, Map<String, Object> parameters);
    }

    private final String containerId;
    private final Map<String, Object> values;
    private final long lastRefreshTime;

    Container(String containerId, Map<String, Object> values, long lastRefreshTime) {
        this.containerId = containerId;
        this.values = values;
        this.lastRefreshTime = lastRefreshTime;
    }

    public String getContainerId() {
        return containerId;
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value == null ? "" : value.toString();
    }

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    /**
     * Only default containers are loaded here: nothing is fetched from the network.
     */
    public boolean isDefault() {
        return true;
    }

    /**
     * A default container read from a resource holds values only and no tags, so no callback is
     * ever called.
     */
    public void registerFunctionCallTagCallback(String functionName, FunctionCallTagCallback callback) {
    }
}
