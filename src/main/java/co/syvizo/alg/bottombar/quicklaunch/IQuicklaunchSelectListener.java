package co.syvizo.alg.bottombar.quicklaunch;

import co.syvizo.m.addons.impl.lsext.data.Quicklaunch;

public interface IQuicklaunchSelectListener {
    /**
     * Called, when a Quicklaunch was selected
     * @param quicklaunchUiData
     *   Selected Quicklaunch
     */
    void onQuicklaunchSelection(Quicklaunch quicklaunchUiData);
}
