/*
 * Defines the settings group with identifier A, titled as "active". It is shown for every add-on
 * variant except the six listed in isVisible. It has no toggle of its own; its rows are
 * SettingsEntry copies attached to this group, so they write the lockscreen flag for their
 * condition. getChildren builds that list once per instance from the inherited variant and caches
 * it in the inherited children field.
 */
package co.syvizo.modules.settings.objects;

import co.syvizo.R;
import co.syvizo.modules.addons.data.AddOnSettingsVariant;
import co.syvizo.modules.home.views.preferences.items.V053_ToggleItemView;
import co.syvizo.modules.log.LLog;

import java.util.ArrayList;

public class SettingsGroupA extends SettingsGroupBase
{
    private static final LLog LOG = LLog.getLogger(SettingsGroupA.class);

    public SettingsGroupA(AddOnSettingsVariant variant)
    {
        super(variant, GroupIdentifier.A);
    }

    @Override
    public int getTitleId()
    {
        return R.string.s151_active;
    }

    @Override
    public boolean isVisible()
    {
        // Hidden for these six variants and shown for any other, e.g. Place, Act, Act_Place and
        // Place_Act.
        switch (variant)
        {
            case Default:
            case App_Place:
            case App_Act:
            case Act_Place_App:
            case Place_Act_App:
            case App:
                return false;

            default:
                return true;
        }
    }

    @Override
    protected void updateToggle(V053_ToggleItemView view)
    {
        // Nothing to do - A is not switchable as a category
    }

    /**
     * Because this group has no category switch, a call here only logs and leaves the data
     * unchanged.
     */
    @Override
    public void onToggle(boolean isChecked, Enum You_only_pass_one_value_here)
    {
        LOG.v("onValueChange() " + this);
        LOG.e("A should not be directly switchable as category");
    }

    @Override
    public ArrayList<SettingsEntry> getChildren()
    {
        // The list is built once and then cached, so entries keep the toggles and data objects
        // attached to them. Rebuilding it would create fresh, unattached entries.
        if(children != null)
            return children;

        children = new ArrayList<SettingsEntry>();

        // For example, Act_Place yields four rows in order: ON_THE_MOVE, AT_HOME, AT_WORK,
        // ELSEWHERE. A variant with no case here gets an empty list.
        switch (variant)
        {
            case Place:
                children.add(SettingsEntry.AT_HOME.cloneAndAttach(this));
                children.add(SettingsEntry.AT_WORK.cloneAndAttach(this));
                children.add(SettingsEntry.ELSEWHERE.cloneAndAttach(this));
                break;

            case Act:
                children.add(SettingsEntry.ON_THE_MOVE.cloneAndAttach(this));
                children.add(SettingsEntry.IN_ONE_PLACE.cloneAndAttach(this));
                break;

            case Act_Place:
                children.add(SettingsEntry.ON_THE_MOVE.cloneAndAttach(this));
                children.add(SettingsEntry.AT_HOME.cloneAndAttach(this));
                children.add(SettingsEntry.AT_WORK.cloneAndAttach(this));
                children.add(SettingsEntry.ELSEWHERE.cloneAndAttach(this));
                break;

            case Place_Act:
                children.add(SettingsEntry.AT_HOME.cloneAndAttach(this));
                children.add(SettingsEntry.AT_WORK.cloneAndAttach(this));
                children.add(SettingsEntry.ELSEWHERE_ON_THE_MOVE.cloneAndAttach(this));
                children.add(SettingsEntry.ELSEWHERE_IN_ONE_PLACE.cloneAndAttach(this));
                break;

        }

        LOG.i("Children count for | " + children.size());
        return children;
    }
}
