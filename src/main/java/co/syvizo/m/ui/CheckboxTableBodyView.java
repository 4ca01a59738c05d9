/*
 * Builds a grid of checkboxes. Row header views go into rowsLayout, column header views into
 * columnsHeaderLayout, and each column gets a vertical container in checkBoxLayout holding one
 * checkbox per row. attachRows and attachColumns may be called before inflation: they store their
 * arguments, and checkDataSets replays them after onFinishInflate and on each size change. The
 * checkboxes are created once, in onSizeChanged after both headers exist, because each cell copies
 * the measured sizes of its headers. Each box is tagged with a 1-based, column-major number, which
 * click handling decodes back into a row and column for the listener.
 */
package co.syvizo.m.ui;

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
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A table view with small checkboxes. {@link co.syvizo.m.ui.CheckboxTableView} uses this view to create the "real" table view.
 *
 */
public class CheckboxTableBodyView extends RelativeLayout implements UybMaterialCheckboxView.OnCheckBoxClickedListener
{
    private static final LLog LOG = LLogImpl.getLogger(CheckboxTableBodyView.class, true);

    private LinearLayout rowsLayout;
    private LinearLayout checkBoxLayout;
    private LinearLayout columnsHeaderLayout;

    /**
     * The layout resource ids are kept so that a deferred attach can still inflate the header
     * views later.
     */
    private int rowLayoutResId;
    private int columnLayoutResId;

    /** If the data sets are set before the view is inflated,
     * {@link CheckboxTableBodyView#checkDataSets()} will then take care
     * of the rest.
     */
    private ViewDataAttachable rowAttachable;
    private ViewDataAttachable columnAttachable;

    /**
     * If the data sets are set before the view is inflated,
     * {@link CheckboxTableBodyView#checkDataSets()} will then take care
     * of the rest.
     */
    private List<?> rowDataSet;
    private List<?> columnDataSet;

    private boolean inflateFinished = false;
    private boolean rowsAttached = false;
    private boolean columnsAttached;
    private boolean checkboxesCreated = false;
    /**
     * Header views in data-set order. generateCheckBoxes reads their measured sizes, so index i
     * must match item i of the matching data set.
     */
    private List<View> rowViews = new ArrayList<View>();
    private List<View> columnViews = new ArrayList<View>();

    /**
     * column, row
     */
    private List<List<UybMaterialCheckboxView>> checkBoxes = new ArrayList<List<UybMaterialCheckboxView>>();

    private OnCheckBoxClickedListener onCheckBoxClickedListener;
    /**
     * Consulted only while the checkboxes are generated. Setting it afterwards does not change the
     * existing boxes.
     */
    private CheckBoxStateAdapter adapter;

    private boolean fitScreenWidth = false;

    public CheckboxTableBodyView(Context context)
    {
        super(context);
    }

    public CheckboxTableBodyView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CheckboxTableBodyView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replays attach calls that were stored before inflation. The attached flags keep a second
     * attach from running, since attach throws when called twice after inflation.
     */
    private void checkDataSets()
    {
        if(!rowsAttached && rowAttachable != null && rowDataSet != null)
        {
            attachRows(rowAttachable, rowDataSet, rowLayoutResId);
        }

        if(!columnsAttached && columnAttachable != null && columnDataSet != null)
        {
            attachColumns(columnAttachable, columnDataSet, columnLayoutResId);
        }
    }

    /**
     * Reports negative indices through the exception handler but does not throw. The caller's list
     * lookup still runs afterwards.
     */
    private void checkIndex(int row, int column)
    {
        if(row < 0 || column < 0)
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Rows and columns must be positive! Row: " + row + " Column: " + column));
        }
    }

    /**
     * One vertical, transparent container per column. It is as wide as its content and fills the
     * height.
     */
    private LinearLayout createCheckBoxContainer()
    {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.TRANSPARENT);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    /**
     * Columns form the outer loop and rows the inner one, so the counter numbers cells column by
     * column. With 3 rows, column 0 gets tags 1 to 3 and column 1 gets tags 4 to 6. A second call
     * throws.
     */
    private void generateCheckBoxes()
    {
        if(checkboxesCreated)
        {
            throw new IllegalStateException("Checkboxes already created!");
        }

        int counter = 0;

        for(int col=0; col<columnDataSet.size(); col++)
        {
            LinearLayout colLayout = createCheckBoxContainer();

            checkBoxLayout.addView(colLayout);

            checkBoxes.add(new ArrayList<UybMaterialCheckboxView>()); // Watch out for the index!

            for(int row=0; row<rowDataSet.size(); row++)
            {
                // The counter is incremented before setTag, so the first tag is 1. The decoding in
                // onCheckBoxClicked(int, boolean) depends on this.
                counter++;

                final UybMaterialCheckboxView box = new UybMaterialCheckboxView(getContext());

                box.setTag(counter);
                box.setOnCheckBoxClickedListener(this);

                if(adapter != null)
                {
                    box.setChecked(adapter.isActive(row, col));
                }

                checkBoxes.get(col).add(box);
                // The frame fills the whole cell and forwards taps to the 24dp box centred in it,
                // so a tap anywhere in the cell toggles the box.
                FrameLayout frameLayout = new FrameLayout(getContext());

                int height = getResources().getDimensionPixelSize(R.dimen.v4_24dp);
                int width = getResources().getDimensionPixelSize(R.dimen.v4_24dp);

                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
                lp.gravity = Gravity.CENTER;

                frameLayout.addView(box, lp);
                frameLayout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        box.callOnClick();
                    }
                });

                // The cell takes the measured width of its column header and the measured height
                // of its row header, which is why generation waits until onSizeChanged.
                colLayout.addView(frameLayout, new ViewGroup.LayoutParams(columnViews.get(col).getMeasuredWidth(), rowViews.get(row).getMeasuredHeight()));
            }
        }

        checkboxesCreated = true;
    }

    /**
     * Turns a 1-based column-major tag back into zero-based indices. With rowSize 3 and tag 5: 5 %
     * 3 = 2, so row 1, and col = 5 / 3 = 1. With tag 6: 6 % 3 = 0, so row 2, and col = 6 / 3 - 1 =
     * 1.
     */
    private void onCheckBoxClicked(int tag, boolean newState)
    {
        int rowSize = rowDataSet.size();

        int row = tag % rowSize;

        if(row == 0)
        {
            row = rowSize - 1;
        }
        else
        {
            row--;
        }

        int col = tag % rowSize == 0 ? (tag / rowSize) - 1 : tag / rowSize;

        if(onCheckBoxClickedListener != null)
        {
            onCheckBoxClickedListener.onCheckBoxClicked(row, col, newState);
        }
    }

    /**
     * The arguments are stored before the inflation check, so a call made before inflation is
     * replayed by checkDataSets. After inflation, each item gets its own inflated view filled by
     * the attachable.
     */
    public void attachColumns(ViewDataAttachable columnAttachable, List<?> dataSet, int resId)
    {
        this.columnAttachable = columnAttachable;
        this.columnDataSet = dataSet;
        columnLayoutResId = resId;

        if(!inflateFinished)
            return;

        if(columnsAttached)
        {
            throw new IllegalStateException("Columns already attached!");
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());

        for (Object item : dataSet)
        {
            // Inflated without a parent. When fitScreenWidth is set, the params are replaced with
            // a zero width and weight 1, so all columns share the header width equally.
            View view = inflater.inflate(resId, null);
            if(fitScreenWidth)
            {
                view.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
            }
            columnAttachable.attachData(view, item);
            columnsHeaderLayout.addView(view);
            columnViews.add(view);
        }
        columnsAttached = true;
    }

    public void attachRows(ViewDataAttachable rowAttachable, List<?> dataSet, int resId)
    {
        this.rowAttachable = rowAttachable;
        this.rowDataSet = dataSet;
        rowLayoutResId = resId;

        if(!inflateFinished)
            return;

        if(rowsAttached)
        {
            throw new IllegalStateException("Rows already attached!");
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());

        for(Object item : dataSet)
        {
            View view = inflater.inflate(resId, null);
            rowAttachable.attachData(view, item);
            rowsLayout.addView(view);
            rowViews.add(view);
        }

        rowsAttached = true;
    }

    /**
     * Only columns inflated after this call are stretched. The guard rejects the call only once
     * the checkboxes exist.
     */
    void fitScreenWidth()
    {
        if(checkboxesCreated)
        {
            throw new IllegalStateException("Can't fit the screen with after drawing the layouts! This need to be called before the data set methods!");
        }
        fitScreenWidth = true;
    }

    public boolean isChecked(int row, int col)
    {
        checkIndex(row, col);
        return checkBoxes.get(col).get(row).isChecked();
    }

    /**
     * The tag is always the Integer set in generateCheckBoxes.
     */
    @Override
    public void onCheckBoxClicked(View v, boolean newState)
    {
        onCheckBoxClicked((Integer) v.getTag(), newState);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        rowsLayout = ViewGetterUtils.findView(this, R.id.view_checkbox_table_rows, LinearLayout.class);
        checkBoxLayout = ViewGetterUtils.findView(this, R.id.view_checkbox_table_columns, LinearLayout.class);
        columnsHeaderLayout = ViewGetterUtils.findView(this, R.id.view_checkbox_table_columns_header, LinearLayout.class);

        inflateFinished = true;

        checkDataSets();
    }

    /**
     * Runs after layout, when the header views have been measured, so the cell sizes taken from
     * them are usable here.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        checkDataSets();

        if(rowsAttached && columnsAttached && !checkboxesCreated)
        {
            generateCheckBoxes();
        }
    }

    /**
     * Must be set before the checkboxes are generated to affect their initial states.
     */
    public void setCheckBoxStateAdapter(CheckBoxStateAdapter adapter)
    {
        this.adapter = adapter;
    }

    public void setChecked(int row, int col, boolean newState)
    {
        checkIndex(row, col);

        checkBoxes.get(col).get(row).setChecked(newState);
    }

    public void setOnCheckBoxClickedListener(OnCheckBoxClickedListener listener)
    {
        onCheckBoxClickedListener = listener;
    }

    /**
     * Fills one inflated header view from its data-set item.
     */
    public static interface ViewDataAttachable
    {
        public void attachData(View view, Object data);
    }

    /**
     * Gives the initial checked state of each cell when it is generated.
     */
    public static interface CheckBoxStateAdapter
    {
        public boolean isActive(int row, int col);
    }

    /**
     * Receives decoded zero-based indices rather than the checkbox view.
     */
    public static interface OnCheckBoxClickedListener
    {
        public void onCheckBoxClicked(int row, int col, boolean newState);
    }
}
