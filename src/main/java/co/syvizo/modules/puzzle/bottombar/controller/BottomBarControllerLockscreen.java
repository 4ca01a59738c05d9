/*
 * Configures the base controller for the lockscreen, with app shortcuts always on. Skipping is on
 * unless the stored skip-mode preference is DISABLE_SKIPPING, and only then does the button list
 * include the center skip button.
 */
package co.syvizo.modules.puzzle.bottombar.controller;

import android.content.Context;

import co.syvizo.modules.addons.impl.lsext.data.SKIP_MODE;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.modules.puzzle.SkipExecutor;
import co.syvizo.m.alg.misc.BottomBarConfig;
import co.syvizo.modules.puzzle.bottombar.data.EffectButtonUiData;
import co.syvizo.modules.puzzle.bottombar.interfaces.IEffectButtonSelectionListener;
import co.syvizo.m.alg.view.MainViewHolder;

import java.util.List;
import co.syvizo.m.bottombar.controller.BottomBarController;

public class BottomBarControllerLockscreen extends BottomBarControllerBase implements BottomBarController, IEffectButtonSelectionListener {
    private Context mContext;
    private final int buttonColorResId;


    public BottomBarControllerLockscreen(Context context,
                                         MainViewHolder mainViewHolder,
                                         SkipExecutor skipListener,
                                         BottomBarConfig bottomBarConfig) {

        super(context, mainViewHolder, skipListener, bottomBarConfig);
        this.mContext = context;
        this.buttonColorResId = mainViewHolder.getBottomBarColorResId();
    }

    @Override
    protected boolean isSkipActive() {
        // Reads the preference through static calls rather than fields, so it works when the base
        // constructor calls it. The effect manager's vertical axis is fixed from that first
        // result, while getEffectButtons re-reads the preference on every call.
        return getSkipMode() != SKIP_MODE.DISABLE_SKIPPING;
    }

    @Override
    protected boolean areAppShortcutsActive() {
        return true;
    }

    @Override
    public List<EffectButtonUiData> getEffectButtons() {
        return BottomBarButtonFactoryLockscreen.getButtonData(mContext, isSkipActive(), buttonColorResId);
    }

    private SKIP_MODE getSkipMode() {
        // The stored integer is read on each call and converted by SKIP_MODE.getSkipMode before
        // the comparison above.
        int skipModeInt = ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.PREF_LOCKSCREEN_SKIP_MODE);
        return SKIP_MODE.getSkipMode(skipModeInt);
    }
}
