package co.syvizo.m.section.packsoverview.items;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.section.packsoverview.OverviewUiItemBase;
import co.syvizo.m.section.packsoverview.view.OverviewUiItemType;

/**
 * Overview row for one pack. Its data holds the pack, the menu listener and the last bound view
 * holder.
 */
public class SectionPackOverviewUiItem extends OverviewUiItemBase<SectionPackUiItemData> {

    private static final LLog LOG = LLogImpl.getLogger(SectionPackOverviewUiItem.class);

    public SectionPackOverviewUiItem(Pack pack, MenuListener menuListener) {
        super(new SectionPackUiItemData(pack, menuListener));
    }

    /**
     * Wraps a Pack built from the id alone, with a null MenuListener.
     */
    public SectionPackOverviewUiItem(int packId) {
        super(new SectionPackUiItemData(new Pack(packId), null));
    }

    @Override
    public OverviewUiItemType getType() {
        return OverviewUiItemType.PACK;
    }

    /**
     * Receives the position a pack item was dropped at, together with that item.
     */
    public interface EditActionListener {
        void onDrop(int pos, SectionPackOverviewUiItem sectionPack);
    }

    /**
     * Interface can be implemented by classes that wants to be notified when {@linkplain co.syvizo.m.moremenu.MoreMenuItemBase menu items}
     * of a section pack ui item are clicked.
     */
    public interface MenuListener {

        /**
         * Is executed when a more menu item is clicked.
         * @param option The selected menu option.
         * @param pack The selected pack.
         * @param itemPosition The adapter position of the item.
         */
        void onOptionClicked(PackMenuOption option, Pack pack, int itemPosition);
    }



}
