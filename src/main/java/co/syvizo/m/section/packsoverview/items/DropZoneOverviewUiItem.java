/*
 * List item type for the drop zone row.
 */
package co.syvizo.m.section.packsoverview.items;

import co.syvizo.m.section.packsoverview.OverviewUiItemBase;
import co.syvizo.m.section.packsoverview.view.OverviewUiItemType;

public class DropZoneOverviewUiItem extends OverviewUiItemBase {

    @Override
    public OverviewUiItemType getType() {
        return OverviewUiItemType.DROP_ZONE;
    }

    @Override
    public boolean equals(Object o) {

        // Starts false, so null and objects that are not overview items are unequal; otherwise any
        // item of type DROP_ZONE matches, including this instance.
        boolean isEqual = false;

        if (o instanceof OverviewUiItemBase) {
            OverviewUiItemBase baseItem = (OverviewUiItemBase) o;
            isEqual = baseItem.getType() == this.getType();
        }

        return isEqual;
    }

}
