/*
 * Holds the mutable per-row flags for expanded, edit mode, and only-pack-item. Each starts false
 * and changes only through its setter.
 */
package co.syvizo.m.section.packsoverview;

public class OverviewUiItemState
{
    /**
     * A fresh row starts collapsed, out of edit mode, and not marked as the only pack row.
     */
    private boolean isExpanded = false;
    private boolean packIsInEditMode = false;
    private boolean onlyOnePackItem = false;

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    public boolean isEditMode()
    {
        return packIsInEditMode;
    }

    public void setEditMode(boolean packIsInEditMode)
    {
        this.packIsInEditMode = packIsInEditMode;
    }

    public void setOnlyOnePackItem(boolean onlyOnePackItem)
    {
        this.onlyOnePackItem = onlyOnePackItem;
    }

    public boolean isOnlyOnePackItem()
    {
        return onlyOnePackItem;
    }
}
