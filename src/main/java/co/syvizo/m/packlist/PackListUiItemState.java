/*
 * Mutable UI flags for a single pack-list item (expanded, edit mode, only pack in list), all false
 * until their setters are called. It holds the flags only and sets none of them itself.
 */
package co.syvizo.m.packlist;

public class PackListUiItemState {

    private boolean isExpanded = false; // is currently expanded
    private boolean packIsInEditMode = false;
    private boolean onlyOnePackItem = false;

    public boolean isEditMode() {
        return packIsInEditMode;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public boolean isOnlyOnePackItem() {
        return onlyOnePackItem;
    }

    public void setEditMode(boolean packIsInEditMode) {
        this.packIsInEditMode = packIsInEditMode;
    }

    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    public void setOnlyOnePackItem(boolean onlyOnePackItem) {
        this.onlyOnePackItem = onlyOnePackItem;
    }
}
