/*
 * Shows a list of inflated item views inside a body layout and lets the user reorder them by
 * dragging, auto-scrolling an enclosing ScrollView while an item hovers near its edges. childViews
 * holds the working order and updateBody redraws the body from it. originalSet is a snapshot that
 * hasChanges, revertChanges and keepChanges compare against, replace or restore. onFinishInflate
 * must run before attachListViewItems, because only attachListViewItems builds the views. A drag
 * removes its item from childViews at once and parks it in lastDraggedItem. It is put back by
 * dropItem, setItemDroppedOutSideList, the body's drag listener when the drag ends outside the
 * body, or revertLastRemove.
 */
package co.syvizo.modules.home.views.section.drag_and_drop;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import co.syvizo.R;
import co.syvizo.modules.log.LLog;

import java.util.ArrayList;
import java.util.List;

public class DraggableListView extends LinearLayout implements DatasetChangable  {
    private static final LLog LOG = LLog.getLogger(DraggableListView.class);

    /**
     * This is the caller's own list, not a copy, so createViews empties the list that was passed
     * in once it has bound every item.
     */
    private List<? extends Object> dataSet;
    private LinearLayout body;
    private ScrollViewTouchDelegate touchDelegator;
    /**
     * Working order of items; index i here is the position updateBody gives the item in the body.
     */
    private List<DragItem> childViews = new ArrayList<>();
    /**
     * Snapshot taken at creation and on keepChanges; List.equals against it compares items by
     * element and order.
     */
    private List<DragItem> originalSet = new ArrayList<>();
    private boolean finishedInflate = false;
    private OnItemClickListener onItemClickListener;
    private OnChildViewRemovedListener removedListener;
    /**
     * Item taken out of childViews by initDrag, and the index it had, so a failed drop can restore
     * it; keepChanges and revertLastRemove reset the index to -1.
     */
    private DragItem lastDraggedItem;
    private int dragItemPosition;
    /**
     * Starts true on every drag, becomes false only while the drag is over the body, and decides
     * at drag end whether the item goes back to its old index.
     */
    protected boolean viewDraggedOutSideList = false;
    /**
     * Guards createViews so views are built only once between calls to removeAllItems.
     */
    private boolean dataCleared = true;

    public DraggableListView(Context context) {
        super(context);
    }

    public DraggableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraggableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * touchDelegator exists only after attachListViewItems, so hovering must not be reported
     * before that.
     */
    public void informDraggingHover(DragItem draggingItem, DragEvent event) {
        Point touchPosition = DragTouchToRealPositionConverter.getTouchPositionFromDragEvent(draggingItem.getContainer(), event);
        touchDelegator.handleTouch(touchPosition);
    }

    /**
     * Does nothing until the body is inflated and a data set is attached; setting dataCleared lets
     * the next attachListViewItems build views again.
     */
    public void removeAllItems() {
        if(this.body != null
                && this.dataSet != null
                && this.childViews != null
                && this.originalSet != null) {

            LOG.d("Remove all items!");

            this.body.removeAllViews();
            this.dataSet.clear();
            this.childViews.clear();
            this.originalSet.clear();
            this.body.requestLayout();
            dataCleared = true;
        }
    }

    public void onItemClick(Object data) {
        if(this.onItemClickListener != null) {
            this.onItemClickListener.onItemClick(data);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The inflated layout must contain a LinearLayout with id draggable_list_view_body, or the
        // cast or setOnDragListener fails.
        body = ((LinearLayout) findViewById(R.id.draggable_list_view_body));
        finishedInflate = true;

        // Returning true for every event keeps the body receiving the whole drag sequence,
        // including ACTION_DRAG_ENDED.
        body.setOnDragListener(new View.OnDragListener()
        {
            @Override
            public boolean onDrag(View v, DragEvent event)
            {
                switch(event.getAction())
                {
                    case DragEvent.ACTION_DRAG_STARTED:
                        LOG.d("BORDER DRAGEVENT: ACTION_DRAG_STARTED");
                        viewDraggedOutSideList = true;
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        LOG.d("BORDER DRAGEVENT: ACTION_DRAG_ENTERED");
                        viewDraggedOutSideList = false;
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        LOG.d("BORDER DRAGEVENT: ACTION_DRAG_EXITED");
                        viewDraggedOutSideList = true;
                        break;
                    case DragEvent.ACTION_DROP:
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        LOG.d("BORDER DRAGEVENT: ACTION_DRAG_ENDED");
                        // A drag that ended while not over the body goes back to the index it was
                        // taken from.
                        if(viewDraggedOutSideList) {
                            reinsertDraggedItem();
                            //reinsert immediately!
                            updateBody();
                        }
                        viewDraggedOutSideList = false;
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        LOG.d("BODY DRAGEVENT: LOCATION - " + event.getY());
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Unlike an ended drag outside the body, this appends the dragged item at the end of the list.
     */
    public void setItemDroppedOutSideList() {
        dropItemAtEnd();
        //reinsert immediately!
        updateBody();
    }

    public void setOnChildViewRemovedListener(OnChildViewRemovedListener removedListener) {
        this.removedListener = removedListener;
    }

    public List<View> getViewSet() {
        final List<View> views = new ArrayList<>();

        for(DragItem child: childViews) {
            views.add(child.getChild());
        }

        return views;
    }

    public interface IChildHeightObserver{

        int getHeightOfChild();

    }

    /**
     * A new scroll delegate replaces the old one on each call. If this runs before
     * onFinishInflate, no views are built, because onFinishInflate does not call createViews.
     */
    public void attachListViewItems(List<? extends Object> items, int itemLayoutResourceId, ScrollView scrollView) {
        this.touchDelegator = new ScrollViewTouchDelegate(scrollView);
        this.dataSet      = items;

        if(finishedInflate) {
            createViews(itemLayoutResourceId);
        }
    }

    private void createViews(int itemLayoutResourceId) {
        // A second attach without removeAllItems in between only swaps dataSet and the delegate
        // and builds nothing.
        if(dataCleared) {
            if(dataSet != null) {
                childViews = new ArrayList<>();

                for(int i = 0; i < dataSet.size(); i++)
                {
                    // Passing this with attach false gives the child layout params without adding
                    // it; updateBody adds it to the body later.
                    ViewGroup child = (ViewGroup) LayoutInflater.from(getContext()).inflate(itemLayoutResourceId, this, false);

                    // Every item root must implement SmartView. Otherwise the exception leaves
                    // childViews partly filled and dataSet not cleared.
                    if(child instanceof SmartView) {
                        DragItem item = new DragItem(this, child,  i);
                        childViews.add(item);

                        attachDataToChild(dataSet.get(i), (SmartView) child);
                    } else {
                        LOG.e("Was not able to attach data!");
                        throw new IllegalArgumentException("View must be instance of SmartView!");
                    }

                }

                dataSet.clear();
            }

            // Taking the snapshot here makes hasChanges false right after creation.
            originalSet = new ArrayList<>(childViews);
            updateBody();
            dataCleared = false;
        }
    }

    protected void updateBody() {

        // Each container is detached from the body and from any other parent before it is
        // re-added, since addView throws IllegalStateException for a view that still has a parent.
        for (DragItem item : childViews)
        {
            body.removeView(item.getContainer());
        }
        body.removeAllViews();

        for (DragItem item : childViews)
        {
            ViewGroup parent = (ViewGroup) item.getContainer().getParent();
            if(parent != null) {
                parent.removeView(item.getContainer());
            }
        }

        for (DragItem item : childViews)
        {
            ViewGroup parent = (ViewGroup) item.getContainer().getParent();
            if(parent != null) {
                LOG.e("Still parent of container =! null, Will ISE now!");
            }

            body.addView(item.getContainer());
        }


        body.requestLayout();
    }

    private void attachDataToChild(Object data, SmartView child) {
        child.attachData(data);
        child.setParent(this);
    }

    public int getPositionOfItem(DragItem item) {
        return this.getPositionOfItem((SmartView) item.getChild());
    }

    /**
     * Linear search by equals on the child view. Returns -1 when absent, for example for the
     * dragged item, which initDrag has already removed.
     */
    public int getPositionOfItem(SmartView child) {
        int position = -1;

        for(int i = 0; i < childViews.size(); i++) {
            if(childViews.get(i).getChild().equals(child)) {
                position = i;
                break;
            }
        }

        return position;
    }

    /**
     * A removed item is not kept in lastDraggedItem, so revertLastRemove cannot restore it, but
     * revertChanges can, through originalSet.
     */
    public void remove(SmartView child) {
        int position = getPositionOfItem(child);

        if(position != -1) {
            childViews.remove(position);
            updateBody();

            if(removedListener != null) {
                removedListener.onChildRemoved(child);
            }
        } else {
            LOG.e("Can't remove view that is not in viewSet!");
        }

    }

    /**
     * Starts the system drag with a shadow anchored at the touch point, then removes the item so
     * the gap closes at once. An unknown view gives -1 and throws with that index as the message.
     */
    public void initDrag(SmartView draggingView, Point touchPosition) {

        int dragAt = getPositionOfItem(draggingView);

        if(childViews.size() > dragAt && dragAt > -1) {
            dragItemPosition = dragAt;
            lastDraggedItem = childViews.get(dragAt);

            drag(lastDraggedItem.getChild(), new Point(touchPosition.x , touchPosition.y));
            removeDragItem(lastDraggedItem, dragItemPosition);
        } else {
            throw new IllegalArgumentException(String.valueOf(dragAt));
        }
    }

    private void drag(View v, Point dragPosition)
    {
        View.DragShadowBuilder shadow = new CustomDragShadowBuilder(v, dragPosition);
        // No clip data is passed; the dragged view itself travels as the local state.
        v.startDrag(null, shadow, v, 0);
    }

    private void removeDragItem(DragItem child, int pos) {
        childViews.remove(pos);
        body.removeView(child.getContainer());
    }

    /**
     * to indexes childViews after the removal. With five items, dragging index 1 leaves four, and
     * dropItem(3) inserts at index 3, so the item is fourth of five. to outside 0..size makes add
     * throw.
     */
    protected void dropItem(int to) {

        if(dragItemPosition != to) {
            LOG.d("Drop item from " + dragItemPosition + " to " + to);
            childViews.add(to, lastDraggedItem);

            lastDraggedItem = null;
            dragItemPosition = -1;
            touchDelegator.stopScroll();
        }
        else {
            LOG.d("No drop, same position!");
            // Dropping at the original index puts the item back there, and lastDraggedItem stays
            // set.
            reinsertDraggedItem();
        }

        //reinsert immediately!
        updateBody();
    }

    protected void reinsertDraggedItem() {
        touchDelegator.stopScroll();

        // The contains check stops a second insertion when a drop and a drag end both try to
        // restore the same item.
        if(!childViews.contains(lastDraggedItem)) {
            childViews.add(dragItemPosition, lastDraggedItem);
        } else {
            LOG.i("Child already attached!");
        }
    }

    private void dropItemAtEnd() {
        touchDelegator.stopScroll();

        if(!childViews.contains(lastDraggedItem)) {
            childViews.add(lastDraggedItem);
        } else {
            LOG.i("Child already attached!");
        }
    }

    public View tryGetDraggedView() {
        return lastDraggedItem != null ? lastDraggedItem.getChild() : null;
    }

    public interface SmartView {

        public void attachData(Object data);
        public void setParent(DraggableListView parent);

    }

    public interface OnItemClickListener {
        public void onItemClick(Object data);
    }

    public interface OnChildViewRemovedListener {
        public void onChildRemoved(SmartView child);
    }

    /**
     * Any reorder or removal since the last snapshot makes this true, even if the item views are
     * the same objects.
     */
    @Override
    public boolean hasChanges() {
        LOG.d("DraggableListView: hasChanges.");
        return !childViews.equals(originalSet);
    }

    @Override
    public void revertChanges() {
        LOG.d("DraggableListView: revertChanges.");
        // Copies the snapshot so later edits to childViews leave originalSet unchanged.
        // lastDraggedItem is not cleared here.
        childViews = new ArrayList<>(originalSet);
        updateBody();
    }

    @Override
    public void revertLastRemove() {
        LOG.d("DraggableListView: revertLastRemove.");

        // Acts only on a dragged item that has not been committed; it is restored at its old index
        // and the drag state is cleared.
        if(lastDraggedItem != null) {
            reinsertDraggedItem();
            updateBody();

            lastDraggedItem = null;
            dragItemPosition = -1;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        LOG.d("DraggableListView: notifyDataSetChanged.");
        updateBody();
    }

    @Override
    public void keepChanges() {
        LOG.d("DraggableListView: keepChanges.");
        // Commits the current order as the new baseline, after which revertLastRemove does
        // nothing.
        originalSet = new ArrayList<>(childViews);
        lastDraggedItem = null;
        dragItemPosition = -1;
    }
}
