/*
 * Connects the main view's bottom bar to the configuration carried by the launching Intent.
 * createFor extracts the theme and the bar config. The constructor then either hides the bar, or
 * shows it and attaches an EffectManager and an outside-gesture listener on the root view. The
 * controller also acts as the bar's button source through getButtons and as its selection
 * listener, handing each selection to the button's own shortcut action.
 */
package co.syvizo.alg.bottombar.controller;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.bottombar.data.BottomBarButtonPosition;
import co.syvizo.alg.bottombar.data.UiDataBottomBarButton;
import co.syvizo.alg.bottombar.effectmanager.EffectManager;
import co.syvizo.alg.bottombar.interfaces.BottomBarButtonSelectionListener;
import co.syvizo.alg.bottombar.listeners.OutsideGestureListener;
import co.syvizo.alg.bottombar.view.BottomBarButtonView;
import co.syvizo.alg.misc.BottomBarConfig;
import co.syvizo.alg.theme.MiluTheme;
import co.syvizo.alg.view.MainViewHolder;

import java.util.List;
import java.util.UUID;

public class BottomBarController implements BottomBarButtonSelectionListener {

    private static final LLog LOG = LLogImpl.getLogger(BottomBarController.class);

    private final UUID uuid;
    private final Context context;
    private final int iconColorResId;
    private final BottomBarConfig bottomBarConfig;

    public static BottomBarController createFor(MainViewHolder mainViewHolder, Intent intent) {
        MiluTheme miluThemeConfig = MiluTheme.extractFrom(intent);
        BottomBarConfig bottomBarConfig = BottomBarConfig.extractFrom(intent);
        return new BottomBarController(mainViewHolder, miluThemeConfig, bottomBarConfig);
    }


    /**
     * Private, so construction goes through createFor. When the bar is hidden, nothing is
     * attached, and no effect manager or gesture listener exists for this instance.
     */
    private BottomBarController(MainViewHolder mainViewHolder, MiluTheme miluThemeConfig, BottomBarConfig bottomBarConfig) {
        this.uuid = mainViewHolder.uuid;
        this.iconColorResId = miluThemeConfig.bottombarIconsColorResId;
        this.context = mainViewHolder.context;
        this.bottomBarConfig = bottomBarConfig;

        if (bottomBarConfig.isVisible) {
            mainViewHolder.bottomBarView.setVisibility(View.VISIBLE);
            EffectManager effectManager = createEffectManager(mainViewHolder, bottomBarConfig);
            mainViewHolder.bottomBarView.attachInformation(this, effectManager);
            mainViewHolder.bottomBarView.setListener(this);

            // Gestures and taps anywhere on the root view feed the same EffectManager that the bar
            // view was given.
            OutsideGestureListener outsideTouchListener = new OutsideGestureListener(context, effectManager);
            outsideTouchListener.setTapListener(effectManager);
            outsideTouchListener.addViewListener(mainViewHolder.rootView);
        } else {
            mainViewHolder.bottomBarView.setVisibility(View.GONE); // Hide completely
        }
    }

    /**
     * Builds a new list on every call rather than caching one. Which buttons appear follows the
     * skip and shortcut flags in the config.
     */
    public List<UiDataBottomBarButton> getButtons() {
        return UiBottomBarButton.createIn(context).with(uuid, bottomBarConfig, iconColorResId);
    }


    /**
     * X axis activity follows the app-shortcuts flag for the left and right buttons, and Y axis
     * activity follows the skip flag, matching the LEFT_RIGHT and TOP_BOTTOM move directions of
     * those positions.
     */
    private static EffectManager createEffectManager(MainViewHolder mainViewHolder, BottomBarConfig bottomBarConfig) {
        EffectManager effectManager = EffectManager.create(mainViewHolder);
        effectManager.setXAxisActiveState(bottomBarConfig.isWithAppShortCuts);
        effectManager.setYAxisActiveState(bottomBarConfig.isWithSkip);
        return effectManager;
    }


    @Override
    public void onSelection(BottomBarButtonView button, BottomBarButtonPosition position) {
        LOG.d("onSelection( " + button + " , " + position + " )");

        button.getUiData().executeShortcut();
    }
}
