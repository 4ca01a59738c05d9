/*
 * Shows every AppLanguages value in a single-choice list sorted by full name and preselects the
 * one whose ISO code matches the current UI language. onCreate sets up the toolbar and the
 * selection group, then fills the list. Each row gets an integer key that is also its index in
 * languageCache, so onCheck can map the checked row back to its language. A pick logs an analytics
 * event, stores the new UI language and finishes this screen. It then starts the welcome screen
 * with the settings screen on top of it.
 */
package co.syvizo.modules.settings.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import co.syvizo.R;
import co.syvizo.modules.analytics.ProductViewIdentifier;
import co.syvizo.modules.analytics.events.SetInterfaceLanguageEvent;
import co.syvizo.modules.analytics.events.ViewEvent;
import co.syvizo.modules.home.activities.A01_WelcomeActivity;
import co.syvizo.modules.home.views.preferences.SingleSelectableItemGroupView;
import co.syvizo.modules.home.views.preferences.items.V761_SingleSelectableItemView;
import co.syvizo.modules.languages.AppLanguages;
import co.syvizo.modules.languages.ApplicationLanguageController;
import co.syvizo.modules.support.StringUtils;
import co.syvizo.modules.support.activities.UybActivity;

import java.util.Arrays;
import java.util.Comparator;

public class A83_InterfaceLanguage extends UybActivity implements V761_SingleSelectableItemView.OnCheckedListener
{
    /**
     * Sorts by full name ignoring case, so "english" and "English" sort the same, and "english"
     * comes before "French".
     */
    private static final Comparator<AppLanguages> APP_LANGUAGES_COMPARATOR = new Comparator<AppLanguages>()
    {
        @Override
        public int compare(AppLanguages lhs, AppLanguages rhs)
        {
            return lhs.getFullName().compareToIgnoreCase(rhs.getFullName());
        }
    };

    /**
     * Maps each row key (0 to n-1, in sorted order) to its language; filled by
     * initListWithAppInformation and read by onCheck.
     */
    private SparseArray<AppLanguages> languageCache = new SparseArray<AppLanguages>();
    private LayoutInflater mLayoutInflater;
    private SingleSelectableItemGroupView mPreferenceGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ViewEvent.logOnCreate(this);

        setContentView(R.layout.a83_interface_languages);

        Toolbar bar = (Toolbar)findViewById(R.id.a83_actionBar);
        // A tap anywhere on the toolbar acts as back, the same as the up arrow handled in
        // onOptionsItemSelected.
        bar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        setSupportActionBar(bar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.s045_pref_language_selection_title);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The listener must be set before the rows exist, so onCheck receives every later
        // selection.
        mPreferenceGroup = (SingleSelectableItemGroupView) findViewById(R.id.a83_single_selection_group);
        mPreferenceGroup.setOnCheckedListener(this);
        mLayoutInflater = LayoutInflater.from(this);

        initListWithAppInformation();
    }

    private void initListWithAppInformation()
    {
        // values() returns a new array each call, so sorting it leaves the enum's own order
        // untouched.
        AppLanguages[] languages = AppLanguages.values();
        Arrays.sort(languages, APP_LANGUAGES_COMPARATOR);
        // The key counts positions in sorted order, e.g. the third language gets key 2, which both
        // names its row view and indexes languageCache.
        int key = 0;

        final String myLocaleIso = ApplicationLanguageController.getUILanguageAsIso();

        for (AppLanguages appLanguage : languages)
        {
            languageCache.put(key, appLanguage);
            String language = appLanguage.getFullName();
            // A row is preselected only when its ISO code equals the current one; if none match,
            // no row starts checked.
            boolean isSelected = appLanguage.getIso().equals(myLocaleIso);
            mPreferenceGroup.createNewPreferenceView(
                    key,
                    StringUtils.capitalizeFirstLetterOfString(language),
                    isSelected);
            key++;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled;
        switch (item.getItemId())
        {
            // The up arrow enabled in onCreate arrives as android.R.id.home.
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onCheck(V761_SingleSelectableItemView pref, int id, boolean value)
    {
        // id is the key given to createNewPreferenceView, so it indexes the cache filled in
        // initListWithAppInformation.
        AppLanguages locale = languageCache.get(id);

        ApplicationLanguageController controller = new ApplicationLanguageController(this);

        new SetInterfaceLanguageEvent().select(locale);

        // The language is stored before the activities below are started, so the screens they open
        // are built after the change.
        controller.setUILanguage(locale.getIso());
        finish();

        // The two intents are stacked with welcome at the bottom and settings on top, so back from
        // settings lands on the welcome screen.
        Intent historyIntent = new Intent(this, A01_WelcomeActivity.class);
        Intent intent = new Intent(this, A80_Settings.class);

        TaskStackBuilder builder = TaskStackBuilder.create(this);
        builder.addNextIntent(historyIntent);
        builder.addNextIntent(intent);
        builder.startActivities();
    }

    @Override
    public ProductViewIdentifier getTrackingIdentifier()
    {
        return ProductViewIdentifier.SetInterfaceLanguage;
    }
}
