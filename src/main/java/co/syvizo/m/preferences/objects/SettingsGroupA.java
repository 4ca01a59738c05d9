/*
 * Builds group A, a category with no switch of its own that lists per-location entries for
 * variants without an App part. isVisible and getChildren both branch on the variant from the base
 * class, and children are built once on first request and cached in the base list.
 */
package co.syvizo.m.preferences.objects;

import co.syvizo.R;
import co.syvizo.m.addons.data.AddOnSettingsVariant;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.ui.ToggleItemView;

import java.util.ArrayList;

public class SettingsGroupA extends SettingsGroupBase {

    private static final LLog LOG = LLogImpl.getLogger(SettingsGroupA.class, true);

    public SettingsGroupA(AddOnSettingsVariant variant) {
        super(variant, GroupIdentifier.A);
    }

    @Override
    public boolean isVisible() {
        // Any variant not named above, through default, counts as visible.
        switch (this.variant) {
            case Default:
            case App_Place:
            case App_Act:
            case Act_Place_App:
            case Place_Act_App:
            case App:
                return false;

            case Act:
            case Place:
            case Act_Place:
            case Place_Act:
            default:
                return true;
        }
    }

    /**
     * Left empty: the group's own toggle is never set from data, unlike B1 and B2.
     */
    @Override
    protected void updateToggle(ToggleItemView imageToggle) {
    }

    @Override
    public void onToggle(boolean value, Enum id) {
        LOG.v("onValueChange() " + this);
        // Toggling the group itself writes nothing; only its child entries change data.
        LOG.e("A should not be directly switchable as category");
    }

    @Override
    public ArrayList<SettingsEntry> getChildren() {
        // The cached list is returned as is, so the variant read on the first call fixes the
        // children from then on.
        if (this.children != null) {
            return this.children;
        } else {
            this.children = new ArrayList<SettingsEntry>();

            // Act gives 2 entries, Place 3, Place_Act and Act_Place 4 each. Variants without a
            // case, such as App, get an empty list, so hasChildren reports false.
            switch (this.variant) {
                case Act:
                    children.add(SettingsEntry.ON_THE_MOVE.cloneAndAttach(this));
                    children.add(SettingsEntry.IN_ONE_PLACE.cloneAndAttach(this));
                    break;
                case Place:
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
                case Act_Place:
                    children.add(SettingsEntry.ON_THE_MOVE.cloneAndAttach(this));
                    // Act_Place uses plain ELSEWHERE, while Place_Act splits it into the two
                    // ELSEWHERE_ entries.
                    children.add(SettingsEntry.AT_HOME.cloneAndAttach(this));
                    children.add(SettingsEntry.AT_WORK.cloneAndAttach(this));
                    children.add(SettingsEntry.ELSEWHERE.cloneAndAttach(this));
                    break;
            }

            LOG.i("Children count for | " + children.size());
            return children;
        }
    }

    @Override
    public int getTitleId() {
        return R.string.s151_active;
    }



}
