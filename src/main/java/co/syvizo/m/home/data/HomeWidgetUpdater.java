/*
 * Collects home-widget variables, pushes them to the analytics data layer and receives the chosen
 * hint back through a callback. updateVariables evaluates one HomeWidgetVariable per Identifier
 * and pushes the values under two event names. tagManagerCall maps the returned integer to a
 * HintIdentifier, stores it as the current hint and raises HintIdentifierUpdatedEvent. All state
 * is static and shared; once disable() runs, each public method short-circuits, and tryGetCurrent
 * reports NO_HINT.
 */
package co.syvizo.m.home.data;

import android.content.Context;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.analytics.tags.DataLayerSingleton;
import co.syvizo.m.home.events.HintIdentifierUpdatedEvent;
import co.syvizo.m.home.exceptions.HintSelectionException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeWidgetUpdater {

    private static final LLog LOG = LLogImpl.getLogger(HomeWidgetUpdater.class);

    /**
     * Set only by disable(), and nothing here clears it, so disabling lasts as long as the class
     * is loaded.
     */
    private static boolean isDisabled;

    /**
     * Null until tagManagerCall matches a hint value, so tryGetCurrent can return null while
     * enabled.
     */
    private static HintIdentifier currentIdentifier;


    public static HintIdentifier tryGetCurrent() {
        if(isDisabled) {
            return HintIdentifier.NO_HINT;
        }
        else {
            return currentIdentifier;
        }
    }



    /**
     * Evaluates all variables and pushes them to the data layer.
     */
    public static void updateVariables(final Context context) {
        if(isDisabled) {
            return;
        }


        Map<String, Object> variablesToPush = new HashMap<String, Object>();

        // Local constant that is always true, so every logging branch below runs.
        final boolean DO_DEV_LOGGING = true;

        if(DO_DEV_LOGGING) {
            LOG.d("Starting variable eval");
        }
        List<HomeWidgetVariable> variables = getVariables();
        for (HomeWidgetVariable variable : variables) {
            Object eval = variable.getValue(context);
            if(DO_DEV_LOGGING) {
                LOG.v("Evaluating: " + variable.getIdentifier() + " | Result: " + eval);
            }

            // null results are pushed as empty strings
            if (eval == null) {
                eval = "";
                LOG.d("NULL result for " + variable.getIdentifier());
            }

            // Keys are enum constant names such as TagManagerHWVariable_N013, so renaming a
            // constant changes the key the data layer receives.
            variablesToPush.put(variable.getIdentifier().name(), eval);
        }

        if(DO_DEV_LOGGING) {
            LOG.v("Finished variable eval, got: " + variablesToPush.size());
        }

        // The same map instance is sent under both event names.
        DataLayerSingleton.pushEvent("defaultHintEvent", variablesToPush);
        DataLayerSingleton.pushEvent("updateHintEvent", variablesToPush);
    }

    /**
     * This one instance is returned on every disabled call, so callers must not add to it.
     */
    private static final ArrayList<HomeWidgetVariable> emptyList = new ArrayList<HomeWidgetVariable>();

    public static List<HomeWidgetVariable> getVariables() {
        if(isDisabled) {
            return emptyList;
        }
        else {
            ArrayList<HomeWidgetVariable> homeWidgetVariables = new ArrayList<HomeWidgetVariable>();
            HomeWidgetVariable.Identifier[] values = HomeWidgetVariable.Identifier.values();
            for (HomeWidgetVariable.Identifier identifier : values) {
                HomeWidgetVariable homeWidgetVariable = new HomeWidgetVariable(identifier);
                homeWidgetVariables.add(homeWidgetVariable);
            }

            return homeWidgetVariables;
        }
    }

    /**
     * Callback from TagManager if Hint is available
     */
    public static void tagManagerCall(Map<String, Object> arguments){
        if(isDisabled) {
            LOG.e("Current scenario should have disabled TagManager as well, check who called this");
            return;
        }

        LOG.d("Callback from tagManager with arguments: " + arguments);
        boolean didSet = false;

        if (arguments.containsKey("hintToShow")) {
            // The value goes through toString and is then parsed, so an Integer or a numeric
            // String both work; a non-numeric value throws NumberFormatException out of this
            // callback.
            final int hintToShowIntValue = Integer.parseInt(arguments.get("hintToShow").toString());

            final HintIdentifier[] allIdentifiers = HintIdentifier.values();
            for (HintIdentifier identifier : allIdentifiers) {

                // Every identifier is checked. If several share the value, each one raises an
                // event, and the last match stays current.
                if(identifier.getValue() == hintToShowIntValue) {
                    LOG.i("Setting currentIdentifier = identifier | value = " + identifier);
                    currentIdentifier = identifier;
                    didSet = true;

                    HintIdentifierUpdatedEvent.raise(currentIdentifier);
                }
            }

        }

        // Reached when the key is missing or no identifier has the value; currentIdentifier then
        // keeps its previous value.
        if(! didSet) {
            ExceptionHandler.logAndStoreException(new HintSelectionException("Did not find any hint to set for " + arguments));
        }
    }

    public static void disable() {
        isDisabled = true;
    }

}
