/*
 * Reports pack downloads, updates, download taps and item-list expansion under the Pack category.
 * The pack identity is sent as a raw id or as a prefixed string, depending on the method.
 */
package co.syvizo.modules.analytics.events;

import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;

public class PackEvent extends EventBase
{
    @Override
    public ProductAnalyticsCategory getAnalyticsCategory()
    {
        return ProductAnalyticsCategory.Pack;
    }

    public void download(Pack pack)
    {
        // A null pack raises nothing; update follows the same rule.
        if (pack != null) {
            doRaise(Action.Download, pack.getId());
        }
    }

    public void downloadTap(int packId)
    {
        // Unlike download and update, the id becomes a text label, so packId 42 is sent as
        // "PackId_42".
        doRaise(Action.DownloadTap, "PackId_" + String.valueOf(packId));
    }

    public void update(Pack pack)
    {
        if (pack != null) {
            doRaise(Action.Update, pack.getId());
        }
    }

    public void packItemLise(PackItemListLables packItemListLables)
    {
        // The expand or collapse constant is the label, and the value is 0.
        doRaise(Action.PackItemList, packItemListLables);
    }


    private enum Action
    {
        Update, Download, DownloadTap, PackItemList
    }

    public enum PackItemListLables
    {
        Expand, Collapse
    }
}
