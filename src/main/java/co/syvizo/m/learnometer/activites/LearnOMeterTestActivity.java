/*
 * Debug screen that stacks speedometer views into one container: a black header label, then one
 * small speedometer for each LearningSpeedForGoalStatus constant, then another header and one
 * large speedometer for each constant. Both helper methods append to the container field, which
 * onCreate must set before calling them, and their call order decides the on-screen order. Each
 * view gets a fresh SpeedometerViewData. A SQLException from attaching it is only printed, so the
 * failing view stays in the layout and the loop continues.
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
import co.syvizo.m.learnometer.goal.LearningSpeedForGoalStatus;
import co.syvizo.m.learnometer.shoutbar.speedview.data.SpeedometerViewData;
import co.syvizo.m.learnometer.shoutbar.speedview.view.SpeedometerViewLarge;
import co.syvizo.m.learnometer.shoutbar.speedview.view.SpeedometerViewSmall;

import java.sql.SQLException;

public class LearnOMeterTestActivity extends Activity{

    /**
     * Set in onCreate from the layout and null until then, so the test helpers must run after it.
     */
    private ViewGroup container;

    private void largeViewTests() {

        TextView textView2 = new TextView(this);
        ViewGroup.LayoutParams paramsLinear2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView2.setTextColor(Color.BLACK);
        textView2.setText("Large LearnOMeter Tests");
        container.addView(textView2, paramsLinear2);

        LayoutInflater layoutInflater = LayoutInflater.from(this);

        for (LearningSpeedForGoalStatus state : LearningSpeedForGoalStatus.values()) {

            // Inflated with attachToRoot false so the returned view is the speedometer itself,
            // which the cast relies on.
            SpeedometerViewLarge view = (SpeedometerViewLarge) layoutInflater.inflate(R.layout.speedometer_large, container, false);
            LinearLayout.LayoutParams paramsLinear = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(view, paramsLinear);

            // The view is already in the container here, so a failed attach leaves it visible
            // without data.
            try {
                view.attachData(new SpeedometerViewData(null));
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
    }

    private void smallViewTests() {

        TextView textView1 = new TextView(this);
        ViewGroup.LayoutParams paramsLinear1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView1.setTextColor(Color.BLACK);
        textView1.setText("Small LearnOMeter Tests");
        container.addView(textView1, paramsLinear1);

        LayoutInflater layoutInflater1 = LayoutInflater.from(this);

        for (LearningSpeedForGoalStatus state : LearningSpeedForGoalStatus.values()) {

            SpeedometerViewSmall view = (SpeedometerViewSmall) layoutInflater1.inflate(R.layout.speedometer_small, container, false);
            LinearLayout.LayoutParams paramsLinear = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(view, paramsLinear);
            try {
                view.attachData(new SpeedometerViewData(null));
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a105_learn_gauge_view);

        container = (ViewGroup) findViewById(R.id.a105_container);

        // Small views come first because each helper appends to the end of the container.
        smallViewTests();

        largeViewTests();
    }
}
