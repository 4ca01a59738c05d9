/*
 * Vertical list of item list elements for one or several packs. An attach call records the loading
 * listener and starts an AsyncTask that reads the elements from the database off the UI thread,
 * optionally keeping only learned ones. On completion a new ItemListAdapter is installed and the
 * listener is told loading finished. filterFor relies on that adapter existing, so it only works
 * after a load has completed.
 */
package co.syvizo.m.items.list;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.ItemListElement;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.items.SlowItemListEvent;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ItemListRecyclerView extends RecyclerView implements ItemListAdapter.OnItemClickListener {

    private final static LLog LOG = LLogImpl.getLogger(ItemListRecyclerView.class, true);

    private ItemListAdapter wordListAdapter;
    /**
     * Tracks window attachment, so a load that finishes after the view left the window does not
     * install an adapter.
     */
    private boolean isAttached;
    private ItemListRecyclerView.WordListLoadable wordListLoader;
    /**
     * Read by the background task when it runs, not when it is created.
     */
    private boolean showLearnedItemsOnly;

    public ItemListRecyclerView(Context context) {
        this(context, null);
    }

    public ItemListRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemListRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.init();
    }

    private void init() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        this.setLayoutManager(layoutManager);
    }

    public void attachPack(Pack pack, WordListLoadable wordListLoadable) {
        LOG.i("attachPack", pack);
        // A single pack always shows all of its items.
        this.showLearnedItemsOnly = false;
        this.wordListLoader = wordListLoadable;
        new AsyncWordlistInitializer(pack).execute();
    }

    public void attachPacks(List<Pack> packs, boolean showLearnedItemsOnly, WordListLoadable wordListLoadable) {
        LOG.i("attachSection", packs);
        this.showLearnedItemsOnly = showLearnedItemsOnly;
        this.wordListLoader = wordListLoadable;
        new AsyncWordlistInitializer(packs).execute();
    }

    public void filterFor(String searchString){
        // Delegates to the adapter's lazily created filter. Results come back through the
        // adapter's onFilterResult.
        this.wordListAdapter.getFilter().filter(searchString);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.isAttached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.isAttached = false;
    }

    @Override
    public void onItemClicked(ItemListElement clickedItem) {
        // The new selection is the inverse of the element's activated state. The full refresh then
        // redraws the rows with the new state.
        boolean isSelected = !clickedItem.isActivated();
        clickedItem.setSelected(isSelected);
        this.wordListAdapter.notifyDataSetChanged();
    }

    private class AsyncWordlistInitializer extends AsyncTask<Void, Void, List<ItemListElement>> {

        private final List<Integer> packIds;
        /**
         * Start time in wall-clock milliseconds, taken when the task is created, so the measured
         * time also covers the queueing delay before execute.
         */
        private final long loadingStartedAt;

        private AsyncWordlistInitializer(Pack pack) {
            this.packIds = new ArrayList<Integer>();
            this.packIds.add(pack.getId());
            this.loadingStartedAt = System.currentTimeMillis();
        }

        /**
         * Pack ids are copied in list order, and elements are later loaded in that same order.
         */
        private AsyncWordlistInitializer(List<Pack> packs) {
            this.packIds = new ArrayList<Integer>();

            for (Pack pack : packs) {
                this.packIds.add(pack.getId());
            }

            this.loadingStartedAt = System.currentTimeMillis();
        }

        private void filterElementsByProgress(List<ItemListElement> elements) {
            // The elements are copied first so the list can be cleared and refilled in place
            // without modifying it while iterating. For example, if three elements are learned,
            // unseen and learned, the list ends up holding the first and third.
            List<ItemListElement> unfilteredElements = new ArrayList<>();
            unfilteredElements.addAll(elements);

            elements.clear();

            for (ItemListElement itemListElement : unfilteredElements) {
                if(itemListElement.isLearned()){
                    elements.add(itemListElement);
                }
            }
        }

        private List<ItemListElement> getWordListElements(List<Integer> packIds) {
            List<ItemListElement> wordListElements = new ArrayList<ItemListElement>();

            try {
                ItemListElement.DbAccess dbAccess = new ItemListElement.DbAccess();

                // Each pack is queried separately and the results are appended in id order.
                for (int packId : packIds) {
                    List<ItemListElement> packElements = dbAccess.findWordListElementsByPackId(packId);
                    wordListElements.addAll(packElements);
                }

            } catch (SQLException e) {
                // On a database error the list holds the elements of the packs loaded before the
                // failure. For example, with packs 3 and 7, if 7 fails only pack 3's elements are
                // returned.
                ExceptionHandler.logAndSendException(e);
            }

            return wordListElements;
        }

        @Override
        protected List<ItemListElement> doInBackground(Void... voids) {
            List<ItemListElement> itemListElements = getWordListElements(this.packIds);
            if (showLearnedItemsOnly){
                filterElementsByProgress(itemListElements);
            }

            return itemListElements;
        }

        @Override
        protected void onPostExecute(List<ItemListElement> wordListElements) {
            // Runs on the UI thread. A fresh adapter replaces any earlier one, so any filter built
            // on the old adapter is dropped.
            if (isAttached) {
                wordListAdapter = new ItemListAdapter(getContext(), wordListElements);
                setAdapter(wordListAdapter);
                wordListAdapter.setOnItemClickedListener(ItemListRecyclerView.this);
                wordListAdapter.notifyDataSetChanged();
                wordListLoader.onLoadingFinished();
            }
            else{
                // If the view was detached meanwhile, nothing is shown and the listener is not
                // told loading finished. Only the elapsed time is sent, for example 2300 ms when
                // loading began 2.3 s earlier.
                long loadingDuration = System.currentTimeMillis() - loadingStartedAt;
                SlowItemListEvent loadingEvent = new SlowItemListEvent(loadingDuration);
                loadingEvent.send();
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work starts.
            wordListLoader.onLoadingStarted();
        }
    }

    public interface WordListLoadable{
        void onLoadingStarted();
        void onLoadingFinished();
    }
}
