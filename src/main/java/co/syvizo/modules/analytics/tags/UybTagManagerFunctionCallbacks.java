/*
 * Connects Tag Manager function-call tags to app code. registerCallbacksForContainer registers a
 * fresh callback from getFunctionCallTagCallback for every identifier returned by
 * ConstantsTagManager.Callbacks.getAll. That callback dispatches on the function name to the home
 * widget updater, the container-version store or a debug dump, and does nothing for any other
 * name.
 */
package co.syvizo.modules.analytics.tags;

import android.content.Context;

import co.syvizo.constants.ConstantsTagManager;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.home.widget.HomeWidgetUpdater;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.preferences.APP_PREFERENCE;
import co.syvizo.modules.preferences.ProxyPreferences;

import com.google.android.gms.tagmanager.Container;

import java.util.Map;

public class UybTagManagerFunctionCallbacks {

    private static final LLog LOG = LLog.getLogger(UybTagManagerFunctionCallbacks.class);

    /**
     * Returns the Callback for TagManager,
     *
     * @param context Context
     */
    static Container.FunctionCallTagCallback getFunctionCallTagCallback(final Context context) {
        return new Container.FunctionCallTagCallback() {

            @Override
            public void execute(String functionName, Map<String, Object> arguments) {

                LOG.d("Tag Manager FunctionCallTagCallback for function: " + functionName);

                // Only one of the three names can match a given call, so at most one branch runs.
                if ("homeWidgetSelectorFunction".equals(functionName)) {
                    LOG.i("tagManagerCall with " + arguments);
                    HomeWidgetUpdater.tagManagerCall(arguments);
                } else {

                    if ("ContainerVersionCallback".equals(functionName)) {
                        saveContainerVersion(arguments);
                    }

                    if ("homeWidgetDebuggerFunction".equals(functionName)) {
                        printDebugValues(arguments);
                    }
                }
            }
        };
    }

    private static void printDebugValues(Map<String, Object> arguments) {
        LOG.d("Now printing debug variables for hintUpdateEvent:");

        String key;
        Object value;

        for (Map.Entry<String, Object> pair : arguments.entrySet()) {
            key = pair.getKey();
            value = pair.getValue();
            LOG.d("key: " + key + ", value: " + value);
        }
    }

    private static void saveContainerVersion(Map<String, Object> arguments) {
        // The value is read through toString, so both a number and a string such as "42" parse to
        // 42. A missing key is skipped silently, and a non-integer is reported rather than thrown.
        if (arguments.containsKey("version")) {
            try {
                int newTagManagerContainerVersion = Integer.parseInt(arguments.get("version").toString());
                int oldTagManagerContainerVersion = ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.PREF_TAG_MANAGER_CONTAINER_VERSION, -1);
                // The stored version only moves upward: with -1 as the default, the first
                // non-negative version is saved, and a later 41 after a stored 42 leaves 42 in
                // place.
                if (newTagManagerContainerVersion > oldTagManagerContainerVersion) {
                    ProxyPreferences.setPreferenceInt(APP_PREFERENCE.PREF_TAG_MANAGER_CONTAINER_VERSION, newTagManagerContainerVersion);
                }
                LOG.i("TagManager Container Version: " + newTagManagerContainerVersion);
            } catch (NumberFormatException e) {
                ExceptionHandler.logAndSendException(e);
            }
        }
    }

    public static void registerCallbacksForContainer(Container container) {
        // Lets callers without a Context register, in which case every registered callback
        // receives a null context.
        registerCallbacksForContainer(null, container);
    }

    public static void registerCallbacksForContainer(Context context, Container container) {

        // A null container is logged and nothing is registered.
        if (container == null) {
            LOG.e("Do not supply NULL here");
        } else {
            // Register all function callbacks
            for (String functionCallbackIdentifier : ConstantsTagManager.Callbacks.getAll()) {
                container.registerFunctionCallTagCallback(functionCallbackIdentifier, UybTagManagerFunctionCallbacks.getFunctionCallTagCallback(context));
            }
        }
    }

}
