/*
 * A test screen that feeds the same string into four fit text views on each button press, cycling
 * through a fixed list. The button label always previews the string the next press will apply.
 * count is the shared index that both the label and the click handler read.
 */
package co.syvizo.m.application.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import co.syvizo.R;

public class FitTextTestActivity extends Activity{

    /**
     * The cases include a short word, an empty string, a single space, a lone dash and a long
     * multi-word line.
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
        setContentView(R.layout.a930_uyb_fit_textview_test_activity);

        textBtn = (Button) findViewById(R.id.a930_startTestBtn);
        uybFitTV = (TextView) findViewById(R.id.a930_uyb_fit_tv);
        exerciseFitTV = (TextView) findViewById(R.id.a930_exercise_fit_tv);
        solutionFitTV = (TextView) findViewById(R.id.a930_solution_fit_tv);
        uybFitCrashTV = (TextView) findViewById(R.id.a930_uyb_fit_crash_tv);

        // Shows the first entry before any click, since count starts at 0.
        textBtn.setText("next string for test is: \"" + stringsForTest[count] + "\"");
        textBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uybFitTV.setText(stringsForTest[count]);
                exerciseFitTV.setText(stringsForTest[count]);
                solutionFitTV.setText(stringsForTest[count]);
                uybFitCrashTV.setText(stringsForTest[count]);
                // Wraps the index after the last entry: with six strings, count 5 goes back to 0;
                // otherwise it advances by one.
                count = count >= stringsForTest.length - 1 ? 0 : count + 1;
                textBtn.setText("next string for test is: \"" + stringsForTest[count] + "\"");
            }
        });
    }
}
