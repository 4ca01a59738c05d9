/*
 * Screen shown while a database migration runs; it stays open until the migration reports an
 * outcome over the event bus and then closes itself. It listens for events only between onResume
 * and onPause, using a sticky registration.
 */
package co.syvizo.m.application.migration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import co.syvizo.R;
import co.syvizo.UYBComponentInit;
import co.syvizo.UybActivity;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.migration.bus_events.MigrationBusEvent;
import co.syvizo.m.notification.ToastCreator;

/**
 * Displays the migration progress to the user.
 */
public class MigrationActivity extends UybActivity implements MigrationBusEvent.ReceiverUi {

    private static final LLog LOG = LLogImpl.getLogger(MigrationActivity.class);

    public MigrationActivity() {
        super(MigrationActivity.class.getSimpleName());
    }

    /**
     * Start migration screen
     */
    public static void start(Activity activity) {
        // Launches from the given activity with no extras.
        activity.startActivity(new Intent(activity, MigrationActivity.class));
    }

    // - - - Activity Methods - - - //

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_migration);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UybEventBus.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause means events are received only
        // while the screen is in the foreground.
        UybEventBus.registerSticky(this);
    }

    // - - - UI receivers - - - //

    @Override
    public void onEventMainThread(MigrationBusEvent.Start event) {
    }

    @Override
    public void onEventMainThread(MigrationBusEvent.Failed event) {
        // A failure shows a generic error toast and closes the screen; no retry is offered here.
        LOG.w("MigrationBusEvent.Failed()");
        ToastCreator.showSomethingWentWrong(this);
        finish();
    }

    @Override
    public void onEventMainThread(MigrationBusEvent.Finished event) {
        LOG.d("Finish");
        // If UYBComponentInit holds a job to reschedule, rescheduleLastComponent runs before the
        // screen closes.
        if (UYBComponentInit.hasRescheduleJob()) {
            UYBComponentInit.rescheduleLastComponent();
        }
        finish();
    }
}
