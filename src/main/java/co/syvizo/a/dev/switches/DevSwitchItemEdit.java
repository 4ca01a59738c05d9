/*
 * Developer switch for item editing. After enableTestMode, the first initSync replaces the
 * BOARDING switch with an item-list start activity, and later initSync calls do nothing. The
 * auto-sync-on-pause flag is separate and is reported as an exception whenever it is queried while
 * set.
 */
package co.syvizo.a.dev.switches;

import android.content.Context;

import co.syvizo.a.dev.DevSwitchBase;
import co.syvizo.a.dev.DevSwitches;
import co.syvizo.a.dev.behavior.activity.CustomStartActivity_ItemList;
import co.syvizo.a.exceptions.IllegalDevSwitchSettingInProd;
import co.syvizo.a.exceptions.tools.ExceptionHandler;

public class DevSwitchItemEdit extends DevSwitchBase {

    /**
     * Set to true the first time {@link #initSync(android.content.Context)} is executed.
     * To ensure that DevSwitch results are not overwritten by later init calls.
     */
    private boolean initDone;

    private boolean enabled;
    private boolean autoSyncOnPause;

    public DevSwitchItemEdit() {
        super("ItemEditor", "Allows users to edit items",false);
    }

    @Override
    public void initSync(Context context) {
        if (initDone == false) {
            if (enabled) {
                // enableTestMode must be called before the first initSync, because once initDone
                // is true, enabling has no further effect.
                DevSwitches.BOARDING.set(new CustomStartActivity_ItemList(context, 48131));
            }

            initDone = true;
        }
    }

    public void enableTestMode() {
        this.enabled = true;
    }

    public boolean hasAutoSyncOnPause() {

        // Each query made while the flag is set logs and sends an exception, and the method still
        // returns true.
        if (autoSyncOnPause) {
            ExceptionHandler.logAndSendException(new IllegalDevSwitchSettingInProd());
        }

        return autoSyncOnPause;
    }

    public void enableAutoSyncOnPause() {
        this.autoSyncOnPause = true;
    }
}
