/*
 * Test screen that runs source-language downloads repeatedly in the background and builds a string
 * with the outcome of each try. One button starts the task and the other shows the outcomes
 * collected so far as a toast. Both buttons share the single task created in onCreate, so the test
 * runs at most once per activity instance.
 */
package co.syvizo.test;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.languages.SourceLanguageController;
import co.syvizo.m.languages.exceptions.LanguageException;

public class T0400_StagingTimeoutTestActivity extends Activity {
    private static final LLog LOG = LLogImpl.getLogger(T0400_StagingTimeoutTestActivity.class);

    private Button showToastBtn;
    private Button testBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TestingTimeouts testingTimeouts = new TestingTimeouts();
        setContentView(R.layout.t0400_staging_timeout_test);

        showToastBtn = (Button) findViewById(R.id.showToastBtn);
        showToastBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastCreator.showLongToast(getApplicationContext(), testingTimeouts.getInfo());
            }
        });

        testBtn = (Button) findViewById(R.id.testBtn);
        testBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An AsyncTask can be executed only once, and a second execute throws, so clicks
                // after the first start are ignored.
                if (testingTimeouts.getStatus() == AsyncTask.Status.PENDING) {
                    testingTimeouts.execute();
                }
            }
        });
    }

    private class TestingTimeouts extends AsyncTask<Void, Void, Void> {
        /**
         * Number of selected or guessed languages after the latest try; each try overwrites it.
         */
        private long langCount = 0;
        private String info = "";

        @Override
        protected Void doInBackground(Void... params) {
            testForTimeouts(getApplicationContext());

            return null;
        }

        private void testForTimeouts(Context context) {
            // Runs 21 tries, with i going from 0 to 20 inclusive, and passes i to each download
            // call.
            for (int i = 0; i <= 20; ++i) {
                LOG.i("Try: " + i);
                try {
                    SourceLanguageController.CallOrigin callOrigin = SourceLanguageController.CallOrigin.Testing;

                    SourceLanguageController.downloadAvailableLanguages(context, callOrigin, i);

                    langCount = SourceLanguageController.getSelectedOrGuessedLanguages(context, callOrigin).size();
                    // A try succeeds when at least one language is selected or guessed afterwards;
                    // a LanguageException counts as a failure, and the loop goes on to the next
                    // try in either case.
                    if (getLangCount() > 0) {
                        info += "Success on try " + i + "; ";
                    } else {
                        info += "Fail on try " + i + "; ";
                    }
                } catch (LanguageException e) {
                    info += "Fail on try " + i + "; ";
                }

            }
        }

        public long getLangCount() {
            return langCount;
        }

        public String getInfo() {
            return info;
        }
    }
}
