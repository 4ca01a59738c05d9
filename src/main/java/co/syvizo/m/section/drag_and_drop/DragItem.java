/*
 * Wraps one list row in a vertical container between an empty top and bottom placeholder so gaps
 * can open around it during a drag. While the pointer hovers over the row, the placeholder on the
 * side of its midpoint that the pointer is on grows to the row's height to show where the item
 * would land. A drop turns that side into an index passed to DraggableListView.dropItem. When the
 * drag ends the placeholders collapse, and an item dropped outside the list is put back. The last
 * hover Y is kept between location and drop events because the drop uses it.
 */
package co.syvizo.m.section.drag_and_drop;

import android.graphics.Color;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class DragItem implements View.OnDragListener, DraggableListView.IChildHeightObserver {
    private static final LLog LOG = LLogImpl.getLogger(DragItem.class);
    private ViewGroup view;
    private DraggableListView draggableListView;
    /**
     * Index given at creation; the live index is asked from the parent with getPositionOfItem.
     */
    private int position;
    /**
     * Y of the latest hover inside this container, read again when the drop arrives.
     */
    private float currentY;

    private LinearLayout topPlaceholder;
    private LinearLayout bottomPlaceHolder;
    private LinearLayout containerView;
    private DragItemAnimator topAnimator;
    private PlaceholderAnimator bottomAnimator;

    public DragItem(DraggableListView parent, ViewGroup view, int position) {
        draggableListView = parent;
        this.view = view;
        this.position = position;

        containerView = createLinearLayout();
        topPlaceholder = createLinearLayout();
        bottomPlaceHolder = createLinearLayout();

        // The order top, row, bottom is what the midpoint test relies on: Y within the container
        // starts with the top placeholder's height.
        containerView.addView(topPlaceholder);
        containerView.addView(view);
        containerView.addView(bottomPlaceHolder);

        topAnimator = new DragItemAnimator(view, topPlaceholder, this);
        bottomAnimator = new DragItemAnimator(view, bottomPlaceHolder, this);

        // The parent is asked for a layout pass because this container and its children are new.
        draggableListView.requestLayout();
        containerView.setOnDragListener(this);
    }

    private LinearLayout createLinearLayout() {
        LinearLayout placeholder = new LinearLayout(draggableListView.getContext());
        placeholder.setOrientation(LinearLayout.VERTICAL);
        placeholder.setBackgroundColor(Color.TRANSPARENT);

        // Full width and content height; the animators later set an explicit height.
        LinearLayout.LayoutParams LLParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        placeholder.setLayoutParams(LLParams);

        return placeholder;
    }

    public int getHeightOfContainer() {
        return getHeightOfChild() + getHeightOfPlaceholder(topPlaceholder) + getHeightOfPlaceholder(bottomPlaceHolder);
    }

    @Override
    public int getHeightOfChild() {
        return view.getMeasuredHeight();
    }

    public int getHeightOfPlaceholder(LinearLayout placeholder) {
        return placeholder.getMeasuredHeight();
    }

    public ViewGroup getContainer() {
        return containerView;
    }

    public ViewGroup getChild() {
        return view;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {

        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_ENTERED: {
                LOG.v("E at " + draggableListView.getPositionOfItem(this));
                break;
            }

            case DragEvent.ACTION_DRAG_STARTED: {
                LOG.v("S at " + draggableListView.getPositionOfItem(this));
                break;
            }

            case DragEvent.ACTION_DRAG_LOCATION: {
                // The parent is told about every hover move before the placeholders are
                // recomputed.
                draggableListView.informDraggingHover(this, event);
                currentY = event.getY();
                LOG.v("L at " + draggableListView.getPositionOfItem(this) + " with Y: " + currentY);
                calculatePlaceholderHeights(currentY);
                break;
            }

            case DragEvent.ACTION_DROP: {
                int unadjustedPos = draggableListView.getPositionOfItem(this);
                LOG.v("D at " + unadjustedPos);

                boolean isAbove = positionIsAboveMidOfChild(currentY);
                // Dropping on the lower half inserts after this row. For example, at index 3 with
                // a row 100 high and a collapsed top placeholder, Y 70 is past the 50 limit,
                // giving index 4, while Y 30 gives 3.
                int i = isAbove ? unadjustedPos + 1 :  unadjustedPos;
                draggableListView.dropItem(i);

                break;
            }

            case DragEvent.ACTION_DRAG_ENDED: {
                LOG.v("EN at " + draggableListView.getPositionOfItem(this));
                hidePlaceholders();

                // The flag is set by the scroll area's drop handler; it is reset before
                // reinserting so the step runs once.
                if (draggableListView.viewDraggedOutSideList) {
                    draggableListView.viewDraggedOutSideList = false;
                    draggableListView.reinsertDraggedItem();
                    draggableListView.updateBody();
                }

                break;
            }

            case DragEvent.ACTION_DRAG_EXITED: {
                LOG.v("EX at " + draggableListView.getPositionOfItem(this));
                hidePlaceholders();
                break;
            }

            default: {
                LOG.d("ACTION DRAGEVENT: " + event.getAction());
            }

        }
        // Returning true for every action keeps this container getting the rest of the drag's
        // events.
        return true;
    }

    public void hidePlaceholders() {
        topAnimator.collapse();
        bottomAnimator.collapse();
    }

    /**
     * A pointer in the lower half opens the gap below the row and a pointer in the upper half
     * opens it above, with only one gap open at a time.
     */
    public void calculatePlaceholderHeights(float dragPosition) {
        boolean isAbove = positionIsAboveMidOfChild(dragPosition);

        if(isAbove) {
            topAnimator.collapse();
            bottomAnimator.expand();
        } else {
            topAnimator.expand();
            bottomAnimator.collapse();
        }

    }

    /**
     * True when Y lies below the top placeholder plus half the row height, which is the lower half
     * of the row even with the top gap open. Integer division rounds the half down, so a row 101
     * high uses 50.
     */
    private boolean positionIsAboveMidOfChild(float dragPosition) {
        int topPlaceholderHeight = getHeightOfPlaceholder(topPlaceholder);
        int childViewHalfHeight = getHeightOfChild() / 2;
        int sizeOfChildAndTopPlaceholder = topPlaceholderHeight + childViewHalfHeight;
        LOG.d("childHeight = " + getHeightOfChild() +  " sizeOfChildAndTopPlaceholder = " + sizeOfChildAndTopPlaceholder);
        return dragPosition > sizeOfChildAndTopPlaceholder;
    }

    public int getPosition() {
        return position;
    }

}
