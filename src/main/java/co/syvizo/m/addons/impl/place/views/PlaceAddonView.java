/*
 * Shows the home and work place entries of the place add-on, along with buttons that open section
 * configuration. After inflation, the child views are looked up. The home and work click areas
 * then get listeners that open map configuration for their profile, and updateUI runs. updateUI
 * reads both stored location profiles to enable or grey out their image and text. It then sets up
 * the configure buttons depending on whether the LOAD add-on is installed. setEnabled toggles all
 * children and the marker colours and then calls updateUI again, so the stored profiles have the
 * last word on the images and texts.
 */
package co.syvizo.m.addons.impl.place.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.addons.impl.place.data.LocationProfile;
import co.syvizo.m.addons.impl.place.data.LocationProfileDao;
import co.syvizo.m.addons.impl.place.data.StaticLocationProfiles;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.intents.simple.Show_A21_ConfigurePlaceMapViewIntent;
import co.syvizo.m.application.intents.simple.Show_A22_ConfigurePlaceSectionsIntent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;

public class PlaceAddonView extends LinearLayout
{
    private static final LLog LOG = LLogImpl.getLogger(PlaceAddonView.class, true);

    /**
     * All view fields stay null until onFinishInflate runs outside edit mode, and every method
     * that touches them depends on that.
     */
    private ImageView homeImage;
    private ImageView homeMarker;

    private ImageView workImage;
    private ImageView workMarker;

    private View homeClickArea;
    private View workClickArea;

    /**
     * Opens section configuration. With LOAD installed it is the lock-screen entry; otherwise it
     * is the only button shown.
     */
    private Button configureLockscreen;
    private Button configurePreApp;

    private TextView homeText;
    private TextView workText;

    public PlaceAddonView(Context context)
    {
        super(context);
    }

    public PlaceAddonView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PlaceAddonView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Dereferences the child views, so it must run after onFinishInflate has filled them in normal
     * runtime mode.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        homeImage.setEnabled(enabled);
        homeText.setEnabled(enabled);

        workImage.setEnabled(enabled);
        workText.setEnabled(enabled);

        homeClickArea.setEnabled(enabled);
        workClickArea.setEnabled(enabled);

        // configureButtons may set new listeners later, and on Android that makes a view clickable
        // again. It does so only when this view is enabled.
        homeClickArea.setClickable(enabled);
        workClickArea.setClickable(enabled);

        configureLockscreen.setClickable(enabled);
        configureLockscreen.setEnabled(enabled);

        configurePreApp.setClickable(enabled);
        configurePreApp.setEnabled(enabled);

        // Markers are tinted teal when enabled and light grey when disabled. The colour resource
        // is chosen once and applied to both markers.
        final int colorRes = enabled ? R.color.teal_v4 : R.color.grey_light_v4;
        homeMarker.setColorFilter(getResources().getColor(colorRes));
        workMarker.setColorFilter(getResources().getColor(colorRes));

        // Runs last because checkForSetProfiles overwrites the enabled state of the two images and
        // texts set above. For example, with enabled true but no valid home profile, the home
        // image and text end up disabled.
        updateUI();
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        if(isInEditMode()) {
            // only do in normal runtime mode
            return;
        }

        homeImage = ViewGetterUtils.findView(this, R.id.v204_location_image_home, ImageView.class);
        homeMarker = ViewGetterUtils.findView(this, R.id.v204_location_image_home_markerIcon, ImageView.class);
        workImage = ViewGetterUtils.findView(this, R.id.v204_location_image_work, ImageView.class);
        workMarker = ViewGetterUtils.findView(this, R.id.v204_location_image_work_markerIcon, ImageView.class);

        homeClickArea = ViewGetterUtils.findView(this, R.id.v204_home_clickarea, View.class);
        workClickArea = ViewGetterUtils.findView(this, R.id.v204_work_clickarea, View.class);

        configureLockscreen = ViewGetterUtils.findView(this, R.id.v204_configureButtonLockscreen, Button.class);
        configurePreApp = ViewGetterUtils.findView(this, R.id.v204_configureButtonPreApp, Button.class);

        homeText = ViewGetterUtils.findView(this, R.id.v204_location_text_home, TextView.class);
        workText = ViewGetterUtils.findView(this, R.id.v204_location_text_work, TextView.class);

        // Each click area opens the map configuration screen for its own fixed profile, home or
        // work.
        homeClickArea.setOnClickListener(createOnClickListener(StaticLocationProfiles.AT_HOME));
        workClickArea.setOnClickListener(createOnClickListener(StaticLocationProfiles.AT_WORK));

        updateUI();
    }

    /**
     * The profile is captured by the listener, so one factory serves both click areas. The screen
     * is started from the clicked view's context.
     */
    private OnClickListener createOnClickListener(final StaticLocationProfiles profile) {
        return new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                final Show_A21_ConfigurePlaceMapViewIntent intent =
                        new Show_A21_ConfigurePlaceMapViewIntent(view.getContext(), profile);
                view.getContext().startActivity(intent);
            }
        };
    }

    /**
     * Refresh used at the end of both onFinishInflate and setEnabled. Profile states are applied
     * before the buttons.
     */
    public void updateUI() {
        checkForSetProfiles();

        configureButtons(configureLockscreen, configurePreApp);
    }

    private void configureButtons(Button lockscreenButton, Button preAppButton) {
        // Whether the LOAD add-on is installed decides between the two button layouts below.
        boolean preAppInstalled = AddOnIdentifier.LOAD.isInstalled();

        // With LOAD installed, both buttons are shown and open section configuration for the lock
        // screen and the loading screen respectively.
        if(preAppInstalled) {
            lockscreenButton.setVisibility(VISIBLE);
            preAppButton.setVisibility(VISIBLE);
            lockscreenButton.setText(R.string.s022a_view_on_the_move_add_on_configure);
            preAppButton.setText(R.string.s022b_view_on_the_move_add_on_configure);

            // Listeners are set only while this view is enabled. When it is disabled no listener
            // is set, and any listener attached earlier stays in place.
            if(isEnabled()) {
                lockscreenButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final Show_A22_ConfigurePlaceSectionsIntent intent =
                                new Show_A22_ConfigurePlaceSectionsIntent(view.getContext(), PuzzleMode.LOCK_SCREEN);
                        view.getContext().startActivity(intent);
                    }
                });

                preAppButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final Show_A22_ConfigurePlaceSectionsIntent intent =
                                new Show_A22_ConfigurePlaceSectionsIntent(view.getContext(), PuzzleMode.LOADING_SCREEN);
                        view.getContext().startActivity(intent);
                    }
                });
            }
        } else {
            // Without LOAD, only the lock-screen button is shown, with general text, and it opens
            // section configuration without a puzzle mode.
            lockscreenButton.setVisibility(VISIBLE);
            lockscreenButton.setText(R.string.s022_addOns_general_configure_sections);
            preAppButton.setVisibility(GONE);

            if(isEnabled()) {
                lockscreenButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final Show_A22_ConfigurePlaceSectionsIntent intent = new Show_A22_ConfigurePlaceSectionsIntent(view.getContext());
                        view.getContext().startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Home and work are handled the same way: the profile is looked up and checked, and its image
     * and text are enabled only if the check passes.
     */
    private void checkForSetProfiles() {
        LOG.v("checkForSetProfiles()");

        LocationProfile locationProfile = LocationProfileDao.tryFind(StaticLocationProfiles.AT_HOME);
        boolean enabledProfile = checkProfile(locationProfile);
        homeImage.setEnabled(enabledProfile);
        homeText.setEnabled(enabledProfile);


        locationProfile = LocationProfileDao.tryFind(StaticLocationProfiles.AT_WORK);
        enabledProfile = checkProfile(locationProfile);
        workImage.setEnabled(enabledProfile);
        workText.setEnabled(enabledProfile);
    }

    /**
     * Returns true only for a found profile that is enabled and has a valid position. A null
     * profile is reported through the exception handler rather than thrown, and counts as false.
     * An enabled profile without a valid position also gives false.
     */
    private boolean checkProfile(LocationProfile locationProfile) {
        boolean result = false;
        if(locationProfile == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("checkProfile(NULL)"));
        } else {
            if (locationProfile.isEnabled()) {
                LOG.i("locationProfile.isEnabled() == true");
                if (locationProfile.hasValidPosition()) {
                    LOG.d("locationProfile.hasValidPosition() - " + locationProfile);
                    result = true;
                } else {
                    LOG.v("locationProfile.hasValidPosition() == false - " + locationProfile);
                }
            } else {
                LOG.d("locationProfile.isEnabled() == false");
            }
        }
        return result;
    }


}
