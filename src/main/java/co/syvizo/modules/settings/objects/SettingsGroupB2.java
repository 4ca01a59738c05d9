/*
 * Settings group whose toggle shows and sets the PRE_APP activation on the shared data object,
 * with its visibility and child entries chosen by the add-on variant. updateToggle reads PRE_APP
 * into the view and onToggle writes the user's choice back. getChildren builds the child entries
 * on first use by cloning SettingsEntry templates attached to this group, then caches them.
 */
package co.syvizo.modules.settings.objects;

import co.syvizo.R;
import co.syvizo.modules.addons.data.AddOnSettingsVariant;
import co.syvizo.modules.home.objects.ActiveOn;
import co.syvizo.modules.home.views.preferences.items.V053_ToggleItemView;
import co.syvizo.modules.log.LLog;

import java.util.ArrayList;

public class SettingsGroupB2 extends SettingsGroupBase {
    private static final LLog LOG = LLog.getLogger(SettingsGroupB2.class);

    public SettingsGroupB2(AddOnSettingsVariant variant) {
        super(variant, GroupIdentifier.B2);
    }

    @Override
    public int getTitleId() {
        return R.string.s152_app_triggered_lock_screen;
    }

    @Override
    protected void updateToggle(V053_ToggleItemView toggleItemView)  {

        // With no data object attached the view is not touched and keeps whatever checked state it
        // already had.
        if (getDataObject() != null) {

            if (getDataObject().isEnabled(ActiveOn.PRE_APP))  {
                toggleItemView.setChecked();
            }
            else  {
                toggleItemView.setUnchecked();
            }
        }
    }

    @Override
    public void onToggle(boolean isChecked, Enum enumIdentifier) {
        LOG.v("onValueChange() " + this);

        // Without a data object the toggle change is only logged; nothing is stored.
        if (this.getDataObject() == null)  {
            LOG.e("No data object attached");
        }
        else {
            LOG.i("Switching for lockscreen");

            if (isChecked)  {
                getDataObject().enable(ActiveOn.PRE_APP);
            }
            else  {
                getDataObject().disable(ActiveOn.PRE_APP);
            }
        }
    }

    @Override
    public boolean isVisible() {

        // Only these four variants hide the group; every other variant shows it, including
        // variants for which getChildren adds no entries.
        switch (variant) {
            case Place:
            case Act:
            case Act_Place:
            case Place_Act:
                return false;

            default:
                return true;
        }
    }


    @Override
    public ArrayList<SettingsEntry> getChildren() {

        // The list is built once per instance, so the entries that attachDataObject handed the
        // data object to are the same objects returned later.
        if (children != null) {
            return children;
        }

        children = new ArrayList<>();

        // Variants not listed here leave the list empty, so hasChildren returns false. For
        // example, App_Place yields three entries and Act_Place_App yields four.
        switch (variant) {
            case App_Act:

                children.add(SettingsEntry.ON_THE_MOVE.cloneAndAttach(this));
                children.add(SettingsEntry.IN_ONE_PLACE.cloneAndAttach(this));
                break;

            case App_Place:

                children.add(SettingsEntry.AT_HOME.cloneAndAttach(this));
                children.add(SettingsEntry.AT_WORK.cloneAndAttach(this));
                children.add(SettingsEntry.ELSEWHERE.cloneAndAttach(this));

                break;

            case Act_Place_App:

                children.add(SettingsEntry.ON_THE_MOVE.cloneAndAttach(this));
                children.add(SettingsEntry.AT_HOME.cloneAndAttach(this));
                children.add(SettingsEntry.AT_WORK.cloneAndAttach(this));
                children.add(SettingsEntry.ELSEWHERE.cloneAndAttach(this));

                break;

            case Place_Act_App:

                children.add(SettingsEntry.AT_HOME.cloneAndAttach(this));
                children.add(SettingsEntry.AT_WORK.cloneAndAttach(this));
                // Unlike Act_Place_App, this variant splits the remaining case into two entries
                // instead of one ELSEWHERE entry.
                children.add(SettingsEntry.ELSEWHERE_ON_THE_MOVE.cloneAndAttach(this));
                children.add(SettingsEntry.ELSEWHERE_IN_ONE_PLACE.cloneAndAttach(this));
                break;
        }

        LOG.i("Children count | " + children.size());

        return children;
    }
}
