/*
 * Builds the UI data for the three flash card action bar buttons from resources, always in the
 * order left, center, right. The left and right buttons each carry an intent wrapper and a
 * tracking event: the welcome screen with Shortcut.Semper on the left, and the camera with
 * Shortcut.Camera on the right. The center skip button has neither. All three share the color
 * resource that is passed in.
 */
package co.syvizo.modules.puzzle.data;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;

import co.syvizo.R;
import co.syvizo.modules.analytics.events.LockScreenEvent;
import co.syvizo.a.intents.simple.Show_A01_WelcomeIntent;
import co.syvizo.m.application.activities.CameraStartActivity;
import co.syvizo.m.alg.shortcuts.ShortcutStartActivityIntentWrapper;
import co.syvizo.modules.puzzle.bottombar.data.EffectButtonPositionType;
import co.syvizo.modules.puzzle.bottombar.data.EffectButtonUiData;

import java.util.ArrayList;
import java.util.List;

public final class FlashcardActionbarButtonFactory {

    private FlashcardActionbarButtonFactory() {}

    /**
     * Colors are resolved through Resources.getColor, so buttonColorResId must name a color
     * resource. Each call returns a new list of three newly built entries.
     */
    public static List<EffectButtonUiData> getButtonData(Context context,  @ColorRes int buttonColorResId) {

        List<EffectButtonUiData> buttonUiDatas = new ArrayList<EffectButtonUiData>();
        Resources resources = context.getResources();

        // Entries are added left, center, right, so index 0 holds the left button and index 2 the
        // right.
        buttonUiDatas.add(createLeftButton(context, resources, buttonColorResId));
        buttonUiDatas.add(createCenterButton(resources, buttonColorResId));
        buttonUiDatas.add(createRightButton(context, resources, buttonColorResId));

        return buttonUiDatas;
    }

    @NonNull
    private static EffectButtonUiData createLeftButton(Context context, Resources resources, @ColorRes int iconColorRes) {
        EffectButtonUiData data = new EffectButtonUiData(
                EffectButtonPositionType.LEFT_APP,
                R.drawable.i106_done_24dp,
                true,
                resources.getColor(R.color.flash_card_left_color),
                resources.getColor(iconColorRes),
                resources.getColor(R.color.black_v4),
                resources.getString(R.string.s834_flashcard_right_hint));

        // Wraps the welcome intent as a shortcut start; taps on this button are tracked as
        // Shortcut.Semper.
        data.setIntentWrapperBase(
                new ShortcutStartActivityIntentWrapper(
                        new Show_A01_WelcomeIntent(context)));

        data.setTrackingInfo(LockScreenEvent.Shortcut.Semper);
        return data;
    }

    @NonNull
    private static EffectButtonUiData createCenterButton(Resources resources, @ColorRes int iconColorRes) {
        // The skip button gets a transparent color and false as its third argument. Unlike the
        // side buttons, it has no intent wrapper and no tracking info.
        return new EffectButtonUiData(
                EffectButtonPositionType.SKIP,
                R.drawable.i243_lock_open_white_24dp,
                false,
                resources.getColor(android.R.color.transparent),
                resources.getColor(iconColorRes),
                resources.getColor(R.color.white_v4),
                resources.getString(R.string.s476_lockscreen_bottom_actionbar_skip_hint));
    }

    @NonNull
    private static EffectButtonUiData createRightButton(Context context, Resources resources, @ColorRes int iconColorRes) {
        EffectButtonUiData data = new EffectButtonUiData(
                EffectButtonPositionType.RIGHT_APP,
                R.drawable.i058_close_24dp,
                true,
                resources.getColor(R.color.flash_card_right_color),
                resources.getColor(iconColorRes),
                resources.getColor(R.color.black_v4),
                resources.getString(R.string.s834_flashcard_left_hint));

        // Wraps the camera start intent in the same way the left button wraps the welcome intent;
        // tracked as Shortcut.Camera.
        data.setIntentWrapperBase(
                new ShortcutStartActivityIntentWrapper(
                        CameraStartActivity.createStartIntent(context)));

        data.setTrackingInfo(LockScreenEvent.Shortcut.Camera);
        return data;
    }
}
