/*
 * Lists the kinds of row in the packs overview. Each constant's ordinal is used as the
 * RecyclerView view-type id, and each constant carries a flag marking control rows and the builder
 * that creates its view holder.
 */
package co.syvizo.m.section.packsoverview.view;

import co.syvizo.m.section.packsoverview.OverviewUiItemBase;
import co.syvizo.m.section.packsoverview.items.AddPacksViewHolder;
import co.syvizo.m.section.packsoverview.items.DropZoneViewHolder;
import co.syvizo.m.section.packsoverview.items.OverviewEmptyViewHolder;
import co.syvizo.m.section.packsoverview.items.SectionPackViewHolder;

/**
 * Changing the order of these constants changes their view-type ids, which isViewType and
 * byOrdinal both rely on.
 */
public enum OverviewUiItemType {
    NONE(false, new OverviewEmptyViewHolder.Builder()),
    DROP_ZONE(true, new DropZoneViewHolder.Builder()),
    PACK(false, new SectionPackViewHolder.Builder()),
    ADD_PACK_BTN(true, new AddPacksViewHolder.Builder());

    // ################################ Public Fields ###########################################

    public final boolean isControl;
    public final OverviewUiItemBase.ViewHolder.BuilderBase builder;

    // ########################## Static Methods ################################################

    public static OverviewUiItemType byOrdinal(int ordinal) {
        // An ordinal outside 0 to 3 makes the array index throw ArrayIndexOutOfBoundsException.
        OverviewUiItemType result = values()[ordinal];
        return result;
    }

    // ################################ Private Constructor #####################################

    private OverviewUiItemType(boolean isControl, OverviewUiItemBase.ViewHolder.BuilderBase builder) {
        this.isControl = isControl;
        this.builder = builder;
    }

    /**
     * Matches when the adapter's view type equals this constant's ordinal.
     */
    public boolean isViewType(int itemViewTypeId) {
        return  (itemViewTypeId == this.ordinal());
    }
}
