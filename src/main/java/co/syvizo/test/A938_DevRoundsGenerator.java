/*
 * Developer screen that fills the database with random vocabulary puzzle rounds whose creation
 * times fall in a chosen date range. The user picks a start and an end date in two dialogs, each
 * limited by the other's choice, and types a round count. The generate button checks these inputs
 * and starts a RoundGeneratorTask. That task copies the inputs when it is built, then creates and
 * saves rounds on a background thread while updating the bar and counter. The cancel button asks
 * the task to stop between rounds, and either way of finishing restores the buttons and refreshes
 * the round count shown.
 */
package co.syvizo.test;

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
import co.syvizo.a.application.ApplicationInitHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.generators.PuzzleGeneratorVocab;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.alg.round_dao.PuzzleVocabularyRoundDao;
import co.syvizo.m.alg.round_dao.RoundDao;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyItemDao;
import co.syvizo.m.alg.enums.PuzzleSolutionType;
import co.syvizo.m.application.database.dao.DaoManager;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.joda.time.Interval;
import org.joda.time.LocalDate;

public class A938_DevRoundsGenerator extends AppCompatActivity
{
  private static final LLog LOG = LLogImpl.getLogger(A938_DevRoundsGenerator.class);
  private static final String INVALID_INPUT_INFO = "Please enter valid start and end dates as well as number of rounds.";

  /**
   * Null until the matching date dialog is confirmed; validation and the task constructor both
   * depend on these.
   */
  private LocalDate fromDate;
  private LocalDate toDate;

  private EditText numberOfRoundsET;
  private TextView roundsInDatabaseTV;
  private ProgressBar roundGenerationPB;
  private TextView roundGenerationProgressCounterTV;
  private Button generateRoundsB;
  private Button cancelTaskB;

  /**
   * Holds the most recently started task so the cancel button can reach it; stays null until the
   * first generation.
   */
  private AsyncTask<Void, Void, Integer> roundGeneratorTask;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Runs before the layout is set and before onResume queries the round DAO.
    ApplicationInitHelper.initApplication(this, ApplicationInitHelper.CallOrigin.Foreground);

    setContentView(R.layout.a938_dev_rounds_generator);
    this.initUI();
  }

  @Override
  protected void onResume()
  {
    super.onResume();

    // Refreshing here keeps the count current whenever the screen returns to the foreground, not
    // only after a generation run.
    this.updateRoundsInDatabaseTV();
  }

  private void initUI()
  {
    numberOfRoundsET = ViewGetterUtils.findView(this, R.id.a938_number_of_rounds_et, EditText.class);
    roundGenerationPB = ViewGetterUtils.findView(this, R.id.a938_creation_progress_pb, ProgressBar.class);
    roundGenerationProgressCounterTV = ViewGetterUtils.findView(this, R.id.a938_progress_counter_tv, TextView.class);
    roundsInDatabaseTV = ViewGetterUtils.findView(this, R.id.a938_rounds_in_db_tv, TextView.class);

    setupDatePickers();
    this.setupStartAndCancelTaskButtons();
  }

  private void updateRoundsInDatabaseTV()
  {
    long count = RoundDao.count(DaoManager.getPuzzleVocabularyRoundDao().queryBuilder());
    roundsInDatabaseTV.setText(count + " Rounds in Database");
  }

  private void setupStartAndCancelTaskButtons()
  {
    generateRoundsB = ViewGetterUtils.findView(this, R.id.a938_generate_rounds_b, Button.class);
    generateRoundsB.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v)
      {
        // Invalid input only logs a warning and shows a toast; no task is created.
        if(isInputValid())
        {
          generateRounds();
        }
        else
        {
          LOG.w(INVALID_INPUT_INFO);
          ToastCreator.showShortToast(INVALID_INPUT_INFO, A938_DevRoundsGenerator.this);
        }
      }
    });

    cancelTaskB = ViewGetterUtils.findView(this, R.id.a938_cancel_task_b, Button.class);
    cancelTaskB.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v)
      {
        if(roundGeneratorTask != null)
        {
          // Passing false does not interrupt the worker thread; doInBackground sees the flag at
          // its next loop check, so a round already being built still finishes.
          roundGeneratorTask.cancel(false);
        }
      }
    });
  }

  private void setupDatePickers()
  {
    //Gregorian months start with 0, but LocalDate uses 1-12
    final Calendar now = Calendar.getInstance();

    final Button fromDateB = ViewGetterUtils.findView(this, R.id.a938_from_date_b, Button.class);
    fromDateB.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v)
      {
        DatePickerDialog datePickerDialog = new DatePickerDialog(
          A938_DevRoundsGenerator.this, android.R.style.Theme_Material_Dialog,
          new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
              fromDate = new LocalDate(year, monthOfYear + 1, dayOfMonth);
              fromDateB.setText(fromDate.toString());
            }
          },
          now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));

        // Keeps the start-date dialog from going past an end date that is already chosen.
        if(toDate != null)
        {
          datePickerDialog.getDatePicker().setMaxDate(toDate.toDateTimeAtCurrentTime().getMillis());
        }

        datePickerDialog.show();
      }
    });

    final Button toDateB = ViewGetterUtils.findView(this, R.id.a938_to_date_b, Button.class);
    toDateB.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v)
      {
        DatePickerDialog datePickerDialog = new DatePickerDialog(
          A938_DevRoundsGenerator.this, android.R.style.Theme_Material_Dialog,
          new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
              toDate = new LocalDate(year, monthOfYear + 1, dayOfMonth);
              toDateB.setText(toDate.toString());
            }
          },
          now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));

        // Mirrors the start-date limit: the end date cannot be set before a start date that is
        // already chosen.
        if(fromDate != null)
        {
          datePickerDialog.getDatePicker().setMinDate(fromDate.toDateTimeAtCurrentTime().getMillis());
        }

        datePickerDialog.show();
      }
    });
  }

  private void generateRounds()
  {
    this.activateObjectCaches();

    // A new task is built on each click because an AsyncTask can be executed only once; its
    // constructor reads the dates and count at this moment.
    roundGeneratorTask = new RoundGeneratorTask();
    roundGeneratorTask.execute();
  }

  private void activateObjectCaches()
  {
  }

  private boolean isInputValid()
  {
    boolean valid = true;
    // Short-circuiting means isAfter runs only when both dates are set; equal dates pass and give
    // a zero-length range.
    valid = valid && null != fromDate;
    valid = valid && null != toDate;
    valid = valid && !fromDate.isAfter(toDate);
    String roundNumberETcontent = numberOfRoundsET.getText().toString();
    try
    {
      // Only parseability is checked and the value is discarded; the task constructor parses it
      // again. A zero or negative count passes, and the loop then runs no iterations.
      Integer.valueOf(roundNumberETcontent);
    }catch(NumberFormatException e)
    {
      valid = false;
    }
    return valid;
  }

  /**
   * Callbacks other than doInBackground run on the UI thread, while doInBackground runs on a
   * worker thread; the count and interval are fixed at construction, so later edits to the inputs
   * do not affect a running task.
   */
  private class RoundGeneratorTask extends AsyncTask<Void, Void, Integer>
  {
    private final int numberOfRounds;
    private final Interval timeInBetween;

    private RoundGeneratorTask()
    {
      super();
      // Both ends take the current time of day, so the range is whole days shifted by the same
      // clock time; Interval rejects an end before its start, which validation rules out.
      timeInBetween = new Interval(fromDate.toDateTimeAtCurrentTime(), toDate.toDateTimeAtCurrentTime());
      numberOfRounds = Integer.valueOf(numberOfRoundsET.getText().toString());

    }

    @Override
    protected void onPreExecute()
    {
      super.onPreExecute();
      // Disabling generate while enabling cancel blocks a second task until a completion path
      // re-enables it.
      generateRoundsB.setEnabled(false);
      cancelTaskB.setEnabled(true);
      roundGenerationProgressCounterTV.setVisibility(View.VISIBLE);
      roundGenerationProgressCounterTV.setText("0 / " + numberOfRounds);
      roundGenerationPB.setVisibility(View.VISIBLE);
      roundGenerationPB.setProgress(0);
      // The maximum equals the requested count, so the bar fills only if every round is saved.
      roundGenerationPB.setMax(numberOfRounds);
    }

    @Override
    protected Integer doInBackground(Void... params)
    {
      Random random = new Random();

      PackDao.getInstalledVocabPacks().toPackIdList();
      PuzzleGeneratorVocab[] puzzleGenerators = PuzzleGeneratorVocab.forTesting_AllModes();
      List<VocabularyItem> vocabularyItems = VocabularyItemDao.queryForAll();
      PuzzleSolutionType[] puzzleSolutionTypes = {PuzzleSolutionType.SKIPPED, PuzzleSolutionType.SOLVED};

      int actualRoundCount = 0;

      for(int roundCount=0; roundCount < numberOfRounds; roundCount++)
      {
        // Checked once per iteration, which is what lets cancel(false) take effect.
        if(this.isCancelled())
        {
          break;
        }

        //randomly choose puzzle generator and item
        PuzzleGeneratorVocab randomPuzzleGenerator = selectRandom(random, puzzleGenerators);
        VocabularyItem randomItem = selectRandom(random, vocabularyItems);
        try
        {
          PuzzleVocabularyRound round = (PuzzleVocabularyRound) randomPuzzleGenerator.generateRoundForItem(randomItem);
          // Picks a uniform instant in the interval. For a two-day range of 172,800,000 ms and
          // nextDouble 0.25, the result is start plus 43,200,000 ms, twelve hours after the start
          // instant.
          long randomlyChosenCreateTime = Math.round(random.nextDouble() * timeInBetween.toDurationMillis() + timeInBetween.getStartMillis());
          round.setCreatedAt_device(randomlyChosenCreateTime);
          round.setSolutionType(selectRandom(random, puzzleSolutionTypes));
          LOG.e("round.setEndProficiency(random.nextInt(16) + 1) commented out");
          // A SQLException from generation or from this write jumps to the catch, so that round is
          // neither counted nor reported as progress.
          PuzzleVocabularyRoundDao.update(round);
          actualRoundCount++;
          // Each call leads to one onProgressUpdate on the UI thread, which advances the bar by
          // exactly one.
          publishProgress();
        }
        catch(SQLException e)
        {
          e.printStackTrace();
        }
      }

      // Counts only saved rounds, so it can be lower than numberOfRounds after failures or a
      // cancel; when the task was cancelled, AsyncTask passes this value to onCancelled instead of
      // onPostExecute.
      return actualRoundCount;
    }

    @Override
    protected void onProgressUpdate(Void... values)
    {
      super.onProgressUpdate(values);
      roundGenerationPB.incrementProgressBy(1);
      // The text reads the bar's own progress, so it shows saved rounds, for example "3 / 10".
      roundGenerationProgressCounterTV.setText(roundGenerationPB.getProgress() + " / " + numberOfRounds);
    }

    @Override
    protected void onCancelled(Integer roundsCreated)
    {
      // Cancellation needs the same UI reset as normal completion, hence the shared helper.
      this.onPostExecuteUIupdate();
      String infoText = "Round generation process was canceled after " + roundsCreated + " were created.";
      ToastCreator.showLongToast(infoText, A938_DevRoundsGenerator.this);
      LOG.i(infoText);
      super.onCancelled(roundsCreated);
    }

    /**
     * Hides the progress widgets, swaps the button states back and re-queries the database count,
     * which includes rounds saved before a cancel.
     */
    private void onPostExecuteUIupdate()
    {
      roundGenerationPB.setVisibility(View.INVISIBLE);
      roundGenerationProgressCounterTV.setVisibility(View.INVISIBLE);
      generateRoundsB.setEnabled(true);
      cancelTaskB.setEnabled(false);
      updateRoundsInDatabaseTV();
    }

    @Override
    protected void onPostExecute(Integer roundsCreated)
    {
      super.onPostExecute(roundsCreated);
      onPostExecuteUIupdate();
      String infoText =  roundsCreated + " random puzzle rounds created with creation dates between " +
                         timeInBetween.getStart().toString() + " and " + timeInBetween.getEnd().toString();
      ToastCreator.showLongToast(infoText, A938_DevRoundsGenerator.this);
      LOG.i(infoText);
    }

    /**
     * An empty array or list makes nextInt throw IllegalArgumentException, so generation needs at
     * least one generator and one stored vocabulary item.
     */
    private <T> T selectRandom(Random random, T ... items)
    {
      return items[random.nextInt(items.length)];
    }

    private <T> T selectRandom(Random random, List<T> items)
    {
      return items.get(random.nextInt(items.size()));
    }
  }
}
