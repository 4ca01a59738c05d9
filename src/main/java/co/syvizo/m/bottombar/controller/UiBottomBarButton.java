/*
 * Builds the data for up to three bottom-bar buttons, resolving icons, theme colors and hint
 * strings from the given context. The skip button sits in the center, with no circle background
 * and skip-specific colors. The left button starts EntryActivity and the right button starts the
 * intent from CameraStartActivity.createStartIntent. forPreview returns all three as plain data
 * without intents. with returns only the buttons the config enables, with intents attached to the
 * side buttons.
 */
package co.syvizo.m.bottombar.controller;

import android.content.Context;
import android.content.Intent;

import co.syvizo.R;
import co.syvizo.m.alg.misc.BottomBarConfig;
import co.syvizo.m.alg.theme.helper.ThemeHelper;
import co.syvizo.m.application.activities.CameraStartActivity;
import co.syvizo.m.bottombar.data.BottomBarButtonPosition;
import co.syvizo.m.bottombar.data.IntentWrapper;
import co.syvizo.m.bottombar.data.UiDataBottomBarButton;
import co.syvizo.m.home.activities.EntryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the buttons and actions
 */
public class UiBottomBarButton {

    /**
     * Shared theme helper that resolves each color attribute against this instance's context.
     */
    private final ThemeHelper themeHelper = ThemeHelper.INSTANCE;
    private final Context context;

    // ############################################ Create ############################################
    // ################################################################################################

    private UiBottomBarButton(Context context) {
        this.context = context;
    }

    public static UiBottomBarButton createIn(Context context) {
        return new UiBottomBarButton(context);
    }

    /**
     * No intent is attached here, because selecting the skip button raises a skip request instead
     * of starting an activity.
     */
    private UiDataBottomBarButton createCenterButton() {
        return createCenterButtonData();
    }

    private UiDataBottomBarButton createCenterButtonData() {
        return new UiDataBottomBarButton(
                BottomBarButtonPosition.SKIP,
                R.drawable.lock_open_white_24dp,
                false,
                themeHelper.getColor(context, R.attr.bottom_bar_icon_background_skip_color),
                themeHelper.getColor(context, R.attr.bottom_bar_icon_normal_color),
                themeHelper.getColor(context, R.attr.bottom_bar_icon_selected_skip_color),
                context.getString(R.string.s476_lockscreen_bottom_actionbar_skip_hint)
                );
    }

    private UiDataBottomBarButton createLeftButton() {
        UiDataBottomBarButton uBtn = createLeftButtonData();
        // Attaching the intent after construction is what lets executeShortcut start EntryActivity
        // for this button.
        uBtn.setIntentWrapper(new IntentWrapper(new Intent(context, EntryActivity.class)));
        return (uBtn);
    }

    private UiDataBottomBarButton createLeftButtonData() {
        return new UiDataBottomBarButton(
                BottomBarButtonPosition.LEFT_APP,
                R.drawable.semper_logo_24dp,
                true,
                themeHelper.getColor(context, R.attr.bottom_bar_icon_background_color),
                themeHelper.getColor(context, R.attr.bottom_bar_icon_normal_color),
                themeHelper.getColor(context, R.attr.bottom_bar_icon_selected_color),
                context.getString(R.string.s477_lockscreen_bottom_actionbar_start_uyb_hint)
        );
    }


    /**
     * Same as the left button, but the intent comes from CameraStartActivity.createStartIntent.
     */
    private UiDataBottomBarButton createRightButton() {
        UiDataBottomBarButton uiDataBottomBarButton = createRightButtonData();
        uiDataBottomBarButton.setIntentWrapper(new IntentWrapper(CameraStartActivity.createStartIntent(context)));
        return (uiDataBottomBarButton);
    }

    private UiDataBottomBarButton createRightButtonData() {
        return new UiDataBottomBarButton(
                BottomBarButtonPosition.RIGHT_APP,
                R.drawable.camera_white_24dp,
                true,
                themeHelper.getColor(context, R.attr.bottom_bar_icon_background_color),
                themeHelper.getColor(context, R.attr.bottom_bar_icon_normal_color),
                themeHelper.getColor(context, R.attr.bottom_bar_icon_selected_color),
                context.getString(R.string.s478_lockscreen_bottom_actionbar_start_camera_hint)
        );
    }

    /**
     * Order is left, center, right, and no button has an intent wrapper, so these entries are
     * meant for display only.
     */
    public List<UiDataBottomBarButton> forPreview() {
        List<UiDataBottomBarButton> uiDataBottomBarButtons = new ArrayList<>();
        uiDataBottomBarButtons.add(createLeftButtonData());
        uiDataBottomBarButtons.add(createCenterButtonData());
        uiDataBottomBarButtons.add(createRightButtonData());
        return uiDataBottomBarButtons;
    }


    /**
     * Order is center first, then left and right. For example, isWithSkip false with
     * isWithAppShortCuts true gives [LEFT_APP, RIGHT_APP], and both flags false give an empty
     * list.
     */
    public List<UiDataBottomBarButton> with(BottomBarConfig bottomBarConfig) {
        List<UiDataBottomBarButton> uiDataBottomBarButtons = new ArrayList<>();

        if (bottomBarConfig.isWithSkip) {
            uiDataBottomBarButtons.add(createCenterButton());
        }

        // The two side buttons are only ever added together, under the one flag.
        if (bottomBarConfig.isWithAppShortCuts) {
            uiDataBottomBarButtons.add(createLeftButton());
            uiDataBottomBarButtons.add(createRightButton());
        }

        return uiDataBottomBarButtons;
    }

}
