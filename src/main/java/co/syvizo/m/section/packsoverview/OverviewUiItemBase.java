/*
 * Base type for rows in the overview list. Each row holds optional data and its own UI state.
 * ViewHolder gives subclasses empty bind, expand and collapse hooks to override, and getType lets
 * the adapter pick a view type. Equality and hashing use the class and the data only.
 */
package co.syvizo.m.section.packsoverview;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.section.packsoverview.view.OverviewUiItemType;

public abstract class OverviewUiItemBase<T>
{
    private static final LLog LOG = LLogImpl.getLogger(OverviewUiItemBase.class);

    /**
     * This is a per-row flag holder and is not part of equals or hashCode.
     */
    public final OverviewUiItemState uiState = new OverviewUiItemState();

    @Nullable
    public final T data;

    /**
     * Used for rows that carry no data. Two such rows of the same class are equal.
     */
    protected OverviewUiItemBase()
    {
        this.data = null;
    }

    protected OverviewUiItemBase(@Nullable T data)
    {
        this.data = data;
    }

    public abstract static class ViewHolder extends RecyclerView.ViewHolder
    {
        protected ViewHolder(View itemView)
        {
            super(itemView);
        }

        public interface BuilderBase
        {
            ViewHolder build(ViewGroup parent);
        }

        public void bind(OverviewUiItemBase uiItem, OnActionListener itemClickedListener)
        {
            //Do nothing yet
        }

        public void expandViewItem()
        {
            //Do nothing yet
        }

        public void collapseViewItem()
        {
            //Do nothing yet
        }

        public void collapseViewItemWithoutAnimation()
        {
            //Do nothing yet
        }
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        // The exact class must match, so rows of different subclasses are never equal, even when
        // their data is the same.
        if (o == null || getClass() != o.getClass()) return false;

        OverviewUiItemBase<?> that = (OverviewUiItemBase<?>) o;

        if (data != null ? !data.equals(that.data) : that.data != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return data != null ? data.hashCode() : 0;
    }

    public abstract OverviewUiItemType getType();

    /**
     * Row-level callbacks for clicks, forced dragging, and the add-packs button.
     */
    public interface OnActionListener
    {
        void onItemClicked(ViewHolder viewHolder, OverviewUiItemBase description);
        void forceDragging(ViewHolder holder, OverviewUiItemBase description);
        void onAddPacksClickedListener();
    }
}
