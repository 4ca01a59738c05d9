/*
 * Shows and edits the settings of one pack or one section, chosen by the PackOrSectionId in the
 * launching intent. onCreate wraps that id in a SettingDisplayable, shows its title and hands it
 * to the shared settings view. That view calls back here for uninstall, feedback and moves.
 * Uninstall asks for confirmation first, and only the SAVE answer removes the item and finishes
 * with RESULT_OK. Moving a pack to another section finishes with
 * A03_PackDetailsActivity.RESULT_MOVED_INTO_OTHER_SECTION so the caller can react.
 */
package co.syvizo.m.home.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.a.activities.UybActivity;
import co.syvizo.m.application.intents.FeedbackIntentFactory;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.alg.SectionDao;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.home.dialog.ConfirmPackOrSectionUninstallDialog;
import co.syvizo.m.home.misc.PackOrSectionId;
import co.syvizo.m.home.objects.SettingDisplayable;
import co.syvizo.m.ui.MovedToAnotherSectionListener;
import co.syvizo.m.home.views.V642_SharedSettingsView;

public class A06_SettingsActivity extends UybActivity
                                  implements V642_SharedSettingsView.OnSettingsClickListener,
                                             ConfirmPackOrSectionUninstallDialog.Callback,
                                             MovedToAnotherSectionListener
{

    private static final LLog LOG = LLogImpl.getLogger(A06_SettingsActivity.class);

    private V642_SharedSettingsView sharedSettingsView;
    private TextView titleTextField;
    private ActionBar actionBar;

    /**
     * Built once in onCreate from packOrSectionId and used both for display and for uninstalling.
     */
    private SettingDisplayable setting;
    /**
     * Decides both the tracking identifier and whether feedback is built from a section or from a
     * pack.
     */
    private PackOrSectionId packOrSectionId;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a06_settings);

        Toolbar tlb = (Toolbar) findViewById(R.id.a06_settings_actionBar);
        // A tap on the toolbar acts as back.
        tlb.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        setSupportActionBar(tlb);


        titleTextField = ViewGetterUtils.findView(this, R.id.a06_settings_titleText, TextView.class);
        sharedSettingsView = ViewGetterUtils.findView(this, R.id.a06_sharedSettings, V642_SharedSettingsView.class);
        // This activity is the listener for both uninstall requests and section moves coming from
        // the shared view.
        sharedSettingsView.setOnUninstallListener(this);
        sharedSettingsView.setOnMovedSectionListener(this);

        actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);

        this.packOrSectionId = PackOrSectionId.fromIntent(getIntent());
        this.setting = SettingDisplayable.Factory.from(packOrSectionId);

        this.show(setting);
    }

    private void show(SettingDisplayable content)
    {
        this.setTitle(content.getTitle());
        sharedSettingsView.attach(content);
    }

    /**
     * This private overload takes a String, so show() calls it rather than
     * Activity.setTitle(CharSequence); it sets the same text in the action bar and the layout's
     * title field.
     */
    private void setTitle(String title)
    {
        actionBar.setTitle(title);
        titleTextField.setText(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Refreshes the shared view each time the screen comes back to the front.
        sharedSettingsView.updateUi();
    }

    @Override
    public ProductViewTrackingInfo getTrackingIdentifier()
    {
        if (packOrSectionId.isSection())
            return new ProductViewTrackingInfo(ProductViewIdentifier.SectionSetting);
        else
            return new ProductViewTrackingInfo(ProductViewIdentifier.PackSettings);
    }

    @Override
    public void onUninstall()
    {
        // This activity is passed as both context and callback, so the user's choice comes back in
        // onClick.
        ConfirmPackOrSectionUninstallDialog confirmUninstallDialog = new ConfirmPackOrSectionUninstallDialog(this, this);
        confirmUninstallDialog.show();
    }

    @Override
    public void onFeedbackClick()
    {
        LOG.fCall("onFeedbackClick");
        Intent shareIntent;

        // The feedback intent is built from the section or pack looked up by the matching id.
        if (packOrSectionId.isSection())
            shareIntent = FeedbackIntentFactory.getFeedbackIntent(this, SectionDao.tryGetSectionById(packOrSectionId.getSectionId()));
        else
            shareIntent = FeedbackIntentFactory.getFeedbackIntent(this, PackDao.tryGetInstalledPackById(packOrSectionId.getPackId()));

        startActivity(shareIntent);
    }

    @Override
    public void onClick(ConfirmPackOrSectionUninstallDialog.Click value)
    {
        // Only SAVE uninstalls; any other choice closes the dialog and leaves the settings screen
        // open.
        if (value.equals(ConfirmPackOrSectionUninstallDialog.Click.SAVE))
        {
            LOG.i("onClick(ConfirmPackOrSectionUninstallDialog.Click.SAVE)");
            setting.uninstall();
            // The result is set before finish() so the caller receives RESULT_OK.
            this.setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onMovedToAnotherSection(Pack item)
    {
        LOG.i("onMovedToAnotherSection(" + item + ")");
        // Ends with the custom result code from the pack details screen so that screen knows the
        // pack now belongs elsewhere.
        this.setResult(A03_PackDetailsActivity.RESULT_MOVED_INTO_OTHER_SECTION);
        finish();
    }


}
