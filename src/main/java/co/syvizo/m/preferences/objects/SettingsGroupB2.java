/*
 * Builds group B2, which mirrors B1 but reads and writes the loading-screen mode instead of the
 * lock-screen mode. Its own switch toggles that mode in the data object without a location, and
 * its children split it by location for variants that include App. The base class calls
 * updateToggle when a toggle or data object arrives, and children are built once and cached.
 */
package co.syvizo.m.preferences.objects;

import co.syvizo.R;
import co.syvizo.m.addons.data.AddOnSettingsVariant;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.ui.ToggleItemView;

import java.util.ArrayList;

public class SettingsGroupB2 extends SettingsGroupBase {

    private static final LLog LOG = LLogImpl.getLogger(SettingsGroupB2.class, true);

    public SettingsGroupB2(AddOnSettingsVariant variant) {
        super(variant, GroupIdentifier.B2);
    }

    @Override
    public boolean isVisible() {
        // Visibility matches B1 case for case, so B1 and B2 always appear together, while A takes
        // the four variants listed first.
        switch (this.variant) {
            case Act:
            case Place:
            case Act_Place:
            case Place_Act:
                return false;

            case App:
            case App_Act:
            case App_Place:
            case Act_Place_App:
            case Place_Act_App:
            case Default:
            default:
                return true;
        }
    }

    @Override
    protected void updateToggle(ToggleItemView imageToggle) {
        // Without a data object the toggle keeps its current state until attachDataObject calls
        // this again.
        if (this.getDataObject() == null) {
        } else {
            // This is the same value an ELSEWHERE child of this group reads, since both use the
            // mode-only LOADING_SCREEN check.
            if (this.getDataObject().isEnabled(PuzzleMode.LOADING_SCREEN)) {
                imageToggle.setChecked();
            } else {
                imageToggle.setUnchecked();
            }
        }
    }

    @Override
    public void onToggle(boolean value, Enum id) {
        LOG.v("onValueChange() " + this);
        if (this.getDataObject() == null) {
            LOG.e("No data object attached");
        } else {
            LOG.i("Switching for lockscreen");
            // Like updateToggle, this uses LOADING_SCREEN with no location flag, matching what an
            // ELSEWHERE child writes.
            if (value) {
                getDataObject().enable(PuzzleMode.LOADING_SCREEN);
            } else {
                getDataObject().disable(PuzzleMode.LOADING_SCREEN);
            }
        }
    }

    @Override
    public ArrayList<SettingsEntry> getChildren() {
        // Cached after the first build, and each B2 child is a separate clone from B1's, even for
        // the same template.
        if (this.children != null) {
            return this.children;
        } else {
            this.children = new ArrayList<SettingsEntry>();

            // Same variant-to-entry lists as B1; App and Default have no case and yield an empty
            // list while the group stays visible.
            switch (this.variant) {
                case App_Act:
                    children.add(SettingsEntry.ON_THE_MOVE.cloneAndAttach(this));
                    children.add(SettingsEntry.IN_ONE_PLACE.cloneAndAttach(this));
                    break;
                case App_Place:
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
                case Act_Place_App:
                    children.add(SettingsEntry.ON_THE_MOVE.cloneAndAttach(this));
                    children.add(SettingsEntry.AT_HOME.cloneAndAttach(this));
                    children.add(SettingsEntry.AT_WORK.cloneAndAttach(this));
                    children.add(SettingsEntry.ELSEWHERE.cloneAndAttach(this));
                    break;
            }

            LOG.i("Children count | " + children.size());
            return children;
        }
    }

    @Override
    public int getTitleId() {
        return R.string.s152_app_triggered_lock_screen;
    }



}
