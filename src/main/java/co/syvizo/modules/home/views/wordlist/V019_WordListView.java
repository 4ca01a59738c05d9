/*
 * Loads word-list entries for a single pack, or for every pack of a section, on a background task,
 * can keep only the learned entries, and installs an adapter that is handed the view's single
 * text-to-speech controller. The caller's loading callback hears when loading starts and when it
 * finishes, both on the UI thread. A row click sets the entry's selection from the inverse of its
 * activated flag and redraws the list. The controller is shut down when the view leaves the
 * window.
 */
package co.syvizo.modules.home.views.wordlist;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import co.syvizo.database.dao.DaoWordlistElement;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.getpacks.data.WordListElement;
import co.syvizo.m.home.adapters.WordListAdapter;
import co.syvizo.modules.tts.TextToSpeechController;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class V019_WordListView extends ListView implements AdapterView.OnItemClickListener {

    /**
     * Created once per view in init, passed to every adapter built here, and shut down in
     * onDetachedFromWindow.
     */
    private TextToSpeechController textToSpeechController;
    private WordListAdapter wordListAdapter;
    private WordListLoadable wordListLoader;
    /**
     * The background task reads this flag, so it must be set before execute is called, as both
     * attach methods do.
     */
    private boolean showLearnedItemsOnly;

    public V019_WordListView(Context context) {
        super(context);
        this.init();
    }

    public V019_WordListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public V019_WordListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    private void init() {
        this.textToSpeechController = new TextToSpeechController(this.getContext());
    }


    public void attachPack(Pack pack, WordListLoadable wordListLoader) {
        // A pack load always shows every entry, which resets any learned-only choice left by an
        // earlier section load.
        this.showLearnedItemsOnly = false;
        this.wordListLoader = wordListLoader;
        new AsyncWordlistInitializer(pack).execute();
    }

    public void attachSection(Section section, boolean showLearnedItemsOnly, WordListLoadable wordListLoader) {
        this.showLearnedItemsOnly = showLearnedItemsOnly;
        this.wordListLoader = wordListLoader;
        new AsyncWordlistInitializer(section).execute();
    }

    /**
     * Filters in place: it copies the list, empties it and re-adds only the learned entries, so
     * three entries with one learned leave a list of one.
     */
    private void filterElementsByProgress(List<WordListElement> wordListElements) {
        List<WordListElement> copy = new ArrayList<>();
        copy.addAll(wordListElements);
        wordListElements.clear();

        for(WordListElement e: copy) {
            if(e.isLearned()) {
                wordListElements.add(e);
            }
        }
    }

    public static interface WordListLoadable {
        public void onLoadingStarted();
        public void onLoadingFinished();
    }

    private class AsyncWordlistInitializer extends AsyncTask<Void, Void, WordListAdapter> {
        private final Pack pack;
        private final Section section;

        private AsyncWordlistInitializer(Section section) {
            this.pack = null;
            this.section = section;
        }

        private AsyncWordlistInitializer(Pack pack) {
            this.pack = pack;
            this.section = null;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so wordListLoader must be non-null when
            // execute is called.
            wordListLoader.onLoadingStarted();
        }

        @Override
        protected WordListAdapter doInBackground(Void... params) {
            // A section adds one id per pack, in its pack order, so a section with no packs gives
            // an empty list and an empty adapter rather than null. Null comes back only when
            // neither a pack nor a section was given.
            ArrayList<Integer> packIds = new ArrayList<>();

            if(pack != null) {
                packIds.add(pack.getId());
            } else if (section != null) {
                for(Pack packItem: section.getPacks()) {
                    packIds.add(packItem.getId());
                }
            } else {
                return null;
            }

            List<WordListElement> wordListElements = getWordListElements(packIds);
            if(showLearnedItemsOnly) {
                filterElementsByProgress(wordListElements);
            }

            return new WordListAdapter(getContext(), wordListElements, textToSpeechController);
        }

        @Override
        protected void onPostExecute(WordListAdapter adapter) {
            // A null adapter leaves any earlier adapter in place but still ends the loading state.
            if(adapter == null) {
                wordListLoader.onLoadingFinished();
                return;
            }

            wordListAdapter = adapter;
            setAdapter(wordListAdapter);
            setOnItemClickListener(V019_WordListView.this);
            wordListAdapter.notifyDataSetChanged();
            wordListLoader.onLoadingFinished();
        }

    }

    private List<WordListElement> getWordListElements(ArrayList<Integer> packIds) {
        List<WordListElement> wordListElements = new ArrayList<>();

        try {
            DaoWordlistElement daoWordlistElement = new DaoWordlistElement();

            // Entries are appended pack by pack. If a query throws SQLException, it is logged and
            // reported, and the entries collected before it are still returned.
            for (Integer i : packIds) {
                wordListElements.addAll(daoWordlistElement.findWordListElementsBySectionId(i));
            }
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
        return wordListElements;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WordListElement element = wordListAdapter.getItem(position);
        element.setSelected(!element.isActivated());
        wordListAdapter.notifyDataSetChanged();
    }

    /**
     * Relies on a finished load having set wordListAdapter.
     */
    public void filterFor(String search) {
        this.wordListAdapter.getFilter().filter(search);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        this.textToSpeechController.shutdown();
    }
}
