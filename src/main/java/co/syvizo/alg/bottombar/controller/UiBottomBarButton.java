/*
 * Produces the UI data for the bottom-bar buttons. with builds the live set from the config flags
 * and attaches launch intents to the two side buttons. forPreview builds all three buttons with a
 * fixed grey icon colour and no intents. Colours and hint text are resolved from resources as each
 * button is created, using the uuid and icon colour stored in the fields just before.
 */
package co.syvizo.alg.bottombar.controller;

import android.content.Context;
import android.content.res.Resources;

import co.syvizo.R;
import co.syvizo.a.intents.simple.Show_A01_WelcomeIntent;
import co.syvizo.alg.bottombar.data.BottomBarButtonPosition;
import co.syvizo.alg.bottombar.data.UiDataBottomBarButton;
import co.syvizo.alg.misc.BottomBarConfig;
import co.syvizo.alg.shortcuts.ShortcutStartActivityIntentWrapper;
import co.syvizo.m.environment.activities.CameraStartActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UiBottomBarButton {


    private final Resources resources;
    private final Context context;
    /**
     * Set by with or forPreview before any create method runs. The create methods read these
     * fields, so they must hold real values first.
     */
    private int iconColorRes;
    private UUID uuid;

    private UiBottomBarButton(Context context){
        this.context = context;
        this.resources = context.getResources();
    }

    public static UiBottomBarButton createIn(Context context) {
        return new UiBottomBarButton(context);
    }

    /**
     * List order is skip first, then left, then right, and with both flags off the list is empty.
     * Example: skip on and shortcuts off gives a single SKIP entry.
     */
    public List<UiDataBottomBarButton> with(UUID uuid, BottomBarConfig bottomBarConfig, int iconColorRes) {
        this.uuid = uuid;
        this.iconColorRes = iconColorRes;

        List<UiDataBottomBarButton> buttonUiData = new ArrayList<UiDataBottomBarButton>();

        if (bottomBarConfig.isWithSkip) {
            UiDataBottomBarButton skipButtonData = createCenterButton();
            buttonUiData.add(skipButtonData);
        }

        if (bottomBarConfig.isWithAppShortCuts) {
            UiDataBottomBarButton legacyButtonData = createLeftButton();
            buttonUiData.add(legacyButtonData);

            UiDataBottomBarButton semperButtonData = createRightButton();
            buttonUiData.add(semperButtonData);
        }

        return buttonUiData;

    }

    /**
     * uuid is not assigned here, so preview buttons carry whatever uuid this instance holds, which
     * is null for a fresh one from createIn. Order is left, centre, right, and no intent wrapper
     * is attached.
     */
    public List<UiDataBottomBarButton> forPreview() {
        this.iconColorRes = R.color.grey_light_v4;


        List<UiDataBottomBarButton> buttonUiData = new ArrayList<UiDataBottomBarButton>();

        UiDataBottomBarButton legacyButtonData = createLeftButtonData();
        buttonUiData.add(legacyButtonData);

        UiDataBottomBarButton skipButtonData = createCenterButtonData();
        buttonUiData.add(skipButtonData);

        UiDataBottomBarButton semperButtonData = createRightButtonData();
        buttonUiData.add(semperButtonData);

        return buttonUiData;
    }



    /**
     * Wraps a Show_A01_WelcomeIntent in a ShortcutStartActivityIntentWrapper. executeShortcut on
     * the data later raises it.
     */
    private UiDataBottomBarButton createLeftButton() {
        UiDataBottomBarButton localButtonData = createLeftButtonData();
        localButtonData.setIntentWrapperBase(new ShortcutStartActivityIntentWrapper(
                new Show_A01_WelcomeIntent(context)));

        return localButtonData;
    }

    /**
     * No intent wrapper is set, because executeShortcut handles SKIP by raising a skip event
     * instead.
     */
    private UiDataBottomBarButton createCenterButton() {
        return createCenterButtonData();
    }

    private UiDataBottomBarButton createRightButton() {

        UiDataBottomBarButton semperButtonData = createRightButtonData();
        semperButtonData.setIntentWrapperBase(new ShortcutStartActivityIntentWrapper(
                CameraStartActivity.createStartIntent(context)));
        return semperButtonData;
    }


    /**
     * The centre button has its circle background off with a transparent circle colour and targets
     * white_v4 for its icon. The side buttons enable a white_v4 circle and target black_v4.
     */
    private UiDataBottomBarButton createCenterButtonData() {

        return new UiDataBottomBarButton(
                uuid,
                BottomBarButtonPosition.SKIP,
                R.drawable.i243_lock_open_white_24dp,
                false,
                resources.getColor(android.R.color.transparent),
                resources.getColor(iconColorRes),
                resources.getColor(R.color.white_v4),
                resources.getString(R.string.s476_lockscreen_bottom_actionbar_skip_hint)
        );

    }

    private UiDataBottomBarButton createLeftButtonData() {

        return new UiDataBottomBarButton(
                uuid,
                BottomBarButtonPosition.LEFT_APP,
                R.drawable.i245_uyb_logo_24dp,
                true,
                resources.getColor(R.color.white_v4),
                resources.getColor(iconColorRes),
                resources.getColor(R.color.black_v4),
                resources.getString(R.string.s477_lockscreen_bottom_actionbar_start_uyb_hint)
        );

    }

    private UiDataBottomBarButton createRightButtonData() {

        return new UiDataBottomBarButton(
                uuid,
                BottomBarButtonPosition.RIGHT_APP,
                R.drawable.i254_camera_white_24dp,
                true,
                resources.getColor(R.color.white_v4),
                resources.getColor(iconColorRes),
                resources.getColor(R.color.black_v4),
                resources.getString(R.string.s478_lockscreen_bottom_actionbar_start_camera_hint)
        );
    }

}
