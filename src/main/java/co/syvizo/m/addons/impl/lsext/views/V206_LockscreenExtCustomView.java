/*
 * Shows the lockscreen add-on's settings inside a details screen: the current skip behaviour
 * label, a quick-launch overlay driven by its controller, and three icons. onFinishInflate looks
 * up the child views, wires the behaviour row to open the skip configuration screen, creates the
 * shortcut controller outside edit mode and then fills the labels through updateUI. setEnabled
 * re-reads the settings and then fades or restores the children and background, so both it and
 * updateUI rely on inflation having completed first.
 */
package co.syvizo.m.addons.impl.lsext.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.a.intents.simple.Show_A44_ConfigureSkipIntent;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.bottombar.quicklaunch.QuicklaunchControllerLsAddOn;
import co.syvizo.m.bottombar.view.QuicklaunchOverlay;
import co.syvizo.alg.events.SkipMode;
import co.syvizo.m.addons.impl.lsext.LsExtAddOn;
import co.syvizo.m.analytics.events.addon.AddOnDetailsLSProAnalyticsEvent;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

/**
 * View to display the Lockscreen Ext addOn settings in the addOn details
 */
public class V206_LockscreenExtCustomView extends LinearLayout {

   /**
    * Each child view below stays null until onFinishInflate assigns it from the inflated layout.
    */
   private TextView skippTitle;
   private TextView skipBehaviour;
   private RelativeLayout behaviourViewGroup;
   private TextView quicklaunchTitle;
   private TextView quicklaunchSubTitle;
   /**
    * Created only when not rendered by the layout editor; updateUI calls update on it.
    */
   private QuicklaunchControllerLsAddOn shortcutController;
   private QuicklaunchOverlay quicklaunchersOverlay;

   private ImageView uybIcon;
   private ImageView unlockIcon;
   private ImageView cameraIcon;

   private LsExtAddOn addOn;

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
   public void setEnabled(boolean enabled) {
      super.setEnabled(enabled);
      // Refreshes the labels before applying the enabled state, so a re-enabled view shows the
      // currently stored skip mode.
      updateUI();

      skipBehaviour.setEnabled(enabled);
      skippTitle.setEnabled(enabled);
      quicklaunchTitle.setEnabled(enabled);
      quicklaunchSubTitle.setEnabled(enabled);
      // Making the row unclickable keeps its listener from opening the skip configuration while
      // disabled.
      behaviourViewGroup.setClickable(enabled);

      quicklaunchersOverlay.setEnabled(enabled);
      // 255 is fully opaque and 127 about half, so disabled icons look faded rather than hidden.
      uybIcon.setAlpha(enabled ? 255 : 127);
      unlockIcon.setAlpha(enabled ? 255 : 127);
      cameraIcon.setAlpha(enabled ? 255 : 127);

      // White when enabled and the app's layout background colour when disabled, matching the
      // faded children.
      if(enabled) {
         setBackgroundColor(getResources().getColor(R.color.white_v4));
      }
      else {
         setBackgroundColor(getResources().getColor(R.color.app_layout_background));
      }
   }

   @Override
   protected void onFinishInflate() {
      super.onFinishInflate();
      this.skippTitle = ViewGetterUtils.findView(this, R.id.view_lockscreen_ext_addon_behaviour_title, TextView.class);
      this.skipBehaviour = ViewGetterUtils.findView(this, R.id.view_lockscreen_ext_addon_behaviour, TextView.class);
      this.behaviourViewGroup = ViewGetterUtils.findView(this, R.id.view_lockscreen_ext_addon_behaviour_viewgroup, RelativeLayout.class);
      this.quicklaunchTitle = ViewGetterUtils.findView(this, R.id.view_lockscreen_ext_addon_quicklaunch_title, TextView.class);
      this.quicklaunchSubTitle = ViewGetterUtils.findView(this, R.id.view_lockscreen_ext_addon_quicklaunch_subtitle, TextView.class);
      this.quicklaunchersOverlay = ViewGetterUtils.findView(this, R.id.view_lockscreen_ext_addon_custom_shortcuts, QuicklaunchOverlay.class);

      uybIcon = ViewGetterUtils.findView(this, R.id.view_lockscreen_ext_addon_uyb_icon, ImageView.class);
      unlockIcon = ViewGetterUtils.findView(this, R.id.view_lockscreen_ext_addon_unlock_icon, ImageView.class);
      cameraIcon = ViewGetterUtils.findView(this, R.id.view_lockscreen_ext_addon_camera_icon, ImageView.class);

      // The click handler and shortcut controller are only set up when isInEditMode is false.
      if(!isInEditMode()) {
         behaviourViewGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               // Records the tap for analytics before launching the configuration screen.
               AddOnDetailsLSProAnalyticsEvent.get().skippingBehaviorTap();

               Show_A44_ConfigureSkipIntent intent = new Show_A44_ConfigureSkipIntent(getContext());
               getContext().startActivity(intent);

            }
         });

         this.shortcutController = new QuicklaunchControllerLsAddOn(getContext());
         // Registers the overlay found above with the controller, which updateUI then refreshes
         // through update.
         this.shortcutController.registerQuicklaunchOverlay(quicklaunchersOverlay);
      }

      // Tints all three icons the same dark grey; setEnabled later changes only their alpha, not
      // this tint.
      uybIcon.setColorFilter(getContext().getResources().getColor(R.color.grey_dark_v4));
      unlockIcon.setColorFilter(getContext().getResources().getColor(R.color.grey_dark_v4));
      cameraIcon.setColorFilter(getContext().getResources().getColor(R.color.grey_dark_v4));

      updateUI();
   }

   public void updateUI() {
      // Reads the stored skip mode as an integer preference, maps it to a SkipMode and shows that
      // mode's string resource, so the label follows the preference each time this runs.
      this.skipBehaviour.setText(SkipMode.getSkipMode(ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.PREF_LOCKSCREEN_SKIP_MODE)).getStringId());
      shortcutController.update();
   }

}
