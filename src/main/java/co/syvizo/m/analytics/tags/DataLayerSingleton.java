/*
 * Forwards pushes to a Tag Manager DataLayer kept in static state, buffering some of them until
 * setDataLayer supplies it. While the layer is null, key/value pushes and events are queued and
 * later replayed. Whole-map pushes, including pushStringMap, are logged and dropped instead.
 * Callers may push at any time, but only the queued kinds survive the wait.
 */
package co.syvizo.m.analytics.tags;

import android.util.Pair;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.StringUtils;

import com.google.android.gms.tagmanager.DataLayer;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * Google tag DataLayer
 *
 */
public class DataLayerSingleton {

    private static final LLog LOG = LLogImpl.getLogger(DataLayerSingleton.class, true);
    /**
     * Stays null until setDataLayer runs; every push method branches on it.
     */
    private static DataLayer dataLayer;

    /**
     * These FIFO buffers are filled only while dataLayer is null, and setDataLayer reads them.
     */
    private static Queue<Event> eventQueue = new LinkedList<Event>();
    private static Queue<Pair<String, Object>> valueQueue = new LinkedList<Pair<String, Object>>();

    private DataLayerSingleton() {
        /* Singleton */
    }

    /**
     * @see com.google.android.gms.tagmanager.DataLayer#push(String, Object)
     */
    public static void push(String key, Object value) {
        if (dataLayer != null) {
            LOG.v("Pushing " + key + " to datalayer : " + value);
            dataLayer.push(key, value);
        } else {
            LOG.i("DataLayer not initialized, variable queued: " + key);
            valueQueue.add(new Pair<String, Object>(key, value));
        }
    }

    /**
     * Convenience function
     *
     * @see com.google.android.gms.tagmanager.DataLayer#push(java.util.Map)
     */
    public static void push(Map<String, Object> update) {
        // Unlike the other push methods, no queue backs this one, so an update made before
        // setDataLayer is lost.
        if (dataLayer != null) {
            LOG.v("push(arg) == " + StringUtils.from(update));
            dataLayer.push(update);
        }
        else {
            LOG.e("dataLayer == null, cant push");
        }
    }

    /**
     * @see com.google.android.gms.tagmanager.DataLayer#pushEvent(String, java.util.Map)
     */
    public static void pushEvent(String eventName, Map<String, Object> update) {
        if (dataLayer != null) {
            dataLayer.pushEvent(eventName, update);
        } else {
            LOG.i("DataLayer not initialized, event queued: " + eventName);
            final Event event = new Event(eventName, update);
            eventQueue.add(event);
        }
    }

    public static void pushStringMap(Map<String, String> stringMap) {
        // Copies into a Map<String, Object> because push(Map) does not accept a Map<String,
        // String>. An empty input still pushes an empty map.
        Map<String, Object> objMap = new HashMap<String, Object>();
        for (Map.Entry<String, String> entry : stringMap.entrySet()) {
            objMap.put(entry.getKey(), entry.getValue());
        }
        push(objMap);
    }

    /**
     * Will be called by TagManager callback as soon as the DataLayer is ready.
     *
     * Will push all queued stuff
     */
    public static void setDataLayer(DataLayer dataLayer) {
        // Assigned before the replay, so pushes made after this call go straight to the layer.
        DataLayerSingleton.dataLayer = dataLayer;
        // Replay is FIFO within each queue, but all events go before all values. For example,
        // push("a", 1) then pushEvent("e", m) arrive as event e, then a=1.
        for (Event next : eventQueue) {
            DataLayerSingleton.dataLayer.pushEvent(next.eventName, next.update);
        }

        for (Pair<String, Object> next : valueQueue) {
            DataLayerSingleton.dataLayer.push(next.first, next.second);
        }
    }

    public static DataLayer tryGetDataLayer() {
        return dataLayer; // May be null which is ok
    }


    /**
     * Holds an event's name and update map until the DataLayer exists.
     */
    private static class Event {

        private String eventName;
        private Map<String, Object> update;

        private Event(String eventName, Map<String, Object> update) {
            this.eventName = eventName;
            this.update = update;
        }
    }
}
