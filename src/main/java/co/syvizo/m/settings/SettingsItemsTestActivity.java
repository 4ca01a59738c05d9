/*
 * Builds a screen that shows the custom setting item views side by side for visual checking. After
 * the layout is inflated, each init method looks its views up by ID, casts them to their custom
 * types and fills them with the same sample title, description and icon, so the variants differ
 * only in which parts are set. The two sliders show their progress as a euro amount, and the enum
 * selector receives five sample rows. The button views are only looked up and kept in fields;
 * nothing is set on them here.
 */
package co.syvizo.m.settings;

import android.app.Activity;
import android.os.Bundle;
import android.widget.SeekBar;

import co.syvizo.R;
import co.syvizo.m.addons.SettingSeekBarView;
import co.syvizo.m.ui.CheckBoxItemViewX;
import co.syvizo.m.ui.ToggleItemView;
import co.syvizo.m.ui.radio.EnumSelectorGroupView;
import co.syvizo.m.ui.radio.UniversalToggleView;

public class SettingsItemsTestActivity extends Activity {

    /**
     * The slider listeners read these slider fields, so the fields are assigned before the
     * listeners that use them are attached.
     */
    private SettingSeekBarView slider_item_with_description;
    private SettingSeekBarView slider_item_simple;

    private ToggleItemView toggle_item_with_icon_and_description;
    private ToggleItemView toggle_item_with_icon;
    private ToggleItemView toggle_item_with_description;
    private ToggleItemView toggle_item_simple;
    private CheckBoxItemViewX checkbox_item_simple;
    private CheckBoxItemViewX checkbox_item_with_icon;
    private UniversalToggleView button_item_simple;
    private UniversalToggleView button_item_with_description;
    private UniversalToggleView button_item_with_icon;
    private UniversalToggleView button_item_with_info;
    private UniversalToggleView button_item_with_description_info;
    private UniversalToggleView button_item_with_description_info_icon;
    private UniversalToggleView button_item_with_description_icon;
    private UniversalToggleView button_item_with_info_icon;
    private EnumSelectorGroupView enumSelectorGroupView;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // This must run before the init methods, because findViewById searches this content view.
        // An ID missing from the layout yields null, which fails at the first setter call.
        setContentView(R.layout.activity_setting_items_test);

        // Each helper works on its own views, so their order among themselves does not matter.
        this.initToggleItems();
        this.initSliderItems();
        this.initButtonItems();
        this.initCheckboxItems();
        this.initSingleSelectableItems();
    }

    private void initCheckboxItems()
    {
        // The cast throws ClassCastException if the layout uses a different view type under this
        // ID.
        this.checkbox_item_simple = (CheckBoxItemViewX) findViewById(R.id.checkbox_item_simple);
        this.checkbox_item_with_icon = (CheckBoxItemViewX) findViewById(R.id.checkbox_item_with_icon);

        this.checkbox_item_simple.setTitleText(R.string.s585_app_name);
        this.checkbox_item_with_icon.setTitleText(R.string.s585_app_name);
        this.checkbox_item_with_icon.setIcon(R.drawable.i264_logo_semper_24dp);
    }

    private void initSingleSelectableItems()
    {
        this.enumSelectorGroupView = (EnumSelectorGroupView) findViewById(R.id.single_selectable_view_group);
        // Rows are numbered 0 to 4 in order, and the boolean is true only for the second row.
        this.enumSelectorGroupView.createVerticalItem(0, "First item", false);
        this.enumSelectorGroupView.createVerticalItem(1, "Second item", true);
        this.enumSelectorGroupView.createVerticalItem(2, "Third item", false);
        this.enumSelectorGroupView.createVerticalItem(3, "Four'th item", false);
        this.enumSelectorGroupView.createVerticalItem(4, "Five'th item", false);
    }

    private void initButtonItems()
    {
        this.button_item_simple = (UniversalToggleView) findViewById(R.id.button_item_simple);
        this.button_item_with_description = (UniversalToggleView) findViewById(R.id.button_item_with_description);
        this.button_item_with_icon = (UniversalToggleView) findViewById(R.id.button_item_with_icon);
        this.button_item_with_info = (UniversalToggleView) findViewById(R.id.button_item_with_info);
        this.button_item_with_description_info = (UniversalToggleView) findViewById(R.id.button_item_with_description_info);
        this.button_item_with_description_info_icon = (UniversalToggleView) findViewById(R.id.button_item_with_description_info_icon);
        this.button_item_with_description_icon = (UniversalToggleView) findViewById(R.id.button_item_with_description_icon);
        this.button_item_with_info_icon = (UniversalToggleView) findViewById(R.id.button_item_with_info_icon);
    }

    private void initSliderItems()
    {
        this.slider_item_with_description = (SettingSeekBarView) findViewById(R.id.slider_item_with_description);
        this.slider_item_simple = (SettingSeekBarView) findViewById(R.id.slider_item_simple);

        this.slider_item_with_description.setTitleText(R.string.s585_app_name);
        this.slider_item_with_description.setDescText(R.string.hint_review_description);
        // Sets a starting label that matches a progress of zero before the slider is first moved.
        this.slider_item_with_description.setSettingsText("€ 0");
        this.slider_item_with_description.setSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Rebuilds the label from the current progress on every change, e.g. progress 42
                // shows "€ 42". The fromUser flag is ignored, so changes made in code update the
                // label too.
                slider_item_with_description.setSettingsText("€ " + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // not required
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // not required
            }
        });

        // This slider gets a title but no description, so it shows the simpler variant next to the
        // one above.
        this.slider_item_simple.setTitleText(R.string.s585_app_name);
        this.slider_item_simple.setSettingsText("€ 0");
        this.slider_item_simple.setSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same label update as the first slider, applied to the slider without a
                // description.
                slider_item_simple.setSettingsText("€ " + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // not required
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // not required
            }
        });
    }

    private void initToggleItems()
    {
        // The four toggle variants cover icon with description, icon only, description only and
        // title only.
        this.toggle_item_with_icon_and_description = (ToggleItemView) findViewById(R.id.toggle_item_with_icon_and_description);
        this.toggle_item_with_icon = (ToggleItemView) findViewById(R.id.toggle_item_with_icon);
        this.toggle_item_with_description = (ToggleItemView) findViewById(R.id.toggle_item_with_description);
        this.toggle_item_simple = (ToggleItemView) findViewById(R.id.toggle_item_simple);

        this.toggle_item_with_icon_and_description.setIcon(R.drawable.i264_logo_semper_24dp);
        this.toggle_item_with_icon_and_description.setTitleTextResId(R.string.s585_app_name);
        this.toggle_item_with_icon_and_description.setDescText(R.string.hint_review_description);

        this.toggle_item_with_icon.setIcon(R.drawable.i264_logo_semper_24dp);
        this.toggle_item_with_icon.setTitleTextResId(R.string.s585_app_name);

        this.toggle_item_with_description.setTitleTextResId(R.string.s585_app_name);
        this.toggle_item_with_description.setDescText(R.string.hint_review_description);

        this.toggle_item_simple.setTitleTextResId(R.string.s585_app_name);
    }
}
