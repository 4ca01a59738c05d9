/*
 * Fills a settings-item preview screen. onCreate inflates one layout, then five init methods look
 * up their views by id and, for most of them, set titles, descriptions, icons and listeners.
 * Toggle, slider, checkbox and selector items get their content in code. Button items are only
 * looked up, so their look comes from the layout alone. Both sliders echo their progress as a euro
 * label. Every init method must run after setContentView, because findViewById returns null before
 * a layout is set and the setter calls on those results would then throw.
 */
package co.syvizo.m.application.test.design;

import android.app.Activity;
import android.os.Bundle;
import android.widget.SeekBar;

import co.syvizo.R;
import co.syvizo.m.addons.SettingSeekBarView;
import co.syvizo.m.ui.CheckBoxItemView;
import co.syvizo.m.ui.ToggleItemView;
import co.syvizo.m.ui.radio.EnumSelectorGroupView;
import co.syvizo.m.ui.radio.UniversalToggleView;

public class DevDesignPreviewSettingsItemsActivity extends Activity
{

    /**
     * Toggle rows, one for each mix of icon and description; they are filled in initToggleItems.
     */
    private ToggleItemView toggle_item_with_icon_and_description;
    private ToggleItemView toggle_item_with_icon;
    private ToggleItemView toggle_item_with_description;
    private ToggleItemView toggle_item_simple;

    /**
     * Button rows covering the mixes of description, info and icon; they are looked up but given
     * no content here.
     */
    private UniversalToggleView button_item_with_description_info_icon;
    private UniversalToggleView button_item_with_info_icon;
    private UniversalToggleView button_item_with_description_info;
    private UniversalToggleView button_item_with_description_icon;
    private UniversalToggleView button_item_with_description;
    private UniversalToggleView button_item_with_info;
    private UniversalToggleView button_item_with_icon;
    private UniversalToggleView button_item_simple;

    /**
     * Plain and icon checkbox rows, both titled in initCheckboxItems.
     */
    private CheckBoxItemView checkbox_item_simple;
    private CheckBoxItemView checkbox_item_with_icon;

    /**
     * Slider rows whose value labels follow the seek bar progress.
     */
    private SettingSeekBarView slider_item_with_description;
    private SettingSeekBarView slider_item_simple;

    /**
     * Group that receives the five vertical rows built in initSingleSelectableItems.
     */
    private EnumSelectorGroupView enumSelectorGroupView;

    /**
     * Only resolves the eight button views; no setter is called on them, so whatever they show is
     * set by the layout's attributes.
     */
    private void initButtonItems()
    {
        this.button_item_simple = (UniversalToggleView) this.findViewById(R.id.button_item_simple);
        this.button_item_with_description = (UniversalToggleView) this.findViewById(R.id.button_item_with_description);
        this.button_item_with_icon = (UniversalToggleView) this.findViewById(R.id.button_item_with_icon);
        this.button_item_with_info = (UniversalToggleView) this.findViewById(R.id.button_item_with_info);

        this.button_item_with_description_info = (UniversalToggleView) this.findViewById(R.id.button_item_with_description_info);
        this.button_item_with_description_info_icon = (UniversalToggleView) this.findViewById(R.id.button_item_with_description_info_icon);
        this.button_item_with_description_icon = (UniversalToggleView) this.findViewById(R.id.button_item_with_description_icon);
        this.button_item_with_info_icon = (UniversalToggleView) this.findViewById(R.id.button_item_with_info_icon);
    }

    private void initCheckboxItems()
    {
        this.checkbox_item_simple = (CheckBoxItemView) this.findViewById(R.id.checkbox_item_simple);
        this.checkbox_item_with_icon = (CheckBoxItemView) this.findViewById(R.id.checkbox_item_with_icon);

        // Both checkboxes share the same title string; only the second also gets an icon.
        this.checkbox_item_simple.setTitleText(R.string.s585_app_name);
        this.checkbox_item_with_icon.setTitleText(R.string.s585_app_name);
        this.checkbox_item_with_icon.setIcon(R.drawable.i264_logo_semper_24dp);
    }

    /**
     * Adds five rows with ids 0 to 4 from literal strings rather than string resources. Only id 1
     * passes true as the third argument; what that flag does is decided inside
     * EnumSelectorGroupView.
     */
    private void initSingleSelectableItems()
    {
        this.enumSelectorGroupView = (EnumSelectorGroupView) this.findViewById(R.id.single_selectable_view_group);
        this.enumSelectorGroupView.createVerticalItem(0, "First item", false);
        this.enumSelectorGroupView.createVerticalItem(1, "Second item", true);
        this.enumSelectorGroupView.createVerticalItem(2, "Third item", false);
        this.enumSelectorGroupView.createVerticalItem(3, "Four'th item", false);
        this.enumSelectorGroupView.createVerticalItem(4, "Five'th item", false);
    }

    private void initSliderItems()
    {
        this.slider_item_with_description = (SettingSeekBarView) this.findViewById(R.id.slider_item_with_description);
        this.slider_item_simple = (SettingSeekBarView) this.findViewById(R.id.slider_item_simple);

        this.slider_item_with_description.setTitleText(R.string.s585_app_name);
        this.slider_item_with_description.setDescText(R.string.hint_review_description);
        // Sets the label before any seek event, so it reads "€ 0" until the listener below first
        // fires.
        this.slider_item_with_description.setSettingsText("€ 0");
        this.slider_item_with_description.setSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Builds the label straight from the raw progress int with no scaling or
                // formatting, so progress 25 gives "€ 25". The fromUser flag is ignored, so
                // programmatic changes update the label too.
                DevDesignPreviewSettingsItemsActivity.this.slider_item_with_description.setSettingsText("€ " + i);
            }

            // Only progress drives the label, so the touch start and stop callbacks have nothing
            // to do.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Same label scheme as the slider above, but without a description text.
        this.slider_item_simple.setTitleText(R.string.s585_app_name);
        this.slider_item_simple.setSettingsText("€ 0");
        this.slider_item_simple.setSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Writes to slider_item_simple, not to the other slider, so each listener updates
                // only its own label.
                DevDesignPreviewSettingsItemsActivity.this.slider_item_simple.setSettingsText("€ " + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    private void initToggleItems()
    {
        this.toggle_item_with_icon_and_description = (ToggleItemView) this.findViewById(R.id.toggle_item_with_icon_and_description);
        this.toggle_item_with_icon = (ToggleItemView) this.findViewById(R.id.toggle_item_with_icon);
        this.toggle_item_with_description = (ToggleItemView) this.findViewById(R.id.toggle_item_with_description);
        this.toggle_item_simple = (ToggleItemView) this.findViewById(R.id.toggle_item_simple);

        // All four toggles share one title. Icon and description are set only on the rows whose
        // ids name them, so each row shows its own layout variant.
        this.toggle_item_with_icon_and_description.setIcon(R.drawable.i264_logo_semper_24dp);
        this.toggle_item_with_icon_and_description.setTitleTextResId(R.string.s585_app_name);
        this.toggle_item_with_icon_and_description.setDescText(R.string.hint_review_description);

        this.toggle_item_with_icon.setIcon(R.drawable.i264_logo_semper_24dp);
        this.toggle_item_with_icon.setTitleTextResId(R.string.s585_app_name);

        this.toggle_item_with_description.setTitleTextResId(R.string.s585_app_name);
        this.toggle_item_with_description.setDescText(R.string.hint_review_description);

        this.toggle_item_simple.setTitleTextResId(R.string.s585_app_name);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_dev_design_preview_setting_items);

        // Each init method touches only its own views, so their order here does not matter; all of
        // them depend on the layout set above.
        this.initToggleItems();
        this.initSliderItems();
        this.initButtonItems();
        this.initCheckboxItems();
        this.initSingleSelectableItems();
    }
}
