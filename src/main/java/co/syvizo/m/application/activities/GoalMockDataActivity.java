/*
 * A developer screen that takes a seed typed by the user, wipes the database, fills it with mock
 * goal data and exports a copy, all in a background AsyncTask. isInputValid checks the seed field
 * before generateRounds parses it again and starts RoundGeneratorTask. The task's pre- and
 * post-execute hooks run on the UI thread and toggle the two buttons and the progress bar. While a
 * run is active, generate is disabled and cancel is enabled.
 */
package co.syvizo.m.application.activities;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import co.syvizo.R;
import co.syvizo.m.application.database.DatabaseHelper;
import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.test.GoalDatabaseMockGenerator;
import co.syvizo.m.application.util.DbExportUtil;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.notification.ToastCreator;

public class GoalMockDataActivity extends AppCompatActivity {

    private static final LLog LOG = LLogImpl.getLogger(GoalMockDataActivity.class);

    /**
     * Used twice when parsing fails, as a develop-level warning and as a toast.
     */
    private static final String INVALID_INPUT_INFO = "Please enter a valid PRNG seed.";

    private ProgressBar roundGenerationPB;
    private EditText prngSeedET;
    private Button generateRoundsB;
    private Button cancelTaskB;

    /**
     * The latest started task, kept so the cancel button can reach it; null until the first valid
     * click.
     */
    private AsyncTask<Void, Void, Void> roundGeneratorTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The database singleton is set up for testing before the layout is inflated and before
        // any task can open the database.
        DbSingleton.initForTesting(getApplicationContext());
        setContentView(R.layout.a939_dev_test_learnometer_speed_calculator_db_mock_data_generator);

        initUI();
    }

    private void initUI(){
        roundGenerationPB = ViewGetterUtils.findView(this, R.id.a939_creation_progress_pb, ProgressBar.class);
        prngSeedET = ViewGetterUtils.findView(this, R.id.a939_prng_seed_et, EditText.class);
        setupStartAndCancelTaskButtons();
    }

    /**
     * Valid means Long.valueOf parses the text: "42" and "-7" pass, while an empty field, "4.2" or
     * a value above Long.MAX_VALUE throw NumberFormatException and return false.
     */
    private boolean isInputValid() {
        String string = prngSeedET.getText().toString();
        try {
            Long.valueOf(string);
        } catch (NumberFormatException e){
            return false;
        }
        return true;
    }

    private void setupStartAndCancelTaskButtons() {
        generateRoundsB = ViewGetterUtils.findView(this, R.id.a939_generate_rounds_b, Button.class);
        generateRoundsB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isInputValid()){
                    generateRounds();
                } else {
                    LOG.warn_develop(INVALID_INPUT_INFO);
                    ToastCreator.showShortToast(GoalMockDataActivity.this, INVALID_INPUT_INFO);
                }
            }


        });
        cancelTaskB = ViewGetterUtils.findView(this, R.id.a939_cancel_task_b, Button.class);
        cancelTaskB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(roundGeneratorTask != null){
                    // Passing false does not interrupt the worker: doInBackground runs to its end,
                    // and then AsyncTask calls onCancelled instead of onPostExecute.
                    roundGeneratorTask.cancel(false);
                }
            }
        });
    }

    private void generateRounds() {
        // Parsing again cannot fail here, because the click handler calls this only after
        // isInputValid returned true for the same text.
        roundGeneratorTask = new RoundGeneratorTask(Long.valueOf(prngSeedET.getText().toString()));
        roundGeneratorTask.execute();
    }

    private class RoundGeneratorTask extends AsyncTask<Void, Void, Void>{

        /**
         * The seed is copied at construction, so later edits to the field do not affect a running
         * task.
         */
        private final long prngSeed;

        public RoundGeneratorTask(long prngSeed) {
            this.prngSeed = prngSeed;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Order matters: tables are wiped first so the generator writes into an empty
            // database, and the export runs last to capture the generated data, under a name built
            // from the seed such as "withSeed_42".
            cleanDatabase();
            LOG.i("Database cleaned.");

            GoalDatabaseMockGenerator.get(prngSeed, getApplicationContext()).generateMockUpData();
            LOG.i("Mock data written to database.");

            DbExportUtil.exportDatabase(GoalMockDataActivity.this, "withSeed_" + prngSeed, true);
            LOG.i("Database dumped.");

            return null;
        }

        private void cleanDatabase() {
            // The wipe runs inside one transaction: setTransactionSuccessful is reached only if
            // cleanAllTables returns normally, so after an exception endTransaction rolls the
            // changes back.
            SQLiteDatabase db = DbSingleton.getDatabaseHelperStatic().getWritableDatabase();
            db.beginTransaction();
            try {
                DatabaseHelper.createDatabaseHelperForTests(getApplicationContext()).cleanAllTables(db);
                db.setTransactionSuccessful();
            } catch (Exception e){
                e.printStackTrace();
            }
            db.endTransaction();
        }

        /**
         * Restores the idle state (progress hidden, generate enabled, cancel disabled); both the
         * finished and the cancelled paths use it.
         */
        private void onPostExecuteUIupdate() {
            roundGenerationPB.setVisibility(View.INVISIBLE);
            generateRoundsB.setEnabled(true);
            cancelTaskB.setEnabled(false);
        }

        @Override
        protected void onCancelled() {
            onPostExecuteUIupdate();
            String msg = "Round generation process was canceled.";
            ToastCreator.showLongToast(GoalMockDataActivity.this, msg);
            LOG.i(msg);

            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            onPostExecuteUIupdate();
        }

        /**
         * Runs on the UI thread before doInBackground and disables the generate button, so a
         * second run cannot start while this one is active.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            generateRoundsB.setEnabled(false);
            cancelTaskB.setEnabled(true);
            roundGenerationPB.setVisibility(View.VISIBLE);
        }
    }
}
