/*
 * Preset for item editor work: enables auto-execution of the Spanish content install, turns on the
 * item editor's test mode and sync-on-pause, then sets the item-edit log filter including sync.
 */
package co.syvizo.a.dev.behavior.other;

import co.syvizo.a.dev.DevSwitches;
import co.syvizo.a.dev.misc.DevSwitchContentData;
import co.syvizo.a.log.ConstantsLogging;
import co.syvizo.a.log.filters.topics.LogFilterItemEdit;

public class Preset_ItemEditor extends Preset {
    @Override
    public void apply() {
        DevSwitches.CONTENT.enableAutoExecute(DevSwitchContentData.Install_Spanish);
        DevSwitches.ITEM_EDIT.enableTestMode();
        DevSwitches.ITEM_EDIT.enableAutoSyncOnPause();
        ConstantsLogging.setLogFilter(LogFilterItemEdit.includingSync());
    }
}
