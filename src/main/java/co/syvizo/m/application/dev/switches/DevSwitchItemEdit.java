/*
 * Provides the developer switch for item editing. It holds three flags: test mode, auto-sync on
 * pause, and whether init has run. When test mode is on, initSync installs an item-list start
 * behaviour into the custom start switch.
 */
package co.syvizo.m.application.dev.switches;

import android.content.Context;

import co.syvizo.m.application.bugtracking.exceptions.IllegalDevSwitchSettingInProd;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.dev.DevSwitchBase;
import co.syvizo.m.application.dev.DevSwitches;
import co.syvizo.m.application.dev.behavior.activity.CustomStartActivity_ItemList;

public class DevSwitchItemEdit extends DevSwitchBase {

    private boolean initDone;
    private boolean enabled;

    private boolean autoSyncOnPause;

    public DevSwitchItemEdit() {
        super("ItemEditor", "Allows users to edit items", false);
    }

    public void enableAutoSyncOnPause() {
        this.autoSyncOnPause = true;
    }

    public void enableTestMode() {
        this.enabled = true;
    }

    /**
     * Each call made while the flag is set reports an IllegalDevSwitchSettingInProd before
     * returning true.
     */
    public boolean hasAutoSyncOnPause() {
        if (autoSyncOnPause) {
            ExceptionHandler.logAndSendException(new IllegalDevSwitchSettingInProd());
        }

        return autoSyncOnPause;
    }

    @Override
    public void initSync(Context context) {
        // Runs at most once. enableTestMode must be called before the first initSync, because
        // initDone is set even when test mode is off, and later calls return here.
        if (initDone) {
            return;
        }

        if (enabled) {
            DevSwitches.CUSTOM_START.set(new CustomStartActivity_ItemList(context, 48131));
        } // else ... skip

        initDone = true;
    }
}
