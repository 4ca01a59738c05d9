/*
 * Card in a DraggableListView that shows one pack's title, progress number and progress bar, and
 * switches into an edit mode with delete and reorder icons. Outside edit mode, a click passes the
 * pack to the parent's onItemClick. In edit mode, a drag touch vibrates and calls the parent's
 * initDrag, and the delete icon passes this card to the parent's remove. setParent must be called
 * before any of these run.
 */
package co.syvizo.m.section;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.environment.VibrationUtils;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.section.drag_and_drop.DragTouchDetector;
import co.syvizo.m.section.drag_and_drop.DraggableListView;

public class SectionDetailsPackListItemView extends CardView implements DraggableListView.SmartView, DragTouchDetector.OnDragTouchListener
{
	
	//region Fields
	private DraggableListView parent;
	private PackViewHorizontal progress;
	private TextView textView;
	private TextView percentage;
	private View trashcanIcon;
	private View reorderIcon;
	private boolean itemIsInEditMode = false;

	private Pack packItem;
	
	private DragTouchDetector dragTouchDetector;
	
	//endregion
	
	public SectionDetailsPackListItemView(Context context)
	{
		super(context);
	}
	
	public SectionDetailsPackListItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public SectionDetailsPackListItemView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		
		textView = ViewGetterUtils.findView(this, R.id.section_details_packlist_item_titleView, TextView.class);
		trashcanIcon = ViewGetterUtils.findView(this, R.id.section_details_packlist_item_deleteIcon, ImageView.class);
		reorderIcon = ViewGetterUtils.findView(this, R.id.section_details_packlist_item_reorderIcon, ImageView.class);
		progress = ViewGetterUtils.findView(this, R.id.section_details_packlist_item_packProgress, PackViewHorizontal.class);
		percentage = ViewGetterUtils.findView(this, R.id.section_details_packlist_item_packProgressPercentage, TextView.class);
		
		this.dragTouchDetector = new DragTouchDetector(this, this);
		
		// Data attached before inflation was only stored. It is shown now that the child views
		// exist.
		if (this.packItem != null)
		{
			attachData(this.packItem);
		}

		// Listeners are set after the lookups because the delete icon must already have been
		// found.
		initListener();
	}

	private void initListener() {
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                if(!itemIsInEditMode) {
				    showPackDetails();
                }
			}
		});

		trashcanIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				parent.remove(SectionDetailsPackListItemView.this);
			}
		});
	}

	private void showPackDetails() {
        if(packItem != null) {
            parent.onItemClick(packItem);
        }
	}

	@Override
	public boolean onDrag(View v, Point position)
	{
		return handleDragTouch(position);
	}
	
	private boolean handleDragTouch(Point touchPosition)
	{
		// Outside edit mode, drag touches do nothing. false is returned in every case.
		if (itemIsInEditMode)
		{
			VibrationUtils.shortVibration(getContext());
			this.parent.initDrag(this, touchPosition);
		}
		
		return false;
	}
	
	@Override
	public void setParent(DraggableListView parent)
	{
		this.parent = parent;
	}
	
	@Override
	public void attachData(Object data)
	{
		this.packItem = (Pack) data;
		
		// Views are filled only while the title is still empty. A later call therefore changes
		// packItem, which clicks and getPackItem use, but leaves the shown text and progress as
		// they were. Before inflation textView is null and the pack is only stored.
		if (textView != null && textView.getText().toString().isEmpty())
		{
			this.textView.setText(packItem.getTitle());
			// The percentage text is the raw integer, so 42 shows as "42", while the bar gets 0.42
			// of its width.
			this.percentage.setText(String.valueOf(packItem.getProgress()));
			this.progress.setProgress(packItem.getProgress());
		}
	}
	
	public Pack getPackItem()
	{
		return this.packItem;
	}
	
	/**
	 * Touches the icons directly, so inflation must have finished first.
	 */
	public void setEditMode(boolean editMode)
	{
		this.itemIsInEditMode = editMode;
		
		if (itemIsInEditMode)
		{
			trashcanIcon.setVisibility(VISIBLE);
			reorderIcon.setVisibility(VISIBLE);
		}
		else
		{
			trashcanIcon.setVisibility(GONE);
			reorderIcon.setVisibility(GONE);
		}
	}
	
}
