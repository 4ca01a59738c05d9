/*
 * A developer screen that fills the database with random puzzle vocabulary rounds whose creation
 * times fall in a chosen date range. The user picks a from date and a to date, and each picker is
 * bounded by the other date. The user then enters a count and presses generate; after the input
 * check, a background task is started and kept in a field so the cancel button can reach it. For
 * each round the task picks a random generator mode, installed vocabulary item, timestamp and
 * solution type, stores the round and publishes one progress tick. Whether the task finishes or is
 * cancelled, the buttons are reset and the database count is refreshed; onResume refreshes that
 * count too.
 */
package co.syvizo.m.application.test;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyItemDao;
import co.syvizo.m.alg.enums.Manner;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.enums.PuzzleSolutionType;
import co.syvizo.m.alg.generators.PuzzleGeneratorForVocab;
import co.syvizo.m.alg.generators.PuzzleGeneratorVocabBase;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDbReader;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDbReaderFactory;
import co.syvizo.m.alg.options.amount.OptAmCalculatorVocab;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.round_dao.PuzzleVocabularyRoundDao;
import co.syvizo.m.alg.round_dao.RoundDao;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.notification.ToastCreator;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.joda.time.Interval;
import org.joda.time.LocalDate;

public class RoundGeneratorActivity extends AppCompatActivity {
    private static final LLog LOG = LLogImpl.getLogger(RoundGeneratorActivity.class);

    /**
     * Sent both to the log and as a toast when isInputValid rejects the input.
     */
    private static final String INVALID_INPUT_INFO = "Please enter valid start and end dates as well as number of rounds.";

    private ProgressBar roundGenerationPB;
    private TextView roundsInDatabaseTV;
    private TextView roundGenerationProgressCounterTV;
    private EditText numberOfRoundsET;

    private LocalDate fromDate;
    private LocalDate toDate;
    /**
     * Null until the first run, and replaced on each run. Generate is disabled while a task runs,
     * so cancel always reaches the current task.
     */
    private AsyncTask<Void, Void,Integer> roundGeneratorTask;
    private Button generateRoundsB;
    private Button cancelTaskB;

    /**
     * Does nothing; generateRounds calls it at the start of every run.
     */
    private void activateObjectCaches() {

    }

    @SuppressLint("all")
    private void generateRounds() {
        activateObjectCaches();
        generateRoundsB.setEnabled(false);
        cancelTaskB.setEnabled(true);
        int numberOfRounds = Integer.valueOf(numberOfRoundsET.getText().toString());

        roundGenerationProgressCounterTV.setVisibility(View.VISIBLE);
        roundGenerationProgressCounterTV.setText("0 / " + numberOfRounds);
        roundGenerationPB.setVisibility(View.VISIBLE);
        roundGenerationPB.setProgress(0);
        roundGenerationPB.setMax(numberOfRounds);

        // Both ends use the current time of day, so picking the same date twice gives a
        // zero-length interval, and every round then gets that one instant. isInputValid rejects a
        // from date after the to date, which the Interval constructor would refuse.
        Interval timePeriodToGenerateRoundsInBetween = new Interval(fromDate.toDateTimeAtCurrentTime(), toDate.toDateTimeAtCurrentTime());

        roundGeneratorTask = new RoundGeneratorTask(timePeriodToGenerateRoundsInBetween, numberOfRounds);
        roundGeneratorTask.execute();
    }

    private void initUI() {
        numberOfRoundsET = ViewGetterUtils.findView(this, R.id.a938_number_of_rounds_et, EditText.class);
        roundGenerationPB = ViewGetterUtils.findView(this, R.id.a938_creation_progress_pb, ProgressBar.class);
        roundGenerationProgressCounterTV = ViewGetterUtils.findView(this, R.id.a938_progress_counter_tv, TextView.class);
        roundsInDatabaseTV = ViewGetterUtils.findView(this, R.id.a938_rounds_in_db_tv, TextView.class);

        setupDatePickers();
        setupStartAndCancelTaskButtons();
    }

    /**
     * Returns false when either date is missing, the from date is after the to date, or the count
     * text is not an integer. Equal dates, zero and negative counts pass.
     */
    private boolean isInputValid() {
        boolean validInput = true;

        if (null != fromDate && null != toDate) {
            if (fromDate.isAfter(toDate)) {
                validInput = false;
            }
        } else {
            validInput = false;
        }

        String input = numberOfRoundsET.getText().toString();
        try {
            // The count is parsed only to test its format; the value is thrown away.
            int rounds = Integer.valueOf(input);
        } catch (NumberFormatException e) {
            validInput = false;
        }

        return validInput;
    }

    /**
     * Each picker limits its dialog by the other chosen date, so the user cannot pick a from date
     * later than the to date through the dialogs.
     */
    @SuppressLint("NewApi")
    private void setupDatePickers() {
        // The calendar is read once when the pickers are set up, so a dialog opened later still
        // starts from that moment.
        final Calendar c = Calendar.getInstance();

        final Button fromDateB = ViewGetterUtils.findView(this, R.id.a938_from_date_b, Button.class);
        fromDateB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dialog = new DatePickerDialog(RoundGeneratorActivity.this, android.R.style.Theme_Material_Dialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months run from 0 while LocalDate months run from 1, so
                        // picking January gives monthOfYear 0 and month 1.
                        fromDate = new LocalDate(year, monthOfYear+1, dayOfMonth);
                        fromDateB.setText(fromDate.toString());
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH)-1, c.get(Calendar.DAY_OF_MONTH));

                // Once a to date is chosen, later from dates cannot go past it.
                if (null != toDate) {
                    dialog.getDatePicker().setMaxDate(toDate.toDateTimeAtCurrentTime().getMillis());
                }

                dialog.show();
            }
        });

        final Button toDateB = ViewGetterUtils.findView(this, R.id.a938_to_date_b, Button.class);
        toDateB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dialog =  new DatePickerDialog(RoundGeneratorActivity.this, android.R.style.Theme_Material_Dialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        toDate = new LocalDate(year, monthOfYear+1, dayOfMonth);
                        toDateB.setText(toDate.toString());
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH)-1, c.get(Calendar.DAY_OF_MONTH));

                // Once a from date is chosen, later to dates cannot go before it.
                if (null != fromDate) {
                    dialog.getDatePicker().setMinDate(fromDate.toDateTimeAtCurrentTime().getMillis());
                }

                dialog.show();
            }
        });
    }

    /**
     * The cancel button only asks the task to stop; the loop in doInBackground checks this between
     * rounds.
     */
    private void setupStartAndCancelTaskButtons() {
        generateRoundsB = ViewGetterUtils.findView(this, R.id.a938_generate_rounds_b, Button.class);
        generateRoundsB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInputValid()) {
                    generateRounds();
                } else {
                    LOG.warn_develop(INVALID_INPUT_INFO);
                    ToastCreator.showShortToast(RoundGeneratorActivity.this, INVALID_INPUT_INFO);
                }

            }
        });

        cancelTaskB = ViewGetterUtils.findView(this, R.id.a938_cancel_task_b, Button.class);
        cancelTaskB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != roundGeneratorTask) {
                    // cancel(false) does not interrupt a round in progress. The loop sees
                    // isCancelled() before the next round, and AsyncTask then calls onCancelled
                    // instead of onPostExecute.
                    roundGeneratorTask.cancel(false);
                }
            }
        });
    }

    /**
     * Counts every stored round through the round DAO's query builder, on the UI thread. It runs
     * on resume and after each task ends.
     */
    private void updateRoundsInDatabaseTV() {
        final long count;
        count = RoundDao.count(DaoManager.getPuzzleVocabularyRoundDao().queryBuilder());
        roundsInDatabaseTV.setText(count + " Rounds in Database");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a938_dev_rounds_generator);

        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateRoundsInDatabaseTV();
    }

    /**
     * Inner task that shares the activity's views and button fields. Its doInBackground returns
     * the number of rounds actually stored.
     */
    private class RoundGeneratorTask extends AsyncTask<Void, Void, Integer> {

        private final Interval timeInBetween;
        private final int numberOfRounds;

        public RoundGeneratorTask(Interval timeInBetween, int numberOfRounds) {
            this.timeInBetween = timeInBetween;
            this.numberOfRounds = numberOfRounds;
        }

        /**
         * Builds one generator per puzzle mode: loading screen, lock screen and practice. All
         * three share a knowledge reader over the installed vocabulary packs and the normal option
         * amount calculator, and all use Manner.NOT_SET.
         */
        private PuzzleGeneratorVocabBase[] forTesting_AllModes() {
            VocabularyKnowledgeDbReader knowledgeReader = VocabularyKnowledgeDbReaderFactory.getFor(PackDao.getInstalledVocabPackList());
            OptAmCalculatorVocab optionAmountCalculator = OptAmCalculatorVocab.Factory.normal();
            return new PuzzleGeneratorForVocab[] {
                    PuzzleGeneratorForVocab.forMode(PuzzleMode.LOADING_SCREEN, knowledgeReader, optionAmountCalculator, Manner.NOT_SET),
                    PuzzleGeneratorForVocab.forMode(PuzzleMode.LOCK_SCREEN, knowledgeReader, optionAmountCalculator, Manner.NOT_SET),
                    PuzzleGeneratorForVocab.forMode(PuzzleMode.PRACTICE, knowledgeReader, optionAmountCalculator, Manner.NOT_SET)
            };
        }

        /**
         * Called from both onPostExecute and onCancelled. It hides the progress views, re-enables
         * generate and disables cancel so a new run can start.
         */
        private void onPostExecuteUIupdate() {
            roundGenerationPB.setVisibility(View.INVISIBLE);
            roundGenerationProgressCounterTV.setVisibility(View.INVISIBLE);
            generateRoundsB.setEnabled(true);
            cancelTaskB.setEnabled(false);

            updateRoundsInDatabaseTV();
        }

        /**
         * Picks an element uniformly at random. With an empty list, nextInt(0) throws
         * IllegalArgumentException, so generation needs at least one installed vocabulary item.
         */
        private <T> T selectRandom(Random random, List<T> x) {
            return x.get(random.nextInt(x.size()));
        }

        /**
         * Array overload, used for the generator and solution type arrays.
         */
        private <T> T selectRandom(Random random, T... x) {
            return x[random.nextInt(x.length)];
        }

        /**
         * Runs off the UI thread and touches no views directly; progress goes through
         * publishProgress. The count it returns can be lower than requested after a cancel or when
         * a store throws SQLException.
         */
        @Override
        protected Integer doInBackground(Void... params) {
            int createdRounds = 0;
            Random random = new Random();
            PackDao.getInstalledVocabPackList().toPackIdList();

            PuzzleGeneratorVocabBase[] availableGenerators = forTesting_AllModes();
            List<VocabularyItem> installedVocabularyItems = VocabularyItemDao.queryForAll();
            PuzzleSolutionType[] solutionTypes = new PuzzleSolutionType[] {
                    PuzzleSolutionType.SKIPPED, PuzzleSolutionType.SOLVED
            };

            // The generators, the item list and the random source are built once, before this
            // loop, and reused for every round.
            for (int i = 0; i < numberOfRounds; i++) {
                if (!isCancelled()) {
                    PuzzleGeneratorVocabBase generator = selectRandom(random, availableGenerators);
                    VocabularyItem vocabularyItem = selectRandom(random, installedVocabularyItems);
                    try {
                        // The cast expects every shown generator to return a
                        // PuzzleVocabularyRound.
                        PuzzleVocabularyRound round = (PuzzleVocabularyRound) generator.generateRoundForItem(vocabularyItem, RoundGeneratorActivity.this.getApplicationContext());
                        // Picks a uniform time within the interval. For example, start 1000 ms,
                        // duration 5000 ms and nextDouble 0.25 give 1000 + 1250 = 2250 ms.
                        round.setCreatedAt_device(Math.round(random.nextDouble() * timeInBetween.toDurationMillis() + timeInBetween.getStartMillis()));
                        round.setKnowledge(vocabularyItem.getKnowledge());
                        // Each round is marked skipped or solved with equal chance.
                        round.setSolutionType(selectRandom(random, solutionTypes));
                        LOG.e("round.setEndProficiency(random.nextInt(16) + 1) commented out");

                        PuzzleVocabularyRoundDao.create(round);
                        createdRounds++;

                        // A tick is published only after a successful store, so the bar counts
                        // stored rounds, not attempts.
                        publishProgress();
                    } catch (SQLException e) {
                        // A failed store is only printed; the loop moves on, so that round is
                        // neither counted nor ticked.
                        e.printStackTrace();
                    }
                } else {
                    break;
                }
            }
            return createdRounds;
        }

        /**
         * Receives the count of rounds stored before the stop and resets the UI in the same way as
         * a normal finish.
         */
        @Override
        protected void onCancelled(Integer result) {
            onPostExecuteUIupdate();

            String canceledText = "Round generation process was canceled after " + result + " were created.";
            LOG.i(canceledText);
            super.onCancelled(result);
        }

        /**
         * Reports the stored count and both interval ends in a long toast and in the log.
         */
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            onPostExecuteUIupdate();

            String resultText =
                    result + " random puzzle rounds created with creation dates between " + timeInBetween.getStart().toString() +
                    " and " + timeInBetween.getEnd().toString();

            ToastCreator.showLongToast(RoundGeneratorActivity.this, resultText);
            LOG.i(resultText);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Adds one step per published tick and shows the stored count against the requested one,
         * for example "3 / 10".
         */
        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            roundGenerationPB.incrementProgressBy(1);
            roundGenerationProgressCounterTV.setText(
                    roundGenerationPB.getProgress() + " / " + numberOfRounds
            );
        }
    }
}
