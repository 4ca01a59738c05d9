/*
 * Shows the languages from SourceLanguageController with their selection state and lets the user
 * toggle each one, writing the change to the database at once. The list is loaded synchronously in
 * onCreate, and if reading the selection fails, the error is reported and no adapter is set, so
 * the list stays empty. Deselecting the only selected language is reverted with a toast, so a
 * toggle never writes a state with zero languages.
 */
package co.syvizo.m.accounts.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import co.syvizo.R;
import co.syvizo.a.activities.UybActivity;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.events.settings.LanguageMyLangAnalyticsEvent;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;
import co.syvizo.m.application.database.dao.LanguageSelectionDao;
import co.syvizo.m.languages.LanguagePair;
import co.syvizo.m.languages.SourceLanguageAdapter;
import co.syvizo.m.languages.SourceLanguageController;
import co.syvizo.m.languages.exceptions.SelectedLanguagesReadException;

import java.sql.SQLException;
import java.util.List;

public class A18_LanguageAccounts extends UybActivity {


    /**
     * Kept as a field so the click listener can redraw the list after each toggle.
     */
    private SourceLanguageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a18_languages);
        Toolbar bar = (Toolbar) findViewById(R.id.a18_actionBar);
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setSupportActionBar(bar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.s056_view_account_view_myLanguages_title);
        actionBar.setDisplayHomeAsUpEnabled(true);

        ListView languagesListView = (ListView) findViewById(R.id.a18_list);
        // On SelectedLanguagesReadException the list view never gets an adapter, and the adapter
        // field stays null.
        try {
            List<LanguagePair> languages = SourceLanguageController.getAvailableLanguagesWithSelectedValueSync();
            adapter = new SourceLanguageAdapter(this, languages, getOnLanguageClickListener());
            languagesListView.setAdapter(adapter);
        } catch (SelectedLanguagesReadException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    private SourceLanguageAdapter.LanguageClickedListener getOnLanguageClickListener() {
        return new SourceLanguageAdapter.LanguageClickedListener() {
            @Override
            public void onLanguageClicked(LanguagePair pair) {
                // The toggle is recorded for analytics before the flag is flipped, so it sees the
                // pair in its state before the click.
                LanguageMyLangAnalyticsEvent languageMyLangEvent = LanguageMyLangAnalyticsEvent.create();
                languageMyLangEvent.toggleLanguage(pair);

                // The in-memory flag is flipped first. The database write, or the revert below,
                // then follows from the new value.
                pair.isSelected = !pair.isSelected;

                try {
                    if (pair.isSelected) {
                        LanguageSelectionDao.selectLanguage(pair.language);
                    } else {
                        // This runs after the flip. If the pair is the last selected item, the
                        // flag is set back to true, the user gets a toast, the analytics event is
                        // marked as an attempt to unset the last language, and nothing is written
                        // to the database.
                        if (SourceLanguageController.isLastSelectedItem()) {
                            pair.isSelected = true;
                            ToastCreator.showShortToast(R.string.s727_market_place_preference_atleastoneitem, A18_LanguageAccounts.this);
                            languageMyLangEvent.unsetLast(pair);
                        } else {
                            LanguageSelectionDao.deselectLanguage(pair.language);
                        }
                    }
                } catch (SQLException e) {
                    ExceptionHandler.logAndSendException(e);
                }
                // Runs on every path, including a revert or an SQLException, so the row always
                // redraws from the current pair.isSelected value.
                adapter.notifyDataSetChanged();
            }
        };
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity. Other items are passed to the superclass.
        boolean handled = false;
        switch (item.getItemId()) {

            case android.R.id.home: {
                finish();
                handled = true;
                break;
            }
            default: {
                handled = super.onOptionsItemSelected(item);
            }
        }
        return handled;
    }

    @Override
    public ProductViewTrackingInfo getTrackingIdentifier() {
        return new ProductViewTrackingInfo(ProductViewIdentifier.MyLanguages);
    }


}
