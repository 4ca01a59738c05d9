/*
 * Lets the user recover from a failed database update by deleting the local database file with a
 * single button. onCreate binds the clear_database button to clearDatabase, which deletes the file
 * and shows a dialog reporting the outcome.
 */
package co.syvizo.database.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import co.syvizo.R;
import co.syvizo.m.application.log.loggers.LLog;

import java.io.File;
import co.syvizo.m.application.log.LLogImpl;

public class UpdateFailedActivcity extends Activity {

    private static final LLog LOG = LLogImpl.getLogger(UpdateFailedActivcity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.update_failed);

        Button clearDatabase = (Button) this.findViewById(R.id.clear_database);
        clearDatabase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearDatabase();
            }
        });
    }

    private void clearDatabase(){
        LOG.d("clear database");
        // getDatabasePath only resolves the name to a file in the app's database directory.
        // File.delete returns false both when the file cannot be removed and when it does not
        // exist, so either case takes the failure branch.
        File database = getDatabasePath("uyb");
        boolean successful = database.delete();

        if(successful) {
            LOG.i("database deleted");
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle(R.string.s993_deleted_database);
            dialog.setMessage(R.string.s989_database_delete_successful);
            dialog.setPositiveButton(R.string.s527_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The activity closes only after the user confirms the success dialog.
                    finish();
                }
            });
            dialog.create().show();


        } else {
            LOG.w("could not delete database");
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle(R.string.s994_database_delete_failed);
            dialog.setMessage(R.string.s995_database_delete_failed_details);
            // A null listener just dismisses the dialog, which leaves this screen open so the
            // button can be pressed again.
            dialog.setPositiveButton(R.string.s527_ok, null);
            dialog.create().show();
        }
    }
}
