/*
 * Contract for a bottom bar view that also takes outside-move-direction callbacks and animation
 * calls, and exposes reset, wiring to a controller and effect manager, its backing View, a
 * selection listener and visibility.
 */
package co.syvizo.alg.bottombar.view;

import android.view.View;

import co.syvizo.m.bottombar.controller.BottomBarController;
import co.syvizo.m.bottombar.effectmanager.EffectManager;
import co.syvizo.m.bottombar.interfaces.BottomBarButtonSelectionListener;
import co.syvizo.m.bottombar.interfaces.IOutsideMoveDirectionListener;
import co.syvizo.alg.bottombar.view.animation.BottomBarAnimated;

public interface BottomBarView extends IOutsideMoveDirectionListener, BottomBarAnimated {

    public void reset();

    public void attachInformation(BottomBarController bottomBarController, EffectManager effectManager);

    public View getView();

    void setListener(BottomBarButtonSelectionListener bottomBarFragment);

    void setVisibility(int visibility);
}
