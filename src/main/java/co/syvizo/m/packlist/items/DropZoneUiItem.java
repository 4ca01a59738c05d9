/*
 * Data-less list item of type DROP_ZONE, plus the ViewHolder and Builder that inflate its layout.
 */
package co.syvizo.m.packlist.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.packlist.view.PackListUiItemType;

public class DropZoneUiItem extends PackListUiItemBase {

    public DropZoneUiItem() {
       super(PackListUiItemType.DROP_ZONE);
    }

    /** There is only one {@link DropZoneUiItem} in a list of items,
     *  so any item of the same type counts as equal */
    @Override
    public boolean equals(Object o) {
        // Matches any PackListUiItemBase, of any subclass, whose type is DROP_ZONE. Because data
        // is null, the inherited hashCode is 0 for every drop zone, which agrees with this
        // equality.
        return (o instanceof  PackListUiItemBase) && ((PackListUiItemBase) o).type == this.type;
    }

    public static class ViewHolder extends PackListUiItemBase.ViewHolderBase {

        /**
         * The constructor is private, so holders come only from Builder.
         */
        private ViewHolder(View view) {
            super(view);
        }

        public static class Builder implements PackListUiItemBase.ViewHolderBase.BuilderBase {
            @Override
            public PackListUiItemBase.ViewHolderBase build(ViewGroup parent) {
                // attachToRoot is false because RecyclerView adds the returned view to the parent
                // itself.
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.pack_list_item_drop_zone, parent, false);
                return new DropZoneUiItem.ViewHolder(view);
            }
        }

    }
}
