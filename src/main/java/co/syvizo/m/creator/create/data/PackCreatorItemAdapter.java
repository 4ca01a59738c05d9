/*
 * Feeds creator vocabulary items into a RecyclerView, keeping one blank entry row at the top of
 * the list for new input. The factory supplies blank items, and each bound row gets the shared
 * edit listener. Callers use containsItem to reject an entered question/answer pair that already
 * exists before accepting it.
 */
package co.syvizo.m.creator.create.data;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import co.syvizo.m.creator.CreatorVocabularyItem;
import co.syvizo.m.creator.CreatorVocabularyItemFactory;
import co.syvizo.m.creator.create.view.PackCreatorItemView;

import java.util.ArrayList;
import java.util.List;

public class PackCreatorItemAdapter extends RecyclerView.Adapter<PackCreatorItemView.ViewHolder> {

    private List<CreatorVocabularyItem> dataList = new ArrayList<>();
    private PackCreatorItemEditedListener listener;
    private CreatorVocabularyItemFactory itemFactory;

    public PackCreatorItemAdapter(PackCreatorItemEditedListener listener, CreatorVocabularyItemFactory itemFactory) {
        this.listener = listener;
        this.itemFactory = itemFactory;
    }

    /**
     * Adds a blank item at index 0 only when the list is empty or its top item is already filled,
     * so repeated calls never stack blank rows; if the factory returns null nothing is added.
     */
    public void addEmpty() {
        if (dataList.isEmpty() || !dataList.get(0).isEmpty()) {
            CreatorVocabularyItem emptyItem = itemFactory.createEmptyItem();
            if (emptyItem != null) {
                dataList.add(0, emptyItem);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Compares case-insensitively the entered item's new answer and question against the stored
     * answer and question of every other item; both must match, e.g. entered "Hund"/"dog" matches
     * stored "hund"/"Dog".
     */
    public boolean containsItem(CreatorVocabularyItem enteredItem) {
        String answer = enteredItem.getNewAnswer().toLowerCase();
        String question = enteredItem.getNewQuestion().toLowerCase();

        for (CreatorVocabularyItem item : dataList) {
            // Skip the entered item itself, it is part of the list
            if (item == enteredItem) {
                continue;
            }

            if (!item.isEmpty()) {
                String itemAnswer = item.getAnswer().toLowerCase();
                String itemQuestion = item.getQuestion().toLowerCase();
                // Items with a blank stored answer or question cannot count as duplicates.
                if (itemAnswer.isEmpty() || itemQuestion.isEmpty()) {
                    continue;
                }

                if (itemAnswer.equals(answer) && itemQuestion.equals(question)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Returns the live backing list, so changes made by the caller show up in the adapter.
     */
    public List<CreatorVocabularyItem> getItems() {
        return dataList;
    }

    @Override
    public void onBindViewHolder(PackCreatorItemView.ViewHolder holder, int position) {
        // Only the top row, where addEmpty puts the blank entry item, is bound with the keyboard
        // active.
        boolean isKeyboardActive = (position == 0);
        holder.bind(dataList.get(position), isKeyboardActive);
        holder.bindListener(listener);
    }

    @Override
    public PackCreatorItemView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return PackCreatorItemView.ViewHolder.create(viewGroup);
    }

    /**
     * Swaps the backing list without notifying observers, so the view shows it only after a later
     * notify call such as the one in addEmpty.
     */
    public void setList(List<CreatorVocabularyItem> dataList) {
        this.dataList = dataList;
    }

}
