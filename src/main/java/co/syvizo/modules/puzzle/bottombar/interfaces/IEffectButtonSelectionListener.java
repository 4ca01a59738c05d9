/*
 * Callback that receives the selected EffectButton together with its EffectButtonPositionType.
 */
package co.syvizo.modules.puzzle.bottombar.interfaces;

import co.syvizo.modules.puzzle.bottombar.data.EffectButtonPositionType;
import co.syvizo.modules.puzzle.bottombar.view.EffectButton;

public interface IEffectButtonSelectionListener {

    public void onSelection(EffectButton button, EffectButtonPositionType type);
}
