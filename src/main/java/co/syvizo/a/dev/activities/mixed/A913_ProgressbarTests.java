/*
 * Shows five ProgressViewVocab bars from the layout at fixed fractions 0, 0.25, 0.5, 0.75 and 1,
 * each paired with a text label naming its value, so the bar's drawing can be checked by eye
 * across the whole range.
 */
package co.syvizo.a.dev.activities.mixed;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.attic.ProgressViewVocab;

public class A913_ProgressbarTests extends Activity {

    /**
     * Fractions in steps of 0.25 from empty to full; bar i and label i both use PROGRESS_i.
     */
    private final static float PROGRESS_1 = 0.0f;
    private final static float PROGRESS_2 = 0.25f;
    private final static float PROGRESS_3 = 0.5f;
    private final static float PROGRESS_4 = 0.75f;
    private final static float PROGRESS_5 = 1.0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a913_progressbar_tests);

        ProgressViewVocab p1 = (ProgressViewVocab) findViewById(R.id.progressbar_1);
        ProgressViewVocab p2 = (ProgressViewVocab) findViewById(R.id.progressbar_2);
        ProgressViewVocab p3 = (ProgressViewVocab) findViewById(R.id.progressbar_3);
        ProgressViewVocab p4 = (ProgressViewVocab) findViewById(R.id.progressbar_4);
        ProgressViewVocab p5 = (ProgressViewVocab) findViewById(R.id.progressbar_5);

        TextView t1 = (TextView) findViewById(R.id.txt_1);
        TextView t2 = (TextView) findViewById(R.id.txt_2);
        TextView t3 = (TextView) findViewById(R.id.txt_3);
        TextView t4 = (TextView) findViewById(R.id.txt_4);
        TextView t5 = (TextView) findViewById(R.id.txt_5);

        p1.dummyTestProgressView(PROGRESS_1);
        p2.dummyTestProgressView(PROGRESS_2);
        p3.dummyTestProgressView(PROGRESS_3);
        p4.dummyTestProgressView(PROGRESS_4);
        p5.dummyTestProgressView(PROGRESS_5);

        // Concatenating a float uses Java's float-to-string form, so labels read "Progress: 0.0",
        // "Progress: 0.25" and so on.
        t1.setText("Progress: " + PROGRESS_1);
        t2.setText("Progress: " + PROGRESS_2);
        t3.setText("Progress: " + PROGRESS_3);
        t4.setText("Progress: " + PROGRESS_4);
        t5.setText("Progress: " + PROGRESS_5);
    }
}
