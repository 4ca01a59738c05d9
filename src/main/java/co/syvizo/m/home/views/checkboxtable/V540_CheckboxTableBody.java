/*
 * A grid of checkboxes with row header views on the left, column header views on top and one
 * checkbox per row and column. Rows and columns are supplied as data lists with a
 * ViewDataAttachable and a layout. If given before inflation they are only stored, and
 * checkDataSets inflates them once onFinishInflate has found the containers. Checkboxes are built
 * once, on the first onSizeChanged after both sets are attached, because each cell copies the
 * measured width of its column header and the measured height of its row header. Each box is
 * tagged with a sequential id, which a click decodes back into a row and column for the listener.
 */
package co.syvizo.m.home.views.checkboxtable;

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
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.home.views.preferences.V644_UybMaterialCheckbox;

import java.util.ArrayList;
import java.util.List;

public class V540_CheckboxTableBody extends RelativeLayout implements V644_UybMaterialCheckbox.OnCheckBoxClickedListener {

    /**
     * Fills an inflated header view from one element of the row or column data list.
     */
    public interface ViewDataAttachable {
        void attachData(View row, Object entry);
    }

    /**
     * Asked once per cell when the checkboxes are created, not again on later changes.
     */
    public interface CheckBoxStateAdapter {
        boolean isActive(int row, int column);
    }

    public interface OnCheckBoxClickedListener {
        void onCheckBoxClicked(int row, int column, boolean newState);
    }

    private static final LLog LOG = LLogImpl.getLogger(V540_CheckboxTableBody.class);

    private LinearLayout rowsLayout;
    private LinearLayout checkBoxLayout;
    private LinearLayout columnsHeaderLayout;


    private boolean inflateFinished = false;
    private boolean rowsAttached = false;
    /**
     * Starts false by Java's default, like the other flags.
     */
    private boolean columnsAttached;
    private boolean checkboxesCreated = false;

    private ViewDataAttachable rowAttachable;
    private List<?> rowDataSet;
    private int rowLayoutResId;
    private List<View> rowViews = new ArrayList<>();

    private ViewDataAttachable columnAttachable;
    private List<?> columnDataSet;
    private int columnLayoutResId;
    private List<View> columnViews = new ArrayList<>();

    /**
     * Outer list is indexed by column and inner lists by row, so a cell is read as
     * checkBoxes.get(column).get(row).
     */
    private List<List<V644_UybMaterialCheckbox>> checkBoxes = new ArrayList<>();

    private OnCheckBoxClickedListener onCheckBoxClickedListener;
    private CheckBoxStateAdapter adapter;

    private boolean fitScreenWidth = false;

    public V540_CheckboxTableBody(Context context) {
        super(context);
    }

    public V540_CheckboxTableBody(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V540_CheckboxTableBody(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Let the layout fit the screen width. In general, the layouts should be scrollable
     * horizontally if there is not enough space, if we set this attribute to true,
     * it will always fit the screen.
     */
    void fitScreenWidth() {
        // fitScreenWidth changes how column headers are sized, so it is refused once the grid has
        // been built.
        if(this.checkboxesCreated) {
            throw new IllegalStateException("Can't fit the screen with after drawing the layouts! " +
                    "This need to be called before the data set methods!");
        }

        this.fitScreenWidth = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A no-op once both sets are attached; otherwise it attaches any data stored before
        // inflation.
        checkDataSets();
        // Cell sizes come from the header views' measured sizes, which exist once a size change is
        // reported. Later size changes do not rebuild the grid.
        if(rowsAttached && columnsAttached && !checkboxesCreated) {
            generateCheckBoxes();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.rowsLayout = ViewGetterUtils.findView(this, R.id.view_checkbox_table_rows, LinearLayout.class);
        this.checkBoxLayout = ViewGetterUtils.findView(this, R.id.view_checkbox_table_columns, LinearLayout.class);
        this.columnsHeaderLayout = ViewGetterUtils.findView(this, R.id.view_checkbox_table_columns_header, LinearLayout.class);

        inflateFinished = true;

        checkDataSets();
    }

    private void checkDataSets() {
        if(!rowsAttached && rowAttachable != null && rowDataSet != null) {
            attachRows(rowAttachable, rowDataSet, rowLayoutResId);
        }

        if(!columnsAttached && columnAttachable != null && columnDataSet != null) {
            attachColumns(columnAttachable, columnDataSet, columnLayoutResId);
        }
    }

    /**
     * Attach a list of rows that will be displayed on the left side.
     *
     * @param rowAttachable Adapter to attach views to the rows.
     * @param rowData Data for the rows, needed for generating check boxes.
     * @param rowLayoutResId Layout to inflate for each row.
     */
    public void attachRows(ViewDataAttachable rowAttachable, List<?> rowData, int rowLayoutResId) {

        this.rowAttachable = rowAttachable;
        this.rowDataSet = rowData;
        this.rowLayoutResId = rowLayoutResId;

        // Before inflation rowsLayout is still null, so the data is only stored; a later call
        // before inflation simply replaces it.
        if(inflateFinished) {
            // After inflation a second attach throws rather than adding the rows again.
            if(rowsAttached) {
                throw new IllegalStateException("Rows already attached!");
            }

            LayoutInflater inflater = LayoutInflater.from(getContext());

            for (Object row : rowData) {
                View view = inflater.inflate(rowLayoutResId, null);
                rowAttachable.attachData(view, row);
                rowsLayout.addView(view);
                rowViews.add(view);
            }

            rowsAttached = true;
        }
    }

    /**
     * Attach a list of columns that will be displayed at the top.
     *
     * @param columnAttachable Adapter to attach views to the columns.
     * @param columnData Data for the columns, needed for generating check boxes.
     * @param columnLayoutResId Layout to inflate for each column.
     */
    public void attachColumns(ViewDataAttachable columnAttachable, List<?> columnData, int columnLayoutResId) {

        this.columnAttachable = columnAttachable;
        this.columnDataSet = columnData;
        this.columnLayoutResId = columnLayoutResId;

        if(inflateFinished) {
            if(columnsAttached) {
                throw new IllegalStateException("Columns already attached!");
            }

            LayoutInflater inflater = LayoutInflater.from(getContext());

            for (Object column : columnData) {
                View view = inflater.inflate(columnLayoutResId, null);

                // Width 0 with weight 1 makes every column header take an equal share of the
                // header row.
                if(fitScreenWidth) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                    view.setLayoutParams(params);
                }

                columnAttachable.attachData(view, column);
                columnsHeaderLayout.addView(view);
                columnViews.add(view);
            }

            columnsAttached = true;
        }
    }

    private void generateCheckBoxes() {
        if(checkboxesCreated) {
            throw new IllegalStateException("Checkboxes already created!");
        }

        // Ids start at 1 and run column by column: with 3 rows, column 0 gets ids 1 to 3 and
        // column 1 gets 4 to 6, so id = column * rows + row + 1.
        int id = 0;

        for(int column = 0; column < columnDataSet.size(); column++) {
            LinearLayout columnLayout = createCheckBoxContainer();
            checkBoxLayout.addView(columnLayout);
            checkBoxes.add(new ArrayList<V644_UybMaterialCheckbox>());

            for(int row = 0; row < rowDataSet.size(); row++) {
                final int newId = ++id;

                final V644_UybMaterialCheckbox box = new V644_UybMaterialCheckbox(getContext());
                box.setTag(newId);
                box.setOnCheckBoxClickedListener(this);

                // Without an adapter every box keeps its default state.
                if(adapter != null) {
                    box.setChecked(adapter.isActive(row, column));
                }

                checkBoxes.get(column).add(box);

                FrameLayout boxWrapper = new FrameLayout(getContext());

                int height = getResources().getDimensionPixelSize(R.dimen.v4_24dp);
                int width = getResources().getDimensionPixelSize(R.dimen.v4_24dp);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);

                lp.gravity = Gravity.CENTER;
                boxWrapper.addView(box, lp);

                // The wrapper forwards taps to the box, so the whole cell, not only the 24dp box,
                // toggles it.
                boxWrapper.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        box.callOnClick();
                    }
                });

                // Sizing each cell from the column header's width and the row header's height
                // keeps the grid aligned with both header lines.
                ViewGroup.LayoutParams boxWrapperParams = new ViewGroup.LayoutParams(columnViews.get(column).getMeasuredWidth(),
                        rowViews.get(row).getMeasuredHeight());

                columnLayout.addView(boxWrapper, boxWrapperParams);
            }
        }

        this.checkboxesCreated = true;
    }

    private LinearLayout createCheckBoxContainer() {
        LinearLayout columnLayout = new LinearLayout(getContext());
        columnLayout.setOrientation(LinearLayout.VERTICAL);
        columnLayout.setBackgroundColor(Color.TRANSPARENT);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        columnLayout.setLayoutParams(params);

        return columnLayout;
    }

    public void setOnCheckBoxClickedListener(OnCheckBoxClickedListener onCheckBoxClickedListener) {
        this.onCheckBoxClickedListener = onCheckBoxClickedListener;
    }

    /**
     * Set an adapter that returns the correct state of the check boxes.
     * If this is not set, all check boxes will be unchecked.
     *
     * @param adapter The adapter
     */
    public void setCheckBoxStateAdapter(CheckBoxStateAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * checkIndex rejects only negative indices; an index past the grid, or any index before the
     * checkboxes exist, throws IndexOutOfBoundsException from the list.
     */
    public boolean isChecked(int row, int column) {
        checkIndex(row, column);

        return( checkBoxes.get(column).get(row).isChecked() );
    }

    private void checkIndex(int row, int column) {
        if(row < 0 || column < 0) {
            throw new IllegalArgumentException("Rows and columns must be positive! Row: " + row + " Column: " + column);
        }
    }

    public void setChecked(int row, int column, boolean checked) {
        checkIndex(row, column);

        checkBoxes.get(column).get(row).setChecked(checked);
    }

    @Override
    public void onCheckBoxClicked(View view, boolean newState) {
        // The tag is the Integer id set in generateCheckBoxes.
        onCheckBoxClicked((Integer) view.getTag(), newState);
    }

    private void onCheckBoxClicked(int id, boolean newState) {
        int rowLength = rowDataSet.size();

        // Inverts the id numbering, giving the same results as (id - 1) % rows and (id - 1) /
        // rows: with 3 rows, id 6 gives row 2 and column 1, and id 4 gives row 0 and column 1.
        int row = (id % rowLength == 0? rowLength - 1 : id % rowLength - 1);
        int column = (id % rowLength == 0? id / rowLength - 1 : id / rowLength) ;

        if(onCheckBoxClickedListener != null) {
            onCheckBoxClickedListener.onCheckBoxClicked(row, column, newState);
        }
    }
}
