/*
 * Entry screen for the TestSystem runner. After application setup and layout, it runs the
 * TestSystem singleton on every resume and again whenever the run-again button is tapped.
 */
package co.syvizo.test.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import co.syvizo.R;
import co.syvizo.a.application.ApplicationInitHelper;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.application.test.TestSystem;

public class T1000_TestEntryActivity extends Activity {

    private ListView listView;
    private Button runAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ApplicationInitHelper.initApplication(this, ApplicationInitHelper.CallOrigin.Foreground);
        setContentView(R.layout.t1000_test_entry_activity);

        listView = ViewGetterUtils.findView(this, R.id.t1000_list, ListView.class);
        runAgain = ViewGetterUtils.findView(this, R.id.t1000_runAgainBtn, Button.class);

        runAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the clicked view's context, which belongs to this activity.
                TestSystem.getInstance().execute(v.getContext());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including right after onCreate, so the tests
        // execute without a tap.
        TestSystem.getInstance().execute(this);
    }
}
