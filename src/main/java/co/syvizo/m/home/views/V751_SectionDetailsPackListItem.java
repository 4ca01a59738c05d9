/*
 * A card list item that shows a Pack's title and progress inside a DraggableListView, which it
 * reaches through setParent. onFinishInflate looks up the child views, builds a DragTouchDetector
 * that reports back to this item, re-applies any pack attached before inflation, and wires the
 * click listeners. Outside edit mode a tap on the card opens the pack through the parent. In edit
 * mode the trash icon asks the parent to remove the item, and a drag touch vibrates and hands the
 * drag to the parent. The parent is used without a null check, so setParent must run before any
 * click or drag arrives.
 */
package co.syvizo.m.home.views;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.environment.VibrationUtils;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.home.views.section.V024_HorizontalPackView;
import co.syvizo.m.section.drag_and_drop.DragTouchDetector;
import co.syvizo.m.section.drag_and_drop.DraggableListView;

public class V751_SectionDetailsPackListItem extends CardView implements DraggableListView.SmartView, DragTouchDetector.OnDragTouchListener {

    private TextView textView;
    private View trashcanIcon;
    private View reorderIcon;

    /**
     * Kept so that a pack attached before inflation can be re-applied to the views in
     * onFinishInflate.
     */
    private Pack packItem;
    private V024_HorizontalPackView progress;
    private TextView percentage;

    /**
     * Decides both whether a tap opens details and whether a drag touch starts a reorder.
     */
    private boolean itemIsInEditMode = false;
    private DraggableListView parent;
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

        this.textView = (TextView) findViewById(R.id.packlist_sample_0015_title);
        this.trashcanIcon = findViewById(R.id.packlist_sample_0015_deleteicon);
        this.reorderIcon = findViewById(R.id.packlist_sample_0015_reorder);

        this.progress = (V024_HorizontalPackView) findViewById(R.id.packlist_sample_0015_progress);
        this.percentage = (TextView) findViewById(R.id.packlist_sample_0015_progress_text);

        // This item is passed twice, once as the watched view and once as the OnDragTouchListener
        // that receives onDrag.
        this.dragTouchDetector = new DragTouchDetector(this, this);

        // attachData may have run while textView was still null, which stored only the pack, so
        // the views are filled here.
        if (packItem != null) {
            attachData(packItem);
        }

        initListener();
    }

    private void initListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode a tap on the card does nothing; only the trash icon and drag react.
                if (!itemIsInEditMode) {
                    showPackDetails();
                }
            }
        });

        trashcanIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal is left to the parent list, so parent must already be set by setParent.
                parent.remove(V751_SectionDetailsPackListItem.this);
            }
        });
    }

    private void showPackDetails() {
        if (null != packItem) {
            parent.onItemClick(packItem);
        }
    }

    @Override
    public boolean onDrag(View v, Point position) {
        return handleDragTouch(position);
    }

    /**
     * Both branches return false, so the caller sees the same result whether or not a drag was
     * started.
     */
    private boolean handleDragTouch(Point touchPosition) {
        if (itemIsInEditMode) {
            VibrationUtils.shortVibration(getContext());
            parent.initDrag(this, touchPosition);
            return false;
        } else {
            return false;
        }
    }

    @Override
    public void setParent(DraggableListView draggableListView) {
        this.parent = draggableListView;
    }

    private void attachPack(Pack pack) {
        this.packItem = pack;

        // textView might be null during inflation.
        if (null != textView) {
            textView.setText(packItem.getTitle());
            // The raw progress number is shown with no unit added, for example a progress of 40
            // shows "40".
            percentage.setText(String.valueOf(packItem.getProgress()));
            progress.setProgress(packItem.getProgress());
        }
    }

    public Pack getPackItem() {
        return packItem;
    }

    /**
     * The icons are assigned in onFinishInflate, so this must be called after inflation or it
     * throws a NullPointerException.
     */
    public void setEditMode(boolean editModeActive) {
        this.itemIsInEditMode = editModeActive;
        if (itemIsInEditMode) {
            trashcanIcon.setVisibility(View.VISIBLE);
            reorderIcon.setVisibility(View.VISIBLE);
        } else {
            trashcanIcon.setVisibility(View.GONE);
            reorderIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void attachData(Object data) {
        // data must be a Pack; any other type throws ClassCastException here.
        attachPack((Pack) data);
    }
}
