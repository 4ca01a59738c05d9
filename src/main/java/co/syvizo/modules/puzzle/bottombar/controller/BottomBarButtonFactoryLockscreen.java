/*
 * Builds the lockscreen bottom bar's button descriptions in left, center, right order. The left
 * entry is a clickable button that wraps the welcome screen intent. The right entry is a clickable
 * button that wraps the camera start intent. Both carry analytics tracking info for when they are
 * started. The center skip entry is added only when skipping is active; it is not clickable and
 * has no intent. createDefaultSkipButtonData gives that center entry with a fixed grey color.
 */
package co.syvizo.modules.puzzle.bottombar.controller;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import co.syvizo.R;
import co.syvizo.modules.analytics.events.LockScreenEvent;
import co.syvizo.a.intents.simple.Show_A01_WelcomeIntent;
import co.syvizo.m.application.activities.CameraStartActivity;
import co.syvizo.m.alg.shortcuts.ShortcutStartActivityIntentWrapper;
import co.syvizo.modules.puzzle.bottombar.data.EffectButtonPositionType;
import co.syvizo.modules.puzzle.bottombar.data.EffectButtonUiData;

import java.util.ArrayList;
import java.util.List;

public final class BottomBarButtonFactoryLockscreen {

    private BottomBarButtonFactoryLockscreen() {}

    /**
     * The list holds three entries when skipActive is true and two otherwise. buttonColor is
     * passed on as a color resource id and resolved with getColor, so it must not be a raw color
     * value.
     */
    public static List<EffectButtonUiData> getButtonData(Context context, boolean skipActive, int buttonColor) {
        List<EffectButtonUiData> buttonUiDatas = new ArrayList<EffectButtonUiData>();
        Resources r = context.getResources();

        buttonUiDatas.add(createLeftButton(context, r, buttonColor));

        if (skipActive) {
            buttonUiDatas.add(createCenterButton(r, buttonColor));
        }

        buttonUiDatas.add(createRightButton(context, r, buttonColor));
        return buttonUiDatas;
    }

    /**
     * Create left EffectButtonUiData, symbolize the original home button
     */
    private static EffectButtonUiData createLeftButton(Context context, Resources resources, int iconColorRes) {
        EffectButtonUiData homeBtnUiData = new EffectButtonUiData(
                EffectButtonPositionType.LEFT_APP,
                R.drawable.i245_uyb_logo_24dp,
                true, // is clickable?
                resources.getColor(R.color.white_v4),
                resources.getColor(iconColorRes),
                resources.getColor(R.color.black_v4),
                resources.getString(R.string.s477_lockscreen_bottom_actionbar_start_uyb_hint)
        );

        // The welcome intent is only wrapped here. It is started later, when
        // BottomBarControllerBase.startShortcutActivity executes the wrapper, and
        // trackWithAnalytics sends the tracking info set below at that moment.
        Show_A01_WelcomeIntent welcomeIntent =  new Show_A01_WelcomeIntent(context);
        ShortcutStartActivityIntentWrapper shortcutStartActivityIntentWrapper = new ShortcutStartActivityIntentWrapper(welcomeIntent);
        homeBtnUiData.setIntentWrapperBase(shortcutStartActivityIntentWrapper);
        homeBtnUiData.setTrackingInfo(LockScreenEvent.Shortcut.Semper);

        return homeBtnUiData;
    }

    /**
     * Create center EffectButtonUiData, symbolize the original unlock button
     */
    private static EffectButtonUiData createCenterButton(Resources resources, int iconColorRes) {
        // Unlike the app buttons, the skip entry carries no intent wrapper or tracking info. Where
        // the app buttons use white_v4, it uses transparent.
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

    /**
     * Create a EffectButtonUiData to launch the camera.
     */
    private static EffectButtonUiData createRightButton(Context context, Resources resources, int iconColorRes) {
        EffectButtonUiData cameraBtnUiData = new EffectButtonUiData(
                EffectButtonPositionType.RIGHT_APP,
                R.drawable.i254_camera_white_24dp,
                true, // is clickable?
                resources.getColor(R.color.white_v4),
                resources.getColor(iconColorRes),
                resources.getColor(R.color.black_v4),
                resources.getString(R.string.s478_lockscreen_bottom_actionbar_start_camera_hint)
        );

        // Add the intent wrapper based shortcut start action.
        Intent res = CameraStartActivity.createStartIntent(context);
        // This uses the same wrapping as the left button, applied to the camera start intent and
        // tagged with the Camera tracking info.
        ShortcutStartActivityIntentWrapper shortcutStartActivityIntentWrapper = new ShortcutStartActivityIntentWrapper(res);
        cameraBtnUiData.setIntentWrapperBase(shortcutStartActivityIntentWrapper);
        cameraBtnUiData.setTrackingInfo(LockScreenEvent.Shortcut.Camera);

        return cameraBtnUiData;
    }

    /**
     * Returns the center skip entry with the fixed grey_light_v4 color resource in place of a
     * caller-given one.
     */
    public static EffectButtonUiData createDefaultSkipButtonData(Resources resources) {
        return createCenterButton(resources, R.color.grey_light_v4);
    }
}
