/*
 * Shows the settings screen for either a section or a pack, as chosen by the launching intent.
 * onCreate parses that intent and loads the matching SettingDisplayable from SectionDao or
 * PackDao. It hands the object to the shared settings view, which reports uninstall and feedback
 * clicks back to this activity. An uninstall click opens a confirmation dialog, and confirming it
 * uninstalls the stored setting, sets RESULT_OK and closes the screen. The parsed intent stays in
 * a field so that tracking and feedback can later tell a section from a pack.
 */
package co.syvizo.modules.home.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.database.dao.PackDao;
import co.syvizo.database.dao.SectionDao;
import co.syvizo.database.exceptions.NullPackException;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.analytics.ProductViewIdentifier;
import co.syvizo.modules.analytics.events.ViewEvent;
import co.syvizo.modules.ccc.intents.FeedbackIntentFactory;
import co.syvizo.modules.ccc.intents.simple.Show_A06_SettingsIntentFor;
import co.syvizo.modules.home.dialog.V600_ConfirmUninstallDialog;
import co.syvizo.modules.home.exceptions.NullIntentException;
import co.syvizo.modules.home.exceptions.NullSectionException;
import co.syvizo.modules.home.objects.SettingDisplayable;
import co.syvizo.modules.home.views.V642_SharedSettingsView;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.activities.UybActivity;
import co.syvizo.modules.support.ui.ViewGetterUtils;

public class A06_SettingsActivity extends UybActivity implements V642_SharedSettingsView.OnSettingsClickListener, V600_ConfirmUninstallDialog.Callback {

    private static final LLog LOG = LLog.getLogger(A06_SettingsActivity.class);

    /**
     * Null when the launching intent could not be parsed; getTrackingIdentifier and
     * onFeedbackClick both check for that.
     */
    private Show_A06_SettingsIntentFor intent;
    private TextView titleTextField;
    private ActionBar actionBar;
    private V642_SharedSettingsView sharedSettingsView;
    /**
     * Set in onCreate only when the section or pack lookup returns an object; onClick uninstalls
     * this object.
     */
    private SettingDisplayable setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewEvent.logOnCreate(this);
        setContentView(R.layout.a06_settings);
        Toolbar bar = (Toolbar) findViewById(R.id.a06_settings_actionBar);
        // Tapping anywhere on the toolbar behaves like the back button, not just the up arrow.
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A06_SettingsActivity.this.onBackPressed();
            }
        });

        // Must run before getSupportActionBar below, which returns the toolbar registered here.
        setSupportActionBar(bar);

        titleTextField = ViewGetterUtils.findView(this, R.id.a06_settings_titleText, TextView.class);
        sharedSettingsView = ViewGetterUtils.findView(this, R.id.a06_sharedSettings, V642_SharedSettingsView.class);
        // The activity receives both the uninstall and the feedback callbacks of the shared view.
        sharedSettingsView.setOnUninstallListener(this);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // A null result is reported to the exception handler below, and the screen then stays
        // without a title or content.
        intent = Show_A06_SettingsIntentFor.tryExtractFromBundle(this);

        if (intent == null) {
            intent = null;
        }

        if (intent == null) {
            ExceptionHandler.logAndSendException(new NullIntentException(this));
        } else {
            // isSection picks the lookup: the section id goes to SectionDao, and otherwise the
            // pack id goes to PackDao.
            if (intent.isSection()) {

                setting = SectionDao.getSectionById(intent.getSectionId());

                // A missing section is reported, and the early return skips show, so nothing is
                // attached to the view.
                if (setting == null) {
                    LOG.e("Cant show settings for NULL section");
                    ExceptionHandler.logAndSendException(new NullSectionException(intent.getSectionId()));
                    return;
                }
            } else {
                setting = PackDao.tryGetPackById(intent.getPackId());

                if (setting == null) {
                    LOG.e("Cant show settings for NULL pack");
                    ExceptionHandler.logAndSendException(new NullPackException(intent.getPackId()));
                    return;
                }
            }

            // Reached only when the lookup returned a non-null setting.
            show(setting);
        }
    }

    /**
     * Any case that is not a section, including a null intent, is tracked as pack settings.
     */
    @Override
    public ProductViewIdentifier getTrackingIdentifier() {
        if (intent != null && intent.isSection()) {
            return ProductViewIdentifier.SectionSetting;
        } else {
            return ProductViewIdentifier.PackSettings;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the shared view each time the screen comes back to the foreground, so that
        // changes made elsewhere appear.
        sharedSettingsView.updateUi();
    }

    /**
     * Writes the same text to both the action bar and the title view in the layout.
     */
    private void setTitle(String title) {
        actionBar.setTitle(title);
        titleTextField.setText(title);
    }

    private void show(SettingDisplayable setting) {
        setTitle(setting.getTitle());
        // The title is set first, and then the object is attached so the shared view can render
        // its settings.
        sharedSettingsView.attach(setting);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The up arrow enabled in onCreate arrives here and is handled as back.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onUninstall() {
        // The activity serves as both the context and the dialog callback, so the user's answer
        // comes back through onClick.
        V600_ConfirmUninstallDialog dialog = new V600_ConfirmUninstallDialog(this, this);
        dialog.show();
    }

    @Override
    public void onFeedbackClick() {
        if (intent == null) {
            return;
        }
        Intent shareIntent;
        // The object is looked up again rather than read from the setting field, using the same
        // section or pack choice as onCreate.
        if (intent.isSection()) {
            shareIntent = FeedbackIntentFactory.getFeedbackIntent(this, SectionDao.getSectionById(intent.getSectionId()));
        } else {
            shareIntent = FeedbackIntentFactory.getFeedbackIntent(this, PackDao.tryGetPackById(intent.getPackId()));
        }
        startActivity(shareIntent);

    }

    @Override
    public void onClick(V600_ConfirmUninstallDialog.Click value) {
        // Only the SAVE answer acts: it uninstalls the setting, reports RESULT_OK to the launching
        // activity and closes the screen.
        if (value.equals(V600_ConfirmUninstallDialog.Click.SAVE)) {
            setting.uninstall();
            setResult(RESULT_OK);
            finish();
        }
    }
}
