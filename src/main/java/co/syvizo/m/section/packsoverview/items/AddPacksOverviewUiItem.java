/*
 * List item standing for the add-packs button row; it carries no data of its own.
 */
package co.syvizo.m.section.packsoverview.items;

import co.syvizo.m.section.packsoverview.OverviewUiItemBase;
import co.syvizo.m.section.packsoverview.view.OverviewUiItemType;

public class AddPacksOverviewUiItem extends OverviewUiItemBase {

    @Override
    public OverviewUiItemType getType() {
        return OverviewUiItemType.ADD_PACK_BTN;
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEqual = true;

        if(obj == this) {
            return true;
        }

        else if(obj instanceof OverviewUiItemBase) {
            OverviewUiItemBase item = (OverviewUiItemBase) obj;

            // Equality is by type only: any overview item of type ADD_PACK_BTN counts as equal, so
            // two add-packs items always compare equal.
            if(item.getType() != this.getType()) {
                isEqual = false;
            }
        } else {
            isEqual = false;
        }

        return isEqual;
    }
}
