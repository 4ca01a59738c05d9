/*
 * Language picker: onCreate finds the selector group, registers this activity as its listener and
 * fills it with one vertical item per UiLanguage, marking the item that matches the current UI
 * locale. Item ids are list positions kept in languageCache, so onCheck maps the chosen id back to
 * its language. It then logs an analytics event, applies the new locale and replaces this screen
 * with a new Welcome and GlobalSettings stack.
 */
package co.syvizo.m.preferences.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.util.SparseArray;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.analytics.events_checked.LanguageEvent;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ActionBarUtils;
import co.syvizo.m.home.activities.WelcomeActivity;
import co.syvizo.m.languages.UiLanguage;
import co.syvizo.m.languages.UiLanguageController;
import co.syvizo.m.ui.radio.EnumSelectorGroupView;
import co.syvizo.m.ui.radio.EnumSelectorView;

import java.util.Locale;

/**
 * This activity is responsible for changing the UI language to any
 * supported one
 */
public class UiLanguageActivity extends UybAppCompatActivity implements EnumSelectorView.OnCheckedListener {

    private static final LLog LOG = LLogImpl.getLogger(UiLanguageActivity.class, true);

    /**
     * Responsible for single selection
     */
    private EnumSelectorGroupView enumSelectorGroupView;

    /**
     * Allows accessing ui language fast
     */
    private SparseArray<UiLanguage> languageCache = new SparseArray<UiLanguage>();

    /**
     * Ctor
     */
    public UiLanguageActivity() {
        super(UiLanguageActivity.class.getSimpleName(), ActivityIdentifier.UiLanguage);
    }

    /**
     * Read all {@link UiLanguage} and paint them into this activity
     */
    private void initListWithAppInformation() {
        LOG.v("initListWithAppInformation");

        Locale current = UiLanguageController.getUiLocale();
        // Cleared so a repeated call leaves no stale entries; ids restart at 0.
        languageCache.clear();
        int key = 0;

        for (UiLanguage appLanguage : UiLanguage.values()) {

            languageCache.put(key, appLanguage);
            // The selected state comes from the current UI locale, so the active language appears
            // checked.
            boolean isSelected = appLanguage.matchesLocale(current);
            LOG.v(" languageCache.put(key, " + "appLanguage" + " = " + appLanguage + " )");

            // key++ gives each language the next id; for example, the third value gets id 2.
            enumSelectorGroupView.createVerticalItem(key++, appLanguage.getLabelResId(), isSelected);
        }
    }

    /**
     * Change the UI language
     */
    @Override
    public void onCheck(EnumSelectorView view, int id, boolean checked) {
        // The id is the position assigned in initListWithAppInformation.
        UiLanguage appLanguage = languageCache.get(id);
        UiLanguageController uiLanguageController = new UiLanguageController(this);
        LOG.v(" languageCache.get(key, " + " " + id + " ) == " + appLanguage);

        LanguageEvent.get().select(appLanguage);
        // Locale built from the language's two-letter code and its country code.
        Locale locale = new Locale(appLanguage.getTwoLetterIsoLanguage(), appLanguage.getCountryCode());
        uiLanguageController.setUILanguage(locale, true);

        // Finishing first and then starting Welcome with GlobalSettings above it means back from
        // the new settings screen goes to Welcome, not to this picker.
        finish();

        Intent welcomeIntent = new Intent(this, WelcomeActivity.class);
        Intent globalSettingsActivityIntent = new Intent(this, GlobalSettingsActivity.class);
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
        taskStackBuilder.addNextIntent(welcomeIntent);
        taskStackBuilder.addNextIntent(globalSettingsActivityIntent);
        taskStackBuilder.startActivities();
    }

    /**
     * Set the action bar title and get the {@link #enumSelectorGroupView}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_language);
        ActionBarUtils.setActionBarTitle(this, R.id.activity_ui_language_actionBar, R.string.activity_ui_language_actionBarTitle);

        LOG.i("ctor");
        enumSelectorGroupView = (EnumSelectorGroupView) findViewById(R.id.activity_ui_language_singleSelectionGroup);
        enumSelectorGroupView.setOnCheckedListener(this);
        // Runs after the group is found and its listener set, since it adds the items to that
        // group.
        initListWithAppInformation();
    }
}
