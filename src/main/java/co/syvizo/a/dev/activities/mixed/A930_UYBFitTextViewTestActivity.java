/*
 * On each press, puts the next sample string into four text views and updates the button label to
 * preview the string the following press will apply. One index, count, is shared by the label and
 * the click handler and wraps back to the start after the last string.
 */
package co.syvizo.a.dev.activities.mixed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import co.syvizo.R;

/**
 * Test Activity for how a string is shown on the fit text views.
 */
public class A930_UYBFitTextViewTestActivity extends Activity {

    /**
     * Includes an empty string, a single space and a long multi-word line as edge cases.
     */
    private static final String[] stringsForTest = {"a", "abc", "", " ", "-", "abc dfg hijklmnopq rstu vw xyz"};

    private TextView uybFitTV;
    private TextView exerciseFitTV;
    private TextView solutionFitTV;
    private TextView uybFitCrashTV;

    private Button textBtn;
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.a930_uyb_fit_textview_test_activity);

        this.textBtn = (Button) this.findViewById(R.id.a930_startTestBtn);
        this.uybFitTV = (TextView) this.findViewById(R.id.a930_uyb_fit_tv);
        this.exerciseFitTV = (TextView) this.findViewById(R.id.a930_exercise_fit_tv);
        this.solutionFitTV = (TextView) this.findViewById(R.id.a930_solution_fit_tv);
        this.uybFitCrashTV = (TextView) this.findViewById(R.id.a930_uyb_fit_crash_tv);

        // Before any press the label previews index 0, the string "a".
        this.textBtn.setText("next string for test is: \"" + stringsForTest[this.count] + "\"");

        this.textBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uybFitTV.setText(stringsForTest[count]);
                exerciseFitTV.setText(stringsForTest[count]);
                solutionFitTV.setText(stringsForTest[count]);
                uybFitCrashTV.setText(stringsForTest[count]);

                // With six strings, count 5 wraps to 0; any lower value just increments, for
                // example 2 becomes 3, so the index stays in 0..5.
                count = count >= stringsForTest.length - 1 ? 0 : count + 1;
                textBtn.setText("next string for test is: \"" + stringsForTest[count] + "\"");
            }
        });
    }


}
