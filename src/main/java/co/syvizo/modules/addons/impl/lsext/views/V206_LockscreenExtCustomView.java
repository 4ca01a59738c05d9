/*
 * Custom settings panel for the lockscreen extension add-on, showing the current skip behaviour, a
 * quick-launch shortcut overlay and three tinted icons. Child views are looked up in
 * onFinishInflate, which also wires the behaviour row to open the skip configuration screen and
 * creates a QuicklaunchControllerLsAddOn that drives the overlay. updateUI refreshes the skip
 * label from preferences and asks the controller to update; setEnabled refreshes too, then greys
 * out or restores every child and swaps the background colour. setEnabled and updateUI should only
 * be called after inflation, since both read the views found there.
 */
package co.syvizo.modules.addons.impl.lsext.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.modules.addons.impl.lsext.LsExtAddOn;
import co.syvizo.modules.addons.impl.lsext.data.SKIP_MODE;
import co.syvizo.modules.analytics.events.AddOnDetailsLSProEvent;
import co.syvizo.modules.ccc.intents.simple.Show_A44_ConfigureSkipIntent;
import co.syvizo.modules.preferences.APP_PREFERENCE;
import co.syvizo.modules.preferences.ProxyPreferences;
import co.syvizo.modules.puzzle.bottombar.quicklaunch.QuicklaunchControllerLsAddOn;
import co.syvizo.modules.puzzle.bottombar.view.QuicklaunchOverlay;
import co.syvizo.modules.support.ui.ViewGetterUtils;

public class V206_LockscreenExtCustomView extends LinearLayout {

    private QuicklaunchOverlay quicklaunchersOverlay;
    private TextView skipBehaviour;
    private TextView skippTitle;
    private LsExtAddOn addOn;
    private TextView quicklaunchTitle;
    private TextView quicklaunchSubTitle;
    private RelativeLayout behaviourViewGroup;
    private ImageView uybIcon;
    private ImageView unlockIcon;
    private ImageView cameraIcon;
    private QuicklaunchControllerLsAddOn shortcutController;

    public V206_LockscreenExtCustomView(Context context) {
        super(context);
    }

    public V206_LockscreenExtCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V206_LockscreenExtCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void attachAddOn(LsExtAddOn addOn) {
        this.addOn = addOn;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        skippTitle = ViewGetterUtils.findView(this, R.id.view_lockscreen_ext_addon_behaviour_title, TextView.class);
        skipBehaviour = ViewGetterUtils.findView(this, R.id.view_lockscreen_ext_addon_behaviour, TextView.class);
        behaviourViewGroup = ViewGetterUtils.findView(this, R.id.view_lockscreen_ext_addon_behaviour_viewgroup, RelativeLayout.class);
        quicklaunchTitle = ViewGetterUtils.findView(this, R.id.view_lockscreen_ext_addon_quicklaunch_title, TextView.class);
        quicklaunchSubTitle = ViewGetterUtils.findView(this, R.id.view_lockscreen_ext_addon_quicklaunch_subtitle, TextView.class);
        quicklaunchersOverlay =  ViewGetterUtils.findView(this, R.id.view_lockscreen_ext_addon_custom_shortcuts, QuicklaunchOverlay.class);

        uybIcon = ViewGetterUtils.findView(this, R.id.view_lockscreen_ext_addon_uyb_icon, ImageView.class);
        unlockIcon = ViewGetterUtils.findView(this, R.id.view_lockscreen_ext_addon_unlock_icon, ImageView.class);
        cameraIcon = ViewGetterUtils.findView(this, R.id.view_lockscreen_ext_addon_camera_icon, ImageView.class);

        // isInEditMode is true in the layout preview, where starting activities and building the
        // controller are skipped.
        if (!isInEditMode()) {

            behaviourViewGroup.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap logs an analytics event and then starts the skip configuration
                    // activity from this view's context.
                    new AddOnDetailsLSProEvent().skippingBehaviorTap();
                    Show_A44_ConfigureSkipIntent intent = new Show_A44_ConfigureSkipIntent(getContext());
                    getContext().startActivity(intent);
                }
            });

            shortcutController = new QuicklaunchControllerLsAddOn(getContext());
            // The overlay is handed to the controller so that the controller's update, called from
            // updateUI, acts on it.
            shortcutController.registerQuicklaunchOverlay(quicklaunchersOverlay);
        }

        // Change icon color
        uybIcon.setColorFilter(getContext().getResources().getColor(R.color.grey_dark_v4));
        unlockIcon.setColorFilter(getContext().getResources().getColor(R.color.grey_dark_v4));
        cameraIcon.setColorFilter(getContext().getResources().getColor(R.color.grey_dark_v4));

        // The skip label and shortcuts are shown as soon as the views exist, without waiting for
        // setEnabled.
        updateUI();

    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // updateUI runs first, so the refreshed text and shortcuts then get the enabled state
        // applied below.
        updateUI();

        skipBehaviour.setEnabled(enabled);
        skippTitle.setEnabled(enabled);
        quicklaunchTitle.setEnabled(enabled);
        quicklaunchSubTitle.setEnabled(enabled);
        // Disabling makes the behaviour row unclickable, so its click listener cannot open the
        // configuration screen.
        behaviourViewGroup.setClickable(enabled);
        quicklaunchersOverlay.setEnabled(enabled);
        // Icon alpha runs from 0 to 255; 127 draws the icons at about half opacity when disabled.
        uybIcon.setAlpha(enabled ? 255 : 127);
        unlockIcon.setAlpha(enabled ? 255 : 127);
        cameraIcon.setAlpha(enabled ? 255 : 127);

        if (enabled == true) {
            setBackgroundColor(getResources().getColor(R.color.white_v4));
        } else {
            setBackgroundColor(getResources().getColor(R.color.app_layout_background));
        }
    }

    public void updateUI() {

        // The stored integer preference is mapped to a SKIP_MODE, whose string resource id becomes
        // the label text.
        skipBehaviour.setText(SKIP_MODE.getSkipMode(
                ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.PREF_LOCKSCREEN_SKIP_MODE)).getStringId());

        shortcutController.update();
    }
}
