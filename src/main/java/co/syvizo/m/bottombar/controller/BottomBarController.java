/*
 * Shows or hides the main view's bottom bar according to a BottomBarConfig, and sends each button
 * selection to that button's shortcut. The constructor and adjust both store the config and then
 * call update. When the config is visible, update builds an EffectManager, binds it and this
 * controller to the bar view, and hooks an outside-gesture listener to the root view. getButtons
 * rebuilds the button data from whatever config is current on each call.
 */
package co.syvizo.m.bottombar.controller;

import android.content.Context;
import android.view.View;

import co.syvizo.m.alg.misc.BottomBarConfig;
import co.syvizo.m.alg.view.MainViewHolder;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.bottombar.data.BottomBarButtonPosition;
import co.syvizo.m.bottombar.data.UiDataBottomBarButton;
import co.syvizo.m.bottombar.effectmanager.EffectManager;
import co.syvizo.m.bottombar.interfaces.BottomBarButtonSelectionListener;
import co.syvizo.m.bottombar.listeners.OutsideGestureListener;
import co.syvizo.m.bottombar.view.BottomBarButtonView;

import java.util.List;

public class BottomBarController implements BottomBarButtonSelectionListener {

    private final static LLog LOG = LLogImpl.getLogger(BottomBarController.class, true);

    // Data
    private BottomBarConfig bottomBarConfig;

    // Connected Objects
    private final MainViewHolder mainViewHolder;
    private final Context context;

    // ########################################## Construct ###########################################
    // ################################################################################################

    private BottomBarController(MainViewHolder mainViewHolder, BottomBarConfig bottomBarConfig) {
        this.context = mainViewHolder.context;
        this.mainViewHolder = mainViewHolder;
        this.bottomBarConfig = bottomBarConfig;

        // Applied right away, so the bar's visibility matches the config as soon as createFor
        // returns.
        update();
    }

    public static BottomBarController createFor(MainViewHolder mainViewHolder, BottomBarConfig bottomBarConfig) {
        return new BottomBarController(mainViewHolder, bottomBarConfig);
    }

    private static EffectManager createEffectManager(MainViewHolder mainViewHolder, BottomBarConfig bottomBarConfig) {
        EffectManager effectManager = EffectManager.create(mainViewHolder);
        // Horizontal movement follows the app shortcuts and vertical movement follows skip, in
        // line with the LEFT_RIGHT and TOP_BOTTOM directions that BottomBarButtonPosition gives
        // those buttons.
        effectManager.setXAxisActiveState(bottomBarConfig.isWithAppShortCuts);
        effectManager.setYAxisActiveState(bottomBarConfig.isWithSkip);
        return effectManager;
    }

    // ########################################### Update #############################################
    // ################################################################################################

    private void update() {
        if (bottomBarConfig.isVisible) {
            LOG.i("bottomBarConfig.isVisible");
            mainViewHolder.bottomBarView.setVisibility(View.VISIBLE);
            EffectManager effectManager = createEffectManager(mainViewHolder, bottomBarConfig);

            // The view gets both this controller and the effect manager before the selection
            // listener is set, so onSelection below receives its button taps.
            mainViewHolder.bottomBarView.bind(this, effectManager);
            mainViewHolder.bottomBarView.setListener(this);

            OutsideGestureListener outsideGestureListener = new OutsideGestureListener(context, effectManager);
            // The same EffectManager serves as the gesture target and the tap listener, so touches
            // outside the bar drive the same effects as the bar itself.
            outsideGestureListener.setTapListener(effectManager);
            outsideGestureListener.addViewListener(mainViewHolder.rootView);
        }
        else {
            LOG.v("bottomBarConfig.isVisible == false");
            mainViewHolder.bottomBarView.setVisibility(View.GONE);
        }
    }


    /**
     * Replaces the config and reruns update, which builds a new EffectManager and a new gesture
     * listener each time the bar is visible.
     */
    public void adjust(BottomBarConfig bottomBarConfig) {
        this.bottomBarConfig = bottomBarConfig;
        update();
    }


    public List<UiDataBottomBarButton> getButtons() {
        LOG.v("getButtons()");
        // A new list is built on every call, so it always reflects the latest config passed to
        // adjust.
        return UiBottomBarButton.createIn(context).with(bottomBarConfig);
    }

    // ####################################### BUTTON SELECTION #######################################
    // ################################################################################################


    @Override
    public void onSelection(BottomBarButtonView view, BottomBarButtonPosition position) {
        LOG.d("onSelection( " + view + " , " + position + " )");
        // Delegates to the button data, which records analytics and then posts either a skip
        // request or a shortcut event.
        view.getUiData().executeShortcut();
    }
}
