/*
 * A RecyclerView with a LinearLayoutManager that accepts only an OverviewRecyclerAdapter. It wires
 * that adapter to an OverviewTouchHelper wrapped in an ItemTouchHelper, so drag gestures reach the
 * adapter's callbacks. enableEditMode and disableEditMode switch the adapter and the touch helper
 * together and scroll to the top. In the layout editor it shows a dummy list instead.
 */
package co.syvizo.m.section.packsoverview.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;

import co.syvizo.m.section.packsoverview.OverviewUiItemList;
import co.syvizo.m.section.packsoverview.items.AddPacksOverviewUiItem;
import co.syvizo.m.section.packsoverview.items.DropZoneOverviewUiItem;
import co.syvizo.m.section.packsoverview.items.SectionPackOverviewUiItem;

public class OverviewRecyclerView extends RecyclerView
{
    private OverviewRecyclerAdapter adapter;
    private OverviewTouchHelper overviewTouchHelper;

    public OverviewRecyclerView(Context context) {
        this(context, null, 0);
    }

    public OverviewRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverviewRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context));
        setNestedScrollingEnabled(true);
    }


    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // This is View's layout-editor check, not the adapter's edit mode; super.setAdapter is
        // used, so no touch helper is attached, and the listener is null.
        if (isInEditMode())
            super.setAdapter(new OverviewRecyclerAdapter(createDummies(5), null));
    }

    private OverviewUiItemList createDummies(int number)
    {
        // Example with 5: drop zone, packs 1 to 4, then add-packs; the adapter constructor then
        // appends its own add-packs item.
        OverviewUiItemList ps = OverviewUiItemList.empty();
        ps.add(new DropZoneOverviewUiItem());
        for (int i = 1; i < number; i++)
        {
            ps.add(new SectionPackOverviewUiItem(i));
        }

        ps.add(new AddPacksOverviewUiItem());
        return ps;
    }

    /**
     * Any adapter passed as a plain Adapter is ignored; only a reference typed as
     * OverviewRecyclerAdapter selects the overload below.
     */
    @Override
    @Deprecated
    public void setAdapter(Adapter adapter)
    {
    }

    /**
     * The touch helper is built around the adapter, attached to this view, then handed back to the
     * adapter so forceDragging can start drags.
     */
    public void setAdapter(OverviewRecyclerAdapter adapter)
    {
        super.setAdapter(adapter);
        this.adapter = adapter;
        overviewTouchHelper = new OverviewTouchHelper(adapter);
        ItemTouchHelper it = new ItemTouchHelper(overviewTouchHelper);
        it.attachToRecyclerView(this);
        this.adapter.setItemTouchHelper(it);
    }

    /**
     * Needs setAdapter(OverviewRecyclerAdapter) first, since both fields are set only there.
     */
    public void disableEditMode()
    {
        adapter.stopEditMode();
        overviewTouchHelper.deactivate();
        // Scrolls to the first row after the controls change.
        scrollToPosition(0);
    }

    public void enableEditMode()
    {
        adapter.startEditMode();
        overviewTouchHelper.activate();
        scrollToPosition(0);
    }
}
