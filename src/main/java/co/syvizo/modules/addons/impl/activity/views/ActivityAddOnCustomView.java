/*
 * Settings panel for the on-the-move add-on, built from a layout. It holds a priority toggle and
 * buttons that open the section settings screen for the lock screen or, when the app add-on is
 * installed, for the pre-app context. Inflation and attachData may arrive in either order:
 * attachData before inflation only stores the add-on, and onFinishInflate attaches it later. After
 * inflation, attachData disables the panel when the add-on is not installed. updateUI checks
 * whether the place and activity add-ons are active to decide whether the priority toggle is shown
 * and what it shows.
 */
package co.syvizo.modules.addons.impl.activity.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.addons.data.AddOnPropertyDao;
import co.syvizo.m.addons.data.AddOnFactory;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.modules.addons.impl.activity.OnTheMoveAddOn;
import co.syvizo.m.addons.impl.place.PlaceAddOn;
import co.syvizo.modules.ccc.intents.simple.Show_A23_OnThMoveSectionSettings;
import co.syvizo.modules.home.objects.ActiveOn;
import co.syvizo.m.home.views.preferences.items.V053_ToggleItemView;
import co.syvizo.m.application.util.ViewGetterUtils;

public class ActivityAddOnCustomView extends LinearLayout implements V053_ToggleItemView.Callback {
    

    private OnTheMoveAddOn addOn;

    private V053_ToggleItemView prioToggleItem;
    private Button configureLockscreenBtn;
    private Button configurePreApp;

    /**
     * Together these flags let attachData do its view work once the children exist, whichever of
     * attachData and inflation comes first.
     */
    private boolean inflateFinished = false;
    private boolean dataAttached = false;

    public ActivityAddOnCustomView(Context context) {
        super(context);
    }

    public ActivityAddOnCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActivityAddOnCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.prioToggleItem = ViewGetterUtils.findView(this, R.id.view_on_the_move_custom_settings_toggle, V053_ToggleItemView.class);
        this.prioToggleItem.setStrings(R.string.s020_addOns_activity_priority_switch, -1);
        // Registers this view for onToggle, which ignores the identifier it receives.
        this.prioToggleItem.attachCallback(this, null);

        this.configureLockscreenBtn = ViewGetterUtils.findView(this, R.id.view_on_the_move_custom_configure_lockscreen_button, Button.class);
        this.configurePreApp = ViewGetterUtils.findView(this, R.id.view_on_the_move_custom_configure_preApp_button, Button.class);

        this.inflateFinished = true;

        // Completes an attachData call that arrived before the child views were found.
        if (!dataAttached && addOn != null) {
            this.attachData(addOn);
        }

        this.configureLockscreenBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons launch the same screen and differ only in the ActiveOn value, which
                // that screen reads from its intent.
                Show_A23_OnThMoveSectionSettings a23_controller_sections_config_intent = new Show_A23_OnThMoveSectionSettings(v.getContext(), ActiveOn.LOCKSCREEN);
                ActivityAddOnCustomView.this.getContext().startActivity(a23_controller_sections_config_intent);
            }
        });

        this.configurePreApp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Show_A23_OnThMoveSectionSettings a23_controller_sections_config_intent = new Show_A23_OnThMoveSectionSettings(v.getContext(), ActiveOn.PRE_APP);
                ActivityAddOnCustomView.this.getContext().startActivity(a23_controller_sections_config_intent);
            }
        });

        // Without the app add-on, only the lock screen button remains, and it takes the general
        // configure-sections label.
        if (! AddOnFactory.getAddOnByIdentifier(AddOnIdentifier.APP).isInstalled()) {
            this.configurePreApp.setVisibility(GONE);
            this.configureLockscreenBtn.setText(R.string.s022_addOns_general_configure_sections);
        } else {
            this.configurePreApp.setVisibility(VISIBLE);
        }

        this.updateUI();
    }


    public void attachData(OnTheMoveAddOn addOn) {
        this.addOn = addOn;

        // Before inflation only the add-on is stored; onFinishInflate repeats this call later.
        if (inflateFinished) {
            this.dataAttached = true;

            if (!addOn.isInstalled()) {
                this.setEnabled(false);

            }
        }

    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Runs updateUI first, then shows the state through the background colour and by enabling
        // or disabling the buttons and the toggle. attachData only calls this after inflation,
        // when those child views exist.
        this.updateUI();

        if (enabled) {
            this.setBackgroundColor(getResources().getColor(R.color.white_v4));
            this.configureLockscreenBtn.setClickable(true);
            this.configurePreApp.setClickable(true);

            this.configureLockscreenBtn.setEnabled(true);
            this.configurePreApp.setEnabled(true);

            this.prioToggleItem.setEnabled(true);
            this.prioToggleItem.setClickable(true);
        } else {
            this.setBackgroundColor(getResources().getColor(R.color.app_layout_background));
            this.configureLockscreenBtn.setClickable(false);
            this.configurePreApp.setClickable(false);

            this.configureLockscreenBtn.setEnabled(false);
            this.configurePreApp.setEnabled(false);

            this.prioToggleItem.setEnabled(false);
            this.prioToggleItem.setClickable(false);
        }
    }

    @Override
    public void onToggle(boolean isChecked, Enum identifier) {
        // A checked toggle gives the activity add-on priority; the identifier is not used.
        OnTheMoveAddOn.setPriority(isChecked);
    }

    /**
     * Four cases, by which add-ons are active: if both are, the stored priority is used. If only
     * place is, place gets the priority and the toggle is hidden. If only activity is, activity
     * gets the priority and the toggle is hidden. If neither is, nothing changes.
     */
    private void initPriorityByEarlierInstallOrDB() {
        if (AddOnPropertyDao.ActivationProperty.isAddOnActive(AddOnIdentifier.PLACE)) {
            if (AddOnPropertyDao.ActivationProperty.isAddOnActive(AddOnIdentifier.ACTIVITY)) {
                //both Addons were active before
                this.initPriorityByDB();
            } else {
                //ACTIVITY is new, PLACE is prior one
                PlaceAddOn.setPriorityFor(AddOnIdentifier.PLACE);
                this.prioToggleItem.setVisibility(GONE);
            }
        } else {
            if (AddOnPropertyDao.ActivationProperty.isAddOnActive(AddOnIdentifier.ACTIVITY)) {
                //ACTIVITY is existing, PLACE is new
                PlaceAddOn.setPriorityFor(AddOnIdentifier.ACTIVITY);
                this.prioToggleItem.setVisibility(GONE);
            }
        }
    }

    private void initPriorityByDB() {
        //both Addons were active before
        prioToggleItem.setVisibility(VISIBLE);
        int priority = AddOnPropertyDao.PriorityProperty.getPriority(AddOnIdentifier.ACTIVITY);
        // A stored priority of 1 shows the toggle checked; any other value, including other
        // positive numbers, shows it unchecked.
        if (priority == 1) {
            prioToggleItem.setChecked();
        } else {
            prioToggleItem.setUnchecked();
        }
    }

    public void updateUI() {
        this.initPriorityByEarlierInstallOrDB();
    }

}
