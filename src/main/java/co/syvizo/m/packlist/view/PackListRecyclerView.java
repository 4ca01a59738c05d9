/*
 * A vertical RecyclerView for the pack list that connects drag-and-drop to its adapter. setAdapter
 * with a PackListRecyclerAdapter builds a PackListTouchHelper around it, attaches an
 * ItemTouchHelper and hands that back to the adapter. The edit-mode methods then switch dragging
 * on or off. The touch helper is created only in that setAdapter, so it must run before
 * enableEditMode, disableEditMode or scrollToPositionAndOpen.
 */
package co.syvizo.m.packlist.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;

public class PackListRecyclerView extends RecyclerView
{
    private PackListRecyclerAdapter adapter;
    private PackListTouchHelper sectionPackListTouchHelper;

    public PackListRecyclerView(Context context)
    {
        this(context, null, 0);
    }

    public PackListRecyclerView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public PackListRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setLayoutManager(new LinearLayoutManager(context));
        setNestedScrollingEnabled(true);
    }

    public void disableEditMode()
    {
        sectionPackListTouchHelper.deactivate();
        scrollToPosition(0);
    }

    public void enableEditMode()
    {
        sectionPackListTouchHelper.activate();
        scrollToPosition(0);
    }

    /**
     * Scrolls first, then lets the adapter expand the row and rebind all rows.
     */
    public void scrollToPositionAndOpen(int position)
    {
        scrollToPosition(position);
        adapter.openPackItem(position);
    }

    /**
     * Ignores any adapter passed as a plain Adapter, so only the typed overload below can install
     * one.
     */
    @Deprecated
    @Override
    public void setAdapter(Adapter adapter)
    {
    }

    public void setAdapter(PackListRecyclerAdapter adapter)
    {
        super.setAdapter(adapter);
        this.adapter = adapter;

        this.sectionPackListTouchHelper = new PackListTouchHelper(adapter);
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(sectionPackListTouchHelper);
        mItemTouchHelper.attachToRecyclerView(this);
        this.adapter.setItemTouchHelper(mItemTouchHelper);
    }
}
