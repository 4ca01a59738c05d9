/*
 * Preset for item-editor testing: auto-executes Install_Spanish content and turns on ITEM_EDIT
 * test mode and auto-sync on pause.
 */
package co.syvizo.m.application.dev.behavior.other;

import co.syvizo.m.application.dev.DevSwitches;
import co.syvizo.m.application.dev.misc.DevSwitchContentData;

public class Preset_ItemEditor extends Preset {

    @Override
    public void apply() {
        DevSwitches.CONTENT.enableAutoExecute(DevSwitchContentData.Install_Spanish);
        DevSwitches.ITEM_EDIT.enableTestMode();
        DevSwitches.ITEM_EDIT.enableAutoSyncOnPause();
    }

}
