/*
 * Settings panel for the place add-on. After inflation it looks up its child views. It wires the
 * home and work areas to open the map configuration screen for their profile. It then runs
 * updateUI, which sets each profile's image and text from its stored profile and sets up the
 * section buttons. The buttons depend on whether the APP add-on is installed. setEnabled restyles
 * the whole panel and then reruns updateUI. onToggle switches the add-on priority between PLACE
 * and ACTIVITY.
 */
package co.syvizo.modules.addons.impl.place.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.addons.impl.place.data.LocationProfileDao;
import co.syvizo.m.addons.impl.place.data.LocationProfile;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.addons.data.AddOnFactory;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.addons.impl.place.PlaceAddOn;
import co.syvizo.m.addons.impl.place.data.StaticLocationProfiles;
import co.syvizo.m.application.intents.simple.Show_A21_ConfigurePlaceMapViewIntent;
import co.syvizo.m.application.intents.simple.Show_A22_ConfigurePlaceSectionsIntent;
import co.syvizo.modules.home.objects.ActiveOn;
import co.syvizo.m.home.views.preferences.items.V053_ToggleItemView;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;

/**
 * Custom view to configure the home and work places of the {@code PlaceAddOn}.
 */
public class V204_PlaceAddonCustomView extends LinearLayout implements V053_ToggleItemView.Callback {

    private static final LLog LOG = LLogImpl.getLogger(V204_PlaceAddonCustomView.class);

    private ImageView homeImage;
    private ImageView homeMarker;

    private ImageView workImage;
    private ImageView workMarker;

    /**
     * Tapping these areas opens the map configuration. They are made clickable or not by
     * setEnabled rather than by removing their listeners.
     */
    private View homeClickarea;
    private View workClickarea;

    private Button configureLockscreen;
    private Button configurePreApp;

    private TextView homeText;
    private TextView workText;

    public V204_PlaceAddonCustomView(Context context) {
        super(context);
    }

    public V204_PlaceAddonCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V204_PlaceAddonCustomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The layout editor skips all lookups and data access, so the fields stay null there.
        // setEnabled and updateUI depend on these fields, so they need this block to have run.
        if (isInEditMode() == false) {
            homeImage = ViewGetterUtils.findView(this, R.id.v204_location_image_home, ImageView.class);
            homeMarker = ViewGetterUtils.findView(this, R.id.v204_location_image_home_markerIcon, ImageView.class);

            workImage = ViewGetterUtils.findView(this, R.id.v204_location_image_work, ImageView.class);
            workMarker = ViewGetterUtils.findView(this, R.id.v204_location_image_work_markerIcon, ImageView.class);

            homeClickarea = ViewGetterUtils.findView(this, R.id.v204_home_clickarea, View.class);
            workClickarea = ViewGetterUtils.findView(this, R.id.v204_work_clickarea, View.class);

            configureLockscreen = ViewGetterUtils.findView(this, R.id.v204_configureButtonLockscreen, Button.class);
            configurePreApp = ViewGetterUtils.findView(this, R.id.v204_configureButtonPreApp, Button.class);

            homeText = ViewGetterUtils.findView(this, R.id.v204_location_text_home, TextView.class);
            workText = ViewGetterUtils.findView(this, R.id.v204_location_text_work, TextView.class);

            // Each area gets its own listener that holds its profile, so home and work open the
            // same screen for different data.
            homeClickarea.setOnClickListener(createOnClickListener(StaticLocationProfiles.AT_HOME));
            workClickarea.setOnClickListener(createOnClickListener(StaticLocationProfiles.AT_WORK));

            // Fills in the profile and button state as soon as the views are bound.
            updateUI();
        }
    }

    /**
     * Configure the buttons depending if the PreApp {@code AddOn} is installed or not
     * @param configureLockscreen {@code Button} to configure the lockscreen
     * @param configurePreApp {@code Button} to configure the preApp
     */
    private void configureButtons(Button configureLockscreen, Button configurePreApp) {
        // This single check decides between two buttons, one for the lockscreen and one for
        // PreApp, and a single general button.
        boolean preAppInstalled = AddOnFactory.getAddOnByIdentifier(AddOnIdentifier.APP).isInstalled();

        if (preAppInstalled) {
            configureLockscreen.setVisibility(VISIBLE);
            configurePreApp.setVisibility(VISIBLE);

            configureLockscreen.setText(R.string.s022a_view_on_the_move_add_on_configure);
            configurePreApp.setText(R.string.s022b_view_on_the_move_add_on_configure);

            // Listeners are attached only while the panel is enabled. For example, a panel first
            // shown disabled has no button listeners. A later setEnabled(true) ends in updateUI,
            // which reaches this point again and attaches them.
            if (isEnabled()) {
                configureLockscreen.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Show_A22_ConfigurePlaceSectionsIntent intent = new Show_A22_ConfigurePlaceSectionsIntent(v.getContext(), ActiveOn.LOCKSCREEN);
                        v.getContext().startActivity(intent);
                    }
                });

                configurePreApp.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Show_A22_ConfigurePlaceSectionsIntent intent = new Show_A22_ConfigurePlaceSectionsIntent(v.getContext(), ActiveOn.PRE_APP);
                        v.getContext().startActivity(intent);
                    }
                });
            }
        } else {
            // Without the APP add-on, only one button stays visible. It opens the section screen
            // without choosing where the sections are active.
            configureLockscreen.setVisibility(VISIBLE);
            configureLockscreen.setText(R.string.s022_addOns_general_configure_sections);
            configurePreApp.setVisibility(View.GONE);

            if (isEnabled()) {
                configureLockscreen.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Show_A22_ConfigurePlaceSectionsIntent  intent = new Show_A22_ConfigurePlaceSectionsIntent(v.getContext());
                        v.getContext().startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Create a new {@code OnClickListener} with a {@code StaticLocationProfile}
     * that should be used to configure the screen.
     *
     * @param profile {@code StaticLocationProfile}
     * @return retruns the new {@code OnClickListener}
     */
    private OnClickListener createOnClickListener(final StaticLocationProfiles profile) {
        // The profile is captured as a final parameter, so each listener keeps the profile it was
        // made with.
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                Show_A21_ConfigurePlaceMapViewIntent  intent = new Show_A21_ConfigurePlaceMapViewIntent(v.getContext(), profile);
                v.getContext().startActivity(intent);
            }
        };
    }

    /**
     * Update the apparence of the UI .. colors, clickability, etc.
     * @param enabled
     *  for enable(true) or disable(false)
     */
    @Override
    public void setEnabled(boolean enabled) {
        // The superclass call comes first, so the isEnabled() checks in configureButtons see the
        // new state when updateUI runs at the end.
        super.setEnabled(enabled);

        if (enabled) {
            setBackgroundColor(getResources().getColor(R.color.white_v4));
        } else {
            this.setBackgroundColor(getResources().getColor(R.color.app_layout_background));
        }

        // updateUI recomputes these four enabled states from the stored profiles. Their final
        // state therefore follows the profiles, not the flag passed in.
        homeImage.setEnabled(enabled);
        homeText.setEnabled(enabled);

        workImage.setEnabled(enabled);
        workText.setEnabled(enabled);

        homeClickarea.setClickable(enabled);
        workClickarea.setClickable(enabled);

        // Both clickability and the enabled look are changed. Listeners attached earlier stay in
        // place.
        configureLockscreen.setClickable(enabled);
        configureLockscreen.setEnabled(enabled);

        configurePreApp.setClickable(enabled);
        configurePreApp.setEnabled(enabled);

        // The marker icons are tinted teal when enabled and light grey when disabled, with the
        // same tint for both markers.
        int colorRes = enabled ? R.color.teal_v4 : R.color.grey_light_v4;
        homeMarker.setColorFilter(getResources().getColor(colorRes));
        workMarker.setColorFilter(getResources().getColor(colorRes));

        // Reapplies the profile and button state after the general enable or disable.
        updateUI();
    }

    /**
     * Check the home and work profiles and enable or disable their item views
     */
    private void checkForSetProfiles() {
        // tryFind may give back null, and checkProfile turns that into false.
        LocationProfile locationProfile = LocationProfileDao.tryFind(StaticLocationProfiles.AT_HOME);

        LOG.i("Profile HOME");
        // Each profile is checked separately, so one missing profile does not affect the other's
        // views.
        boolean enabledProfile = checkProfile(locationProfile);
        homeImage.setEnabled(enabledProfile);
        homeText.setEnabled(enabledProfile);

        LOG.i("Profile WORK");
        locationProfile = LocationProfileDao.tryFind(StaticLocationProfiles.AT_WORK);
        enabledProfile = checkProfile(locationProfile);
        workImage.setEnabled(enabledProfile);
        workText.setEnabled(enabledProfile);
    }

    /**
     * Check if the profile is enabled and has a valid position
     * @param locationProfile the profile to check
     * @return true if the profile is enabled and its position is set
     */
    private boolean checkProfile(LocationProfile locationProfile) {
        // A missing profile is reported through the exception handler instead of being thrown. The
        // view then shows it as not set.
        if (locationProfile == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("checkProfile(NULL)"));
            return false;
        } else {
            // Returns true only when both conditions hold. For example, a profile that is enabled
            // but has no valid position gives false.
            if(locationProfile.isEnabled()) {
                if (locationProfile.hasValidPosition()) {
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

    /**
     * Callback from the toggle switch item when the toggle switch has changed
     *
     * @param isChecked checked state
     * @param identifierValue identifier for the toggle switch
     */
    @Override
    public void onToggle(boolean isChecked, Enum identifierValue) {
        // Checked gives the PLACE add-on priority, and unchecked gives it to ACTIVITY. The
        // identifier argument is not used.
        if (isChecked) {
            PlaceAddOn.setPriorityFor(AddOnIdentifier.PLACE);
        } else {
            PlaceAddOn.setPriorityFor(AddOnIdentifier.ACTIVITY);
        }
    }

    /**
     * Update the profile item views and the configure buttons.
     */
    public void updateUI() {
        // Profiles are updated first, then the buttons. Both read the current isEnabled() state of
        // this view.
        checkForSetProfiles();
        configureButtons(configureLockscreen, configurePreApp);
    }
}
