package co.syvizo.view;

import android.os.AsyncTask;
import android.widget.AbsListView;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.exceptions.StartGreaterThanEndException;

import java.util.ArrayList;
import java.util.List;

/**
 * ScrollListener that fills a list like a infinite scroll
 *
 */
public class LazyScrollListListener<T> implements AbsListView.OnScrollListener {
    // the number of items loaded per call
    private int numberOfLoadingItems;

    // The total number of items in the list the last time the data set changed.
    private int previousTotal = 0;

    // position that is used from where to load list items
    private int activeStartPositions = 0;

    // True if we are still waiting for the last set of data to load.
    private boolean isListLoading = true;

    // True if all entries are from the list(T) are loaded
    private boolean isListFull;

    // The minimum amount of items to have below your current scroll
    // position before loading more.
    private int visibleThreshold;

    // Disable the data filling if needed
    private boolean isFillingDisabled;

    // the callback for the current class
    private OnInfiniteListEventListenter infiniteListEventListenter;

    // List to show in the list view <T>
    private List<T> itemList;

    private LazyListAdapter<T> adapter;

    /**
     * Used only when reporting a failed page.
     */
    private Class callingClass;


    /**
     * isListLoading starts true. Scrolling therefore loads nothing until the adapter holds at
     * least one item (total > previousTotal of 0) or setListLoading(false) is called.
     */
    public LazyScrollListListener(LazyListAdapter<T> adapter, int visibleThreashold, Class callingClass) {
        this.visibleThreshold = visibleThreashold;
        this.adapter = adapter;
        this.callingClass = callingClass;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (infiniteListEventListenter != null) {
            infiniteListEventListenter.onLazyScrollStateChanged(view, scrollState);

        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (!isFillingDisabled) {

            if (infiniteListEventListenter != null) {
                infiniteListEventListenter.onScrollBeforeFilling(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }

            // If it’s still loading, we check to see if the dataset count has
            // changed, if so we conclude it has finished loading and update the flag.
            calculatePreviousTotal(totalItemCount);

            // If it isn't currently loading, we check to see if the threshold is reached and load more items
            fillList(totalItemCount, visibleItemCount, firstVisibleItem);

            if (infiniteListEventListenter != null) {
                infiniteListEventListenter.onScrollAfterFilling(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }

        }

    }

    private void fillList(int totalItemCount, int visibleItemCount, int firstVisibleItem) {

        // Example: total 50, visible 10, first 35, threshold 5 gives 40 <= 40, so a page is
        // loaded.
        if (!isListLoading
                && totalItemCount - visibleItemCount <= (firstVisibleItem + visibleThreshold)) {
            isListLoading = true;
            fillAdapterList(itemList);
        }
    }

    private void calculatePreviousTotal(int totalItemCount) {
        // Loading also ends in onPostExecute; this step additionally records the new total.
        if (isListLoading && (totalItemCount > previousTotal)) {
            isListLoading = false;
            previousTotal = totalItemCount;
        }
    }

    /**
     * Fills the adapter list with <T>
     *
     * @param list
     */
    private void fillAdapterList(List<T> list) {
        // A null or empty list starts no task. When called from fillList, isListLoading then stays
        // true.
        if (list != null && list.size() > 0) {
            // The value passed to execute replaces numberOfLoadingItems in doInBackground, so each
            // page holds visibleThreshold items.
            new AddItemsToListAsync(list, adapter, numberOfLoadingItems)
                    .execute(visibleThreshold);
        }
    }

    /**
     * Sets <T>-list loading state
     *
     * @param state
     */
    public void setListLoading(boolean state) {
        isListLoading = state;
    }

    public boolean isFillingDisabled() {
        return isFillingDisabled;
    }

    public boolean isListLoading() {
        return isListLoading;
    }

    public void setNumberOfLoadingItems(int number) {
        this.numberOfLoadingItems = number;
    }

    /**
     * @param isFillingDisabled
     */
    public void setFillingDisabled(boolean isFillingDisabled) {
        this.isFillingDisabled = isFillingDisabled;
    }

    public void setInfiniteListEventListenter(
            OnInfiniteListEventListenter infiniteListEventListenter) {
        this.infiniteListEventListenter = infiniteListEventListenter;
    }

    /**
     *
     * @param itemList
     */
    public void setItemList(List<T> itemList) {
        this.itemList = itemList;
    }

    /**
     * Refresh the ListView
     */
    public void refreshList() {
        // Disabling covers only this method; the page itself loads asynchronously after filling is
        // enabled again.
        setFillingDisabled(true);
        activeStartPositions = 0;
        isListFull = false;
        adapter.clearList();
        adapter.notifyDataSetChanged();
        fillAdapterList(itemList);
        setFillingDisabled(false);
    }

    public interface OnInfiniteListEventListenter {
        void onEndOfListReached();

        void onPostListFilledEvent(List<?> filledList);

        void onLazyScrollStateChanged(AbsListView view, int scrollState);

        void onScrollBeforeFilling(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

        void onScrollAfterFilling(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

    }

    /**
     * This class loads new items asynchronously for the list(T).
     */
    public class AddItemsToListAsync extends AsyncTask<Integer, Void, List<T>> {

        private List<T> items;
        private LazyListAdapter<T> adapter;
        private int numberOfItems;

        public AddItemsToListAsync(List<T> items, LazyListAdapter<T> adapter, int numberOfItems) {
            this.items = items;
            this.adapter = adapter;
            this.numberOfItems = numberOfItems;
        }

        @Override
        protected List<T> doInBackground(Integer... params) {

            // Runs on a worker thread, so onEndOfListReached below is also called off the UI
            // thread.
            final List<T> listItemsInList = new ArrayList<T>();
            if (params != null && params.length > 0) {
                numberOfItems = params[0];
            }

            if (items != null) {

                final int start = activeStartPositions;
                int end = activeStartPositions + numberOfItems;

                // check if the current list is empty
                if (!items.isEmpty() && !isListFull) {
                    // avoid IndexOutOfBoundsException if end is greater than the size of the item list
                    if (items.size() < end) {
                        end = items.size();
                        isListFull = true;
                        if (infiniteListEventListenter != null) {
                            infiniteListEventListenter.onEndOfListReached();
                        }
                    }

                    try {
                        // load items from given positions
                        listItemsInList.addAll(items.subList(start, end));
                        // Advances by the full page even when clipped. Once the list is full,
                        // every later page is empty.
                        activeStartPositions += numberOfItems;
                    } catch (IllegalArgumentException e) {
                        ExceptionHandler.logAndSendException(new StartGreaterThanEndException(start, end, activeStartPositions, numberOfItems, callingClass, e));
                    }
                }

            }

            return listItemsInList;
        }

        @Override
        protected void onPostExecute(List<T> filledList) {

            // Runs on the UI thread and always appends, notifies and clears the loading flag, even
            // for an empty page.
            adapter.addListToMainList(filledList);
            adapter.notifyDataSetChanged();
            setListLoading(false);
            if (infiniteListEventListenter != null) {
                infiniteListEventListenter.onPostListFilledEvent(filledList);
            }

            super.onPostExecute(filledList);

        }
    }


}
