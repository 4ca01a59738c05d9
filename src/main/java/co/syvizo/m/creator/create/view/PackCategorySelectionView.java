/*
 * Shows a tappable row with a label and the category currently chosen for one selection step. bind
 * writes into the text views looked up in onFinishInflate, so it must run after inflation. A tap
 * opens the selection dialog with this row's id, parent type and previous choice, and the dialog
 * answers through onCategorySelected. That method stores the choice, shows its name and passes it
 * on to an optional outer listener.
 */
package co.syvizo.m.creator.create.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.creator.PackCategory;
import co.syvizo.m.creator.PackCategorySelectedListener;
import co.syvizo.m.creator.PackContentType;
import co.syvizo.m.creator.create.dialog.PackCategorySelectionDialog;

public class PackCategorySelectionView extends LinearLayout implements PackCategorySelectedListener {

    /**
     * Identifies this row among its siblings; sent to the dialog on every tap and read back
     * through getSelectionId.
     */
    private int selectionId;
    private PackContentType parentType;

    /**
     * Null until the first selection; passed to the dialog on each tap.
     */
    private PackCategory lastSelection;
    private PackCategorySelectedListener selectedListener;

    private TextView categoryName;
    private TextView labelName;

    public PackCategorySelectionView(Context context) {
        super(context);
    }

    public PackCategorySelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PackCategorySelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(int selectionId, String labelName, PackContentType parentType){
        this.selectionId = selectionId;
        this.parentType = parentType;
        setLabelName(labelName);
        // Each bind resets the shown category to the default prompt text.
        setCategoryName(getContext().getString(R.string.pack_creator_default_select_category));
    }

    public int getSelectionId() {
        return selectionId;
    }

    @Override
    public void onCategorySelected(int id, PackCategory category) {
        this.lastSelection = category;
        setCategoryName(category.getName());

        // The outer listener is optional; the id received from the dialog is forwarded unchanged.
        if(selectedListener != null){
            selectedListener.onCategorySelected(id, category);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.categoryName = (TextView) findViewById(R.id.pack_category_selection_view_category);
        this.labelName = (TextView) findViewById(R.id.pack_category_selection_view_info);

        // The click handler reads the fields when the tap happens, so a later bind or selection is
        // used on the next tap.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                PackCategorySelectionDialog.show(getContext(), selectionId, parentType, lastSelection, PackCategorySelectionView.this);
            }
        });
    }

    public void setCategoryName(String name){
        this.categoryName.setText(name);
    }

    public void setLabelName(String name){
        this.labelName.setText(name);
    }

    public void setSelectionListener(PackCategorySelectedListener listener) {
        this.selectedListener = listener;
    }
}
