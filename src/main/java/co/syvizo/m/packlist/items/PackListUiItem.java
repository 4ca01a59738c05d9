/*
 * List item of type PACK wrapping a PackUiData. Equality and hash come from the base class and
 * compare that data.
 */
package co.syvizo.m.packlist.items;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.packlist.view.PackListUiItemType;

public class PackListUiItem extends PackListUiItemBase<PackUiData> {

    private static final LLog LOG = LLogImpl.getLogger(PackListUiItem.class);

    public PackListUiItem(PackUiData data) {
        super(data, PackListUiItemType.PACK);
    }

}
