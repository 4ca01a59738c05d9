/*
 * Gathers a value for every HomeWidgetVariableIdentifier constant, keyed by the constant's name,
 * and pushes that map to DataLayerSingleton under two event names. tagManagerCall is the return
 * path: it turns a 1-based "hintToShow" number into a HintIdentifier kept in static state, which
 * tryGetCurrent reads.
 */
package co.syvizo.modules.home.widget;

import android.content.Context;

import co.syvizo.modules.analytics.tags.DataLayerSingleton;
import co.syvizo.modules.home.hints.HintIdentifier;
import co.syvizo.modules.log.LLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeWidgetUpdater {

    private final static LLog LOG = LLog.getLogger(HomeWidgetUpdater.class);
    /**
     * Null until tagManagerCall accepts an in-range hint number, and shared by all callers because
     * it is static.
     */
    private static HintIdentifier currentIdentifier;

    public static List<HomeWidgetVariable> getVariables() {
        // A fresh list is built on each call, with one wrapper per constant in declaration order.
        ArrayList<HomeWidgetVariable> all = new ArrayList<HomeWidgetVariable>();

        for (HomeWidgetVariableIdentifier identifier : HomeWidgetVariableIdentifier.values()) {
            all.add(new HomeWidgetVariable(identifier));
        }

        return all;
    }

    public static HintIdentifier tryGetCurrent() {
        return currentIdentifier;
    }

    public static void updateVariables(Context context) {
        final HashMap<String, Object> valuesToPush = new HashMap<String, Object>();

        LOG.d("Starting variable eval");
        for (HomeWidgetVariable variable : HomeWidgetUpdater.getVariables()) {
            Object result = variable.getValue(context);
            LOG.v("Evaluating: " + variable.getIdentifier() + " | Result: " + result);

            // Nulls become empty strings so that every identifier still gets a key in the pushed
            // map.
            if (result == null) {
                result = "";
                LOG.d("NULL result for " + variable.getIdentifier());
            }

            valuesToPush.put(variable.getIdentifier().name(), result);
        }

        LOG.v("Finished variable eval, got: " + valuesToPush.size());
        // The same map goes out twice, first as the default event and then as the update event.
        DataLayerSingleton.pushEvent("defaultHintEvent", valuesToPush);
        DataLayerSingleton.pushEvent("updateHintEvent", valuesToPush);
    }

    public static void tagManagerCall(Map<String, Object> stringObjectMap) {
        LOG.i("Callback from tagManager with arguments: " + stringObjectMap);

        // hintToShow
        if (stringObjectMap.containsKey("hintToShow")) {

            // The number is 1-based, so 1 selects the first HintIdentifier. A value of 0, or one
            // above the constant count, leaves the current hint unchanged. A non-numeric value
            // makes parseInt throw NumberFormatException, which is not caught here.
            int i = Integer.parseInt(stringObjectMap.get("hintToShow").toString());
            if (i >= 1 && i <= HintIdentifier.values().length) {
                HintIdentifier h = HintIdentifier.values()[i - 1];
                LOG.i("Setting hint to " + h.name());

                currentIdentifier = h;
            }
        }
    }

    public static LLog getLogger() {
        return LOG;
    }
}
