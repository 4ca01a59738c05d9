/*
 * Shows one row per language stored in the app's database, each row built by
 * TtsCheckLayout.inflateFor, and lets the user open the system screen for installing
 * text-to-speech voice data. onCreate loads the language list once, finds the container and
 * prepares a progress dialog. onResume shows the dialog and posts renderContainerRunnable, which
 * clears and rebuilds the rows and then dismisses the dialog. A result for REQUEST_CODE posts the
 * same runnable again, so the rows are rebuilt after the user returns from the install screen.
 */
package co.syvizo.m.tts.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.application.database.dao.LanguageDao;
import co.syvizo.m.application.database.model.Language;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ActionBarUtils;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.tts.view.TtsCheckLayout;

import java.util.List;

/**
 * Activity to display all TTS related data
 */
public class TtsSetupTestActivity extends UybAppCompatActivity {

    private static final LLog LOG = LLogImpl.getLogger(TtsSetupTestActivity.class);

    /**
     * Marks the install-data request so onActivityResult reacts only to its result and ignores any
     * other request code.
     */
    private static final int REQUEST_CODE = 123;

    /**
     * Loaded once in onCreate; every rebuild iterates this same list rather than querying the
     * database again.
     */
    private List<Language> semperLanguages;

    /* Views */
    private ViewGroup container;

    private ProgressDialog progressDialog;

    public TtsSetupTestActivity() {
        super(TtsSetupTestActivity.class.getSimpleName(), ActivityIdentifier.TEXT_TO_SPEECH_CHECK);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, TtsSetupTestActivity.class);
        context.startActivity(intent);
    }

    private void startInstallTTSData() {
        Intent checkIntent = new Intent();
        checkIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
        startActivityForResult(checkIntent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            // Rebuild the rows after the user comes back from the install-data screen.
            // Posting defers the rebuild until the current callbacks finish.
            container.post(renderContainerRunnable);
        }
    }

    /**
     * Render the container again
     */
    private Runnable renderContainerRunnable = new Runnable() {
        @Override
        public void run() {
            // Clearing first keeps repeated runs, one per resume and one per install result, from
            // appending duplicate rows.
            container.removeAllViews();

            for (Language language : semperLanguages) {
                container.addView(TtsCheckLayout.inflateFor(container.getContext(), container, language));
            }

            // Runs posted from onActivityResult can find the dialog not showing, so dismiss is
            // called only when it is visible.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    };

    /**
     * Activity callback
     * @param savedInstanceState #see {@link android.app.Activity#onCreate(android.os.Bundle)}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tts_setup_test);

        ActionBarUtils.setActionBarTitle(this, R.id.activity_tts_setup_test_actionBar, R.string.tts_check_activity_title);

        // Created here but shown only in onResume, so it must exist before the first resume
        // reaches show().
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.tts_setup_test_loading));

        semperLanguages = LanguageDao.getAllLanguages();
        // Must be assigned before onResume, which posts the runnable that reads container and
        // calls post on it.
        container = ViewGetterUtils.findView(this, R.id.activity_tts_setup_test_containerView, ViewGroup.class);

        View installTts = ViewGetterUtils.findView(this, R.id.activity_tts_setup_test_installTtsBtn, View.class);
        installTts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startInstallTTSData();
            }
        });
    }

    /**
     * Catch back button
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's home item is handled as a back press and returns true to mark it
            // consumed; every other item goes to the superclass.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dialog is shown before posting so it stays up while the rows are rebuilt on a later
        // pass of the message loop.
        progressDialog.show();
        container.post(renderContainerRunnable);
    }
}
