/*
 * Wraps one list child in a vertical container between a top and a bottom placeholder and handles
 * drag events on that container. As a drag moves over it, the finger's Y is compared with the
 * child's midpoint and one placeholder is expanded to the child's height, opening a gap where the
 * drop would land. A drop sends an index to the list; a drag end collapses both placeholders and,
 * if the list flagged the drag as outside, asks it to reinsert the dragged item and refresh.
 */
package co.syvizo.modules.home.views.section.drag_and_drop;

import android.graphics.Color;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import co.syvizo.modules.log.LLog;

class DragItem implements View.OnDragListener, DraggableListView.IChildHeightObserver {
    private static final LLog LOG = LLog.getLogger(DragItem.class);
    private DraggableListView draggableListView;
    private LinearLayout containerView;
    private LinearLayout topPlaceholder;
    private LinearLayout bottomPlaceHolder;
    private ViewGroup view;
    private float currentY;
    private int position;
    private DragItemAnimator topAnimator;
    private PlaceholderAnimator bottomAnimator;


    /**
     * The children are added in order top placeholder, child, bottom placeholder. Both animators
     * use this item as height observer, so an expanded placeholder takes the child's measured
     * height.
     */
    public DragItem(DraggableListView parent, ViewGroup view, int position) {
        this.draggableListView = parent;
        this.view = view;
        this.position = position;

        containerView = createLinearLayout();
        topPlaceholder = createLinearLayout();
        bottomPlaceHolder = createLinearLayout();

        containerView.addView(topPlaceholder);
        containerView.addView(view);
        containerView.addView(bottomPlaceHolder);

        topAnimator = new DragItemAnimator(view, topPlaceholder, this);
        bottomAnimator = new DragItemAnimator(view, bottomPlaceHolder, this);

        draggableListView.requestLayout();

        this.containerView.setOnDragListener(this);
    }

    @Override
    public int getHeightOfChild() {
        return view.getMeasuredHeight();
    }

    private LinearLayout createLinearLayout() {
        LinearLayout placeholder = new LinearLayout(draggableListView.getContext());
        placeholder.setOrientation(LinearLayout.VERTICAL);
        placeholder.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams LLParams = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        placeholder.setLayoutParams(LLParams);
        return placeholder;
    }

    public void hidePlaceholders() {
        topAnimator.collapse();
        bottomAnimator.collapse();
    }

    /**
     * Sum of measured heights, e.g. a 120 px child with the top placeholder expanded gives 240.
     */
    public int getHeightOfContainer() {
        return getHeightOfChild() + getHeightOfPlaceholder(topPlaceholder) + getHeightOfPlaceholder(bottomPlaceHolder);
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

    /**
     * Returns true for every action, so the container keeps receiving events for the whole drag.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                LOG.v("S at " + draggableListView.getPositionOfItem(this));
                break;

            case DragEvent.ACTION_DROP:
                // positionIsAboveMidOfChild is true when Y is past the midpoint, which is lower on
                // screen since Y grows downwards; the drop then goes after this item. E.g. item at
                // 3 with Y past the middle gives index 4, otherwise 3.
                int unadjustedPos = draggableListView.getPositionOfItem(this);
                LOG.v("D at " + unadjustedPos);
                // Uses the Y saved by the last location event, not the drop event's own Y.
                boolean isAbove = positionIsAboveMidOfChild(currentY);

                int i;
                if (isAbove) {
                    i = unadjustedPos + 1;
                } else {
                    i = unadjustedPos;
                }
                draggableListView.dropItem(i);
                break;

            case DragEvent.ACTION_DRAG_ENTERED:
                LOG.v("E at " + draggableListView.getPositionOfItem(this));
                break;

            case DragEvent.ACTION_DRAG_LOCATION:
                draggableListView.informDraggingHover(this, event);
                currentY = event.getY();
                LOG.v("L at " + draggableListView.getPositionOfItem(this) + " with Y: " + currentY);
                calculatePlaceholderHeights(currentY);
                break;

            case DragEvent.ACTION_DRAG_ENDED:
                LOG.v("EN at " + draggableListView.getPositionOfItem(this));
                hidePlaceholders();
                // ACTION_DRAG_ENDED reaches every listening view, so the flag is reset first and
                // only one item reinserts the dragged view.
                if (draggableListView.viewDraggedOutSideList) {
                    draggableListView.viewDraggedOutSideList = false;
                    draggableListView.reinsertDraggedItem();
                    draggableListView.updateBody();
                }
                break;

            case DragEvent.ACTION_DRAG_EXITED:
                LOG.v("EX at " + draggableListView.getPositionOfItem(this));
                hidePlaceholders();
                break;

            default:
                LOG.d("ACTION DRAGEVENT: " + event.getAction());
                break;
        }
        return true;
    }

    /**
     * E.g. child 100 px and top placeholder 0 gives a threshold of 50: Y 70 expands the bottom
     * placeholder and collapses the top one, while Y 30 does the reverse.
     */
    public void calculatePlaceholderHeights(float dragPosition) {
        boolean isAbove = positionIsAboveMidOfChild(dragPosition);

        if (isAbove) {
            topAnimator.collapse();
            bottomAnimator.expand();
        } else {
            topAnimator.expand();
            bottomAnimator.collapse();
        }
    }

    /**
     * Y is measured in the container, where the child sits below the top placeholder, so its
     * height is added. E.g. top 100, child 100 gives 150; halving is integer, so a 101 px child
     * adds 50.
     */
    private boolean positionIsAboveMidOfChild(float dragPosition) {
        int topPlaceholderHeight = getHeightOfPlaceholder(topPlaceholder);
        int childViewHalfHeight = getHeightOfChild() / 2;
        int sizeOfChildAndTopPlaceholder = topPlaceholderHeight + (childViewHalfHeight);
        LOG.d("childHeight = " + getHeightOfChild() + " sizeOfChildAndTopPlaceholder = " + sizeOfChildAndTopPlaceholder);
        return dragPosition > sizeOfChildAndTopPlaceholder;
    }

    public int getPosition() {
        return position;
    }
}
