/*
 * Debug screen that makes twenty-one attempts to download the available languages on a background
 * task, passing the attempt number 0 to 20 to downloadAvailableLanguages each time. After each
 * attempt it counts the selected or guessed languages and appends a success or fail entry to a
 * text log held in the task. The test button starts the task, and the toast button shows the log
 * as it stands, which may be partial while the task is still running.
 */
package co.syvizo.m.application.test;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.languages.SourceLanguageController;
import co.syvizo.m.languages.exceptions.LanguageException;
import co.syvizo.m.notification.ToastCreator;

public class TimeoutTestActivity extends Activity
{

    private static final LLog LOG = LLogImpl.getLogger(TimeoutTestActivity.class);
    private Button testBtn;
    private Button showToastBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // One task object is created per onCreate and shared by both click listeners, so the log
        // and the run status belong to this activity instance.
        final TestingTimeouts testingTimeouts = new TestingTimeouts();

        setContentView(R.layout.activity_timeout_test);
        showToastBtn = (Button) findViewById(R.id.showToastBtn);
        showToastBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Reads the log on the UI thread while the background loop may still be appending
                // to it, so the toast shows only the attempts finished so far.
                ToastCreator.showLongToast(getApplicationContext(), testingTimeouts.getInfo());
            }
        });
        testBtn = (Button) findViewById(R.id.testBtn);
        testBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // An AsyncTask can be executed only once, and execute throws IllegalStateException
                // otherwise; checking for PENDING turns later taps into no-ops, whether the run is
                // still going or has finished.
                if (testingTimeouts.getStatus() == AsyncTask.Status.PENDING)
                {
                    testingTimeouts.execute();
                }
            }
        });


    }

    private class TestingTimeouts extends AsyncTask<Void, Void,Void>
    {
        private String info = "";
        private long langCount = 0;

        private void testForTimeouts(Context con)
        {
            // The bound is inclusive, so i runs 0..20, giving 21 attempts and 21 log entries.
            for (int i = 0; i <= 20; i++)
            {
                LOG.i("Try: " + i);
                try
                {
                    SourceLanguageController.CallOrigin callOrigin = SourceLanguageController.CallOrigin.Testing;
                    SourceLanguageController.downloadAvailableLanguages(con, callOrigin, i);
                    // langCount is overwritten on each attempt, so success means this attempt
                    // found at least one language, and a count of 0 is logged as a fail.
                    langCount = SourceLanguageController.getSelectedOrGuessedLanguages(con, callOrigin).size();
                    if (getLangCount() >0)
                    {
                        this.info += "Success on try " + i+ "; ";
                    }
                    else
                    {
                        this.info += "Fail on try " + i+ "; ";
                    }
                }
                catch (LanguageException e)
                {
                    // A LanguageException is logged as a fail for this attempt only, and the loop
                    // moves on to the next value of i.
                    this.info += "Fail on try " + i + "; ";
                }
            }

        }

        @Override
        protected Void doInBackground(Void... params)
        {
            // Passes the application context, which stays valid for the whole run rather than
            // being tied to this activity.
            testForTimeouts(getApplicationContext());
            return null;
        }

        public String getInfo()
        {
            return info;
        }

        public long getLangCount()
        {
            return langCount;
        }
    }
}
