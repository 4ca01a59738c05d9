/*
 * Keeps a static registry of developer switches keyed by identifier, plus a "never show again"
 * preference that decides whether the switch info screen appears. The checkbox handler writes the
 * preference and shouldShowDevSwitchInfo reads it back. Both first run
 * ApplicationInitHelper.onCreate with a Background origin before touching preferences.
 * createAdapter hands the registered switches to a DevSwitchAdapter for display in a list.
 */
package co.syvizo.modules.ccc.dev;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.ListAdapter;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.a.application.ApplicationInitHelper;
import co.syvizo.m.application.dev.DevSwitchAdapter;

import java.util.HashMap;

public class DevSwitchManager {

    private static final LLog LOG = LLogImpl.getLogger(DevSwitchManager.class);

    /**
     * Shared by all callers; isAnySwitchEnabled and createAdapter both read it, so its size alone
     * decides whether any switch counts as enabled.
     */
    private static final HashMap<DevSwitchIdentifier, DevSwitch> allSwitches = new HashMap<DevSwitchIdentifier, DevSwitch>();

    public static boolean isAnySwitchEnabled() {
        if (allSwitches.size() > 0) {
            return true;
        }
        else {
            return false;
        }
    }

    public static boolean shouldShowDevSwitchInfo(Context context) {
        ApplicationInitHelper.onCreate(context, ApplicationInitHelper.CallOrigin.Background);

        // An absent preference means the user never answered, so the info is shown. Once the
        // preference is present, its stored value is returned as is, so checking the box makes
        // this method return false.
        if (ProxyPreferences.hasPreferencePresent(APP_PREFERENCE.DEBUG_DevSwitchNeverShow)) {
            // The preference is stored inverted: false means "never show again" was selected
            return ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.DEBUG_DevSwitchNeverShow, false);
        }

        return true;
    }

    public static ListAdapter createAdapter() {
        // Entries come from the map's values view, so list order follows HashMap iteration rather
        // than registration order.
        DevSwitchAdapter devSwitchAdapter = new DevSwitchAdapter(allSwitches.values());
        return devSwitchAdapter;
    }

    public static void onContinueClick(final Context context) {

    }

    public static void onCheckboxToggle(CompoundButton checkBox, boolean isChecked) {
        // A null button is reported and the toggle is dropped, leaving the stored preference
        // unchanged.
        if (checkBox == null) {
            final NullPointerException exception = new NullPointerException("CheckboxNULL");
            ExceptionHandler.logAndSendException(exception);
            return;
        }

        final Context context = checkBox.getContext();
        ApplicationInitHelper.onCreate(context, ApplicationInitHelper.CallOrigin.Background);

        if (isChecked) {
            LOG.i("Never show again was selected");
            ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.DEBUG_DevSwitchNeverShow, false);
        } else {
            LOG.i("Never show again was NOT selected");
            ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.DEBUG_DevSwitchNeverShow, true);
        }


    }
}
