/*
 * Test screen that initialises the application and fills one container with two labelled groups of
 * gauges. The first group holds LearnOMeterView_Small views and the second LearnOMeterView_Large
 * views, one of each per LearningGoalStatus value. Every gauge receives LearnOMeterContainerData
 * built with a null goal, so all of them take the no-goal branch. The loop's status value does not
 * change the data passed in.
 */
package co.syvizo.m.learnometer.activites;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.a.application.ApplicationInitHelper;
import co.syvizo.m.learnometer.data.LearnOMeterContainerData;
import co.syvizo.m.goals.LearningGoalStatus;
import co.syvizo.m.learnometer.view.LearnOMeterView_Large;
import co.syvizo.m.learnometer.view.LearnOMeterView_Small;

import java.sql.SQLException;

public class A105_LearnOMeter_TestActivity extends Activity {

    /**
     * Set in onCreate before both test methods run, since both append to it.
     */
    private ViewGroup container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a105_learn_gauge_view);

        ApplicationInitHelper.initApplication(this, ApplicationInitHelper.CallOrigin.Foreground);

        container = (ViewGroup) findViewById(R.id.a105_container);

        // The call order fixes the layout: the small header and gauges sit above the large ones.
        smallViewTests();
        largeViewTests();
    }

    private void smallViewTests() {
        // A plain black text label heads each group so the two sizes can be told apart.
        final TextView textView = new TextView(this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setTextColor(Color.BLACK);
        textView.setText("Small LearnOMeter Tests");
        container.addView(textView, lp);

        LayoutInflater inflater = LayoutInflater.from(this);
        for (LearningGoalStatus status : LearningGoalStatus.values()) {
            // The cast throws ClassCastException if the root of the small layout is not a
            // LearnOMeterView_Small.
            final LearnOMeterView_Small speedOMeterSmallView = (LearnOMeterView_Small) inflater.inflate(R.layout.v1103_learn_o_meter_small, container, false);
            LinearLayout.LayoutParams lpMeter = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(speedOMeterSmallView, lpMeter);

            try {
                // A null goal selects createWithoutGoal, but the constructor still queries speeds
                // from the database. On SQLException the trace is printed and the gauge stays
                // empty.
                speedOMeterSmallView.attachData(new LearnOMeterContainerData(null));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    private void largeViewTests() {
        final TextView textView = new TextView(this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setTextColor(Color.BLACK);
        textView.setText("Large LearnOMeter Tests");
        container.addView(textView, lp);

        LayoutInflater inflater = LayoutInflater.from(this);
        for (LearningGoalStatus status : LearningGoalStatus.values()) {
            // Same as the small case, using the large layout; the cast depends on its root being a
            // LearnOMeterView_Large.
            final LearnOMeterView_Large learnoMeterTestView = (LearnOMeterView_Large) inflater.inflate(R.layout.v1100_learn_o_meter_large, container, false);
            final LinearLayout.LayoutParams lpMeter = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(learnoMeterTestView, lpMeter);

            try {
                // The data is built the same way as for the small gauges, so both groups show
                // identical speed figures.
                learnoMeterTestView.attachData(new LearnOMeterContainerData(null));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
}
