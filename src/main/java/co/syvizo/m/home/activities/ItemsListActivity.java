/*
 * Shows a searchable list of items for one source carried in the launching Intent: a class id, a
 * section id, or a pack id list. The static getIntent and start overloads that take a source pack
 * its ids into the Intent. onCreate binds the views and the edit button, and onResume (plus
 * onNewIntent) calls initWordList, which reads the ids back, raises a TTS warm-up for the source's
 * locale and attaches the packs to the recycler view. onResume and onPause pair event-bus
 * registration with TTS client start and destroy notices, so queue-state events reach the screen
 * only while it is in the foreground. Each change in the search view's text is passed to the
 * list's filter.
 */
package co.syvizo.m.home.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.editor.ItemEditorActivity;
import co.syvizo.m.editor.data.ItemEditWish;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.getpacks.data.section.SectionDao;
import co.syvizo.m.getpacks.data.section.SectionIdList;
import co.syvizo.m.getpacks.data.section.SectionList;
import co.syvizo.m.getpacks.data.section.SemperClassIdList;
import co.syvizo.m.home.exceptions.NullSectionException;
import co.syvizo.m.items.list.ItemListRecyclerView;
import co.syvizo.m.tts.enums.TtsClientIdentifier;
import co.syvizo.m.tts.enums.TtsSpeakWhat;
import co.syvizo.m.tts.requests.TtsWarmUpRequest;
import co.syvizo.m.tts.states.TtsClientState;
import co.syvizo.m.tts.states.TtsQueueState;
import co.syvizo.m.tts.states.TtsVolumeLowEvent;

import java.util.List;
import java.util.Locale;

public class ItemsListActivity extends UybAppCompatActivity
        implements SearchView.OnQueryTextListener, ItemListRecyclerView.WordListLoadable, TtsQueueState.Receiver {

    private static final LLog LOG = LLogImpl.getLogger(ItemsListActivity.class, true);
    /**
     * Separate logger for TTS warm-up and client-state messages, created with the same arguments
     * as LOG.
     */
    private static final LLog LOG_TTS = LLogImpl.getLogger(ItemsListActivity.class, true);

    private ItemListRecyclerView wordListView;
    private TextView titleTextView;
    private FloatingActionButton editButton;

    private ActionBar actionBar;
    /**
     * Replaced by a new dialog on each onLoadingStarted, and dismissed by onLoadingFinished and by
     * onPause.
     */
    private ProgressDialog dialog;
    /**
     * Created lazily by getSnackbar and then reused, so the isShown check in onEventMainThread
     * always refers to one instance.
     */
    private Snackbar snackbar;

    public ItemsListActivity()
    {
        super(ItemsListActivity.class.getSimpleName(), ActivityIdentifier.ItemList);
    }

    //<editor-fold desc="Intent">
    public static Intent getIntent(Context context)
    {
        // An intent built here carries no id list, so initWordList finds no source and reports an
        // IllegalArgumentException.
        return new Intent(context, ItemsListActivity.class);
    }

    public static Intent getIntent(Context context, PackIdList packIdList)
    {
        Intent intent = getIntent(context);
        packIdList.putInto(intent);
        return intent;
    }

    /**
     * Only the class id travels, wrapped in a one-element SemperClassIdList; the class and its
     * packs are looked up again on every initWordList, and onCreate removes the edit button for
     * this kind of intent.
     */
    public static Intent getIntent(Context context, SemperClass semperClass)
    {
        Intent intent = getIntent(context);
        SemperClassIdList.forId(semperClass.getId()).putInto(intent);
        return intent;
    }

    /**
     * The section is turned into a one-entry SectionList and then into an id list, so only ids go
     * into the extras.
     */
    public static Intent getIntent(Context context, Section section) {
        Intent intent = getIntent(context);
        SectionList sectionList = SectionList.from(section);
        SectionIdList sectionIdList = sectionList.toSectionIdList();
        sectionIdList.putInto(intent);
        return intent;
    }

//</editor-fold>

    // <editor-fold desc="TTS">
    private Snackbar getSnackbar()
    {
        if (snackbar == null)
        {
            snackbar = Snackbar.make(ViewGetterUtils.findView(this, R.id.root, View.class),
                    R.string.tts_speaker_toast_queue_full, Snackbar.LENGTH_SHORT);
        }

        return snackbar;
    }
    // </editor-fold>

    private void initWordList()
    {
        // Extract arguments
        SectionIdList sectionIdList = SectionIdList.tryExtractFrom(getIntent());
        PackIdList packIdList = PackIdList.tryExtractFrom(getIntent());
        SemperClassIdList semperClassIdList = SemperClassIdList.tryExtractFrom(getIntent());

        // The three sources are checked one after another rather than as alternatives; intents
        // built by this class carry one, but if several were present each later branch would
        // attach its packs again and overwrite the title.
        if (semperClassIdList != null)
        {
            // Only the first id in the list is used.
            SemperClass semperClass = SemperClass.tryFindById(semperClassIdList.first());
            if (semperClass != null)
            {

                List<Pack> packs = semperClass.getPacks();
                // An empty class returns from initWordList at once, skipping the section and pack
                // checks and the final missing-source report.
                if (packs.isEmpty()) {
                    return;
                }

                // The first pack alone decides TTS: if it can speak answers, its answer locale is
                // warmed up for the ItemList client, and the other packs' locales are not
                // consulted.
                Pack headerPack = packs.get(0);
                if (headerPack.supportsTts(TtsSpeakWhat.Answer))
                {
                    LOG_TTS.d("pack.supportsTts() == true, raising warm up request");
                    Locale locale = headerPack.getLocale(TtsSpeakWhat.Answer);
                    TtsWarmUpRequest.raiseFor(TtsClientIdentifier.ItemList, locale);
                }
                else
                {
                    LOG_TTS.v("pack.supportsTts() == false, skipping warm up request");
                }

                // The learned-only filter stays false unless ItemsListActivityArguments are in the
                // intent, for example one built with ItemsListActivityArguments.onlyLearned().
                boolean onlyLearnedItems = false;

                ItemsListActivityArguments arguments = ItemsListActivityArguments.tryExtractFrom(getIntent());
                if (arguments != null)
                    onlyLearnedItems = arguments.itemsList_ShowOnlyLearned;

                // Passing this activity as WordListLoadable lets the list call onLoadingStarted
                // and onLoadingFinished around its load.
                wordListView.attachPacks(semperClass.getPacks(), onlyLearnedItems, this);
                titleTextView.setText(semperClass.getTitle());

                // Replaces the default title set in onCreate with the learned-items title.
                if (onlyLearnedItems) {
                    actionBar.setTitle(R.string.s343_learned_items);
                }
            }
            else
            {
                ExceptionHandler.logAndSendException(new NullSectionException("" + sectionIdList));
            }
        }

        if (sectionIdList != null) {
            // Unlike the class and pack branches, the section branch raises the warm-up without a
            // supportsTts check, using the section's most suitable answer locale.
            Section section = SectionDao.tryGetSectionById(sectionIdList.first());
            if (section != null) {

                Locale locale = section.getMostSuitableLocale(TtsSpeakWhat.Answer);
                TtsWarmUpRequest.raiseFor(TtsClientIdentifier.ItemList, locale);

                boolean onlyLearnedItems = false;

                ItemsListActivityArguments arguments = ItemsListActivityArguments.tryExtractFrom(getIntent());
                if (arguments != null)
                    onlyLearnedItems = arguments.itemsList_ShowOnlyLearned;

                wordListView.attachPacks(section.getPacks(), onlyLearnedItems, this);
                titleTextView.setText(section.getTitle());

                if (onlyLearnedItems) {
                    actionBar.setTitle(R.string.s343_learned_items);
                }
            }
            else {
                // An unknown section id is reported, and the list keeps whatever it showed before.
                ExceptionHandler.logAndSendException(new NullSectionException("" + sectionIdList));
            }
        }

        if (packIdList != null) {

            List<Pack> packList = packIdList.toPackList();
            // An empty pack list returns early, so the final missing-source check is skipped too.
            if (packList.isEmpty()) {
                return;
            }

            Pack headerPack = packList.get(0);
            if (headerPack.supportsTts(TtsSpeakWhat.Answer))
            {
                LOG_TTS.d("pack.supportsTts() == true, raising warm up request");
                Locale locale = headerPack.getLocale(TtsSpeakWhat.Answer);
                TtsWarmUpRequest.raiseFor(TtsClientIdentifier.ItemList, locale);
            }
            else
            {
                LOG_TTS.v("pack.supportsTts() == false, skipping warm up request");
            }


            boolean onlyLearnedItems = false;

            ItemsListActivityArguments arguments = ItemsListActivityArguments.tryExtractFrom(getIntent());
            if (arguments != null)
                onlyLearnedItems = arguments.itemsList_ShowOnlyLearned;

            wordListView.attachPacks(packList, onlyLearnedItems, this);
            // The title comes from the first pack only, even when several packs are listed.
            titleTextView.setText(headerPack.getTitle());

            if (onlyLearnedItems) {
                actionBar.setTitle(R.string.s343_learned_items);
            }
        }

        // Reported only when none of the three lists could be extracted.
        if (sectionIdList == null && packIdList == null && semperClassIdList == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("sectionIdList == null && packIdList == null"));
        }
    }

    public static void start(Context context)
    {
        context.startActivity(getIntent(context));
    }

    public static void start(Context context, PackIdList packIdList)
    {
        context.startActivity(getIntent(context, packIdList));
    }

    public static void start(Context context, SemperClass semperClass)
    {
        context.startActivity(getIntent(context, semperClass));
    }

    public static void start(Context context, Pack pack)
    {
        // The pack is wrapped in a single-id PackIdList and then follows the same path as start
        // with a PackIdList.
        PackIdList packIdList = PackIdList.forPack(pack);
        context.startActivity(getIntent(context, packIdList));
    }

    public static void start(Context context, Section section) {
        context.startActivity(getIntent(context, section));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_items_list);

        // A tap anywhere on the toolbar acts like the back key.
        Toolbar actionBarWidget = (Toolbar) findViewById(R.id.activity_wordlist_actionBar);
        actionBarWidget.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        setSupportActionBar(actionBarWidget);

        // Kept in a field so initWordList can change the title later.
        this.actionBar = getSupportActionBar();
        if(actionBar != null)
        {
            actionBar.setTitle(R.string.s570_activity_wordlist_actionBar_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        else
        {
            LOG.e("No Actionbar found!!!");
        }

        this.wordListView = ViewGetterUtils.findView(this, R.id.activity_items_list_wordlistRecyclerView, ItemListRecyclerView.class);
        this.titleTextView = ViewGetterUtils.findView(this, R.id.activity_items_list_titleText, TextView.class);
        this.editButton = (FloatingActionButton) findViewById(R.id.activity_items_list_editButton);

        // The editor gets a wish built from the first section id or the first pack id; with
        // neither, it starts with no wish, which for class sources does not arise because onCreate
        // removes this button.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ItemsListActivity.this, ItemEditorActivity.class);

                SectionIdList sectionIdList = SectionIdList.tryExtractFrom(getIntent());
                if (sectionIdList != null) {
                    ItemEditWish wish = ItemEditWish.forSectionId(sectionIdList.first());
                    wish.putInto(intent);
                }

                PackIdList packIdList = PackIdList.tryExtractFrom(getIntent());
                if (packIdList != null) {
                    ItemEditWish wish = ItemEditWish.forPackId(packIdList.first());
                    wish.putInto(intent);
                }

                startActivity(intent);
            }
        });

        // Class-backed lists get no edit button: it is removed from the root view, so its listener
        // never fires for them.
        if (SemperClassIdList.tryExtractFrom(getIntent()) != null) {

            ViewGroup rootView = (ViewGroup) findViewById(R.id.root);
            rootView.removeView(editButton);
        }
    }

    //<editor-fold desc="Menu">
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.a05_menu, menu);

        MenuItem searchItem = menu.findItem(R.id.activity_wordlist_menu_search_item);

        // Tint the search icon grey.
        Drawable searchItemDrawable = searchItem.getIcon();
        searchItemDrawable.setColorFilter(getResources().getColor(R.color.grey_medium_v4), PorterDuff.Mode.MULTIPLY);

        SearchView searchView = (SearchView)searchItem.getActionView();
        // Submitting does nothing extra, because onQueryTextSubmit returns false; filtering
        // already happens live in onQueryTextChange.
        searchView.setSubmitButtonEnabled(true);
        searchView.setOnQueryTextListener(this);

        return true;
    }
    //</editor-fold>

    @Override
    public void onEventMainThread(TtsQueueState event)
    {
        // Runs for each TtsQueueState event while registered: when
        // TtsVolumeLowEvent.isVolumeInvalid returns false, the queue-full snackbar is shown, but
        // not shown again while it is already visible.
        if (TtsVolumeLowEvent.isVolumeInvalid(this) == false)
        {
            snackbar = getSnackbar();
            if (snackbar.isShown() == false)
            {
                snackbar.show();
            }
        }
    }

    @Override
    public void onLoadingFinished()
    {
        dialog.dismiss();
    }

    @Override
    public void onLoadingStarted()
    {
        // A new dialog is made for each load start, overwriting the field.
        dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.s421_loading));
        dialog.show();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Reloads the list for the new intent; Android follows onNewIntent with onResume, which
        // calls initWordList again.
        initWordList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // The null check covers a pause that happens before any load has started.
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }

        // Undoes the registration made in onResume, and each pause sends a TTS destroy notice to
        // match the start notice sent on resume.
        UybEventBus.unregister(this);
        TtsClientState.raiseForDestroyOf(TtsClientIdentifier.ItemList);
    }

    @Override
    public boolean onQueryTextChange(String newText)
    {
        // Filters on every keystroke; returning true marks the change as handled.
        wordListView.filterFor(newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query)
    {
        return false;
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Paired with the unregister in onPause, so queue events reach the screen whenever it is shown.
        UybEventBus.register(this);

        // The start notice is raised before initWordList, so the warm-up requests it raises come
        // after it.
        TtsClientState.raiseForStartOf(TtsClientIdentifier.ItemList);
        LOG_TTS.v("TtsClientState.raiseForStartOf(TtsClientIdentifier.ItemList)");

        initWordList();
    }

}
