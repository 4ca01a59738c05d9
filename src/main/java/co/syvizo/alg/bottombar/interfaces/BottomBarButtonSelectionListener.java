/*
 * Callback for a bottom bar button being selected, receiving the button view and its position.
 */
package co.syvizo.alg.bottombar.interfaces;

import co.syvizo.alg.bottombar.data.BottomBarButtonPosition;
import co.syvizo.alg.bottombar.view.BottomBarButtonView;

public interface BottomBarButtonSelectionListener
{
    void onSelection(BottomBarButtonView button, BottomBarButtonPosition position);
}
