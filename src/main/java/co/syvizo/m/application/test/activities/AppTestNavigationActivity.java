/*
 * Runs the shared TestSystem singleton every time this screen resumes, and runs it again on demand
 * when the run-again button is tapped.
 */
package co.syvizo.m.application.test.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import co.syvizo.R;
import co.syvizo.m.application.test.TestSystem;
import co.syvizo.m.application.util.ViewGetterUtils;

public class AppTestNavigationActivity extends Activity
{

    private ListView listView;
    private Button   runAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_test_navigation);

        this.listView = ViewGetterUtils.findView(this, R.id.activity_app_test_navigation_listView, ListView.class);
        this.runAgain = ViewGetterUtils.findView(this, R.id.activity_app_test_navigation_runAgainBtn, Button.class);

        this.runAgain.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The button's context is this activity, so the call matches the one made in
                // onResume.
                TestSystem.getInstance().execute(v.getContext());
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // onResume also follows onCreate, so the tests run on first display and again on each
        // return to this screen.
        TestSystem.getInstance().execute(this);
    }
}
