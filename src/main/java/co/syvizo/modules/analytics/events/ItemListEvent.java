/*
 * Records item-list interactions under the ItemList category: toggling an item, hearing
 * text-to-speech and searching. Only toggleItem carries data, which is the pack id.
 */
package co.syvizo.modules.analytics.events;

import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class ItemListEvent extends EventBase {

    private static final LLog LOG = LLogImpl.getLogger(ItemListEvent.class);

    @Override
    public ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.ItemList;
    }

    public void toggleItem(Pack pack, ItemIsActive itemIsActive) {
        // A null pack raises nothing and writes no log.
        if (pack != null) {
            // itemIsActive is never forwarded, so this error-level line is logged on every toggle
            // that has a pack.
            LOG.e("itemIsActive will be ignored, no INT value");
            doRaise(Action.ToggleItem, pack.getId());
        }
    }

    public void hearTTS() {
        // No label is sent and the value is 0; searchItem works the same way.
        doRaise(Action.HearTTs);
    }

    public void searchItem() {
        doRaise(Action.SearchItem);
    }

    public enum ItemIsActive {
        ItemActive,
        ItemInactive
    }

    private enum Action {
        ToggleItem,
        HearTTs,
        SearchItem
    }

}
