/*
 * A card row for one pack in a draggable list of packs. After inflation it binds the title,
 * progress bar, percentage and the trash and reorder icons, and creates a DragTouchDetector that
 * reports to this row. attachData fills the row from a Pack, and can run before inflation. The
 * parent DraggableListView, set through setParent, handles pack clicks, removal from the trash
 * icon and the start of a drag. Edit mode shows the trash and reorder icons, blocks opening the
 * pack details and lets a drag begin.
 */
package co.syvizo.modules.home.views;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.database.model.Pack;
import co.syvizo.modules.environment.misc.VibrationUtils;
import co.syvizo.modules.home.views.section.V024_HorizontalPackView;
import co.syvizo.modules.home.views.section.drag_and_drop.DragTouchDetector;
import co.syvizo.modules.home.views.section.drag_and_drop.DraggableListView;

public class V751_SectionDetailsPackListItem extends CardView implements DraggableListView.SmartView, DragTouchDetector.OnDragTouchListener {

    private TextView textView;
    private View trashcanIcon;
    private V024_HorizontalPackView progress;
    private TextView percentage;
    /**
     * While true, clicks no longer open details and drag touches start a drag.
     */
    private boolean itemIsInEditMode = false;
    /**
     * Set by attachData; may be set before the views exist.
     */
    private Pack packItem;


    /** Assigned by parent */
    private DraggableListView parent;
    /**
     * Shown and hidden together with trashcanIcon in setEditMode.
     */
    private View reorderIcon;
    /**
     * Reports drag touches back through onDrag.
     */
    private DragTouchDetector dragTouchDetector;

    public V751_SectionDetailsPackListItem(Context context) {
        super(context);
    }

    public V751_SectionDetailsPackListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V751_SectionDetailsPackListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        textView = (TextView) findViewById(R.id.packlist_sample_0015_title);
        trashcanIcon = findViewById(R.id.packlist_sample_0015_deleteicon);
        reorderIcon = findViewById(R.id.packlist_sample_0015_reorder);
        progress = (V024_HorizontalPackView) findViewById(R.id.packlist_sample_0015_progress);
        percentage = (TextView) findViewById(R.id.packlist_sample_0015_progress_text);

        // This row is both the watched view and the listener, so detected drags reach onDrag.
        dragTouchDetector = new DragTouchDetector(this, this);

        // Fills the views with a pack that attachData stored before inflation.
        if (packItem != null) {
            attachData(packItem);
        }

        initListener();
    }

    /**
     * The item click and the trash click both call into parent, so setParent must run before the
     * user can click.
     */
    private void initListener() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside edit mode a click opens the pack details; in edit mode it does nothing.
                if (!itemIsInEditMode) {
                    showPackDetails();
                }
            }
        });

        reorderIcon.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // Asks the parent list to remove this row.
        trashcanIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                parent.remove(V751_SectionDetailsPackListItem.this);
            }
        });
    }

    @Override
    public boolean onDrag(View v, Point touchPoint) {
        return handleDragTouch(touchPoint);
    }

    /**
     * Only in edit mode: vibrates briefly and hands this row and the touch point to the parent to
     * start the drag. It returns false in every case.
     */
    private boolean handleDragTouch(Point touchPosition) {
        if (itemIsInEditMode) {
            VibrationUtils.shortVibration(getContext());
            parent.initDrag(this, touchPosition);
        }

        return false;
    }

    @Override
    public void setParent(DraggableListView layoutView) {
        this.parent = layoutView;
    }

    /**
     * Data must be a Pack, or the cast throws ClassCastException. For progress 42, the percentage
     * text shows "42" and the bar is set to 42.
     */
    @Override
    public void attachData(Object data) {
        this.packItem = (Pack) data;

        // Views are filled once they exist. Later attachData calls replace packItem and the shown
        // title and progress.
        if (textView != null) {

            textView.setText(packItem.getTitle());

            int percentageValue = packItem.getProgress();
            percentage.setText(String.valueOf(percentageValue));
            progress.setProgress(percentageValue);
        }
    }

    public Pack getPackItem() {
        return packItem;
    }

    /**
     * A row without a pack ignores the click; otherwise the parent handles the pack.
     */
    private void showPackDetails() {
        if (packItem != null) {
            parent.onItemClick(packItem);
        }
    }

    /**
     * Uses the icon views, so it must only run after inflation.
     */
    public void setEditMode(boolean editMode) {
        this.itemIsInEditMode = editMode;

        if (itemIsInEditMode) {
            trashcanIcon.setVisibility(VISIBLE);
            reorderIcon.setVisibility(VISIBLE);
        } else {
            trashcanIcon.setVisibility(GONE);
            reorderIcon.setVisibility(GONE);
        }
    }
}
