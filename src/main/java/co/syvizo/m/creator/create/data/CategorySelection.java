/*
 * Pairs a pack category with whether it is shown as selected in the category picker list.
 */
package co.syvizo.m.creator.create.data;

import co.syvizo.m.creator.PackCategory;

public class CategorySelection {

    public final PackCategory packCategory;
    public boolean isSelected;

    public CategorySelection(PackCategory packCategory, boolean isSelected) {
        this.packCategory = packCategory;
        this.isSelected = isSelected;
    }

}
