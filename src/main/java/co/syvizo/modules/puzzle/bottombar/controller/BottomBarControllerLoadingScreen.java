/*
 * Configures the base controller for the loading screen: skipping is always on and app shortcuts
 * always off. Its buttons come from the loading-screen factory, tinted with the view holder's bar
 * color resource.
 */
package co.syvizo.modules.puzzle.bottombar.controller;

import android.content.Context;

import co.syvizo.modules.puzzle.SkipExecutor;
import co.syvizo.m.alg.misc.BottomBarConfig;
import co.syvizo.modules.puzzle.bottombar.data.EffectButtonUiData;
import co.syvizo.m.alg.view.MainViewHolder;

import java.util.List;

public class BottomBarControllerLoadingScreen extends BottomBarControllerBase {
    private final Context mContext;
    private final int buttonColorResId;

    public BottomBarControllerLoadingScreen(Context context,
                                            MainViewHolder mainViewHolder,
                                            SkipExecutor skipListener,
                                            BottomBarConfig bottomBarConfig) {
        super(context, mainViewHolder, skipListener, bottomBarConfig);
        this.mContext = context;

        this.buttonColorResId = mainViewHolder.getBottomBarColorResId();
    }

    @Override
    protected boolean isSkipActive() {
        // Returns a constant, so it gives the right answer when the base constructor calls it
        // before mContext and buttonColorResId are assigned.
        return true;
    }

    @Override
    protected boolean areAppShortcutsActive() {
        return false;
    }

    @Override
    public List<EffectButtonUiData> getEffectButtons() {
        // Builds a fresh one-entry list on every call.
        return BottomBarButtonFactoryLoadingScreen.getButtonData(mContext, buttonColorResId);
    }
}
