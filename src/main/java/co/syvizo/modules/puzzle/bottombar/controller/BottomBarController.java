package co.syvizo.modules.puzzle.bottombar.controller;

import co.syvizo.modules.puzzle.bottombar.data.EffectButtonUiData;
import co.syvizo.modules.puzzle.bottombar.view.EffectButton;

import java.util.List;

/**
 * Common interface for every BottomBarController class.
 * Note that it is important to implement the interface IEffectButtonSelectionListener as well.
 */
public interface BottomBarController {

    /**
     * Registers a fake touch area for the button. width sets the size of that area.
     */
    void registerButtonForFakes(EffectButton effectButton, int width);

    void setEffectManagerActive(boolean effectManagerActive);

    /**
     * Each call builds a fresh list from the factories.
     */
    List<EffectButtonUiData> getEffectButtons();
}
