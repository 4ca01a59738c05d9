/*
 * Shows the available languages with their selected state and lets the user toggle them, keeping
 * at least one selected. onCreate loads the language pairs synchronously from
 * SourceLanguageController and binds them through SourceLanguageAdapter. Each row click runs the
 * listener, which flips the in-memory flag, writes the change through
 * VocabularyLanguageSelectionDao and redraws the list through the same adapter field.
 */
package co.syvizo.modules.accounts.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import co.syvizo.R;
import co.syvizo.database.dao.VocabularyLanguageSelectionDao;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.analytics.ProductViewIdentifier;
import co.syvizo.modules.analytics.events.MyLanguagesEvent;
import co.syvizo.modules.languages.LanguagePair;
import co.syvizo.modules.languages.SourceLanguageAdapter;
import co.syvizo.modules.languages.SourceLanguageController;
import co.syvizo.modules.languages.exceptions.SelectedLanguagesReadException;
import co.syvizo.modules.support.activities.UybActivity;
import co.syvizo.modules.support.notification.ToastCreator;

import java.sql.SQLException;
import java.util.List;

/**
 * Language settings for Accounts
 */
public class A18_LanguageAccounts extends UybActivity
{

    /**
     * Set in onCreate and used by the click listener to redraw the list; it stays null when
     * loading the languages fails.
     */
    private SourceLanguageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a18_languages);

        Toolbar bar = (Toolbar) findViewById(R.id.a18_actionBar);
        // Tapping anywhere on the toolbar acts like the back button. The up arrow is handled
        // separately in onOptionsItemSelected.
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

        // On a read failure the exception is only reported, the list view gets no adapter, and the
        // screen shows no rows.
        try {
            List<LanguagePair> languages = SourceLanguageController.getAvailableLanguagesWithSelectedValueSync();
            adapter = new SourceLanguageAdapter(this, languages, getOnLanguageClickListener());
            languagesListView.setAdapter(adapter);
        } catch (SelectedLanguagesReadException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    private SourceLanguageAdapter.LanguageClickedListener getOnLanguageClickListener()
    {
        return new SourceLanguageAdapter.LanguageClickedListener()
        {
            @Override
            public void onLanguageClicked(LanguagePair languagePair)
            {
                // The analytics event is built from the pair before its flag is flipped, so it
                // sees the previous state.
                new MyLanguagesEvent().toggleLanguage(languagePair);
                // The flag is flipped first, and the branches below act on the new value: true
                // means the user has just selected this language.
                languagePair.isSelected = !languagePair.isSelected;

                try
                {
                    if (languagePair.isSelected)
                    {
                        VocabularyLanguageSelectionDao.selectLanguage(languagePair.language);
                    }
                    else
                    {
                        // Deselecting is refused when the controller reports this as the last
                        // selected item. The flag is set back to true, a toast tells the user, and
                        // nothing is written to the database.
                        if (SourceLanguageController.isLastSelectedItem())
                        {
                            languagePair.isSelected = true;
                            ToastCreator.showShortToast(R.string.s727_market_place_preference_atleastoneitem, A18_LanguageAccounts.this);
                            new MyLanguagesEvent().unsetLast(languagePair);
                        }
                        else
                        {
                            VocabularyLanguageSelectionDao.deselectLanguage(languagePair.language);
                        }
                    }
                }
                catch (SQLException e)
                {
                    ExceptionHandler.logAndSendException(e);
                }

                // Runs on every path, including a refused deselect and a failed database write, so
                // the row always shows the current in-memory flag.
                A18_LanguageAccounts.this.adapter.notifyDataSetChanged();
            }
        };
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result;
        switch (item.getItemId())
        {
            // The up arrow enabled in onCreate closes this activity.
            case android.R.id.home:
            {
                finish();
                result = true;

            }
            break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public ProductViewIdentifier getTrackingIdentifier()
    {
        return ProductViewIdentifier.MyLanguages;
    }

}
