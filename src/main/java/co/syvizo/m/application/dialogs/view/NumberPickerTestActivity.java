/*
 * Screen that hosts a MaterialTimePicker from its layout and prints each time the picker reports
 * as text.
 */
package co.syvizo.m.application.dialogs.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import co.syvizo.R;

public class NumberPickerTestActivity extends Activity implements MaterialTimePicker.OnTimeSelectedListener{

    private MaterialTimePicker timePicker;
    private TextView resultTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_number_picker_test);

        timePicker = (MaterialTimePicker) findViewById(R.id.time_picker_test);
        resultTextView = (TextView) findViewById(R.id.time_picker_test_textView);



        // No listener exists during inflation, so text first appears when a column settles on a
        // value.
        timePicker.setOnTimeSelectedListener(this);
    }

    @Override
    public void onTimeSelected(int days, int hours, int minutes) {
        // Example: 2 days, 5 hours and 30 minutes shows as "2 days, 5 hours, 30 min", without the
        // pickers' two-digit padding.
        String debugString = days + " days, " + hours + " hours, " + minutes + " min";
        resultTextView.setText(debugString);
    }
}
