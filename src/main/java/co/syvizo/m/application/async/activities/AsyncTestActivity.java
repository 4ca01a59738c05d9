/*
 * Test screen whose single button schedules four BatchSyncRequest jobs through UybSpiceManager on
 * each click, with the activity itself registered as the RoboSpice RequestListener for every one
 * of them. onCreate inflates the layout and wires the button to onClick. Results come back through
 * the listener callbacks: a success is logged with its result object, and a failure is dropped
 * without logging.
 */
package co.syvizo.m.application.async.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.sync.spice.requests.BatchSyncRequest;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * Small testActivity for pushing and testing asynchronous task
 */
public class AsyncTestActivity extends Activity implements View.OnClickListener, RequestListener
{
    private static final LLog LOG = LLogImpl.getLogger(AsyncTestActivity.class, true);

    @Override
    public void onClick(View v)
    {
        // Four identical requests are scheduled back to back, each with this activity as listener,
        // so one click can produce four callbacks.
        UybSpiceManager.schedule(new BatchSyncRequest(), this);
        UybSpiceManager.schedule(new BatchSyncRequest(), this);
        UybSpiceManager.schedule(new BatchSyncRequest(), this);
        UybSpiceManager.schedule(new BatchSyncRequest(), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_async_test);

        Button btn = ViewGetterUtils.findView(this, R.id.activity_async_test_schedule, Button.class);
        btn.setOnClickListener(this);
    }


    @Override
    public void onRequestFailure(SpiceException spiceException)
    {
    }

    @Override
    public void onRequestSuccess(Object o)
    {
        LOG.i("onRequestSuccess: " + o);
    }
}
