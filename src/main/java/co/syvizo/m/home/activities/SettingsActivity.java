/*
 * Shows the settings of a single pack or section and lets the user uninstall it, reporting the
 * outcome to the caller as an activity result. Callers launch it through one of the
 * startActivityForResult helpers, which put either pack ids or section ids into the intent.
 * onCreate reads them back into packOrSectionId, builds the matching SettingDisplayable and
 * attaches it to the shared settings view. An uninstall request from that view opens a
 * confirmation dialog. The dialog's answer comes back to onClick, which removes the item, sets
 * RESULT_OK or RESULT_CANCELED and finishes.
 */
package co.syvizo.m.home.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.dao.Pack_SectionDao;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.getpacks.data.section.SectionDao;
import co.syvizo.m.getpacks.data.section.SectionIdList;
import co.syvizo.m.home.dialog.UninstallCallback;
import co.syvizo.m.home.dialog.UninstallClickValue;
import co.syvizo.m.home.dialog.UninstallConfirmDialog;
import co.syvizo.m.home.misc.PackOrSectionId;
import co.syvizo.m.home.objects.SettingDisplayable;
import co.syvizo.m.ui.OnSettingsClickListener;
import co.syvizo.m.ui.SharedSettingsView;

public class SettingsActivity extends UybAppCompatActivity implements OnSettingsClickListener, UninstallCallback
{
    private static final LLog LOG = LLogImpl.getLogger(SettingsActivity.class, true);

    /**
     * Decoded from the launching intent in onCreate; it decides both the uninstall branch taken in
     * onClick and the tracking identifier.
     */
    private PackOrSectionId packOrSectionId;

    private ActionBar actionBar;
    private TextView titleTextField;

    private SharedSettingsView sharedSettingsView;
    private SettingDisplayable setting;

    public SettingsActivity()
    {
        super(SettingsActivity.class.getSimpleName());
    }

    private static Intent createIntent(Context context)
    {
        return new Intent(context, SettingsActivity.class);
    }

    /**
     * Only the pack variant has a helper; the section launcher builds the base intent and adds its
     * section ids itself.
     */
    private static Intent createIntent(Context context, Pack pack)
    {
        Intent i = SettingsActivity.createIntent(context);
        PackIdList.forPack(pack).putInto(i);
        return i;
    }

    /**
     * Depends on onCreate having looked up titleTextField and sharedSettingsView first, since both
     * are used here without a null check.
     */
    private void show(SettingDisplayable setting)
    {
        LOG.v("show()");

        this.titleTextField.setText(setting.getTitle());
        this.sharedSettingsView.attach(setting);
    }

    public static void startActivityForResult(Activity activity, Pack pack)
    {
        LOG.v("startActivityForResult( pack: " + pack + " )");

        Intent i = SettingsActivity.createIntent(activity, pack);
        // The request code is 0 for both pack and section launches, so the caller cannot tell them
        // apart by request code alone.
        activity.startActivityForResult(i, 0);
    }

    public static void startActivityForResult(Activity activity, Section section)
    {
        LOG.v("startActivityForResult( section: " + section + " )");

        Intent i = SettingsActivity.createIntent(activity);
        SectionIdList.forSection(section).putInto(i);
        activity.startActivityForResult(i, 0);
    }

    @Override
    public void onClick(UninstallClickValue value)
    {
        LOG.i("onClick(UninstallClickValue == " + value + " )");

        // Any answer other than PROCEED leaves the screen open and sets no result.
        if (value.equals(UninstallClickValue.PROCEED))
        {
            if (packOrSectionId.isSection())
            {
                Section section = SectionDao.tryGetSectionById(this.packOrSectionId.getSectionId());
                // A section that can't be found and a failed uninstall both end as
                // RESULT_CANCELED.
                if (section != null && section.uninstall(this))
                {
                    this.setResult(Activity.RESULT_OK);
                }
                else
                {
                    this.setResult(Activity.RESULT_CANCELED);
                }
            }
            else if (packOrSectionId.isPack())
            {
                Pack pack = PackDao.tryGetPackById(this.packOrSectionId.getPackId());
                if (pack != null)
                {
                    // Pack removal is a soft delete. Relations to sections are removed first, and
                    // the pack is flagged deleted and updated only when every relation was
                    // removed. Otherwise the pack row is left unchanged and the caller gets
                    // RESULT_CANCELED.
                    if (pack.isMath())
                    {
                        boolean allRelationsDeleted = Pack_SectionDao.removeAllRelationsFor(pack);
                        if (allRelationsDeleted)
                        {
                            pack.setDeleted(true);
                            PackDao.update(pack);
                            this.setResult(Activity.RESULT_OK);
                        }
                        else
                        {
                            this.setResult(Activity.RESULT_CANCELED);
                        }
                    }
                    else
                    {
                        ExceptionHandler.logAndSendException(new IllegalStateException("SettingsActivity called from no section context!"));
                        this.setResult(Activity.RESULT_CANCELED);
                    }
                }
            }

            // Runs for every PROCEED answer. When the id is neither a section nor a pack, or no
            // pack is found for it, no result is set before finishing.
            finish();
        }
        else
        {
            LOG.v("onClick() --> do nothing");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        LOG.v("onCreate()");

        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_settings_actionBar);
        // Tapping anywhere on the toolbar behaves like the back button.
        toolbar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SettingsActivity.this.onBackPressed();
            }
        });


        setSupportActionBar(toolbar);


        titleTextField = ViewGetterUtils.findView(this, R.id.activity_settings_titleText, TextView.class);
        sharedSettingsView = ViewGetterUtils.findView(this, R.id.activity_sharedSettings, SharedSettingsView.class);
        // The activity receives the view's settings callbacks, among them onUninstall, which
        // starts the confirmation flow.
        sharedSettingsView.setSettingsListener(this);

        actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.s779_view_settings_actionBar_title);
        }

        // Must run before the setting is built and the tracking identifier is chosen, because both
        // depend on it.
        packOrSectionId = PackOrSectionId.fromIntent(getIntent());

        setting = SettingDisplayable.Factory.from(packOrSectionId);

        show(setting);

        // Anything that is not a section, including an id that is neither kind, is tracked as pack
        // settings.
        if(packOrSectionId.isSection())
        {
            LOG.i("setTrackingIdentifier( SectionSetting );");
            setTrackingIdentifier(ActivityIdentifier.SectionSetting);
        }
        else
        {
            LOG.i("setTrackingIdentifier( PackSettings );");
            setTrackingIdentifier(ActivityIdentifier.PackSettings);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        switch (menuItem.getItemId())
        {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up is handled as a plain back press instead of navigating to a declared parent
                // activity.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Refreshes the settings view on every return to the foreground, so it shows state that
        // may have changed while the activity was in the background.
        sharedSettingsView.updateUi();
    }

    @Override
    public void onUninstall()
    {
        LOG.v("onUninstall()");
        // The activity is both the dialog's context and its callback, so the user's choice arrives
        // in onClick(UninstallClickValue).
        new UninstallConfirmDialog(this, this).show();
    }
}
