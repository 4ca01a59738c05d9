/*
 * Defines the settings group with identifier B1, titled "active on lock screen". It is hidden for
 * the four variants A shows by name (Place, Act, Act_Place, Place_Act) and shown for any other.
 * Unlike A, it has its own switch, which turns ActiveOn.LOCKSCREEN on or off for the whole data
 * object. Its child entries attach to B1, so they also write LOCKSCREEN but with a place or
 * activity condition. getChildren builds and caches them once.
 */
package co.syvizo.modules.settings.objects;

import co.syvizo.R;
import co.syvizo.modules.addons.data.AddOnSettingsVariant;
import co.syvizo.modules.home.objects.ActiveOn;
import co.syvizo.modules.home.views.preferences.items.V053_ToggleItemView;
import co.syvizo.modules.log.LLog;

import java.util.ArrayList;

public class SettingsGroupB1 extends SettingsGroupBase
{
    private static final LLog LOG = LLog.getLogger(SettingsGroupB1.class);

    public SettingsGroupB1(AddOnSettingsVariant variant)
    {
        super(variant, GroupIdentifier.B1);
    }

    @Override
    public int getTitleId()
    {
        return R.string.s150_active_on_lock_screen;
    }

    @Override
    public boolean isVisible()
    {
        // These four variants are the ones SettingsGroupA handles by name.
        switch (variant)
        {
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
    protected void updateToggle(V053_ToggleItemView view)
    {
        // Without a data object the view is left as it is, not forced to unchecked.
        if(getDataObject() != null)
        {
            // Reads the flag with no place or activity argument, the same call that onToggle's
            // enable and disable change.
            if(getDataObject().isEnabled(ActiveOn.LOCKSCREEN))
            {
                view.setChecked();
            }
            else
            {
                view.setUnchecked();
            }
        }
    }

    @Override
    public void onToggle(boolean isChecked, Enum You_only_pass_one_value_here)
    {
        LOG.v("onValueChange() " + this);

        if(getDataObject() == null)
        {
            LOG.e("No data object attached");
        }
        else
        {
            LOG.i("Switching for lockscreen");
            // Writes the surface flag itself; child entries with conditions are untouched and keep
            // their own values.
            if (isChecked)
                getDataObject().enable(ActiveOn.LOCKSCREEN);
            else
                getDataObject().disable(ActiveOn.LOCKSCREEN);
        }
    }


    @Override
    public ArrayList<SettingsEntry> getChildren()
    {
        // Cached after the first call so attached toggles survive; a rebuild would produce
        // unattached entries.
        if(children != null)
            return children;

        children = new ArrayList<SettingsEntry>();

        // For example, Place_Act_App yields AT_HOME, AT_WORK, ELSEWHERE_ON_THE_MOVE and
        // ELSEWHERE_IN_ONE_PLACE. App and Default are visible but have no case here, so they show
        // only the group switch with zero children.
        switch (variant)
        {

            case App_Place:
                children.add(SettingsEntry.AT_HOME.cloneAndAttach(this));
                children.add(SettingsEntry.AT_WORK.cloneAndAttach(this));
                children.add(SettingsEntry.ELSEWHERE.cloneAndAttach(this));
                break;

            case App_Act:
                children.add(SettingsEntry.ON_THE_MOVE.cloneAndAttach(this));
                children.add(SettingsEntry.IN_ONE_PLACE.cloneAndAttach(this));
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
                children.add(SettingsEntry.ELSEWHERE_ON_THE_MOVE.cloneAndAttach(this));
                children.add(SettingsEntry.ELSEWHERE_IN_ONE_PLACE.cloneAndAttach(this));
                break;


        }

        LOG.i("Children count | " + children.size());
        return children;
    }


}
