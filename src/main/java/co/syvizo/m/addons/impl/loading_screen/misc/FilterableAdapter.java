/*
 * RecyclerView adapter that keeps two lists: originalList holds the full data set and items holds
 * what is shown. filter builds the matching subset of originalList and turns items into it through
 * removals, then insertions, then moves. Each step is notified individually so the RecyclerView
 * can animate it. An empty text restores the full list instead. Matching in contains and indexOf
 * relies on the element type's equals.
 */
package co.syvizo.m.addons.impl.loading_screen.misc;

import android.support.v7.widget.RecyclerView;

import co.syvizo.m.addons.impl.loading_screen.ui.LoadingScreenAppSelectionActivity;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;
import java.util.List;

public abstract class FilterableAdapter<VH extends RecyclerView.ViewHolder, T extends Filterable> extends RecyclerView.Adapter<VH> {

    private static final LLog LOG = LLogImpl.getLogger(LoadingScreenAppSelectionActivity.class, true);


    /**
     * Full data set; the constructor copies the passed list, but setOriginalList stores the given
     * list itself.
     */
    private List<T> originalList;
    /**
     * Displayed subset; getItems hands out this live list.
     */
    private List<T> items;

    public FilterableAdapter(List<T> items) {
        this.originalList = new ArrayList<T>(items);
        this.items = new ArrayList<T>(items);
    }

    /**
     * The same index is used in both lists, and the two indices only refer to the same slot while
     * items equals originalList, i.e. with no filter active.
     */
    public void add(int position, T item) {
        originalList.add(position, item);
        items.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Removes from items only; originalList keeps the element, so filteringEnds brings it back.
     */
    protected void remove(T item) {
        // calculate position before the removal
        int position = items.indexOf(item);
        items.remove(item);
        notifyItemRemoved(position);
    }

    protected T getItem(int index) {
        return items.get(index);
    }

    protected int indexOf(T item) {
        return items.indexOf(item);
    }

    /**
     * Resets the search results to the original list.
     * The original list itself is not changed.
     */
    public void filteringEnds() {
        items.clear();
        items.addAll(originalList);
        notifyDataSetChanged();
    }


    public void filter(String text) {
        LOG.v("filter() for " + text);
        // Only an empty text restores the list; a whitespace-only text goes on to filtering, and
        // because LoadingScreenAppEntry.isRelevant trims it to "" it then matches every item.
        if(text.isEmpty()){
            this.filteringEnds();
        } else{
            List<T> filteredModelList = new ArrayList<T>();

            LOG.i("Will filter over: " + originalList.size() + " items.");

            for (T model : originalList) {
                if (model.isRelevant(text)) {
                    LOG.i("item relevant ++ ");
                    filteredModelList.add(model);
                }
            }
            filterResult(filteredModelList);
        }
    }

    /**
     * The order matters, e.g. for items [A, B, C] and newModels [C, A]: B is removed, nothing is
     * added, then A moves from 0 to 1, giving [C, A].
     */
    private void filterResult(List<T> newModels) {
        LOG.v("filterResult()");
        filterRemovesAnimated(newModels);
        filterAdditionsAnimated(newModels);
        filterMovementAnimated(newModels);
    }

    private void filterRemovesAnimated(List<T> newModels) {
        // Walks backwards so that removing an element does not shift the indices still to be
        // visited.
        for (int i = items.size() - 1; i >= 0; i--) {

            final T model = items.get(i);

            if (!newModels.contains(model)) {
                remove(model);
            }
        }
    }

    private void filterAdditionsAnimated(List<T> newModels) {
        // Inserts each missing model at its target index in newModels, going front to back so
        // earlier targets are already in place.
        for (int i = 0, count = newModels.size(); i < count; i++) {

            final T model = newModels.get(i);

            if (!items.contains(model)) {
                addFiltered(i, model);
            }
        }
    }

    private void addFiltered(int position, T model) {
        // Do not add normally to the original list.
        // Otherwise Lists would be compared with themselves.

        items.add(position, model);
        notifyItemInserted(position);
    }

    private void filterMovementAnimated(List<T> newModels) {
        // Final pass that puts items in newModels order, working from the last target position to
        // the first; models absent from items (index -1) are skipped.
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final T model = newModels.get(toPosition);
            final int fromPosition = items.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                move(fromPosition, toPosition);
            }
        }
    }

    private void move(int fromPosition, int toPosition) {
        // The model is taken out first and then inserted at toPosition, which is the change
        // notifyItemMoved reports.
        final T model = items.remove(fromPosition);
        items.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }


    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Replaces the data set and resets items to a copy of it, without notifying the RecyclerView.
     */
    public void setOriginalList(List<T> originalList) {
        this.originalList = originalList;
        items = new ArrayList<T>(originalList);
    }

    public List<T> getOriginalList() {
        return originalList;
    }
}
