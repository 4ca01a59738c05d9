/*
 * Test screen that inflates a layout of settings item views and fills each variant with sample
 * content: toggles, sliders, buttons, checkboxes and a group of five selectable items. onCreate
 * sets the layout first. Each init method then looks its views up by id and sets titles,
 * descriptions, icons and side texts from shared sample resources. The two sliders are the only
 * interactive parts wired up here; their listeners rewrite the side text with the current
 * progress. No state is kept beyond the view references held in fields.
 */
package co.syvizo.a.settings;

import android.app.Activity;
import android.os.Bundle;
import android.widget.SeekBar;

import co.syvizo.R;
import co.syvizo.m.home.views.preferences.SingleSelectableItemGroupView;
import co.syvizo.m.home.views.preferences.items.V051_SliderItemView;
import co.syvizo.m.home.views.preferences.items.V052_ButtonItemView;
import co.syvizo.m.home.views.preferences.items.V053_ToggleItemView;
import co.syvizo.m.home.views.preferences.items.V645_CheckboxItemView;

/**
 * Each field holds one view from activity_setting_items_test, is named after its layout id and is
 * assigned in the matching init method.
 */
public class SettingsItemsTestActivity extends Activity {
    private V051_SliderItemView slider_item_simple;

    private V052_ButtonItemView button_item_simple;
    private V052_ButtonItemView button_item_with_description;
    private V052_ButtonItemView button_item_with_info;
    private V052_ButtonItemView button_item_with_description_info;
    private V052_ButtonItemView button_item_with_icon;

    private V053_ToggleItemView toggle_item_with_icon_and_description;
    private V053_ToggleItemView toggle_item_simple;
    private V053_ToggleItemView toggle_item_with_description;
    private V051_SliderItemView slider_item_with_description;
    private V052_ButtonItemView button_item_with_description_icon;
    private V052_ButtonItemView button_item_with_description_info_icon;
    private V052_ButtonItemView button_item_with_info_icon;
    private V053_ToggleItemView toggle_item_with_icon;
    private V645_CheckboxItemView checkbox_item_simple;
    private V645_CheckboxItemView checkbox_item_with_icon;
    private SingleSelectableItemGroupView singleSelectableItemGroupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the init calls. findViewById returns null before a layout is set, and
        // the init methods call setters on its results directly.
        setContentView(R.layout.activity_setting_items_test);

        // The init methods do not depend on each other; their order only fixes when each group is
        // configured.
        initToggleItems();
        initSliderItems();
        initButtonItems();
        initCheckboxItems();
        initSingleSelectableItems();
    }

    private void initCheckboxItems() {

        // The cast throws ClassCastException if the layout declares a different view type under
        // this id.
        checkbox_item_simple = (V645_CheckboxItemView) findViewById(R.id.checkbox_item_simple);
        checkbox_item_with_icon = (V645_CheckboxItemView) findViewById(R.id.checkbox_item_with_icon);

        // The simple variant gets only a title; the icon variant also gets the logo drawable.
        checkbox_item_simple.setTitleText(R.string.s585_app_name);

        checkbox_item_with_icon.setTitleText(R.string.s585_app_name);
        checkbox_item_with_icon.setIcon(R.drawable.i264_logo_semper_24dp);
    }

    private void initSingleSelectableItems() {

        singleSelectableItemGroupView = (SingleSelectableItemGroupView) findViewById(R.id.single_selectable_view_group);
        // Creates five items with ids 0 to 4; only the one with id 1 is passed true as the third
        // argument.
        singleSelectableItemGroupView.createNewPreferenceView(0, "First item", false);
        singleSelectableItemGroupView.createNewPreferenceView(1, "Second item", true);
        singleSelectableItemGroupView.createNewPreferenceView(2, "Third item", false);
        singleSelectableItemGroupView.createNewPreferenceView(3, "Four'th item", false);
        singleSelectableItemGroupView.createNewPreferenceView(4, "Five'th item", false);
    }

    private void initButtonItems() {
        // Eight button variants cover the combinations of description, side text and icon added to
        // the title.
        button_item_simple = (V052_ButtonItemView) findViewById(R.id.button_item_simple);
        button_item_with_description = (V052_ButtonItemView) findViewById(R.id.button_item_with_description);
        button_item_with_icon = (V052_ButtonItemView) findViewById(R.id.button_item_with_icon);
        button_item_with_info = (V052_ButtonItemView) findViewById(R.id.button_item_with_info);
        button_item_with_description_info = (V052_ButtonItemView) findViewById(R.id.button_item_with_description_info);
        button_item_with_description_info_icon = (V052_ButtonItemView) findViewById(R.id.button_item_with_description_info_icon);
        button_item_with_description_icon = (V052_ButtonItemView) findViewById(R.id.button_item_with_description_icon);
        button_item_with_info_icon = (V052_ButtonItemView) findViewById(R.id.button_item_with_info_icon);

        button_item_simple.setTitleText(R.string.s585_app_name);
        button_item_with_description.setTitleText(R.string.s585_app_name);
        // The description comes from a string resource, while the side text "With Info" is a
        // literal string.
        button_item_with_description.setDescText(R.string.s350_learn_the_accent_hint_desc);
        button_item_with_icon.setTitleText(R.string.s585_app_name);
        button_item_with_icon.setIcon(R.drawable.i264_logo_semper_24dp);
        button_item_with_info.setTitleText(R.string.s585_app_name);
        button_item_with_info.setSettingsText("With Info");
        button_item_with_description_info.setTitleText(R.string.s585_app_name);
        button_item_with_description_info.setDescText(R.string.s350_learn_the_accent_hint_desc);
        button_item_with_description_info.setSettingsText("With Info");
        button_item_with_description_info_icon.setTitleText(R.string.s585_app_name);
        button_item_with_description_info_icon.setIcon(R.drawable.i264_logo_semper_24dp);
        button_item_with_description_info_icon.setDescText(R.string.s350_learn_the_accent_hint_desc);
        button_item_with_description_info_icon.setSettingsText("With Info");
        button_item_with_description_icon.setTitleText(R.string.s585_app_name);
        button_item_with_description_icon.setIcon(R.drawable.i264_logo_semper_24dp);
        button_item_with_description_icon.setDescText(R.string.s350_learn_the_accent_hint_desc);
        button_item_with_info_icon.setTitleText(R.string.s585_app_name);
        button_item_with_info_icon.setIcon(R.drawable.i264_logo_semper_24dp);
        button_item_with_info_icon.setSettingsText("With Info");
    }

    private void initSliderItems() {
        // Both sliders start with the side text "€ 0" before any listener fires.
        slider_item_with_description = (V051_SliderItemView) findViewById(R.id.slider_item_with_description);
        slider_item_simple = (V051_SliderItemView) findViewById(R.id.slider_item_simple);

        slider_item_with_description.setTitleText(R.string.s585_app_name);
        slider_item_with_description.setDescText(R.string.s350_learn_the_accent_hint_desc);
        slider_item_with_description.setSettingsText("\u20AC 0");
        // Each progress change replaces the side text, so moving the bar to 25 shows "€ 25". The
        // progress range is not set in this code.
        slider_item_with_description.setSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                slider_item_with_description.setSettingsText("\u20AC " + progress);
            }

            // Touch start and stop are left empty; only progress changes update the text.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        slider_item_simple.setTitleText(R.string.s585_app_name);
        slider_item_simple.setSettingsText("\u20AC 0");
        // Same kind of listener as above, but it updates this slider's own side text.
        slider_item_simple.setSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                slider_item_simple.setSettingsText("\u20AC " + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void initToggleItems() {
        // Toggles set their title through setTitleTextResId, unlike the other item types, which
        // use setTitleText.
        toggle_item_with_icon_and_description = (V053_ToggleItemView) findViewById(R.id.toggle_item_with_icon_and_description);
        toggle_item_with_icon = (V053_ToggleItemView) findViewById(R.id.toggle_item_with_icon);
        toggle_item_with_description = (V053_ToggleItemView) findViewById(R.id.toggle_item_with_description);
        toggle_item_simple = (V053_ToggleItemView) findViewById(R.id.toggle_item_simple);

        // The four toggle variants combine icon and description: both, icon only, description only
        // and neither.
        toggle_item_with_icon_and_description.setIcon(R.drawable.i264_logo_semper_24dp);
        toggle_item_with_icon_and_description.setTitleTextResId(R.string.s585_app_name);
        toggle_item_with_icon_and_description.setDescText(R.string.s350_learn_the_accent_hint_desc);
        toggle_item_with_icon.setIcon(R.drawable.i264_logo_semper_24dp);
        toggle_item_with_icon.setTitleTextResId(R.string.s585_app_name);

        toggle_item_with_description.setTitleTextResId(R.string.s585_app_name);
        toggle_item_with_description.setDescText(R.string.s350_learn_the_accent_hint_desc);

        toggle_item_simple.setTitleTextResId(R.string.s585_app_name);


    }
}
