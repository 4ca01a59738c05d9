/*
 * Shows the home and work place profiles with the buttons that open section configuration, and
 * launches the matching screens on tap. onFinishInflate looks up the child views once and wires
 * the two profile areas. setEnabled and updateUI then restyle those same fields, so both depend on
 * inflation having finished outside edit mode. updateUI reloads each profile from LocationDao to
 * dim or light its image and text. It shows one or two configure buttons depending on whether the
 * LOAD add-on is installed.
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
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.intents.simple.Show_A21_ConfigurePlaceMapViewIntent;
import co.syvizo.m.application.intents.simple.Show_A22_ConfigurePlaceSectionsIntent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.addons.impl.place.data.LocationDao;
import co.syvizo.m.addons.impl.place.data.LocationProfile;
import co.syvizo.m.addons.impl.place.data.StaticLocationProfiles;

/**
 * Custom View which shows the home and work profiles and the configure buttons.
 */
public class PlaceAddonCustomView extends LinearLayout {

    private static final LLog LOG = LLogImpl.getLogger(PlaceAddonCustomView.class);

    private ImageView             homeImage;
    private ImageView             homeMarker;
    private ImageView             workImage;
    private ImageView             workMarker;
    private View                  homeClickarea;
    private View                  workClickarea;
    private Button                configureLockscreen;
    private Button                configurePreApp;
    private TextView              homeText;
    private TextView              workText;

    public PlaceAddonCustomView(Context context) {
        super(context);
    }

    public PlaceAddonCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlaceAddonCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Background, marker tint and clickability all follow the enabled flag. updateUI then runs so
     * the profile state and button listeners are reapplied with the new isEnabled value.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        if(enabled) {
            this.setBackgroundColor(getResources().getColor(R.color.white_v4));
        } else {
            this.setBackgroundColor(getResources().getColor(R.color.app_layout_background));
        }

        // The image and text states set here are replaced by updateUI below, which enables each
        // pair only when its profile is active and has a valid position.
        this.homeImage.setEnabled(enabled);
        this.homeText.setEnabled(enabled);
        this.workImage.setEnabled(enabled);
        this.workText.setEnabled(enabled);

        // Only clickability is toggled on the areas, so the listeners attached in onFinishInflate
        // stay in place and respond again once re-enabled.
        this.homeClickarea.setClickable(enabled);
        this.workClickarea.setClickable(enabled);

        this.configureLockscreen.setClickable(enabled);
        this.configureLockscreen.setEnabled(enabled);
        this.configurePreApp.setClickable(enabled);
        this.configurePreApp.setEnabled(enabled);

        int colorId;
        if(enabled) {
            colorId = R.color.teal_v4;
        } else {
            colorId = R.color.grey_light_v4;
        }
        this.homeMarker.setColorFilter(getResources().getColor(colorId));
        this.workMarker.setColorFilter(getResources().getColor(colorId));

        updateUI();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // In the layout editor no lookups or profile queries run, leaving every view field null.
        if(isInEditMode()) {
            return;
        }

        this.homeImage          = ViewGetterUtils.findView(this, R.id.v204_location_image_home, ImageView.class);
        this.homeMarker         = ViewGetterUtils.findView(this, R.id.v204_location_image_home_markerIcon, ImageView.class);
        this.workImage          = ViewGetterUtils.findView(this, R.id.v204_location_image_work, ImageView.class);
        this.workMarker         = ViewGetterUtils.findView(this, R.id.v204_location_image_work_markerIcon, ImageView.class);
        this.homeClickarea      = ViewGetterUtils.findView(this, R.id.v204_home_clickarea, View.class);
        this.workClickarea      = ViewGetterUtils.findView(this, R.id.v204_work_clickarea, View.class);
        this.configureLockscreen = ViewGetterUtils.findView(this, R.id.v204_configureButtonLockscreen, Button.class);
        this.configurePreApp    = ViewGetterUtils.findView(this, R.id.v204_configureButtonPreApp, Button.class);
        this.homeText           = ViewGetterUtils.findView(this, R.id.v204_location_text_home, TextView.class);
        this.workText           = ViewGetterUtils.findView(this, R.id.v204_location_text_work, TextView.class);

        // Each area gets a listener bound to its own profile, so a tap opens the map configuration
        // for home or work respectively.
        this.homeClickarea.setOnClickListener(createOnClickListener(StaticLocationProfiles.AT_HOME));
        this.workClickarea.setOnClickListener(createOnClickListener(StaticLocationProfiles.AT_WORK));
        updateUI();
    }

    private View.OnClickListener createOnClickListener(final StaticLocationProfiles profile) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Show_A21_ConfigurePlaceMapViewIntent intent = new Show_A21_ConfigurePlaceMapViewIntent(v.getContext(), profile);
                v.getContext().startActivity(intent);
            }
        };
    }

    /**
     * Re-reads both profiles and rebuilds button visibility, text and listeners from the current
     * add-on and enabled state; it relies on the fields set in onFinishInflate.
     */
    public void updateUI() {
        checkForSetProfiles();
        configureButtons(this.configureLockscreen, this.configurePreApp);
    }

    private void configureButtons(Button configureLockscreen, Button configurePreApp) {
        // With the LOAD add-on installed, two buttons open section configuration for the lock
        // screen and loading screen modes. Otherwise a single button opens it with no mode and the
        // second button is hidden.
        boolean configurePreAppIsVisible = AddOnIdentifier.LOAD.isInstalled();

        if(configurePreAppIsVisible) {
            configureLockscreen.setVisibility(VISIBLE);
            configurePreApp.setVisibility(VISIBLE);
            configureLockscreen.setText(R.string.s022a_view_on_the_move_add_on_configure);
            configurePreApp.setText(R.string.s022b_view_on_the_move_add_on_configure);

            // Listeners are attached only while the view is enabled. When it is disabled no new
            // listener is set, so any listener from an earlier enabled pass remains on the button.
            if(isEnabled()) {
                configureLockscreen.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Show_A22_ConfigurePlaceSectionsIntent intent = new Show_A22_ConfigurePlaceSectionsIntent(v.getContext(), PuzzleMode.LOCK_SCREEN);
                        v.getContext().startActivity(intent);
                    }
                });

                configurePreApp.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Show_A22_ConfigurePlaceSectionsIntent intent = new Show_A22_ConfigurePlaceSectionsIntent(v.getContext(), PuzzleMode.LOADING_SCREEN);
                        v.getContext().startActivity(intent);
                    }
                });
            }
        } else {
            configureLockscreen.setVisibility(VISIBLE);
            configureLockscreen.setText(R.string.s022_addOns_general_configure_sections);
            configurePreApp.setVisibility(GONE);

            if(isEnabled()) {
                configureLockscreen.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This intent is built without a PuzzleMode, unlike the two per-mode
                        // buttons above.
                        Show_A22_ConfigurePlaceSectionsIntent intent = new Show_A22_ConfigurePlaceSectionsIntent(v.getContext());
                        v.getContext().startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Home and work are looked up and checked the same way; a profile that is missing, inactive or
     * lacks a valid position leaves its image and text disabled.
     */
    private void checkForSetProfiles() {
        LocationProfile locationProfile;
        boolean enabledProfile;
        
        // ----- HOME -----
        locationProfile = LocationDao.Profile.tryFind(StaticLocationProfiles.AT_HOME);
        LOG.i("Profile HOME");
        enabledProfile = checkProfile(locationProfile);
        homeImage.setEnabled(enabledProfile);
        homeText.setEnabled(enabledProfile);

        // ----- WORK -----
        LOG.i("Profile WORK");
        locationProfile = LocationDao.Profile.tryFind(StaticLocationProfiles.AT_WORK);
        enabledProfile = checkProfile(locationProfile);
        workImage.setEnabled(enabledProfile);
        workText.setEnabled(enabledProfile);
    }

    /**
     * Check if profile is active and position set
     * @param locationProfile profile
     * @return TRUE if active and position set
     */
    private boolean checkProfile(LocationProfile locationProfile) {
        // A null lookup result is reported through ExceptionHandler as an IllegalArgumentException
        // rather than thrown, and the profile is then shown as not set.
        if(locationProfile == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("checkProfile(NULL)"));
            return false;
        }

        // Both conditions must hold for true: an enabled profile without a valid position and a
        // disabled profile each return false, differing only in the log message.
        if(locationProfile.isEnabled()) {
            if(locationProfile.hasValidPosition()) {
                LOG.i("Profile location set: " + locationProfile);
                return true;
            } else {
                LOG.i("Profile location not set: " + locationProfile);
                return false;
            }
        } else {
            LOG.i("Profile is: " + (locationProfile == null ? "null" : "not active"));
            return false;
        }
    }
}
