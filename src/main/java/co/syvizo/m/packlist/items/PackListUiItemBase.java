package co.syvizo.m.packlist.items;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.packlist.PackListUiItemState;
import co.syvizo.m.packlist.view.PackListUiItemType;

/**
 * This is the basis-class for each TYPE of items which is shown in the pack list
 * @param <T> The UI-representation of the data. Normally contains some data-entity
 */
public abstract class PackListUiItemBase<T> {

    private static final LLog LOG = LLogImpl.getLogger(PackListUiItemBase.class);

    public final PackListUiItemType type;

    @Nullable
    public final T data;

    /**
     * One state object is created per item and kept for its lifetime, so flags a ViewHolder writes
     * stay with the item across rebinds.
     */
    public final PackListUiItemState uiState = new PackListUiItemState();


    /**
     * Used by items that carry no data, such as headers and drop zones.
     */
    protected PackListUiItemBase(PackListUiItemType type) {
        this.data = null;
        this.type = type;
    }

    protected PackListUiItemBase(@Nullable T data, PackListUiItemType type) {
        this.data = data;
        this.type = type;
    }

    public static abstract class ViewHolderBase extends RecyclerView.ViewHolder {

        protected ViewHolderBase(View view) {
            super(view);
        }

        /**
         * The default does nothing; holders that display data override it.
         */
        public void bind(PackListUiItemBase item, OnActionListener actionListener) {
            // override me if necessary

        }

        public static interface BuilderBase {
            ViewHolderBase build(ViewGroup parent);
        }

        /**
         * Define what happens (e.g. animations / updates) if the item should be hidden:
         * E.g. if it is expanded - hide all "secondary" views
         */
        public void collapseViewItem() {
            // override me if necessary
        }

        /**
         * Like {@link PackListUiItemBase.ViewHolderBase#collapseViewItem()} but without any animations
         */
        public void collapseViewItemWithoutAnimation() {
            // override me if necessary
        }

        public void expandViewItem() {
            // override me if necessary
        }
    }

    public static interface OnActionListener {

        /**
         * Start dragging of this item.
         * We want to use this method, when the user drags NOT the view itself, but a part of this item
         */
        void forceDragging(PackListUiItemBase.ViewHolderBase viewHolder, PackListUiItemBase item);

        void onItemClicked(PackListUiItemBase.ViewHolderBase viewHolder, PackListUiItemBase item);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Equality needs the same concrete class and equal data; type and uiState are ignored. Two
        // items of one class with null data are equal.
        if (o == null || getClass() != o.getClass()) return false;

        PackListUiItemBase that = (PackListUiItemBase) o;

        return !(data != null ? !data.equals(that.data) : that.data != null);

    }

    @Override
    public int hashCode() {
        // Null data hashes to 0, which matches equals treating two null data values as equal.
        return data != null ? data.hashCode() : 0;
    }

}
