/*
 * Registers function-call tag handlers on a Tag Manager container and routes the container's calls
 * to them. A new handler is registered for each name from ConstantsTagManager.Callbacks.getAll.
 * Each handler reacts to two function names: one saves a container version to preferences, the
 * other logs the parameters. Any other name is only logged.
 */
package co.syvizo.m.analytics.tags;

import android.content.Context;
import android.support.annotation.Nullable;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.constants.ConstantsTagManager;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import com.google.android.gms.tagmanager.Container;

import java.util.Map;

/**
 * Holding method definitions for the function in the Tag Manager container.
 */
public class UybTagManagerFunctionCallbacks {

    private static final LLog LOG = LLogImpl.getLogger(UybTagManagerFunctionCallbacks.class, true);

    /**
     * Builds a new handler on each call. The Context may be null, as the one-argument
     * registerCallbacksForContainer passes.
     */
    static Container.FunctionCallTagCallback getFunctionCallTagCallback(@Nullable final Context context) {

        final Container.FunctionCallTagCallback callback = new Container.FunctionCallTagCallback() {

            @Override
            public void execute(String functionName, Map<String, Object> parameters) {

                LOG.d("Tag Manager FunctionCallTagCallback for function: " + functionName);

                // Names are matched exactly, case-sensitively.
                if ("ContainerVersionCallback".equals(functionName)) saveContainerVersion(parameters);

                if ("homeWidgetDebuggerFunction".equals(functionName)) printDebugValues(parameters);
            }
        };

        return callback;
    }

    private static void printDebugValues(Map<String, Object> parameters) {
        LOG.d("Now printing debug variables for hintUpdateEvent:");
        for (Map.Entry<String, Object> next : parameters.entrySet()) {
            LOG.d("key: " + next.getKey() + ", value: " + next.getValue());
        }
    }

    /**
     * A null container is logged and nothing is registered.
     */
    public static void registerCallbacksForContainer(Context context, Container container) {
        if (container == null) {
            LOG.e("Do not supply NULL here");
            return;
        }

        for (String next : ConstantsTagManager.Callbacks.getAll()) {
            LOG.v("registerCallbacksForContainer - " + next);
            // Each handler branches on the functionName it receives, not on the name it was
            // registered under.
            container.registerFunctionCallTagCallback(next, getFunctionCallTagCallback(context));
        }
    }

    public static void registerCallbacksForContainer(Container container) {
        registerCallbacksForContainer(null, container);
    }

    /**
     * Saves the most recent container version to preferences.
     *
     * @param parameters Maps containing the container version.
     */
    private static void saveContainerVersion(Map<String, Object> parameters) {
        if (parameters.containsKey("version")) {
            try {
                // The value is parsed from its toString, so an Integer 7 and a String "7" both
                // give 7. Non-numeric text throws NumberFormatException, which is reported below,
                // and nothing is stored.
                int version = Integer.parseInt(parameters.get("version").toString());
                final int prefVersion = ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.PREF_TAG_MANAGER_CONTAINER_VERSION, -1).intValue();

                // The stored version only grows. With 5 stored, version 7 is saved and 3 is
                // ignored. With nothing stored, the default of -1 lets any version of 0 or more
                // through.
                if (version > prefVersion) {
                    ProxyPreferences.setPreferenceInt(APP_PREFERENCE.PREF_TAG_MANAGER_CONTAINER_VERSION, version);
                }

                LOG.d("TagManager Container Version: " + version);
            } catch (NumberFormatException e) {
                ExceptionHandler.logAndSendException(e);
            }
        }
    }
}
