/*
 * Supplies the loading screen's bottom bar with a single button: a non-clickable SKIP entry with
 * the lock-open icon, a transparent color, the caller's color and the skip hint text.
 */
package co.syvizo.modules.puzzle.bottombar.controller;

import android.content.Context;
import android.content.res.Resources;

import co.syvizo.R;
import co.syvizo.modules.puzzle.bottombar.data.EffectButtonPositionType;
import co.syvizo.modules.puzzle.bottombar.data.EffectButtonUiData;

import java.util.ArrayList;
import java.util.List;

public final class BottomBarButtonFactoryLoadingScreen {

    private BottomBarButtonFactoryLoadingScreen() {}

    /**
     * buttonColorResId is a color resource id resolved through Resources.getColor, not a color
     * value. Each call returns a new list with exactly one entry.
     */
    public static List<EffectButtonUiData> getButtonData(Context context, int buttonColorResId) {
        List<EffectButtonUiData> buttonUiDatas = new ArrayList<>();
        Resources r = context.getResources();
        buttonUiDatas.add(createCenterButton(r, buttonColorResId));


        return buttonUiDatas;
    }


    private static EffectButtonUiData createCenterButton(Resources resources, int iconColorRes) {
        EffectButtonUiData skipBtnUiData = new EffectButtonUiData(
                EffectButtonPositionType.SKIP,
                R.drawable.i243_lock_open_white_24dp,
                false, // is clickable?
                resources.getColor(android.R.color.transparent),
                resources.getColor(iconColorRes),
                resources.getColor(R.color.white_v4),
                resources.getString(R.string.s476_lockscreen_bottom_actionbar_skip_hint)
        );

        return skipBtnUiData;
    }
}
