/*
 * Combines three number pickers from its layout into a days, hours and minutes chooser: 0 to 99
 * days, 0 to 23 hours and 0 to 59 minutes, each padded to two digits. After inflation each picker
 * gets its values and its own listener; each listener stores its value in one field and then
 * reports all three current fields together through OnTimeSelectedListener. The fields start as
 * the pickers' start entries, so a report after one column changes still carries the other two.
 */
package co.syvizo.m.application.dialogs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import co.syvizo.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MaterialTimePicker extends RelativeLayout {

    /**
     * Inclusive upper bounds for the loops that build each picker's values, so the day column has
     * 100 entries.
     */
    private static final int MAX_DAYS = 99;
    private static final int MAX_MIN = 59;
    private static final int MAX_HOURS = 23;

    private int selectedDay = 0;
    /**
     * Starts at 1 to match the hour picker's startAt of 1.
     */
    private int selectedHour = 1;
    private int selectedMin = 0;

    private MaterialNumberPickerView dayPicker;
    private MaterialNumberPickerView hourPicker;
    private MaterialNumberPickerView minPicker;

    private OnTimeSelectedListener listener;


    public interface OnTimeSelectedListener {

        void onTimeSelected(int days, int hours, int minutes);

    }

    public MaterialTimePicker(Context context) {
        super(context);
    }

    public MaterialTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void attachDataToDayPicker() {
        List<Number> nums = new ArrayList<>();

        for (int i = 0; i <= MAX_DAYS; i++) {
            nums.add(i);
        }

        dayPicker.attachData(nums, MaterialNumberPickerView.NumberType.INTEGER, 0, new DecimalFormat("00"), new MaterialNumberPickerView.OnNumberSelectedListener() {
            @Override
            public void onNumberSelected(Number number) {
                // Only this column's field changes; the other two keep their last values in the
                // report.
                selectedDay = number.intValue();
                updateOnSelectedTimeListener();
            }
        });
    }

    private void attachDataToHourPicker() {
        List<Number> nums = new ArrayList<>();

        for (int i = 0; i <= MAX_HOURS; i++) {
            nums.add(i);
        }

        // Start index 1 makes the hour column open on 01.
        hourPicker.attachData(nums, MaterialNumberPickerView.NumberType.INTEGER, 1, new DecimalFormat("00"), new MaterialNumberPickerView.OnNumberSelectedListener() {
            @Override
            public void onNumberSelected(Number number) {
                selectedHour = number.intValue();
                updateOnSelectedTimeListener();
            }
        });
    }

    private void attachDataToMinPicker() {
        List<Number> nums = new ArrayList<>();

        for (int i = 0; i <= MAX_MIN; i++) {
            nums.add(i);
        }

        minPicker.attachData(nums, MaterialNumberPickerView.NumberType.INTEGER, 0, new DecimalFormat("00"), new MaterialNumberPickerView.OnNumberSelectedListener() {
            @Override
            public void onNumberSelected(Number number) {
                selectedMin = number.intValue();
                updateOnSelectedTimeListener();
            }
        });
    }


    /**
     * Needs the three picker views under these ids among the inflated children; data must be
     * attached before the selections are read back, since tryGetSelectedValue is null until
     * attachData.
     */
    private void initNumberPickers() {
        dayPicker = (MaterialNumberPickerView) findViewById(R.id.material_time_picker_days);
        hourPicker = (MaterialNumberPickerView) findViewById(R.id.material_time_picker_hours);
        minPicker = (MaterialNumberPickerView) findViewById(R.id.material_time_picker_minutes);

        attachDataToDayPicker();
        attachDataToHourPicker();
        attachDataToMinPicker();

        // Reads back each picker's start value so the fields match what is shown: 0 days, 1 hour,
        // 0 minutes.
        selectedDay = dayPicker.tryGetSelectedValue().intValue();
        selectedHour = hourPicker.tryGetSelectedValue().intValue();
        selectedMin = minPicker.tryGetSelectedValue().intValue();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initNumberPickers();
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing if no listener is set; each column's selection callback calls it with all three
     * current values.
     */
    public void updateOnSelectedTimeListener() {
        if (listener != null) listener.onTimeSelected(selectedDay, selectedHour, selectedMin);
    }
}
