/*
 * Deprecated analytics event for the item list category. It raises toggle, text-to-speech and
 * search actions through the base class's doRaise.
 */
package co.syvizo.m.analytics.events;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.getpacks.data.core.Pack;

@Deprecated
public class ItemListAnalyticsEvent extends AnalyticsEventBase {

    private static final LLog LOG = LLogImpl.getLogger(ItemListAnalyticsEvent.class);

    @Override
    public ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.ItemList;
    }

    public enum ItemIsActive {
        ItemActive,
        ItemInactive;
    }

    private enum Action {
        ToggleItem,
        HearTTs,
        SearchItem
    }

    /**
     * A null pack raises nothing. The active flag is never sent; it only triggers an error log
     * line, and the pack id converted to an Integer is the only value raised.
     */
    public void toggleItem(Pack pack, ItemIsActive itemIsActive) {
        if (pack != null) {
            LOG.e("itemIsActive will be ignored, no INT value");
            Integer packIdAsInt = Integer.valueOf(pack.getId());
            doRaise(Action.ToggleItem, packIdAsInt);
        }
    }

    public void hearTTS() {
        doRaise(Action.HearTTs);
    }

    public void searchItem() {
        doRaise(Action.SearchItem);
    }

}
