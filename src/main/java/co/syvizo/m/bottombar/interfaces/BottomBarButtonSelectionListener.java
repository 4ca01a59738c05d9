/*
 * Callback that reports which bottom bar button view was selected, together with its
 * BottomBarButtonPosition.
 */
package co.syvizo.m.bottombar.interfaces;

import co.syvizo.m.bottombar.data.BottomBarButtonPosition;
import co.syvizo.m.bottombar.view.BottomBarButtonView;

public interface BottomBarButtonSelectionListener
{
    public void onSelection(BottomBarButtonView bottomBarButtonView, BottomBarButtonPosition position);
}
