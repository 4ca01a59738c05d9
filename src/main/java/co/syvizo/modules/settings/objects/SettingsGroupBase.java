/*
 * Base for a settings group that owns a toggle view and a data object, and passes that data object
 * to each of its child entries. attachToggle and attachDataObject can be called in either order:
 * whichever comes second brings the toggle in line with the data through updateToggle. Subclasses
 * supply the children, title, visibility and the mapping between toggle and data.
 */
package co.syvizo.modules.settings.objects;

import co.syvizo.modules.addons.data.AddOnSettingsVariant;
import co.syvizo.modules.home.objects.SettingDisplayable;
import co.syvizo.modules.home.views.preferences.items.V053_ToggleItemView;
import co.syvizo.modules.log.LLog;

import java.util.ArrayList;

public abstract class SettingsGroupBase implements V053_ToggleItemView.Callback {

    private static final LLog LOG = LLog.getLogger(SettingsGroupBase.class);

    private final GroupIdentifier identifier;
    private V053_ToggleItemView toggleItemView;
    private SettingDisplayable dataObject;

    /**
     * Set once by the constructor; subclasses branch on it for visibility and children.
     */
    protected AddOnSettingsVariant variant;
    /**
     * Stays null until a subclass's getChildren first builds it.
     */
    protected ArrayList<SettingsEntry> children;

    protected SettingDisplayable getDataObject() {
        return dataObject;
    }


    public void attachToggle(V053_ToggleItemView view) {
        toggleItemView = view;
        // The callback is registered before the first update, so later user changes reach
        // onToggle.
        toggleItemView.attachCallback(this, null);
        updateToggle(view);
    }

    public void attachDataObject(SettingDisplayable data) {

        // All children get the same data object (or null)
        for (SettingsEntry entry : this.getChildren())  {
            entry.attachDataObject(data);
        }

        dataObject = data;

        // If no toggle is attached yet, attachToggle performs this update later.
        if (toggleItemView != null) {
            updateToggle(toggleItemView);
        }
    }

    protected SettingsGroupBase(AddOnSettingsVariant variant, GroupIdentifier identifier) {
        this.variant = variant;
        this.identifier = identifier;
    }

    public GroupIdentifier getIdentifier() {
        return identifier;
    }

    public boolean hasChildren() {
        // Also builds the child list on first call.
        return (getChildren().size() > 0);
    }
    public abstract ArrayList<SettingsEntry> getChildren();

    public abstract int getTitleId();
    public abstract boolean isVisible();

    protected abstract void updateToggle(V053_ToggleItemView view);
    @Override
    public abstract void onToggle(boolean isChecked, Enum identifier);

    @Override
    public String toString() {
        // Returns the enum name, for example "B2"; the B2 group's log line prints this.
        return identifier.name();
    }

    public enum GroupIdentifier {
        A, B1, B2
    }

}
