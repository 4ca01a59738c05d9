/*
 * Shared base for the settings groups: holds the variant, the group identifier, the cached child
 * entries, and the toggle and data object for the group row. attachToggle and attachDataObject may
 * come in either order; each one refreshes the toggle through the subclass's updateToggle, and
 * attaching data also hands the same object to every child entry.
 */
package co.syvizo.m.preferences.objects;

import co.syvizo.m.addons.data.AddOnSettingsVariant;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.home.objects.SettingDisplayable;
import co.syvizo.m.ui.ToggleItemView;

import java.util.ArrayList;

public abstract class SettingsGroupBase implements ToggleItemView.Callback {
    private static final LLog LOG = LLogImpl.getLogger(SettingsGroupBase.class, true);


    protected AddOnSettingsVariant variant;

    private ToggleItemView toggleItemView;
    /**
     * Null until a subclass's getChildren fills it; after that the same list is reused.
     */
    protected ArrayList<SettingsEntry> children;

    public enum GroupIdentifier {
        A,
        B1,
        B2
    }

    private final GroupIdentifier identifier;
    private SettingDisplayable dataObject;

    protected SettingsGroupBase(AddOnSettingsVariant variant, GroupIdentifier identifier) {
        this.variant = variant;
        this.identifier = identifier;
    }

    protected SettingDisplayable getDataObject() {
        return this.dataObject;
    }

    public void attachToggle(ToggleItemView toggleItemView) {
        this.toggleItemView = toggleItemView;
        this.toggleItemView.setOnStateChangedCallback(this, null);
        // Called even when no data object is attached yet, so updateToggle implementations must
        // tolerate a null data object.
        this.updateToggle(this.toggleItemView);
    }

    public void attachDataObject(SettingDisplayable dataObject) {
        // Calling getChildren here builds the child list if needed, so children exist and hold the
        // data before the group stores its own copy.
        for (SettingsEntry settingsEntry : getChildren()) {
            settingsEntry.attachDataObject(dataObject);
        }
        this.dataObject = dataObject;
        if (this.toggleItemView != null) {
            this.updateToggle(this.toggleItemView);
        }
    }

    public abstract boolean isVisible();
    public abstract int getTitleId();
    public abstract ArrayList<SettingsEntry> getChildren();
    protected abstract void updateToggle(ToggleItemView imageToggle);
    public GroupIdentifier getIdentifier() {
        return this.identifier;
    }
    public boolean hasChildren() {
        // Also builds and caches the children on first use.
        return getChildren().size() > 0;
    }

    @Override
    public String toString() {
        return identifier.name();
    }


}
