/*
 * Fills a debug screen with one shoutbar for each LearningSpeedForGoalStatus constant, four in
 * all. Each shoutbar is inflated from the shoutbar layout and given the speedometer shoutbar item
 * in loading-screen puzzle mode. Clicks routed to this activity as a listener only show a short
 * "Clicked" toast.
 */
package co.syvizo.m.learnometer.activites;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.learnometer.goal.LearningSpeedForGoalStatus;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.shoutbar.ShoutbarType;
import co.syvizo.m.shoutbar.views.ShoutbarView;

import java.util.Random;

public class LearnOMeterDevSwitch extends Activity implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        ToastCreator.showShortToast(this, "Clicked");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a104_learnometer_dev_switch);

        ViewGroup container = (ViewGroup) findViewById(R.id.a104_container);
        Random r = new Random();

        for (LearningSpeedForGoalStatus status : LearningSpeedForGoalStatus.values()) {

            // Inflating with attachToRoot false returns the ShoutbarView itself rather than the
            // container, which the cast needs. The view is then added with explicit params.
            ShoutbarView view = (ShoutbarView) LayoutInflater.from(this).inflate(R.layout.shoutbar, container, false);
            LinearLayout.LayoutParams shoutbarLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The margin is in raw pixels, not dp, so the gap between bars varies with screen
            // density.
            shoutbarLayoutParams.bottomMargin = 20;
            container.addView(view, shoutbarLayoutParams);

            view.attachItem(ShoutbarType.Speedometer.getShoutbarItem(this), PuzzleMode.LOADING_SCREEN);

        }
    }
}
