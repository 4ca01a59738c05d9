/*
 * Shows a screen with one button that deletes the app's database file, then resets
 * DatabaseUpdateManager and DbSingleton so database setup can start over. EntryActivity opens it
 * through start. Pressing back ends the whole process rather than returning to an earlier screen.
 * The outcome of the delete is reported in a dialog, but the resets run straight after the button
 * press whatever that outcome is.
 */
package co.syvizo.m.application.database.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.io.File;

import co.syvizo.R;
import co.syvizo.m.application.database.DatabaseUpdateManager;
import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.home.activities.EntryActivity;

public class UpdateFailedActivity extends Activity {

    private static final LLog LOG = LLogImpl.getLogger(UpdateFailedActivity.class);

    /**
     * Only the file itself is removed, via File.delete. That call returns false both when deletion
     * fails and when no file exists, so both cases end in the failure dialog.
     */
    private void clearDatabase() {
        LOG.d("clear database");
        File database = getDatabasePath("uyb");

        boolean success = database.delete();
        if (success) {
            LOG.i("database deleted");

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.s993_deleted_database);
            builder.setMessage(R.string.s989_database_delete_successful);

            // Confirming success closes this screen. The failure dialog's button only dismisses
            // the dialog and leaves the user here to try again.
            builder.setPositiveButton(R.string.s527_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.create().show();
        } else {
            // did we not have a database?
            LOG.w("could not delete database");

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.s994_database_delete_failed);
            builder.setMessage(R.string.s995_database_delete_failed_details);
            builder.setPositiveButton(R.string.s527_ok, null);
            builder.create().show();
        }
    }

    public static void start(EntryActivity activity) {
        Intent intent = new Intent(activity, UpdateFailedActivity.class);
        // The new-task flag is added to the intent so the screen is started as a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finishAffinity closes every activity of this task, and System.exit then ends the
        // process, so the next launch starts with fresh static state.
        finishAffinity();
        System.exit(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_failed);

        Button clearDatabase = (Button) findViewById(R.id.clear_database);
        clearDatabase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The resets run as soon as the dialog appears, not after it is confirmed, and
                // they also run when the delete failed.
                UpdateFailedActivity.this.clearDatabase();
                DatabaseUpdateManager.reset();
                DbSingleton.completeResetOfAllDatabaseFunctionality();
            }
        });
    }
}
