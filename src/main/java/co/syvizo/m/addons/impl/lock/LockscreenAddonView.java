/*
 * Custom layout showing the lock-screen add-on settings: skip behaviour, orientation, background,
 * quicklaunch shortcuts and a sticky-notification switch. onFinishInflate binds the child views,
 * gives the three rows click handlers that log an analytics tap and open a configuration screen,
 * and registers the quicklaunch overlay with its controller. updateUI copies saved preferences
 * into the rows, refreshes the controller and reloads the switch. setEnabled dims or restores all
 * of these. Every field is assigned in onFinishInflate, so setEnabled and updateUI depend on the
 * view having been inflated first.
 */
package co.syvizo.m.addons.impl.lock;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.addons.impl.lock.activities.ChooseBackgroundActivity;
import co.syvizo.m.addons.impl.lock.activities.ConfigureOrientationActivity;
import co.syvizo.m.addons.impl.lock.data.BackgroundChooseOption;
import co.syvizo.m.addons.impl.lock.data.OrientationMode;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.lss.service.LockScreenService;
import co.syvizo.m.alg.skip.SkipMode;
import co.syvizo.m.alg.skip.activities.ConfigureSkipActivity;
import co.syvizo.m.analytics.events.addon.AddOnDetailsEventLSProAnalyticsEvent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.bottombar.quicklaunch.QuicklaunchControllerLsAddOn;
import co.syvizo.m.bottombar.view.QuicklaunchOverlay;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.ui.radio.UniversalToggleView;

public class LockscreenAddonView extends LinearLayout {
    private static final LLog LOG = LLogImpl.getLogger(LockscreenAddonView.class, true);

    private UniversalToggleView skipBehaviourBtn;
    private UniversalToggleView orientationBehaviourBtn;
    private UniversalToggleView chooseBackgroundBtn;
    private TextView quicklaunchTitle;
    private TextView quicklaunchSubTitle;
    private QuicklaunchOverlay quicklaunchersOverlay;
    private ImageView uybIcon;
    private ImageView unlockIcon;
    private ImageView cameraIcon;
    private SwitchCompat stickyNotificationToggle;
    private TextView stickyNotificationToggleTitle;

    /**
     * Created in onFinishInflate with the overlay registered on it; updateUI asks it to refresh.
     */
    private QuicklaunchControllerLsAddOn shortcutController;


    /**
     * The constructors only call super; fields stay null until onFinishInflate runs after XML
     * inflation.
     */
    public LockscreenAddonView(Context context) {
        super(context);
    }

    public LockscreenAddonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockscreenAddonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initStickyNotificationView() {
        LOG.v("initStickyNotificationView");
        this.stickyNotificationToggle = ViewGetterUtils.findView(this, R.id.view_lockscreen_ext_addon_choose_sticky_notification, SwitchCompat.class);
        this.stickyNotificationToggleTitle = ViewGetterUtils.findView(this, R.id.view_lockscreen_ext_addon_choose_sticky_notification_title, TextView.class);

        // setTextAppearance(int) exists only from API 23 (M), so older devices use the Context
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.stickyNotificationToggle.setTextAppearance(R.style.label_disable);
        } else {
            this.stickyNotificationToggle.setTextAppearance(this.getContext(), R.style.label_disable);
        }


        stickyNotificationToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                LOG.i("Sticky Notification enabled: " + checked + " pressed: " + compoundButton.isPressed());
                // setChecked from loadStickyNotificationSetting also fires this listener; the
                // isPressed check limits saving and the service update to changes the user makes
                // by touch.
                if (compoundButton.isPressed()) {
                    ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_LOCKSCREEN_STICKY_NOTIFICATION_ENABLED, checked);
                    // Lets the running lock-screen service apply the new setting, or starts it.
                    LockScreenService.updateOrStart(getContext());
                }
            }
        });


    }

    private void loadStickyNotificationSetting() {
        LOG.v("loadStickyNotificationSetting()");
        // Defaults to enabled when no value has been stored.
        boolean enabledByPreferences = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_LOCKSCREEN_STICKY_NOTIFICATION_ENABLED, true);
        LOG.d("Sticky notification enabled by preference: " + enabledByPreferences);
        this.stickyNotificationToggle.setChecked(enabledByPreferences);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.skipBehaviourBtn = ViewGetterUtils.findView(this, R.id.view_lockscreen_ext_addon_behaviour_btn, UniversalToggleView.class);
        this.orientationBehaviourBtn = ViewGetterUtils.findView(this, R.id.view_lockscreen_ext_addon_orientation_btn, UniversalToggleView.class);
        this.chooseBackgroundBtn = ViewGetterUtils.findView(this, R.id.view_lockscreen_ext_addon_choose_background_btn, UniversalToggleView.class);
        this.quicklaunchTitle = ViewGetterUtils.findView(this, R.id.view_lockscreen_ext_addon_quicklaunch_title, TextView.class);
        this.quicklaunchSubTitle = ViewGetterUtils.findView(this, R.id.view_lockscreen_ext_addon_quicklaunch_subtitle, TextView.class);
        this.quicklaunchersOverlay = ViewGetterUtils.findView(this, R.id.view_lockscreen_ext_addon_custom_shortcuts, QuicklaunchOverlay.class);

        this.uybIcon = ViewGetterUtils.findView(this, R.id.view_lockscreen_ext_addon_uyb_icon, ImageView.class);
        this.unlockIcon = ViewGetterUtils.findView(this, R.id.view_lockscreen_ext_addon_unlock_icon, ImageView.class);
        this.cameraIcon = ViewGetterUtils.findView(this, R.id.view_lockscreen_ext_addon_camera_icon, ImageView.class);

        this.initStickyNotificationView();


        // Each row logs its analytics tap before opening the matching configuration screen.
        this.skipBehaviourBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AddOnDetailsEventLSProAnalyticsEvent.get().skippingBehaviorTap();
                ConfigureSkipActivity.start(view.getContext(), PuzzleMode.LOCK_SCREEN);
            }
        });

        this.orientationBehaviourBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AddOnDetailsEventLSProAnalyticsEvent.get().orientationBehaviorTap();
                final Intent intent = new Intent(getContext(), ConfigureOrientationActivity.class);
                LockscreenAddonView.this.getContext().startActivity(intent);
            }
        });

        this.chooseBackgroundBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AddOnDetailsEventLSProAnalyticsEvent.get().chooseBackgroundBehaviorTap();
                final Intent intent = new Intent(getContext(), ChooseBackgroundActivity.class);
                LockscreenAddonView.this.getContext().startActivity(intent);
            }
        });

        // Built with this view's context and bound to the overlay found above.
        this.shortcutController = new QuicklaunchControllerLsAddOn(this.getContext());
        this.shortcutController.registerQuicklaunchOverlay(this.quicklaunchersOverlay);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The base class is updated first, even in edit mode.
        super.setEnabled(enabled);
        LOG.v("setEnabled(" + enabled + ")");

        // In the layout editor preview, the child updates below are skipped.
        if (this.isInEditMode()) {
            return;
        }

        this.quicklaunchTitle.setEnabled(enabled);
        this.quicklaunchSubTitle.setEnabled(enabled);

        this.skipBehaviourBtn.setEnabled(enabled);
        // Clickable is switched with enabled so a disabled row cannot open its configuration
        // screen.
        this.skipBehaviourBtn.setClickable(enabled);

        this.orientationBehaviourBtn.setEnabled(enabled);
        this.orientationBehaviourBtn.setClickable(enabled);

        this.chooseBackgroundBtn.setEnabled(enabled);
        this.chooseBackgroundBtn.setClickable(enabled);

        this.quicklaunchersOverlay.setEnabled(enabled);

        // ImageView alpha here runs from 0 to 255, so 127 draws the icons at about half opacity
        // when disabled.
        this.uybIcon.setAlpha(enabled ? 255 : 127);
        this.unlockIcon.setAlpha(enabled ? 255 : 127);
        this.cameraIcon.setAlpha(enabled ? 255 : 127);

        this.stickyNotificationToggle.setEnabled(enabled);
        this.stickyNotificationToggleTitle.setEnabled(enabled);

    }

    void updateUI() {
        LOG.v("updateUI");

        // The skip mode for the lock-screen puzzle mode supplies the string shown on its row.
        final SkipMode savedSkipMode = SkipMode.getSkipMode(PuzzleMode.LOCK_SCREEN);
        this.skipBehaviourBtn.setValue(savedSkipMode.getStringId());

        // Orientation is stored as an integer id and defaults to AUTO's id when unset;
        // getOrientationMode maps it back to the enum for its label.
        final int prefLockscreenOrientationValue = ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.PREF_LOCKSCREEN_ORIENTATION_MODE, co.syvizo.m.addons.impl.lock.data.OrientationMode.AUTO.getEnumId());
        final co.syvizo.m.addons.impl.lock.data.OrientationMode prefLockscreenOrientation = co.syvizo.m.addons.impl.lock.data.OrientationMode.getOrientationMode(prefLockscreenOrientationValue);
        this.orientationBehaviourBtn.setValue(prefLockscreenOrientation.getStringResId());

        // Background is stored as an index, defaulting to DEFAULT.index, and getBy maps it to the
        // option whose string is shown.
        final int selectedBackgroundOptionIndex = ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.LOCKSCREEN_BACKGROUND_MODE, BackgroundChooseOption.DEFAULT.index);
        final BackgroundChooseOption chooseOption = BackgroundChooseOption.getBy(selectedBackgroundOptionIndex);
        this.chooseBackgroundBtn.setValue(chooseOption.stringResId);

        this.shortcutController.update();
        // Reloading the switch fires its listener, but no press is active, so no preference is
        // written.
        this.loadStickyNotificationSetting();
    }
}
