/*
 * Shows a scrolling column of numbers that seems to wrap around endlessly: the attached values are
 * repeated LIST_SIZE_MULTIPLIER times in a RecyclerView, and each adapter position maps back to a
 * dataset index by modulo. attachData and onFinishInflate can run in either order, and whichever
 * comes second calls prepareAdapter, which refreshes the adapter and scrolls to a copy near the
 * middle so the user can scroll far both ways. When a scroll comes to rest, the list snaps so the
 * chosen value sits in the second visible row, that value becomes the selection, and the listener
 * is told.
 */
package co.syvizo.m.application.dialogs.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Custom Number Picker
 */
public class MaterialNumberPickerView extends RelativeLayout {

    private static final LLog LOG = LLogImpl.getLogger(MaterialNumberPickerView.class, true);

    /**
     * Integer: no floating point
     * Float: optional floating point
     */
    public enum  NumberType {INTEGER, FLOAT};

    /**
     * Number of copies of the dataset laid end to end; starting in the middle copy leaves about
     * 1000 copies on each side.
     */
    private static final int LIST_SIZE_MULTIPLIER = 2000;
    private List<Number> dataSet = new ArrayList<>();

    /**
     * Set once onFinishInflate has built the list; attachData only touches the adapter when this
     * is true, because before that layoutManager and numberAdapter are null.
     */
    private boolean inflateFinished;
    private int startAt;
    /**
     * Total item count, dataset size times LIST_SIZE_MULTIPLIER; it stays 0 until attachData, so
     * the list is empty before then.
     */
    private long listSize;
    private LinearLayoutManager layoutManager;
    private NumberAdapter numberAdapter;
    private NumberType numberType = NumberType.INTEGER;
    /**
     * Height of one row, measured during a snap and used as the offset that puts the selected item
     * one row below the top; it keeps its last value when no second child is found.
     */
    private int itemHeightOffset = 0;
    /**
     * Null until attachData, then the startAt entry, then whatever entry the last settled scroll
     * picked.
     */
    private Number selectedValue = null;
    private DecimalFormat formatter;
    private OnNumberSelectedListener listener;


    public interface OnNumberSelectedListener {

        /**
         * Is called after scrolling is finished and a new item got selected.
         */
        void onNumberSelected(Number number);

    }

    public MaterialNumberPickerView(Context context) {
        super(context);
    }

    public MaterialNumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialNumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * if (positionToConvert > dataSet.size) use behavior like:
     * position = positionToConvert % dataSet.size
     *
     * Example Size: 100 | Output
     *
     * 1 -----> 1
     * 50 ----> 50
     * 99 ----> 99
     * 100 ---> 0  --> detect selected dataset entry
     * 150 ---> 50
     * 160 ---> 60
     */
    private int convertRecyclerPosToDatasetPos(int positionToConvert) {
        // Needs a non-empty dataset; with size 0 the modulo throws ArithmeticException.
        int position = (positionToConvert % dataSet.size());
        LOG.d("converted index from: " + positionToConvert + " to " + position);
        return position;
    }

    private void initList() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.material_number_picker_recyclerListView);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        numberAdapter = new NumberAdapter();
        recyclerView.setAdapter(numberAdapter);

        // The selection is only decided once the list is idle, so drags and flings in progress
        // report nothing.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int selectedIndex = snapToSelectedItem();

                    LOG.d("selected index: " + selectedIndex);

                    int datasetIndex = convertRecyclerPosToDatasetPos(selectedIndex);

                    LOG.d("selected dataset index: " + datasetIndex);

                    selectedValue = dataSet.get(datasetIndex);

                    // The int form only feeds the log line below; the listener gets the original
                    // Number.
                    int number = selectedValue.intValue();

                    LOG.d("selected number: " + number);

                    if (listener != null) {
                        listener.onNumberSelected(selectedValue);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
    }

    private void initViews() {
        initList();
    }

    private void prepareAdapter() {
        numberAdapter.notifyDataSetChanged();
        scrollToMiddlePosition();
    }

    private void scrollToMiddlePosition() {
        // Subtracting one puts the entry before startAt in the top row, because the snap logic
        // treats the second row as selected. Example: 24 entries and startAt 1 give 24*1000-1+1 =
        // 24000, which is entry 0 on top and entry 1 beneath it.
        final int middlePosition =  dataSet.size() * (LIST_SIZE_MULTIPLIER / 2) - 1 + startAt;
        LOG.d("Scroll to middlePosition: " + middlePosition);
        layoutManager.scrollToPosition(middlePosition);
    }

    /**
     * Snaps the list so that the selected item sits in the middle.
     * @return adapter position of the selected item
     */
    private int snapToSelectedItem() {
        LOG.v("snapToSelectedItem");
        // Comparing the first partly visible row with the first fully visible one tells whether
        // the list stopped between rows.
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int firstCompletelyVisible = layoutManager.findFirstCompletelyVisibleItemPosition();

        // Stopped between rows: choose a row and scroll it exactly into place. The > 0 test also
        // excludes NO_POSITION, which is -1.
        if (firstVisible != firstCompletelyVisible && firstCompletelyVisible > 0) {
            View secondVisibleView = layoutManager.getChildAt(1);
            if (secondVisibleView != null) {
                if (firstCompletelyVisible +1 < listSize) {
                    int top = secondVisibleView.getTop();
                    itemHeightOffset = secondVisibleView.getHeight();
                    // If less than half of the top row still shows, the row below becomes the
                    // selection. Example: rows 100 px tall and the second child's top at 30 px, so
                    // firstCompletelyVisible moves down by one.
                    if (top < secondVisibleView.getHeight() / 2) {
                        firstCompletelyVisible ++;
                    }
                }
            }

            // Places the chosen item one row height below the top, making it the second visible
            // row.
            layoutManager.scrollToPositionWithOffset(firstCompletelyVisible, itemHeightOffset);
        } else {
            // Already aligned: the top row is the first fully visible one, so the selected item is
            // the row under it.
            firstCompletelyVisible++;
        }

        return firstCompletelyVisible;
    }

    /**
     * Shows listSize rows, each bound to the dataset entry at its position modulo the dataset
     * size, so the same values repeat down the list.
     */
    private class NumberAdapter extends RecyclerView.Adapter<NumberAdapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView numberTv;
            private Number number;

            public ViewHolder(View itemView) {
                super(itemView);

                numberTv = (TextView) itemView.findViewById(R.id.material_number_picker_item_textView);

            }

            private String numberToString() {
                // Relies on attachData having set formatter; FLOAT formats the float value with
                // its fraction, INTEGER drops the fraction first.
                switch (numberType) {
                    case FLOAT:
                        return formatter.format(number.floatValue());

                    case INTEGER:
                        return formatter.format(number.intValue());

                    default:
                        throw new IllegalStateException("Missing Numbertype case!");

                }
            }

            public void setNumber(Number number) {
                this.number = number;
                numberTv.setText(numberToString());
            }
        }

        @Override
        public int getItemCount() {
            return (int) listSize;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int datasetIndex = convertRecyclerPosToDatasetPos(position);

            holder.setNumber(dataSet.get(datasetIndex));
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.material_number_picker_item, parent, false);

            return new ViewHolder(view);
        }


    }


    /**
     * The startAt parameter lets you set the initial selected item.
     * @param startAt smaller than dataset.size
     */
    public void attachData(List<Number> dataSet,
                           NumberType numberType,
                           int startAt,
                           DecimalFormat formatter,
                           OnNumberSelectedListener listener) {
        this.numberType = numberType;
        this.dataSet.addAll(dataSet);
        this.formatter = formatter;
        this.listener = listener;

        if (startAt < 0 || startAt > dataSet.size() - 1) {
            throw new IllegalArgumentException("startAt out of bounds! startAt: " + startAt + ", listSize: " + dataSet.size());
        }

        this.listSize = this.dataSet.size() * LIST_SIZE_MULTIPLIER;

        // Keeps the count representable as an int for the cast in getItemCount.
        if (this.listSize >= Integer.MAX_VALUE) {
            this.listSize = Integer.MAX_VALUE - 1;
        }

        this.startAt = startAt;

        this.selectedValue = dataSet.get(startAt);

        // Before inflation there is no adapter yet; onFinishInflate later sees the non-empty
        // dataset and runs this step itself.
        if (inflateFinished) {
            prepareAdapter();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The list and adapter must exist before prepareAdapter can notify and scroll.
        initViews();
        inflateFinished = true;

        if (!dataSet.isEmpty()) {
            prepareAdapter();
        }
    }

    /**
     * @return typecast before usage!
     */
    public Number tryGetSelectedValue() {
        return this.selectedValue;
    }

}
