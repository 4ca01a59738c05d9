/*
 * Lists every available source language with its selected flag and lets the user toggle them,
 * writing each change to the database right away. onCreate builds the adapter from the languages
 * read synchronously and hands it a click listener. The listener flips the item's flag, stores or
 * removes that selection, and refreshes the list. The last selected language cannot be turned off:
 * its flag is put back and a toast explains why.
 */
package co.syvizo.m.accounts.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.analytics.events_checked.LanguageEvent;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.LanguageDao;
import co.syvizo.m.application.database.dao.LanguageSelectionDao;
import co.syvizo.m.application.database.model.Language;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.languages.LanguageSelection;
import co.syvizo.m.languages.SourceLanguageAdapter;
import co.syvizo.m.languages.SourceLanguageController;
import co.syvizo.m.notification.ToastCreator;

import java.sql.SQLException;
import java.util.List;

public class MyLanguagesActivity extends UybAppCompatActivity {

    /**
     * Kept as a field so the click listener can redraw the list after each toggle.
     */
    private SourceLanguageAdapter adapter;

    public MyLanguagesActivity() {
        super(MyLanguagesActivity.class.getSimpleName(), ActivityIdentifier.MyLanguagesActivity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_languages);

        Toolbar actionBar = (Toolbar) findViewById(R.id.activity_my_languages_actionBar);
        // A tap anywhere on the toolbar acts like the back button.
        actionBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setSupportActionBar(actionBar);

        // Not null here, because setSupportActionBar was called just before.
        ActionBar bar = getSupportActionBar();
        bar.setTitle(R.string.s056_view_account_view_myLanguages_title);
        bar.setDisplayHomeAsUpEnabled(true);

        ListView listView = (ListView) findViewById(R.id.activity_my_languages_languageListView);
        // Read synchronously on the UI thread while the screen is being built.
        List<LanguageSelection> languageSelectionList = SourceLanguageController.getAvailableLanguagesWithSelectedValueSync();
        adapter = new SourceLanguageAdapter(this, languageSelectionList, getOnLanguageClickListener());
        listView.setAdapter(adapter);
    }

    private SourceLanguageAdapter.LanguageClickedListener getOnLanguageClickListener() {
        return new SourceLanguageAdapter.LanguageClickedListener() {
            @Override
            public void onLanguageClicked(LanguageSelection languageSelection) {
                // The analytics event records the toggle before the flag changes; when the last
                // language is kept, unsetLast is also called for it.
                LanguageEvent event = LanguageEvent.get();
                event.toggleLanguage(languageSelection);
                // The flag is flipped first, so the branches below read the new state: true means
                // the user has just selected this language.
                languageSelection.isSelected = !languageSelection.isSelected;

                //Update Database
                try {
                    if (languageSelection.isSelected) {
                        Language language = LanguageDao.getLanguageById(languageSelection.id);
                        // The list is built from LanguageMapping, not from the languages table, so
                        // a language not stored yet is stored first: the selection reads it from there.
                        DaoManager.getVocabularyLanguageDao().createIfNotExists(language);
                        LanguageSelectionDao.selectSourceLanguage(language);
                    } else {
                        // When isLastSelectedItem reports true, the flag is set back to selected
                        // and nothing is deleted, so the list and the stored selection stay in
                        // step.
                        if (SourceLanguageController.isLastSelectedItem()) {
                            languageSelection.isSelected = true; //we dont want to deselect the last item
                            ToastCreator.showShortToast(MyLanguagesActivity.this, R.string.s727_market_place_preference_atleastoneitem);
                            event.unsetLast(languageSelection);
                        } else {
                            Language language = LanguageDao.getLanguageById(languageSelection.id);
                            LanguageSelectionDao.deselectSourceLanguage(language);
                        }
                    }
                } catch (SQLException e) {
                    ExceptionHandler.logAndSendException(e);
                }

                // Runs after every click, including the kept-last case, so the row is redrawn with
                // its final flag.
                adapter.notifyDataSetChanged();
            }
        };
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:     //The user clicked on the icon -> same logic as clicking back
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
