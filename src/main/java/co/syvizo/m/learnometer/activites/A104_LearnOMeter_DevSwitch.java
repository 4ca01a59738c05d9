/*
 * Developer screen that initialises the application and then stacks one LearnOMeterView for each
 * LearningGoalStatus value. Each gauge is given data built from the next stored goal. onClick
 * shows a short "Clicked" toast.
 */
package co.syvizo.m.learnometer.activites;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.a.application.ApplicationInitHelper;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.learnometer.data.LearnOMeterContainerData;
import co.syvizo.m.learnometer.data.LearningGoal;
import co.syvizo.m.learnometer.data.LearningGoalDao;
import co.syvizo.m.goals.LearningGoalStatus;
import co.syvizo.m.learnometer.view.LearnOMeterView;

import java.sql.SQLException;
import java.util.Random;

public class A104_LearnOMeter_DevSwitch extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a104_learnometer_dev_switch);

        // Initialisation runs before the loop, so every goal query below happens after it.
        ApplicationInitHelper.initApplication(this, ApplicationInitHelper.CallOrigin.Foreground);

        ViewGroup container = (ViewGroup) findViewById(R.id.a104_container);

        Random r = new Random();

        // Adds one gauge per enum constant, so N constants give N views, each with a 20 px bottom
        // margin.
        for (LearningGoalStatus status : LearningGoalStatus.values()) {
            final LearnOMeterView learnoMeterTestView = new LearnOMeterView(this);
            LinearLayout.LayoutParams lpMeter = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lpMeter.bottomMargin = 20;
            // The view is added before its data is built. If the query or the constructor throws,
            // the gauge stays in the container without data.
            container.addView(learnoMeterTestView, lpMeter);

            try {
                LearningGoal nextGoal = LearningGoalDao.tryGetNextGoal();
                LearnOMeterContainerData containerData = new LearnOMeterContainerData(nextGoal);

                learnoMeterTestView.attachData(containerData);

            } catch (SQLException e) {
                // The error is logged and reported, and the loop moves on to the next gauge.
                ExceptionHandler.logAndSendException(e);
            }
        }
    }

    @Override
    public void onClick(View v) {
        ToastCreator.showShortToast("Clicked", this);
    }
}
