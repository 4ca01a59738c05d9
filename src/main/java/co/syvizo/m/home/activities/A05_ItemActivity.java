/*
 * Shows the word list of one section or one installed pack, with the ids read from the launching
 * intent, and opens the item editor for that same section or pack. Each time the activity resumes
 * or gets a new intent, initWordList looks up the section or pack and attaches it to the
 * WordListView. The list view reports back through onLoadingStarted and onLoadingFinished, which
 * show and hide a progress dialog. Search text is passed to the list as a filter on every change.
 * The activity listens on the event bus only between onResume and onPause, and uses it to warn
 * about an invalid media volume.
 */
package co.syvizo.m.home.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.a.activities.UybActivity;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.alg.SectionDao;
import co.syvizo.alg.SectionIdList;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;
import co.syvizo.m.application.database.exceptions.NullPackException;
import co.syvizo.m.editor.ItemEditorActivity;
import co.syvizo.m.editor.data.ItemEditWish;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.Section;
import co.syvizo.m.home.exceptions.NullSectionException;
import co.syvizo.m.home.misc.A05_TestAdapter;
import co.syvizo.m.home.views.wordlist.WordListView;
import co.syvizo.m.success.views.LearningDevelopmentArg;
import co.syvizo.m.tts.data.VolumeInvalidEvent;

import com.melnykov.fab.FloatingActionButton;

public class A05_ItemActivity extends UybActivity
                              implements SearchView.OnQueryTextListener,
                                         WordListView.WordListLoadable,
                                         VolumeInvalidEvent.Receiver
{

    /**
     * Logger for the case where no support action bar is set up.
     */
    private static final LLog LOG = LLogImpl.getLogger(A05_ItemActivity.class);

    private ActionBar actionBar;
    private WordListView wordListView;
    private TextView titleTextView;
    private FloatingActionButton editButton;
    /**
     * Progress dialog made anew by each onLoadingStarted call; onPause dismisses it if it is still
     * showing so it does not outlive the visible activity.
     */
    private ProgressDialog dialog;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a05_wordlist);

        // A tap anywhere on the toolbar acts like the back button.
        Toolbar bar = (Toolbar) findViewById(R.id.activity_wordlist_actionBar);
        bar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
               onBackPressed();
            }
        });
        setSupportActionBar(bar);


        actionBar = getSupportActionBar();

        if (actionBar != null)
        {
            actionBar.setTitle(R.string.s570_activity_wordlist_actionBar_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        else
        {
            LOG.e("No Actionbar found!!!");
        }

        wordListView = ViewGetterUtils.findView(this, R.id.activity_wordlist_listView, WordListView.class);
        titleTextView = ViewGetterUtils.findView(this, R.id.activity_wordlist_title, TextView.class);
        
        editButton = (FloatingActionButton) findViewById(R.id.activity_wordlist_edit_btn);
        // Ties the floating edit button to the list's scrolling.
        editButton.attachToListView(wordListView);
        editButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The editor intent carries an edit wish for the first section id and/or the first
                // pack id found in this activity's current intent; with neither present it starts
                // the editor with no wish.
                Intent editButtonIntent = new Intent(A05_ItemActivity.this, ItemEditorActivity.class);

                SectionIdList sectionIdList = SectionIdList.tryExtractFrom(A05_ItemActivity.this.getIntent());
                if (sectionIdList != null) 
                {
                    ItemEditWish itemEditWish = ItemEditWish.forSectionId(sectionIdList.first());
                    itemEditWish.putInto(editButtonIntent);
                }

                PackIdList packIdList = PackIdList.tryExtractFrom(A05_ItemActivity.this.getIntent());
                if (packIdList != null) 
                {
                    ItemEditWish itemEditWish = ItemEditWish.forPackId(packIdList.first());
                    itemEditWish.putInto(editButtonIntent);
                }
                
                startActivity(editButtonIntent);
            }
        });
    }


    @Override
    protected void onResume()
    {
        super.onResume();

        // Registers before loading so volume events are received while the list is visible; the
        // matching unregister is in onPause.
        UybEventBus.getDefault().registerMe(this);
        // Reloads on every resume, so changes made in the editor show up after returning.
        initWordList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {


        switch (item.getItemId())
        {
            // The action bar's up arrow behaves as back.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Replaces the stored intent first, because initWordList and the edit button read their
        // ids from getIntent().
        setIntent(intent);
        initWordList();
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        if (dialog != null)
        {
            if (dialog.isShowing())
            {
                dialog.dismiss();
            }
        }

        UybEventBus.getDefault().unregisterMe(this);
    }

    @Override
    public ProductViewTrackingInfo getTrackingIdentifier()
    {
        return new ProductViewTrackingInfo(ProductViewIdentifier.ItemList);
    }

    private void initWordList()
    {
        // Both id lists are read independently; if both are present the section is attached first
        // and the pack second, and the pack's title is the one left in titleTextView.
        final SectionIdList sectionIdList = SectionIdList.tryExtractFrom(getIntent());
        final PackIdList packIdList = PackIdList.tryExtractFrom(getIntent());

        final A05_TestAdapter testAdapter = A05_TestAdapter.tryExtractFrom(getIntent());

        if (sectionIdList != null)
        {
            Section section = SectionDao.tryGetSectionById(sectionIdList.first());

            if (section != null)
            {
                LearningDevelopmentArg arg = LearningDevelopmentArg.tryExtractFrom(getIntent());
                // Defaults to showing all items when no LearningDevelopmentArg is in the intent.
                boolean showLearnedItemsOnly = false;

                if (arg != null)
                {
                    showLearnedItemsOnly = arg.itemsList_ShowOnlyLearned;
                }

                // Passes this activity as the loading callback so the progress dialog follows the
                // list's loading.
                wordListView.attachSection(section, showLearnedItemsOnly, this);
                titleTextView.setText(section.getTitle());

                wordListView.attachAdapter(testAdapter);

                if (showLearnedItemsOnly)
                {
                    // In learned-only mode the action bar title set in onCreate is replaced.
                    actionBar.setTitle(R.string.s343_learned_items);
                }
            }
            else
            {
                // A section id with no matching section is reported and the list is left as it
                // was; no exception is thrown.
                ExceptionHandler.logAndSendException(new NullSectionException(sectionIdList.first()));
            }
        }

        if (packIdList != null)
        {
            Pack pack = PackDao.tryGetInstalledPackById(packIdList.first());

            if (pack != null)
            {
                wordListView.attachPack(pack, this);
                titleTextView.setText(pack.getTitle());

            }
            else
            {
                ExceptionHandler.logAndSendException(new NullPackException(packIdList.first()));
            }
        }


        if ((sectionIdList == null) && (packIdList == null))
        {
            // Neither id list present is also only reported, leaving an empty list on screen.
            ExceptionHandler.logAndSendException(new IllegalArgumentException("sectionIdList == null && packIdList == null"));
        }
    }

    @Override
    public void onLoadingStarted()
    {
        // Shows a modal loading message for as long as the word list loads.
        dialog = new ProgressDialog(this);
        dialog.setMessage(this.getString(R.string.s421_loading));
        dialog.show();
    }

    @Override
    public void onLoadingFinished()
    {
        dialog.dismiss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.a05_menu, menu);

        MenuItem searchItem = menu.findItem(R.id.activity_wordlist_menu_search_item);
        searchItem.getIcon().setColorFilter(getResources().getColor(R.color.grey_medium_v4), PorterDuff.Mode.MULTIPLY);

        SearchView searchView = (SearchView) searchItem.getActionView();

        searchView.setSubmitButtonEnabled(true);
        searchView.setOnQueryTextListener(this);

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query)
    {
        // Returning false leaves submit handling to the SearchView, because filtering already
        // happens as the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText)
    {
        // Filters the list on each keystroke, including when the text is cleared.
        wordListView.filterFor(newText);
        return true;
    }


    @Override
    public void onEvent(VolumeInvalidEvent event)
    {
        // Only reaches the user while the activity is resumed, since that is the only time it is
        // registered on the bus.
        ToastCreator.showShortToast(R.string.s776_media_volume_toast, this);
    }
}
