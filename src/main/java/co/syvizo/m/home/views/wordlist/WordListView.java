/*
 * Shows the words of a pack, or of all packs in a section, in a list. attachPack or attachSection
 * records the mode and a loading callback, then starts a background task. That task queries the
 * database per pack id and can keep only learned items. On the UI thread it then installs a new
 * adapter, registers this view for clicks and reports that loading finished. The speech system
 * created at construction is shared with each adapter and shut down when the view leaves the
 * window.
 */
package co.syvizo.m.home.views.wordlist;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.a.log.filters.topics.LogFilterDatabase;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.ItemListElement;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.Section;
import co.syvizo.m.home.adapters.WordListAdapter;
import co.syvizo.m.home.misc.A05_TestAdapter;
import co.syvizo.m.tts.TtsSystem;
import co.syvizo.m.tts.TtsSystemImpl;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class WordListView extends ListView implements AdapterView.OnItemClickListener {

    private static final LLog LOG = LLogImpl.getLogger(WordListView.class);
    /**
     * Static, so the single-result warning below is logged at most once per process, not once per
     * view.
     */
    private static boolean didLimitWarn = false;

    private TtsSystem ttsSystem;
    private boolean showLearnedItemsOnly;
    private WordListLoadable wordListLoader;
    private int wordsToAutoSpeak;
    private WordListAdapter wordListAdapter;

    public WordListView(Context context)
    {
        super(context);
        init();
    }

    public WordListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public WordListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * In the layout editor a different factory, noAutoInit, is used instead of create.
     */
    private void init() {
        if(!this.isInEditMode()) {
            ttsSystem = TtsSystemImpl.create(getContext());
        } else {
            ttsSystem = TtsSystemImpl.noAutoInit(getContext());
        }
    }

    public void attachPack(Pack pack, WordListLoadable wordListLoadable) {
        // A pack load always shows every item. Only attachSection can turn on the learned-only
        // filter.
        showLearnedItemsOnly = false;
        wordListLoader = wordListLoadable;
        AsyncWordlistInitializer initializer = new AsyncWordlistInitializer(pack);
        initializer.execute();
    }

    public void attachSection(Section section, boolean showLastSession, WordListLoadable wordListLoadable) {
        showLearnedItemsOnly = showLastSession;
        wordListLoader = wordListLoadable;
        AsyncWordlistInitializer initializer = new AsyncWordlistInitializer(section);
        initializer.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        ItemListElement clickedEntity = wordListAdapter.getItem(position);
        // The new selection is the negation of isActivated. notifyDataSetChanged then redraws the
        // rows from the changed element.
        clickedEntity.setSelected(!clickedEntity.isActivated());
        wordListAdapter.notifyDataSetChanged();
    }

    /**
     * Relies on wordListAdapter, which exists only after a load has completed.
     */
    public void filterFor(String constraint) {
        wordListAdapter.getFilter().filter(constraint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ttsSystem.shutdown();
    }

    /**
     * Only turns auto-speak on: a null adapter or a false flag leaves the earlier value in place.
     * The value reaches the adapter in onPostExecute, so it must be set before a load finishes.
     */
    public void attachAdapter(A05_TestAdapter testAdapter) {
        if (testAdapter != null && testAdapter.autoSpeakFirstWord) {
            wordsToAutoSpeak = 1;
        }
    }

    /**
     * Holds either a pack or a section, never both. The unused field is null, and doInBackground
     * branches on which one is set.
     */
    private class AsyncWordlistInitializer extends AsyncTask<Void, Void, List<ItemListElement>> {

        private final Pack pack;
        private final Section section;

        private AsyncWordlistInitializer(Section section) {
            pack = null;
            this.section = section;
        }

        private AsyncWordlistInitializer(Pack pack) {
            this.pack = pack;
            this.section = null;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the query, so the callback must already be set. Both
            // attach methods assign it before calling execute.
            wordListLoader.onLoadingStarted();
        }

        @Override
        protected List<ItemListElement> doInBackground(Void... params) {
            ArrayList<Integer> packIds = new ArrayList<>();

            if (pack != null) {
                packIds.add(pack.getId());
            } else if (section != null) {
                for (Pack pack : section.getPacks()) {
                    packIds.add(pack.getId());
                }
            } else {
                // If both are null, the task returns a null list, and onPostExecute passes it
                // straight to the adapter.
                return null;
            }

            List<ItemListElement> wordListElements = getWordListElements(packIds);
            if(showLearnedItemsOnly) {
                filterElementsByProgress(wordListElements);
            }

            return wordListElements;
        }

        /**
         * Clears {@code itemListElements} and adds back only the items that fulfill {@link co.syvizo.m.getpacks.data.ItemListElement#isLearned()}.
         */
        private void filterElementsByProgress(List<ItemListElement> itemListElements) {
            // Filters in place through a copy, so the caller's list reference stays the same. For
            // example, learned flags true, false, true leave two elements.
            List<ItemListElement> copy = new ArrayList<>();
            copy.addAll(itemListElements);
            itemListElements.clear();

            for (ItemListElement e : copy) {
                if(e.isLearned()) {
                    itemListElements.add(e);
                }
            }
        }

        private List<ItemListElement> getWordListElements(ArrayList<Integer> packIds) {
            List<ItemListElement> itemListElements = new ArrayList<>();
            try {
                ItemListElement.DbAccess dbAccess = new ItemListElement.DbAccess();
                for (Integer packId : packIds) {
                    // With this flag set, each pack contributes at most its first element, so a
                    // section of three packs shows up to three rows.
                    if(LogFilterDatabase.LIMIT_VocabularyItemQuery_ToOneResult) {
                        if(!didLimitWarn) {
                            LOG.w("LogFilterDatabase.LIMIT_VocabularyItemQuery_ToOneResult " +  " is set, will only show one item");
                            didLimitWarn = true;
                        }

                        List<ItemListElement> allElements = dbAccess.findWordListElementsByPackId(packId);
                        if(allElements.size() > 0) {
                            itemListElements.add(allElements.get(0));
                        }

                    } else { // Normal
                        itemListElements.addAll(dbAccess.findWordListElementsByPackId(packId.intValue()));

                    }

                }
            } catch (SQLException e) {
                // A query failure stops the loop but keeps what earlier packs returned. The error
                // is logged and sent, and the partial list is still shown.
                ExceptionHandler.logAndSendException(e);
            }
            return itemListElements;
        }

        @Override
        protected void onPostExecute(List<ItemListElement> itemListElements) {
            // Each completed load builds a fresh adapter that shares the view's speech system and
            // replaces any earlier adapter.
            wordListAdapter = new WordListAdapter(getContext(), itemListElements, ttsSystem);
            WordListView.this.setAdapter(wordListAdapter);
            setOnItemClickListener(WordListView.this);
            wordListAdapter.wordsToAutoSpeak = wordsToAutoSpeak;
            wordListAdapter.notifyDataSetChanged();
            wordListLoader.onLoadingFinished();
        }
    }

    public interface WordListLoadable {
        void onLoadingStarted();
        void onLoadingFinished();
    }
}
