/*
 * Data-less list item of type HEADER. equals treats any two HeaderUiItem instances as equal, and
 * the inherited hashCode is 0 for all of them.
 */
package co.syvizo.m.packlist.items;

import co.syvizo.m.packlist.view.PackListUiItemType;

public class HeaderUiItem extends PackListUiItemBase {

    public HeaderUiItem() {
        super(PackListUiItemType.HEADER);
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof HeaderUiItem) && ((HeaderUiItem) o).type == this.type;
    }
}
