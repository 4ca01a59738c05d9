/*
 * Lists every app language as a single-choice group sorted by name, marks the current UI language,
 * and applies the user's choice. initListWithAppInformation gives each language a position key
 * starting at 0 and records it in a SparseArray, which onCheck later uses to turn the checked
 * item's id back into a language. Applying a choice logs an analytics event, stores the new ISO
 * code through the language controller, finishes this screen and starts a new task stack of the
 * welcome and settings activities.
 */
package co.syvizo.m.preferences.activities;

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
import co.syvizo.a.activities.UybActivity;
import co.syvizo.m.application.util.StringUtils;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.events.settings.LanguageSetUiLanguageAnalyticsEvent;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;
import co.syvizo.m.home.activities.A01_WelcomeActivity;
import co.syvizo.m.home.views.preferences.SingleSelectableItemGroupView;
import co.syvizo.m.home.views.preferences.items.V761_SingleSelectableItemView;
import co.syvizo.m.languages.AppLanguages;
import co.syvizo.m.languages.ApplicationLanguageController;

import java.util.Arrays;
import java.util.Comparator;

/**
 * lets the user select the interface language
 */
public class A83_InterfaceLanguage extends UybActivity implements V761_SingleSelectableItemView.OnCheckedListener {
    /**
     * Orders languages by full name, ignoring case.
     */
    private static final Comparator<AppLanguages> APP_LANGUAGES_COMPARATOR = new Comparator<AppLanguages>() {
        @Override
        public int compare(AppLanguages lhs, AppLanguages rhs) {
            return lhs.getFullName().compareToIgnoreCase(rhs.getFullName());
        }
    };

    private LayoutInflater mLayoutInflater;
    private SingleSelectableItemGroupView mPreferenceGroup;
    /**
     * Maps the keys passed to createNewPreferenceView back to languages; it is filled in onCreate,
     * before any check event can arrive.
     */
    private SparseArray<AppLanguages> languageCache = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a83_interface_languages);


        Toolbar bar = (Toolbar) findViewById(R.id.a83_actionBar);
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setSupportActionBar(bar);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.s045_pref_language_selection_title);
        actionBar.setDisplayHomeAsUpEnabled(true);

        mPreferenceGroup = (SingleSelectableItemGroupView) findViewById(R.id.a83_single_selection_group);
        mPreferenceGroup.setOnCheckedListener(this);
        mLayoutInflater = LayoutInflater.from(this);
        
        initListWithAppInformation();
    }

    private void initListWithAppInformation() {
        // values() returns a new array on each call, so sorting it in place leaves the enum's own
        // order unchanged.
        final AppLanguages[] availableLanguages = AppLanguages.values();
        Arrays.sort(availableLanguages, APP_LANGUAGES_COMPARATOR);

        String myLocaleIso = ApplicationLanguageController.getUILanguageAsIso();

        // The key is the sorted position: three languages sorted as A, B and C get ids 0, 1 and 2,
        // and onCheck maps the id back through languageCache.
        int key = 0;
        for (AppLanguages availableLanguage : availableLanguages) {
            languageCache.put(key, availableLanguage);

            String language = availableLanguage.getFullName();
            // An exact, case-sensitive ISO match; if no language matches, nothing is preselected.
            boolean isSelected = availableLanguage.getIso().equals(myLocaleIso);

            mPreferenceGroup.createNewPreferenceView(key, StringUtils.capitalizeFirstLetterOfString(language), isSelected);
            key++;
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public ProductViewTrackingInfo getTrackingIdentifier() {
        return new ProductViewTrackingInfo(ProductViewIdentifier.SetInterfaceLanguage);
    }

    @Override
    public void onCheck(V761_SingleSelectableItemView pref, int id, boolean value) {
        final AppLanguages locale = languageCache.get(id);
        final ApplicationLanguageController controller = new ApplicationLanguageController(this);
        // The analytics event is recorded before the UI language is switched.
        LanguageSetUiLanguageAnalyticsEvent.create().select(locale);
        controller.setUILanguage(locale.getIso());

        // Finishing keeps this screen off the back stack.
        this.finish();

        // The new stack puts settings on top of welcome, so pressing back from settings leads to
        // welcome. The settings screen is created fresh, and its update call shows the new
        // language name.
        Intent historyIntent = new Intent(this, A01_WelcomeActivity.class);
        Intent intent = new Intent(this, A80_Settings.class);
        TaskStackBuilder builder = TaskStackBuilder.create(this);
        builder.addNextIntent(historyIntent);
        builder.addNextIntent(intent);
        builder.startActivities();
    }
}
