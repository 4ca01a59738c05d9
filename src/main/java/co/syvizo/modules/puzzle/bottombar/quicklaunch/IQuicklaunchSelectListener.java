package co.syvizo.modules.puzzle.bottombar.quicklaunch;

import co.syvizo.database.model.Quicklaunch;

/**
 * A interface which gets called, when someone selected a Quicklaunch
 */
public interface IQuicklaunchSelectListener {

    /**
     * Gets called when an Quicklaunch got selected
     * @param quicklaunch The selected quicklaunch
     *
     * @see QuicklaunchControllerBase
     */
    void onQuicklaunchSelection(Quicklaunch quicklaunch);

}
