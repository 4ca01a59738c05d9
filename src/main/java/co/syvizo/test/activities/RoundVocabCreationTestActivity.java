/*
 * Debug screen for two vocabulary-round tests from CollectionOfTests. The create button starts a
 * long-term proficiency test, and display-time tests start from one generated button per case. Two
 * toggle buttons switch which test area is visible, set currentTestCase and rebuild the case
 * description text. The activity acts as the tests' Receiver: it shows their output and color in
 * outputTV and hides the action buttons behind a progress bar between testStarted and testEnded.
 * Further buttons start a sync and delete all stored rounds through PuzzleVocabularyRoundDao.
 */
package co.syvizo.test.activities;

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
import co.syvizo.a.application.ApplicationInitHelper;
import co.syvizo.a.comm.misc.WishSource;
import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.PuzzleVocabularyRoundDao;
import co.syvizo.alg.exceptions.IllegalPuzzleRoundCreationException;
import co.syvizo.alg.exceptions.NoSelectedItemsLeftException;
import co.syvizo.alg.lss.receivers.ServiceToAppBroadcastReceiver;
import co.syvizo.m.synchronization.misc.SynchronizationService;
import co.syvizo.test.CollectionOfTests;

public class RoundVocabCreationTestActivity extends Activity implements
        View.OnClickListener, CollectionOfTests.Receiver {

    private static final LLog LOG = LLogImpl.getLogger(RoundVocabCreationTestActivity.class);

    private Button buttonCreate;
    private Button buttonSync;
    private Button buttonClear;
    private CheckBox faultyCheckbox;

    private TextView outputTV;
    private TextView cases;

    private ProgressBar progress;

    private Button longTermTestBtn;
    private Button displayTimeTestBtn;
    private View longTermContainer;
    private View displayTimeContainer;
    private ViewGroup displayTimeBtnContainer;

    /**
     * Selects which case list fillCases renders. The cases text stays empty until a toggle button
     * first calls fillCases.
     */
    private TestCase currentTestCase = TestCase.LONG_TERM_PROFICIENCY_TEST;

    private ServiceToAppBroadcastReceiver echoBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_vocabulary_rounds);
        // Application setup runs after the layout is set and before the views are wired, marked as
        // a foreground call.
        ApplicationInitHelper.initApplication(this, ApplicationInitHelper.CallOrigin.Foreground);
        initViews();
    }

    @Override
    public void output(String output) {
        outputTV.setText(output);
    }

    /**
     * Returns whatever outputTV currently shows, including text set by the clear button.
     */
    @Override
    public String getLastOutput() {
        return outputTV.getText().toString();
    }

    @Override
    public void outputColor(int outputColor) {
        outputTV.setTextColor(outputColor);
    }

    @Override
    public void testStarted() {
        showButtons(false);
    }

    @Override
    public void testEnded() {
        showButtons(true);
    }

    /**
     * While a test runs (show is false), the sync, create and clear buttons are removed from
     * layout and only the progress bar is visible; testEnded reverses this. The toggle buttons and
     * the per-case display-time buttons are not touched.
     */
    private void showButtons(boolean show) {

        buttonSync.setVisibility(show ? View.VISIBLE : View.GONE);
        buttonCreate.setVisibility(show ? View.VISIBLE : View.GONE);
        buttonClear.setVisibility(show ? View.VISIBLE : View.GONE);

        progress.setVisibility(show ? View.GONE : View.VISIBLE);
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

        // White is the starting color. Tests may change it through outputColor, and the clear
        // action resets it to white.
        outputTV.setTextColor(Color.WHITE);

        longTermTestBtn = (Button) findViewById(R.id.longTermTestBtn);
        displayTimeTestBtn = (Button) findViewById(R.id.displaytimeTestBtn);
        longTermContainer = findViewById(R.id.longtermProfTestContainer);
        displayTimeContainer = findViewById(R.id.displayTimeTestcontainer);

        longTermTestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShown also checks ancestor visibility. When this area already shows, the tap
                // does nothing, so the case text and test case stay as they are.
                if(!longTermContainer.isShown()) {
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
                // Switching here hides the long-term area, sets DISPLAYTIME_TEST and rebuilds both
                // the description and the per-case buttons through fillCases.
                if(!displayTimeContainer.isShown()) {
                    displayTimeContainer.setVisibility(View.VISIBLE);
                    longTermContainer.setVisibility(View.GONE);

                    currentTestCase = TestCase.DISPLAYTIME_TEST;
                    fillCases();
                }
            }
        });

    }

    private void fillCases() {

        StringBuilder sb;
        // Each branch builds a fresh StringBuilder, and the default branch leaves the cases text
        // empty.
        switch (currentTestCase) {
            case LONG_TERM_PROFICIENCY_TEST:
                sb = new StringBuilder();
                sb.append("Test Cases values:");
                sb.append("\nSP=StartLongTermProficiency");
                sb.append("\nEP=EndLongTermProficiency");
                sb.append("\nDT=DisplayTime\n");

                // Lists every long-term case with its start proficiency, end proficiency and
                // display time, matching the SP/EP/DT legend above.
                for (CollectionOfTests.LongTerm.LongTermProfRoundsTestCases test :
                        CollectionOfTests.LongTerm.LongTermProfRoundsTestCases.values()) {
                    sb.append("\n##Case: ").append(test.name());
                    sb.append("\nSP: ").append(test.startProficiency);
                    sb.append("\nEP: ").append(test.endProficiency);
                    sb.append("\nDT: ").append(test.displayTime);
                    sb.append("\n");
                }
                break;
            case DISPLAYTIME_TEST:
                sb = new StringBuilder();
                // Old per-case buttons are cleared first, so switching back and forth does not
                // stack duplicate buttons.
                displayTimeBtnContainer.removeAllViews();

                sb.append("Test Cases values:");
                for(final CollectionOfTests.DisplayTime.DisplayTimeRoundsTestCases test :
                        CollectionOfTests.DisplayTime.DisplayTimeRoundsTestCases.values()) {
                    sb.append("\n##Case: ").append(test.name());
                    sb.append("\nMax DT: ").append(test.maxDisplayTime);
                    sb.append("\n");
                    sb.append("\nDisplayTime: ").append(test.getTestValue());
                    sb.append("\n");
                    sb.append("\nOffset: ").append(test.offset);
                    sb.append("\n");

                    // Each case gets its own button, bound to that case through the final loop
                    // variable. Pressing it runs startDisplayTimeTest with that case.
                    Button btn = new Button(RoundVocabCreationTestActivity.this);
                    btn.setText(test.name() + " Btn");
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startDisplayTimeTest(v, test);
                        }
                    });
                    displayTimeBtnContainer.addView(btn, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    ));
                }
                break;
            default:
                sb = new StringBuilder();
                break;
        }
        cases.setText(sb.toString());
    }

    private void startDisplayTimeTest(View v, final CollectionOfTests.DisplayTime.DisplayTimeRoundsTestCases test) {
        // Both round-creation failures go to ExceptionHandler and are not rethrown, so the
        // activity keeps running after a failed test.
        try {
            new CollectionOfTests.DisplayTime(this).makeTest(v, test);
        } catch (IllegalPuzzleRoundCreationException e) {
            ExceptionHandler.logAndSendException(e);
        } catch (NoSelectedItemsLeftException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // The checks compare view ids independently, so a click runs only the action of the button
        // whose id matches.
        if (v.getId() == buttonCreate.getId()) {
            startLongTermTest(v);
        }
        if (v.getId() == buttonSync.getId()) {
            syncAll();
        }
        if (v.getId() == buttonClear.getId()) {
            // For example, a return of 12 prints "Deleted 12 rows". Zero or a negative count
            // prints "Nothing to clear" and logs a warning.
            int deleted = PuzzleVocabularyRoundDao.deleteAll();
            outputTV.setTextColor(Color.WHITE);
            if (deleted <= 0) {
                LOG.w("Nothing to clear");
                outputTV.setText("Nothing to clear");
            } else {
                LOG.i("Deleted " + deleted);
                outputTV.setText("Deleted " + deleted + " rows");
            }
        }
    }

    private void startLongTermTest(View v) {
        try {
            // The checkbox value is inverted before it is passed: ticked gives false and unticked
            // gives true as the LongTerm constructor's first argument.
            new CollectionOfTests.LongTerm(!faultyCheckbox.isChecked(), this).makeTest(v);
        } catch (IllegalPuzzleRoundCreationException e) {
            ExceptionHandler.logAndSendException(e);
        } catch (NoSelectedItemsLeftException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    private void syncAll() {
        // Starts the synchronization service with these fixed flag values and DevCode as the
        // request source.
        SynchronizationService.startSyncService(this, true, true, false,
                WishSource.DevCode);
    }

    enum TestCase{
        LONG_TERM_PROFICIENCY_TEST,
        DISPLAYTIME_TEST,
    }
}
