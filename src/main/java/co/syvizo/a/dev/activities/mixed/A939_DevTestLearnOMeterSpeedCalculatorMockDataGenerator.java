/*
 * Developer screen that wipes the database, fills it with mock data derived from a user-entered
 * seed, and exports the result. onCreate initializes the database singleton for testing before
 * anything else, then wires the buttons. A seed that parses as a long starts a RoundGeneratorTask,
 * which toggles the buttons and progress bar on the UI thread and runs clean, generate and export
 * on a background thread. The UI is restored when the task finishes or is cancelled. The task is
 * held in a field so the cancel button can reach it.
 */
package co.syvizo.a.dev.activities.mixed;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.application.util.DbExportUtil;
import co.syvizo.m.application.database.DatabaseHelper;
import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.application.test.LearnOMeterDatabaseMockGenerator;

/**
 * Dev Activity to feed value into {@link co.syvizo.test.LearnOMeterDatabaseMockGenerator} via UI.
 *
 * Usage:
 * 1) Enter PRNG seed value in text field; that value is the base for all randomly produced
 * values during payload generation.
 * 2) Use 'generate rounds' button to generate data; a progress bar is shown meanwhile.
 * 3) If needed, use 'cancel' button to stop data generation.
 * 4) After data generation is finished, the current state of the database is exported.
 */
public class A939_DevTestLearnOMeterSpeedCalculatorMockDataGenerator extends AppCompatActivity {

    private static final LLog LOG = LLogImpl.getLogger(A939_DevTestLearnOMeterSpeedCalculatorMockDataGenerator.class);

    /**
     * Used both for the log and for the toast when the seed text does not parse as a long.
     */
    private static final String INVALID_INPUT_INFO = "Please enter a valid PRNG seed.";

    private ProgressBar roundGenerationPB;
    private EditText prngSeedET;
    private Button generateRoundsB;
    private Button cancelTaskB;

    /**
     * Holds the last started task. It is null until the first generation and is kept after the
     * task finishes; cancelling a finished AsyncTask returns false and triggers no callback.
     */
    private AsyncTask<Void, Void, Void> roundGeneratorTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must run before cleanDatabase, which takes its database helper from DbSingleton.
        DbSingleton.initForTesting(this.getApplicationContext());
        setContentView(R.layout.a939_dev_test_learnometer_speed_calculator_db_mock_data_generator);
        initUI();

    }

    private void initUI() {
        roundGenerationPB = ViewGetterUtils.findView(this, R.id.a939_creation_progress_pb, ProgressBar.class);
        prngSeedET = ViewGetterUtils.findView(this, R.id.a939_prng_seed_et, EditText.class);

        setupStartAndCancelTaskButtons();
    }

    /**
     * Valid means Long.valueOf accepts the text. "42" and "-7" pass, while "", "4.2", " 42" and
     * "9223372036854775808" (beyond Long.MAX_VALUE) throw NumberFormatException and fail.
     */
    private boolean isInputValid() {
        boolean result = true;
        String input = prngSeedET.getText().toString();
        try {
            Long seed = Long.valueOf(input);
        } catch (NumberFormatException numberFormatException) {
            result = false;
        }
        return result;
    }

    private void setupStartAndCancelTaskButtons() {
        generateRoundsB = ViewGetterUtils.findView(this, R.id.a939_generate_rounds_b, Button.class);
        generateRoundsB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is parsed twice: here to check it, and in generateRounds to get the
                // value. Both reads happen in the same click, so they see the same text.
                if (isInputValid()) {
                    generateRounds();
                } else {
                    LOG.w(INVALID_INPUT_INFO);
                    ToastCreator.showShortToast(A939_DevTestLearnOMeterSpeedCalculatorMockDataGenerator.this, INVALID_INPUT_INFO);
                }
            }
        });

        cancelTaskB = ViewGetterUtils.findView(this, R.id.a939_cancel_task_b, Button.class);
        cancelTaskB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (roundGeneratorTask != null) {
                    // cancel(false) does not interrupt the running thread, and doInBackground
                    // never checks isCancelled. Its steps therefore run to the end, and AsyncTask
                    // then calls onCancelled instead of onPostExecute.
                    roundGeneratorTask.cancel(false);
                }
            }
        });
    }

    private void generateRounds() {
        // A new task is created for each run because an AsyncTask instance can execute only once.
        // onPreExecute disables the start button while a run is in progress.
        roundGeneratorTask = new RoundGeneratorTask(Long.valueOf(prngSeedET.getText().toString()));
        roundGeneratorTask.execute();
    }

    private class RoundGeneratorTask extends AsyncTask<Void, Void, Void> {

        private final long prngSeed;

        public RoundGeneratorTask(long prngSeed) {
            this.prngSeed = prngSeed;
        }

        /**
         * Runs on the UI thread inside execute(), before the background work starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            generateRoundsB.setEnabled(false);
            cancelTaskB.setEnabled(true);
            roundGenerationPB.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The order matters. Tables are emptied first so the generated data is the only
            // content, and the export runs last so the dump reflects the finished generation.
            cleanDatabase();
            LOG.i("Database cleaned.");

            LearnOMeterDatabaseMockGenerator generator = LearnOMeterDatabaseMockGenerator.get(prngSeed,
                    A939_DevTestLearnOMeterSpeedCalculatorMockDataGenerator.this.getApplicationContext());
            generator.generateMockUpData();
            LOG.i("Mock data written to database.");

            // The seed becomes part of the export name; seed 42 gives "withSeed_42".
            DbExportUtil.exportDatabase(A939_DevTestLearnOMeterSpeedCalculatorMockDataGenerator.this, "withSeed_" + prngSeed, true); // exports the database
            LOG.i("Database dumped.");
            return null;
        }

        @Override
        protected void onCancelled() {
            // Restores the same UI state as a normal finish before reporting the cancellation.
            onPostExecuteUIupdate();
            ToastCreator.showLongToast(A939_DevTestLearnOMeterSpeedCalculatorMockDataGenerator.this, "Round generation process was canceled.");
            LOG.i("Round generation process was canceled.");
            super.onCancelled();
        }

        private void onPostExecuteUIupdate() {
            roundGenerationPB.setVisibility(View.INVISIBLE);
            generateRoundsB.setEnabled(true);
            cancelTaskB.setEnabled(false);
        }

        /**
         * Deletes all table contents in one transaction on the singleton's writable database. The
         * helper created for tests only supplies cleanAllTables and is handed that database.
         */
        private void cleanDatabase () {
            SQLiteDatabase db = DbSingleton.getDatabaseHelperStatic().getWritableDatabase();
            db.beginTransaction();
            try {
                DatabaseHelper helper = DatabaseHelper.createDatabaseHelperForTests(A939_DevTestLearnOMeterSpeedCalculatorMockDataGenerator.this.getApplicationContext());
                helper.cleanAllTables(db);
                // If cleanAllTables throws, this line is skipped and the exception is printed.
                // endTransaction then rolls back the deletion, and generation proceeds on the
                // existing data.
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            db.endTransaction();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            onPostExecuteUIupdate();
        }
    }
}
