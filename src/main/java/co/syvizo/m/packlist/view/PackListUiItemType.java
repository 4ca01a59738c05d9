/*
 * Kinds of pack-list rows. Each has a flag marking the control rows that the adapter inserts and
 * removes around edit mode, and a builder for its view holder. The ordinal is used as the
 * RecyclerView view type, so reordering the constants changes those values. byOrdinal throws for
 * an index outside the constants.
 */
package co.syvizo.m.packlist.view;

import co.syvizo.m.packlist.items.DropZoneUiItem;
import co.syvizo.m.packlist.items.EmptyViewHolder;
import co.syvizo.m.packlist.items.PackListUiItemBase;
import co.syvizo.m.packlist.items.PackUiData;

public enum PackListUiItemType
{
    NONE(false, new EmptyViewHolder.Builder()),
    HEADER(true, new EmptyViewHolder.Builder()),
    DROP_ZONE(true, new DropZoneUiItem.ViewHolder.Builder()),
    PACK(false, new PackUiData.ViewHolder.Builder());

    public final boolean isControl;
    public final PackListUiItemBase.ViewHolderBase.BuilderBase builder;

    PackListUiItemType(boolean isControl, PackListUiItemBase.ViewHolderBase.BuilderBase builder)
    {
        this.isControl = isControl;
        this.builder = builder;
    }

    public static PackListUiItemType byOrdinal(int typeOrdinal)
    {
        return PackListUiItemType.values()[typeOrdinal];
    }

    public boolean isViewType(int viewType)
    {
        return viewType == this.ordinal();
    }
}
