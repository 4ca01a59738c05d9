/*
 * A test screen for creating, clearing and syncing puzzle vocabulary rounds through two kinds of
 * generated tests. Two toggle buttons show one of two containers and rebuild the description of
 * the test cases. The display-time view also gets one button per DisplayTimeTest case, while the
 * Create button runs a LongTermTest. The activity is passed to each test's constructor and
 * implements CollectionOfTests.Receiver, whose callbacks write the output text, change its colour,
 * and swap the action buttons for a progress bar between testStarted and testEnded. Clear deletes
 * every stored round through PuzzleVocabularyRoundDao, and Sync schedules a batch sync request.
 */
package co.syvizo.m.application.test.activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.alg.exceptions.IllegalPuzzleRoundCreationException;
import co.syvizo.m.alg.exceptions.NoSelectedItemsLeftException;
import co.syvizo.m.alg.lss.receivers.MainBroadcastReceiver;
import co.syvizo.m.alg.round_dao.PuzzleVocabularyRoundDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.test.CollectionOfTests;
import co.syvizo.m.application.test.DisplayTimeTest;
import co.syvizo.m.application.test.LongTermTest;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.sync.spice.requests.BatchSyncRequest;

public class RoundVocabCreationTestActivity extends Activity implements View.OnClickListener, CollectionOfTests.Receiver{
    private static final LLog LOG = LLogImpl.getLogger(RoundVocabCreationTestActivity.class);

    private MainBroadcastReceiver echoBroadcastReceiver;
    private TextView outputTV;
    private TextView cases;
    private Button buttonCreate;
    private Button buttonClear;
    private Button buttonSync;
    private ViewGroup displayTimeBtnContainer;
    private View longTermContainer;
    private View displayTimeContainer;
    private Button longTermTestBtn;
    private Button displayTimeTestBtn;

    /**
     * Selects which description fillCases builds; the two toggle buttons switch it.
     */
    enum TestCase {LONG_TERM_PROFICIENCY_TEST, DISPLAYTIME_TEST};

    /**
     * The long-term test is the starting case, but fillCases runs only from the toggle clicks, so
     * the cases text stays empty until one of them is pressed.
     */
    private TestCase currentTestCase = TestCase.LONG_TERM_PROFICIENCY_TEST;
    private ProgressBar progress;

    /**
     * Read only when the Create button starts a long-term test.
     */
    private CheckBox faultyCheckbox;

    private void fillCases() {
        StringBuilder builder = new StringBuilder();
        switch (currentTestCase) {
            case DISPLAYTIME_TEST:
                // Buttons left from an earlier visit are removed first, so switching back and
                // forth does not stack duplicates.
                displayTimeBtnContainer.removeAllViews();
                builder.append("Test Cases values:");
                // tests is final because the click listener below captures it; each generated
                // button starts the test for its own case.
                for (final DisplayTimeTest.DisplayTimeRoundsTestCases tests: DisplayTimeTest.DisplayTimeRoundsTestCases.values()) {
                    builder.append("\n##Case: ").append(tests.name())
                            .append("\nMax DT: ").append(tests.maxDisplayTime).append("\n")
                            .append("\nDisplayTimeTest: ").append(tests.getTestValue()).append("\n")
                            .append("\nOffset: ").append(tests.offset).append("\n");

                    Button bcn = new Button(this);
                    bcn.setText(tests.name() + " Btn");
                    bcn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startDisplayTimeTest(v, tests);
                        }
                    });
                    displayTimeBtnContainer.addView(bcn, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                break;
            case LONG_TERM_PROFICIENCY_TEST:
                builder.append("Test Cases values:\nSP=StartLongTermProficiency\nEP=EndLongTermProficiency\nDT=DisplayTimeTest\n");
                for (LongTermTest.LongTermProfRoundsTestCases tests : LongTermTest.LongTermProfRoundsTestCases.values()) {
                    builder.append("\n##Case: ").append(tests.name())
                            .append("\nSP: ").append(tests.startProficiency).append("\n")
                            .append("EP: ").append(tests.endProficiency).append("\n")
                            .append("DT: ").append(tests.displayTime).append("\n");
                }
                break;
        }

        cases.setText(builder.toString());
    }

    private void initViews() {
        outputTV = (TextView) findViewById(R.id.activity_create_vocabulary_rounds_output);
        cases = (TextView) findViewById(R.id.activity_create_vocabulary_rounds_cases);
        buttonClear = (Button) findViewById(R.id.activity_create_vocabulary_rounds_clear_btn);
        buttonCreate = (Button) findViewById(R.id.activity_create_vocabulary_rounds_btn);
        buttonSync = (Button) findViewById(R.id.activity_create_vocabulary_rounds_sync_btn);
        progress = (ProgressBar) findViewById(R.id.activity_create_vocabulary_progress);
        faultyCheckbox = (CheckBox) findViewById(R.id.activity_create_vocabulary_rounds_checkbox);

        buttonCreate.setOnClickListener(this);
        buttonSync.setOnClickListener(this);
        buttonClear.setOnClickListener(this);
        displayTimeBtnContainer = (ViewGroup) findViewById(R.id.displayTimeBtnContainer);
        outputTV.setTextColor(Color.WHITE);

        longTermTestBtn = (Button) findViewById(R.id.longTermTestBtn);
        displayTimeTestBtn = (Button) findViewById(R.id.displaytimeTestBtn);
        longTermContainer = findViewById(R.id.longtermProfTestContainer);
        displayTimeContainer = findViewById(R.id.displayTimeTestcontainer);

        longTermTestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShown is false when the container or any of its ancestors is hidden. Tapping
                // the toggle of the test already on screen therefore does nothing.
                if (!longTermContainer.isShown()) {
                    longTermContainer.setVisibility(View.VISIBLE);
                    displayTimeContainer.setVisibility(View.GONE);
                    currentTestCase = TestCase.LONG_TERM_PROFICIENCY_TEST;
                    fillCases();
                }
            }
        });
        displayTimeTestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!displayTimeContainer.isShown()) {
                    displayTimeContainer.setVisibility(View.VISIBLE);
                    longTermContainer.setVisibility(View.GONE);
                    currentTestCase = TestCase.DISPLAYTIME_TEST;
                    fillCases();
                }
            }
        });
    }

    /**
     * The three buttons and the progress bar are always in opposite states. For example,
     * show=false while a test runs hides the actions and shows progress.
     */
    private void showButtons(boolean show) {
        buttonSync.setVisibility(show ? View.VISIBLE : View.GONE);
        buttonCreate.setVisibility(show ? View.VISIBLE : View.GONE);
        buttonClear.setVisibility(show ? View.VISIBLE : View.GONE);
        progress.setVisibility(!show ? View.VISIBLE : View.GONE);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_vocabulary_rounds);
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Failures while creating rounds are logged and reported instead of propagating, so the
     * activity stays open.
     */
    private void startDisplayTimeTest(View v, DisplayTimeTest.DisplayTimeRoundsTestCases cases) {
        try {
            DisplayTimeTest test = new DisplayTimeTest(this);
            test.makeTest(v, cases);

        } catch (IllegalPuzzleRoundCreationException e) {
            ExceptionHandler.logAndSendException(e);
        } catch (NoSelectedItemsLeftException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    private void startLongTermTest(View v) {
        try {
            // The checkbox is inverted here: a checked box hands false to the test.
            LongTermTest test = new LongTermTest(!faultyCheckbox.isChecked(), this);
            test.makeTest(v);

        } catch (IllegalPuzzleRoundCreationException e) {
            ExceptionHandler.logAndSendException(e);
        } catch (NoSelectedItemsLeftException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    private void syncAll() {
        BatchSyncRequest request = new BatchSyncRequest();
        // Only schedules the request and returns; the output text is not updated for a sync.
        UybSpiceManager.scheduleIfRegistered(request);
    }

    /**
     * Lets a test read back the text currently shown in the output view.
     */
    @Override
    public String getLastOutput() {
        return outputTV.getText().toString();
    }

    @Override
    public void onClick(View v) {

        // Three independent id checks; each view registered with this listener matches at most one
        // of them.
        if (v.getId() == buttonCreate.getId()) {
            startLongTermTest(v);
        }

        if (v.getId() == buttonSync.getId()){
            syncAll();
        }
        if (v.getId() == buttonClear.getId()) {
            // Returns the number of deleted rows; zero or a negative count is reported as nothing
            // to clear.
            int cnt = PuzzleVocabularyRoundDao.deleteAll();
            // Reset to white because a test may have set another colour through outputColor.
            outputTV.setTextColor(Color.WHITE);
            if (cnt <= 0) {
                LOG.warn_develop("Nothing to clear");
                outputTV.setText("Nothing to clear");
            } else {
                LOG.i("Deleted " + cnt);
                outputTV.setText("Deleted " + cnt + " rows");
            }
        }
    }

    @Override
    public void output(String text) {
        outputTV.setText(text);
    }

    @Override
    public void outputColor(int color) {
        outputTV.setTextColor(color);
    }

    @Override
    public void testEnded() {
        showButtons(true);
    }

    @Override
    public void testStarted() {
        showButtons(false);
    }
}
