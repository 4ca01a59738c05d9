/*
 * Builds a grid of checkboxes with one header view per column and one view per row, inflating each
 * from a caller-given layout and binding it through a ViewDataAttachable. Row and column data may
 * arrive before or after inflation: attachRows and attachColumns store their arguments and build
 * views only once onFinishInflate has found the three containers, and checkDataSets replays any
 * deferred sets. The checkboxes are created on the first size change after both axes exist,
 * because each cell takes its size from the measured header and row views. Clicks are decoded from
 * each checkbox's tag back into a row and column for the listener.
 */
package co.syvizo.modules.home.views.checkboxtable;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import co.syvizo.R;
import co.syvizo.modules.home.views.preferences.V644_UybMaterialCheckbox;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.ui.ViewGetterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <b><u>This is the real CheckBox table</u></b><br />
 * but this doesn't have its own scroll container.
 */
public class V540_CheckboxTableBody extends RelativeLayout implements V644_UybMaterialCheckbox.OnCheckBoxClickedListener {
    private static final LLog LOG = LLog.getLogger(V540_CheckboxTableBody.class);

    private LinearLayout rowsLayout;
    private LinearLayout checkBoxLayout;
    private LinearLayout columnsHeaderLayout;

    private boolean inflateFinished = false;
    /**
     * Each axis is attached at most once, and the checkboxes are created once, after both axes are
     * in place.
     */
    private boolean rowsAttached = false;
    private boolean columnsAttached;
    private boolean checkboxesCreated = false;

    /**
     * Kept so that a call made before inflation can be replayed by checkDataSets; the same sets
     * size the grid and decode clicks.
     */
    private List<?> rowDataSet;
    private List<?> columnDataSet;
    private int rowLayoutResId, columnLayoutResId;
    private ViewDataAttachable rowAttachable, columnAttachable;


    /**
     * Inflated row and header views in data order; generateCheckBoxes reads their measured sizes
     * by the same index.
     */
    private List<View> rowViews = new ArrayList<View>();
    private List<View> columnViews = new ArrayList<View>();

    /**
     * Indexed by column first, then by row, so a cell is found with checkBoxes.get(col).get(row).
     */
    private List<List<V644_UybMaterialCheckbox>> checkBoxes = new ArrayList<List<V644_UybMaterialCheckbox>>();

    private CheckBoxStateAdapter adapter;
    private OnCheckBoxClickedListener onCheckBoxClickedListener;

    /**
     * When set, each column header gets zero width and weight 1, so the headers share the header
     * layout's width equally.
     */
    private boolean fitScreenWidth = false;

    /* ********************************************
     * SETUP
	 */

    public V540_CheckboxTableBody(Context context) {
        super(context);
    }

    public V540_CheckboxTableBody(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V540_CheckboxTableBody(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    void fitScreenWidth() {
        // Once the checkboxes exist, their cell widths are already fixed from the header sizes, so
        // switching the mode at that point is refused.
        if (checkboxesCreated) throw new IllegalStateException("Can't fit the screen with after drawing the layouts! This need to be called before the data set methods!");
        this.fitScreenWidth = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Retries any deferred attaches; normally onFinishInflate has already handled them.
        this.checkDataSets();

        // A size change comes after measuring, so the row and header views already hold the
        // measured sizes the cells copy. The flag stops later size changes from rebuilding the
        // grid.
        if (rowsAttached && columnsAttached && !checkboxesCreated) {
            this.generateCheckBoxes();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        rowsLayout = ViewGetterUtils.findView(this, R.id.view_checkbox_table_rows, LinearLayout.class);
        checkBoxLayout = ViewGetterUtils.findView(this, R.id.view_checkbox_table_columns, LinearLayout.class);
        columnsHeaderLayout = ViewGetterUtils.findView(this, R.id.view_checkbox_table_columns_header, LinearLayout.class);

        // Set before checkDataSets, so the replayed attach calls build views instead of only
        // storing their arguments again.
        inflateFinished = true;

        this.checkDataSets();
    }

    private void checkDataSets() {
        if (rowsAttached == false && rowAttachable != null && rowDataSet != null) this.attachRows(rowAttachable, rowDataSet, rowLayoutResId);
        if (columnsAttached == false && columnAttachable != null && columnDataSet != null) this.attachColumns(columnAttachable, columnDataSet, columnLayoutResId);
    }

    /***
     * Sets the {@link co.syvizo.modules.home.views.checkboxtable.V540_CheckboxTableBody.OnCheckBoxClickedListener}
     * to this table body
     * @param listener the listener which reacts on checkBox status changes
     */
    public void setOnCheckBoxClickedListener(final OnCheckBoxClickedListener listener) {
        this.onCheckBoxClickedListener = listener;
    }

    /***
     * Sets the {@link co.syvizo.modules.home.views.checkboxtable.V540_CheckboxTableBody.CheckBoxStateAdapter}
     * to this TableBody
     *
     * @param adapter null if you don't need to set the checkBoxes state and true/false depending on your logic.
     */

    public void setCheckBoxStateAdapter(final CheckBoxStateAdapter adapter) {
        this.adapter = adapter;
    }

    /* ********************************************
	 * LOGIC
	 */

    public void attachRows(final ViewDataAttachable attachable, final List<?> data, final int rowLayoutResId) {
        // Stored even before inflation; in that case no views are built until onFinishInflate
        // replays this call with the most recently stored arguments.
        this.rowAttachable = attachable;
        this.rowDataSet = data;
        this.rowLayoutResId = rowLayoutResId;

        if (inflateFinished) {
            if (rowsAttached) throw new IllegalStateException("Rows already attached!");

            LayoutInflater inflater = LayoutInflater.from(getContext());

            // One inflated view per item, in list order; an empty list adds no rows but still
            // marks the rows as attached.
            for (Object obj : data) {
                View v = inflater.inflate(rowLayoutResId, null);
                attachable.attachData(v, obj);
                rowsLayout.addView(v);
                rowViews.add(v);
            }
            rowsAttached = true;
        }
    }

    public void attachColumns(final ViewDataAttachable attachable, final List<?> data, final int columnLayoutResId) {
        this.columnAttachable = attachable;
        this.columnDataSet = data;
        this.columnLayoutResId = columnLayoutResId;

        if (inflateFinished) {
            if (columnsAttached) throw new IllegalStateException("Columns already attached!");

            LayoutInflater inflater = LayoutInflater.from(getContext());

            for (Object obj : data) {

                View v = inflater.inflate(columnLayoutResId, null);

                // Zero width with weight 1 makes every header take an equal share, and that width
                // later sizes its checkbox column.
                if (fitScreenWidth) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
                    v.setLayoutParams(params);
                }

                attachable.attachData(v, obj);

                columnsHeaderLayout.addView(v);
                columnViews.add(v);
            }
            columnsAttached = true;
        }
    }

    private void generateCheckBoxes() {
        if (checkboxesCreated) throw new IllegalStateException("Checkboxes already created!");

        // Tags are 1-based and run on across columns: with 3 rows, column 0 holds 1 to 3 and
        // column 1 holds 4 to 6. onCheckBoxClicked depends on this numbering.
        int buttonCount = 0;
        for (int col = 0; col < columnDataSet.size(); col++) {
            LinearLayout container = createCheckBoxContainer();
            checkBoxLayout.addView(container);

            checkBoxes.add(new ArrayList<V644_UybMaterialCheckbox>());

            for (int row = 0; row < rowDataSet.size(); row++) {
                ++buttonCount;
                V644_UybMaterialCheckbox b = new V644_UybMaterialCheckbox(getContext());
                b.setTag(Integer.valueOf(buttonCount));
                b.setOnCheckBoxClickedListener(this);

                if (adapter != null)
                    b.setChecked(adapter.isActive(row, col));

                checkBoxes.get(col).add(b);

                FrameLayout wrapper = new FrameLayout(getContext());
                // The checkbox gets a fixed v4_24dp square, centred inside a cell that may be
                // larger.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.v4_24dp), getResources().getDimensionPixelSize(R.dimen.v4_24dp));

                lp.gravity = Gravity.CENTER;

                wrapper.addView(b, lp);

                // Each cell copies its header's width and its row view's height, so the grid lines
                // up with both.
                ViewGroup.LayoutParams WrapperParams = new ViewGroup.LayoutParams(columnViews.get(col).getMeasuredWidth(), rowViews.get(row).getMeasuredHeight());

                container.addView(wrapper, WrapperParams);

            }
        }
        checkboxesCreated = true;
    }

    /***
     * Creates a LinearLayout as a checkbox container (It's an empty LinearLayout with layout_height="match_parent" and layout_width = "wrap_content"
     *
     * @return the created LinearLayout
     */
    private LinearLayout createCheckBoxContainer() {
        // One vertical container per column; generateCheckBoxes adds these side by side into the
        // checkbox layout.
        LinearLayout ll = new LinearLayout(getContext());
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams LLParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ll.setLayoutParams(LLParams);

        return ll;
    }

    public boolean isChecked(final int row, final int column) {
        // Only negative indexes are rejected here. Indexes beyond the grid, or any call before the
        // checkboxes exist, fail in List.get with an IndexOutOfBoundsException.
        checkIndex(row, column);
        return checkBoxes.get(column).get(row).isChecked();
    }

    public void setChecked(final int row, final int column, final boolean isChecked) {
        checkIndex(row, column);
        checkBoxes.get(column).get(row).setChecked(isChecked);
    }

    private void checkIndex(final int row, final int column) {
        if (row < 0 || column < 0) throw new IllegalArgumentException("Rows and columns must be positive! Row: " + row + " Column: " + column);
    }

    @Override
    public void onCheckBoxClicked(View view, boolean isChecked) {
        // The tag is the 1-based number given to the checkbox in generateCheckBoxes.
        onCheckBoxClicked((Integer) view.getTag(), isChecked);
    }

    private void onCheckBoxClicked(int id, boolean isChecked) {
        int rowCount = rowDataSet.size();

        // tags are 1-based and assigned column by column
        int row = (id % rowCount == 0) ? rowCount - 1 : (id % rowCount) - 1;

        // With 3 rows, id 5 gives 5 / 3 = 1, so column 1; id 6 divides evenly, so it gives 6 / 3 -
        // 1 = 1.
        int column = (id % rowCount == 0) ? (id / rowCount) - 1 : (id / rowCount);


        // The listener is optional; if none is set, the decoded click is dropped here.
        if (onCheckBoxClickedListener != null)
            onCheckBoxClickedListener.onCheckBoxClicked(row, column, isChecked);
    }

    /* ********************************************
     * INNER CLASSES
     */

    public interface OnCheckBoxClickedListener {
        /**
         * Receives the 0-based row and column decoded from the checkbox tag, together with its new
         * state.
         */
        void onCheckBoxClicked(int row, int column, boolean isChecked);
    }

    public interface CheckBoxStateAdapter {
        /**
         * Asked once per cell, with 0-based indexes, when the checkboxes are created, to give the
         * initial checked state.
         */
        boolean isActive(int row, int column);
    }

    public interface ViewDataAttachable {
        /**
         * Binds one data item to the view inflated for it; the same interface serves rows and
         * column headers.
         */
        void attachData(View v, Object data);
    }
}
