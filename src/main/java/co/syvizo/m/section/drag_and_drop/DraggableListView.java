package co.syvizo.m.section.drag_and_drop;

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
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list whose items can be rearranged by drag and drop. Changes to the order can be
 * kept or reverted through the DatasetChangable interface.
 */
public class DraggableListView extends LinearLayout implements DatasetChangable {

    /**
     * Interface definition for a callback to be invoked when a view is removed from this ListView.
     */
    public interface OnChildViewRemovedListener {
        public void onChildRemoved(SmartView removedChild);
    }

    private static final LLog LOG = LLogImpl.getLogger(DraggableListView.class);

    /**
     * Set true on DRAG_STARTED and DRAG_EXITED and false on DRAG_ENTERED. If it is still true at
     * DRAG_ENDED, the item counts as dropped outside the body and goes back to its old index.
     */
    protected boolean viewDraggedOutSideList = false;
    /**
     * Index in childViews that the dragged item was taken from. It is reset to -1 after a move or
     * keepChanges.
     */
    private int dragItemPosition;

    private LinearLayout body;
    private List<? extends Object> dataSet;
    private DragItem lastDraggedItem;

    /**
     * Current display order. updateBody mirrors this list into body.
     */
    private List<DragItem> childViews = new ArrayList<DragItem>();
    /**
     * Baseline order that hasChanges compares against and revertChanges restores.
     */
    private List<DragItem> originalSet = new ArrayList<DragItem>();
    private OnChildViewRemovedListener removedListener;

    private boolean finishedInflate = false;
    /**
     * createViews only builds items while this is true, so a second attach without removeAllItems
     * does not rebuild the list.
     */
    private boolean dataCleared = true;
    private ScrollViewTouchDelegate touchDelegator;
    private OnItemClickListener onItemClickListener;

    public DraggableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DraggableListView(Context context) {
        super(context);
    }

    public DraggableListView(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    /**
     * touchDelegator is only set in attachListViewItems, so this needs that call first.
     */
    public void informDraggingHover(DragItem dragItem, DragEvent dragEvent) {
        Point touchPosition = DragTouchToRealPositionConverter.getTouchPositionFromDragEvent(dragItem.getContainer(), dragEvent);
        touchDelegator.handleTouch(touchPosition);
    }

    public void removeAllItems() {
        // Does nothing until both onFinishInflate and attachListViewItems have run. It also clears
        // the list the caller passed in.
        if(body != null && dataSet != null && childViews != null && originalSet != null) {
            LOG.d("Remove all items!");
            body.removeAllViews();
            dataSet.clear();
            childViews.clear();
            originalSet.clear();
            body.requestLayout();
            dataCleared = true;
        }
    }

    /**
     * Forwards a click on an item to the registered OnItemClickListener, if any.
     */
    public void onItemClick(Object item) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(item);
        }
    }

    /**
     * Register a callback to be invoked when an item in this DraggableListView has been clicked.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The inflated layout must contain a LinearLayout with this id; every item container lives
        // in it.
        body = (LinearLayout) findViewById(R.id.draggable_list_view_body);
        finishedInflate = true;

        body.setOnDragListener(new OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {

                switch (event.getAction()) {

                    case DragEvent.ACTION_DRAG_ENTERED:
                        LOG.d("BORDER DRAGEVENT: ACTION_DRAG_ENTERED");
                        viewDraggedOutSideList = false;
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        LOG.d("BORDER DRAGEVENT: ACTION_DRAG_EXITED");
                        viewDraggedOutSideList = true;
                        break;

                    case DragEvent.ACTION_DRAG_LOCATION:

                        LOG.d("BODY DRAGEVENT: LOCATION - " + event.getY());

                        break;

                    // A drag that ended with the pointer outside the body puts the item back where
                    // it was taken from.
                    case DragEvent.ACTION_DRAG_ENDED:
                        LOG.d("BORDER DRAGEVENT: ACTION_DRAG_ENDED");
                        // If drag'N'drop was canceled, item will be reinserted into list
                        if(viewDraggedOutSideList) {
                            reinsertDraggedItem();
                            updateBody();
                        }
                        viewDraggedOutSideList = false;
                        break;

                    // Until DRAG_ENTERED arrives, the drag counts as outside the body.
                    case DragEvent.ACTION_DRAG_STARTED:
                        LOG.d("BORDER DRAGEVENT: ACTION_DRAG_STARTED");
                        viewDraggedOutSideList = true;
                        break;
                }

                // Returning true keeps this listener subscribed to the rest of the drag; false on
                // DRAG_STARTED would stop further events.
                return true;
            }
        });
    }

    /**
     * Detaches childViews from their respective parents
     * and attaches them to the body
     */
    protected void updateBody() {
        // a View may only have one parent
        // remove all views from body
        for (DragItem item : childViews) {
            // Emptying body first and then detaching from any other parent guarantees every
            // container is parentless before addView, which otherwise throws
            // IllegalStateException.
            body.removeView(item.getContainer());
        }
        body.removeAllViews();
        // remove from parent containers
        for (DragItem item : childViews) {
            ViewGroup itemContainer = item.getContainer();
            ViewGroup parent = (ViewGroup) itemContainer.getParent();
            if(parent != null) { // == Not detached
                parent.removeView(itemContainer);
            }
        }

        for (DragItem item : childViews) {

            if(item.getContainer().getParent() != null) {
                LOG.e("Still parent of container =! null, Will ISE now!");
            }

            // Order in body follows childViews exactly.
            body.addView(item.getContainer()); // attaches all children to the body
        }
        body.requestLayout();
    }

    protected void reinsertDraggedItem() {
        touchDelegator.stopScroll();
        // The contains check stops a second call from inserting the same item twice, e.g.
        // DRAG_ENDED after a same-position drop.
        if(!childViews.contains(lastDraggedItem)) {
            childViews.add(dragItemPosition, lastDraggedItem);
        }
        else {
            LOG.i("Child already attached!");
        }
    }

    public void setItemDroppedOutSideList() {
        dropItemAtEnd();
        updateBody();
    }

    private void dropItemAtEnd() {
        touchDelegator.stopScroll();
        if(!childViews.contains(lastDraggedItem)) {
            // An item dropped outside the list is appended after the last item, not at its old
            // index.
            childViews.add(lastDraggedItem);
        }
        else {
            LOG.i("Child already attached!");
        }
    }

    /**
     * Register a callback to be invoked when a view has been removed from this ListView.
     */
    public void setOnChildViewRemovedListener(OnChildViewRemovedListener onChildViewRemovedListener) {
        this.removedListener = onChildViewRemovedListener;
    }

    /**
     * @return a List of all children (as a View)
     */
    public List<View> getViewSet() {
        List<View> viewSet = new ArrayList<View>();
        for (DragItem dragItem : childViews) {
            viewSet.add(dragItem.getChild());
        }
        return viewSet;
    }

    /**
     * Attaches the dataSet to the DraggableListView before creating child views based
     * on the dataSet and the given layout. This is the function the user needs to call
     * when using a DraggableListView.
     * @param layoutResId, id of the list_item_layout
     */
    public void attachListViewItems(List<? extends Object> dataSet, int layoutResId, ScrollView scrollView) {
        // The delegate is replaced on every call and bound to the given ScrollView.
        this.touchDelegator = new ScrollViewTouchDelegate(scrollView);
        this.dataSet = dataSet;
        // was not able to create views if this check is not done:
        if(finishedInflate) {
            createViews(layoutResId);
        }
    }

    private void createViews(int layoutResId) {
        if(dataCleared){
            if(dataSet != null) {
                childViews = new ArrayList<DragItem>();
                for (int i = 0; i < dataSet.size(); i++) {

                    // attachToRoot is false, so the view is not added here. updateBody later
                    // attaches its container to body.
                    ViewGroup view = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
                    if(view instanceof SmartView) {
                        // create draggable item
                        DragItem dragItem = new DragItem(this, view, i);
                        childViews.add(dragItem);
                        attachDataToChild(dataSet.get(i), (SmartView)view);
                    } else {
                        LOG.e("Was not able to attach data!");
                        // Items built before the failing one stay in childViews, and the data list
                        // is not cleared.
                        throw new IllegalArgumentException("View must be instance of SmartView!");
                    }
                }
                // find out how to make it correctly, now just make it new
                dataSet.clear();
            }

            // Copy of the fresh order, used as the baseline for hasChanges and revertChanges.
            originalSet = new ArrayList<DragItem>(childViews);
            updateBody();
            dataCleared = false;
        }
    }

    private void attachDataToChild(Object dataItem, SmartView chidVew) {
        chidVew.attachData(dataItem);
        chidVew.setParent(this);
    }

    public int getPositionOfItem(DragItem dragItem) {
        return getPositionOfItem((SmartView) dragItem.getChild());
    }

    public int getPositionOfItem(SmartView child) {
        // Returns -1 when the view is not in the list, otherwise the first equal match.
        int pos = -1;
        for (int i = 0; i < childViews.size(); i++) {
            if(childViews.get(i).getChild().equals(child)) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    public void remove(SmartView actToRemove) {
        int posToRemove = getPositionOfItem(actToRemove);
        if (posToRemove != -1) {
            childViews.remove(posToRemove);
            updateBody();
            if(removedListener != null) {
                removedListener.onChildRemoved(actToRemove);
            }
        } else {
            LOG.e("Can't remove view that is not in viewSet!");
        }
    }

    public void initDrag(SmartView dragItemChild, Point relativeTouch) {
        int dragAt = getPositionOfItem(dragItemChild);
        // Rejects -1, i.e. a view that is not in the list, by throwing with the index as the
        // message.
        if (childViews.size() > dragAt && dragAt > -1) {
            dragItemPosition = dragAt;
            lastDraggedItem = childViews.get(dragAt);
            View dragV = lastDraggedItem.getChild();
            drag(dragV, new Point(relativeTouch.x, relativeTouch.y));
            // Taking the item out right after startDrag lets the list close the gap while the
            // shadow moves.
            removeDragItem(lastDraggedItem, dragItemPosition);
        }
        else {
            throw new IllegalArgumentException(String.valueOf(dragAt));
        }
    }

    private void drag(View wrapped, Point touchedPoint) {
        View.DragShadowBuilder itemShadow = new CustomDragShadowBuilder(wrapped, touchedPoint);
        // The dragged view itself is passed as local state; no clip data is attached.
        wrapped.startDrag(null, itemShadow, wrapped, 0);
    }

    private void removeDragItem(DragItem toRemove, int pos) {
        childViews.remove(pos);
        body.removeView(toRemove.getContainer());
    }

    /**
     * toPosition indexes the list without the dragged item. An equal index means it goes back
     * where it was.
     */
    protected void dropItem(int toPosition) {
        if (dragItemPosition != toPosition) {
            LOG.d("Drop item from " + dragItemPosition + " to " + toPosition);
            childViews.add(toPosition, lastDraggedItem);
            lastDraggedItem = null;
            dragItemPosition = -1;
            touchDelegator.stopScroll();
        } else {
            LOG.d("No drop, same position!");
            reinsertDraggedItem();
        }

        updateBody();
    }

    public View tryGetDraggedView() {
        // lastDraggedItem is null outside a drag and after a move or keepChanges.
        return lastDraggedItem != null ? lastDraggedItem.getChild() : null;
    }

    @Override
    public boolean hasChanges() {
        LOG.d("DraggableListView: hasChanges.");
        // List.equals compares element by element in order, so any move, removal or insertion
        // counts as a change.
        return !childViews.equals(originalSet);
    }

    @Override
    public void keepChanges() {
        LOG.d("DraggableListView: keepChanges.");
        // A copy, so later edits to childViews leave the baseline alone. The items themselves are
        // shared.
        originalSet = new ArrayList<DragItem>(childViews);
        lastDraggedItem = null;
        dragItemPosition = -1;
    }

    @Override
    public void revertChanges() {
        LOG.d("DraggableListView: revertChanges.");
        // A copy again, so the baseline survives further drags.
        childViews = new ArrayList<DragItem>(originalSet);
        updateBody();
    }

    @Override
    public void revertLastRemove() {
        LOG.d("DraggableListView: revertLastRemove.");
        // Only a pending dragged item is put back, at the index it was taken from.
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

    /**
     * Interface to identify the views that can be placed within the DraggableListView. Child views of the
     * DraggableListView need to attach their data and set the respective container as their parent.
     */
    public interface SmartView {

        public void attachData(Object dataItem);

        public void setParent(DraggableListView container);
    }

    /**
     * Provides the height of a child of the DraggableListView.
     */
    public interface IChildHeightObserver {

        /**
         * @return the height of (an arbitrary) child
         */
        public int getHeightOfChild();
    }

    /**
     * Interface definition for receiving a OnItemClick response.
     */
    public interface OnItemClickListener {
        /**
         * A callback to be invoked when an item in this DraggableListView has been clicked.
         * @param item The data that is displayed in the View.
         */
        public void onItemClick(Object item);
    }
}
