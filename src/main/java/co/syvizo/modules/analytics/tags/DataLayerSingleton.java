/*
 * Holds one Tag Manager data layer in static state and routes pushes to it. Until setDataLayer
 * supplies the layer, pushEvent and the key/value push store their arguments in two FIFO queues,
 * which setDataLayer replays. The map-based push and pushStringMap have no queue and drop their
 * update while the layer is missing.
 */
package co.syvizo.modules.analytics.tags;

import android.util.Pair;

import co.syvizo.modules.log.LLog;
import co.syvizo.modules.log.MiscLogHelper;

import com.google.android.gms.tagmanager.DataLayer;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class DataLayerSingleton {

    private static final LLog LOG = LLog.getLogger(DataLayerSingleton.class);

    /**
     * Null until setDataLayer runs; each push method checks it to choose between forwarding and
     * queueing or dropping.
     */
    private static DataLayer dataLayer;
    private static Queue<Event> eventQueue = new LinkedList<Event>();
    private static Queue<Pair<String, Object>> valueQueue = new LinkedList<Pair<String, Object>>();

    private DataLayerSingleton() {}

    /**
     * Replays all queued events before all queued key/value pairs, so each queue keeps its own
     * order but events and values are not interleaved as first pushed.
     */
    public static void setDataLayer(DataLayer newDataLayer) {
        dataLayer = newDataLayer;
        for(Event event : eventQueue) {
            dataLayer.pushEvent(event.eventName, event.update);
        }
        for(Pair<String, Object> variable : valueQueue) {
            dataLayer.push(variable.first, variable.second);
        }
    }

    public static void pushEvent(String eventName, Map<String, Object> update) {
        if(dataLayer != null) {
            dataLayer.pushEvent(eventName, update);
        } else {
            LOG.i("DataLayer not initialized, event queued: " + eventName);
            Event event = new Event(eventName, update);
            eventQueue.add(event);
        }
    }

    public static void pushStringMap(Map<String, String> update) {
        // Widens String values to Object because push takes Map<String, Object>; an empty input
        // still yields a pushed empty map.
        HashMap<String, Object> convert = new HashMap<String, Object>();
        for (Map.Entry<String, String> item:update.entrySet()) {
            convert.put(item.getKey(),item.getValue());

        }
        push(convert);
    }

    public static void push(Map<String, Object> update)
    {
        if(dataLayer != null)
        {
            LOG.v("push(arg) == " + MiscLogHelper.toLogString(update));
            dataLayer.push(update);
        } else {
            LOG.e("dataLayer == null, cant push");
        }
    }

    public static void push(String key, Object value) {
        if(dataLayer != null) {
            LOG.v("Pushing " + key + " to datalayer : " + value);
            dataLayer.push(key, value);
        } else {
            LOG.i("DataLayer not initialized, variable queued: " + key);
            valueQueue.add(new Pair<String, Object>(key, value));
        }
    }

    /**
     * Wrapper to push opt out set
     * @param optOut If true opt out of analytics, if false opt in
     */
    public static void optOut(boolean optOut) {
        if(optOut) {
            LOG.d("User opt out of analytics");
        }
        // Uses the queued key/value push, so an opt-out set before the data layer exists still
        // arrives after setDataLayer, keyed by the enum constant's name.
        DataLayerSingleton.push(MacroIdentifier.opt_out_analytivs.name(), optOut);
    }

    public static DataLayer tryGetDataLayer() {
        return dataLayer;
    }

    private static class Event {
        private String eventName;
        private Map<String, Object> update;

        private Event(String eventName, Map<String, Object> update) {
            this.eventName = eventName;
            this.update = update;
        }
    }
}
