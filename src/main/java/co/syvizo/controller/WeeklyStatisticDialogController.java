package co.syvizo.controller;

import android.content.Context;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.alg.round_dao.PuzzleVocabularyRoundDao;
import co.syvizo.m.alg.VocabularyItemDao;
import co.syvizo.database.dao.WeekStatisticDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.view.WeeklyStatisticDialog;
import co.syvizo.m.success.graph.WeekStatistic;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Controller class for the weekly statistic dialog.
 * Controller calculates the statistic and fill the modul with values
 */
public class WeeklyStatisticDialogController
{

    private Context context;
    private WeekStatistic thisTimeStatistic;
    private List<WeekStatistic> allStatisticsExceptThisWeek;
    
    private WeeklyStatisticDialog statisticDialog;

    /**
     * The weekly window starts seven days before this controller is created. All "this week"
     * counts are rounds since then.
     */
    private long timeOfLastStatistics = System.currentTimeMillis() - DIALOG_TIME_SINCE_NOTIFICATIONS_IN_MILIS;
    private long errorsAllTime = 0;
    private long learnedAllTime = 0;
    private long unlocksAllTime = 0;

    /**
     * 7*24*60*60*1000 = 604,800,000. This is computed in int arithmetic and stays below
     * Integer.MAX_VALUE.
     */
    private static final long DIALOG_TIME_SINCE_NOTIFICATIONS_IN_MILIS = 7*24*60*60*1000;
    /**
     * 24*60*60 = 86,400.
     */
    private static final long SECONDS_A_DAY = 24*60*60; // 24h * 60 min * 60 sec = seconds a day

    /**
     * Constructor with the {@link Context} and the {@link WeeklyStatisticDialog}.
     * The WeeklyStatisticDialogController use the dialog to fill the modul.
     * @param context {@link Context}
     * @param dialog {@link WeeklyStatisticDialog}
     */
    public WeeklyStatisticDialogController(Context context, WeeklyStatisticDialog dialog)
    {
       this.context = context;
       this.statisticDialog = dialog;

       this.thisTimeStatistic = new WeekStatistic();
       // Loaded before this run's record is saved, so the list holds only earlier statistics.
       this.allStatisticsExceptThisWeek = WeekStatisticDao.findAllStatistics();
    }

    /**
     * Initial all dynamic values like the amount of unlocks or the amount of learned words.
     */
    public void initDynamics()
    {
        // Order matters. learnedAllTime must be set before setTheAmountOfLearnedThisWeek reads it.
        // The save must come last, after every setter has filled thisTimeStatistic.
        this.setTheAmountOfUnlocksOfAllTime();
        this.setTheAmountOfErrorsOfAllTime();
        this.setTheAmoundLearnedWordsOfAllTime();
        this.setTheAmountWeeklyUnlocks();
        this.setTheAmountOfErrorsThisWeek();
        this.setTheAmountOfLearnedThisWeek();
        this.setTheVocabStatisticSpeed();
        this.saveNewWeekStatisticIntoDB();
    }

    /**
     * Set the amount of unlocks of all time in the modul
     */
     private void setTheAmountOfUnlocksOfAllTime()
     {
        // all time unlocks
        TextView unlocks = (TextView) statisticDialog.findViewById(R.id.textViewAllTimeUnlocks);
        try
        {
            this.unlocksAllTime = PuzzleVocabularyRoundDao.countLockscreenVocabularyRoundsCorrectSolved();
        }
        catch (SQLException e)
        {
            ExceptionHandler.logAndSendException(e);
            // On a query failure the error is reported and 0 is shown instead of aborting the
            // dialog.
            unlocksAllTime = 0;
        }
        unlocks.setText(String.valueOf(this.unlocksAllTime));
     }

    /**
     * Set the amount of errors of all time in the module
     */
    private void setTheAmountOfErrorsOfAllTime()
    {
        // all time errors
        TextView errors = (TextView) statisticDialog.findViewById(R.id.textViewAllTimeErrors);
        try
        {
            this.errorsAllTime = PuzzleVocabularyRoundDao.
                    countLockscreenVocabularyRoundsWrongSolved();

        }
        catch (SQLException e)
        {
            ExceptionHandler.logAndSendException(e);
            errorsAllTime = 0;
        }
        errors.setText(String.valueOf(this.errorsAllTime));
    }

    /**
     * Set the amount of learned words of all time in the module
     */
    private void setTheAmoundLearnedWordsOfAllTime()
    {
        // all time learned
        TextView learned = (TextView) statisticDialog.findViewById(R.id.textViewAllTimeLearned);
        this.learnedAllTime = VocabularyItemDao.getLearnedItems();
        learned.setText(String.valueOf(this.learnedAllTime));
    }

    /**
     * Set the amount of unlocks in the last week or in one week time (since the last
     * statistic)
     */
    private void setTheAmountWeeklyUnlocks()
    {
        //Unlocks
        long unlocksLastWeek;
        try
        {
            unlocksLastWeek = PuzzleVocabularyRoundDao.
                    countLockscreenVocabularyRoundsCorrectSolved(timeOfLastStatistics);
        }
        catch (SQLException e)
        {
            ExceptionHandler.logAndSendException(e);
            unlocksLastWeek = 0;
        }
        this.thisTimeStatistic.setUnlocks(unlocksLastWeek);
        TextView unlocksWeekText = (TextView) statisticDialog.findViewById(R.id.textViewExtraUnlocks);
        // Shown with a sign, for example 5 as "+5" and 0 as "+0".
        unlocksWeekText.setText(this.convertProgressToString(thisTimeStatistic.getUnlocks()));
    }

    /**
     * Set the amount of "errors" (wrong solved lockscreens) in the last week or in one week
     * time (since the last statistic)
     */
    private void setTheAmountOfErrorsThisWeek()
    {
        //Errors
        long errorsLastWeek;
        try
        {
            errorsLastWeek = PuzzleVocabularyRoundDao.
                    countLockscreenVocabularyRoundsWrongSolved(timeOfLastStatistics);
        }
        catch (SQLException e)
        {
            ExceptionHandler.logAndSendException(e);
            errorsLastWeek = 0;
        }
        this.thisTimeStatistic.setErrors(errorsLastWeek);
        TextView errorsWeekText = (TextView) statisticDialog.findViewById(R.id.textViewErrors);
        errorsWeekText.setText(
                this.convertProgressToString(errorsLastWeek));
    }

    /**
     * Set the amount of learned words after the last week (since last statistic)
     */
    private void setTheAmountOfLearnedThisWeek()
    {
        //Learned
        this.thisTimeStatistic.setLearned(this.learnedAllTime - this.getCountOldLearned());
        TextView learnedWeekText = (TextView) statisticDialog.findViewById(R.id.textViewLearned);
        learnedWeekText.setText
                (this.convertProgressToString(thisTimeStatistic.getLearned()));
    }

    /**
     * Returns the sum of the learned words of all stored statistics
     * @return The sum of the learned words of all stored statistics
     */
    private long getCountOldLearned()
    {
        // Weekly learned = all-time learned minus the learned counts stored in earlier records.
        // For example, 120 total with stored 40 and 50 gives 30. With no earlier records,
        // everything counts as this week.
        long count = 0;
        for (WeekStatistic statistic : this.allStatisticsExceptThisWeek)
        {
            count += statistic.getLearned();
        }
        return count;
    }

    /**
     * Formats a progress value as a signed {@link String}
     * @param progress The progress value since the last week
     * @return the progress like the {@link String}
     */
    private String convertProgressToString(long progress)
    {
        // "%+d" always prints the sign: 7 becomes "+7" and -3 becomes "-3".
        return String.format("%+d", progress);
    }

    /**
     * Set the vocabulary statistic speed value in the modul <br>
     * The speed value means how much words you learned in 24h
     */
    private void setTheVocabStatisticSpeed()
    {
        //speed
        TextView speedTextView = (TextView) statisticDialog.findViewById(R.id.textViewSpeedText);
        speedTextView.setText(this.getKnowledgeString());
    }

    /**
     * Return the vocabulary knowledge string, which means, how much words you learn
     * @return the vocabulary knowledge string
     */
    private String getKnowledgeString()
    {
        float secondsPerItem = VocabularyItemDao.getSecondsPerItem();
        String message = "When you've done some puzzles, we will give you the stats!";
        // The guard keeps the division below from running on zero or negative values. Until then a
        // fixed English message is returned.
        if (secondsPerItem > 0)
        {

            // For example, 12.5 seconds per item gives 86,400 / 12.5 = 6,912 words per day. The
            // cast below drops any fraction.
            float vocabsPerDay = SECONDS_A_DAY / secondsPerItem;
            DecimalFormat df = new DecimalFormat();
            // Keeps at most two fraction digits, for example 3.14159 becomes "3.14".
            df.setMaximumFractionDigits(2);

            // The plural is chosen for quantity 24 to match the 24L passed to the format.
            String hoursPlural = this.context.getResources().
                    getQuantityString(R.plurals.hours_plurals, 24);
            // Argument order (seconds per item, words per day, hours, hour word) must match the
            // placeholders of the string resource.
            message = String.format(this.context.getResources().
                            getString(R.string.vocab_statisctics_speed_text),
                    df.format(secondsPerItem), (int) vocabsPerDay,
                    24L, hoursPlural);

        }

        return message;
    }

    /**
     * Save the filled {@link WeekStatistic} of this statistic dialog to the
     * database.
     */
    private void saveNewWeekStatisticIntoDB()
    {
        // Each initDynamics call adds one record, and later dialogs subtract its learned count as
        // an earlier statistic.
        WeekStatisticDao.createThisWeekStatistic(this.thisTimeStatistic);
    }




}
