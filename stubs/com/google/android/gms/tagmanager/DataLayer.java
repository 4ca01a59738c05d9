// Stand-in for Google Tag Manager's DataLayer (the Tag Manager inside play-services-analytics would
// fetch containers from Google's servers). Holds the pushed values in memory; the plain default
// containers carry no tags, so pushes fire none.
package com.google.android.gms.tagmanager;

import java.util.HashMap;
import java.util.Map;

public class DataLayer {

    public static final String EVENT_KEY = "event";

    private final Map<String, Object> values = new HashMap<String, Object>();

    DataLayer() {
    }

    public synchronized Object get(String key) {
        return values.get(key);
    }

    public void push(String key, Object value) {
        Map<String, Object> update = new HashMap<String, Object>();
        update.put(key, value);
        push(update);
    }

    public synchronized void push(Map<String, Object> update) {
        values.putAll(update);
    }

    public void pushEvent(String eventName, Map<String, Object> update) {
        Map<String, Object> withEvent = new HashMap<String, Object>(update);
        withEvent.put(EVENT_KEY, eventName);
        push(withEvent);
    }
}
