/*
 * Supplies the moveable buttons that a caller will move.
 */
package co.syvizo.modules.puzzle.bottombar.interfaces;

import java.util.Set;

public interface IMoveableButtonProvider {

    public Set<IMoveableButton> getOrderedMoveableButtons();
}
