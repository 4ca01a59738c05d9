/*
 * Lets the user enter vocabulary items in a list and shows a done button that asks
 * PackCreatorActivity to store the pack. attach must supply the item factory and item list before
 * onCreateView, because the adapter is built from them there. Each edit is checked by the adapter
 * for duplicates. An accepted item is marked done and, on request, a new empty row is appended.
 * The done button stays hidden until more than four items exist.
 */
package co.syvizo.m.creator.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.creator.CreatorVocabularyItem;
import co.syvizo.m.creator.CreatorVocabularyItemFactory;
import co.syvizo.m.creator.activities.PackCreatorActivity;
import co.syvizo.m.creator.create.data.PackCreatorItemAdapter;
import co.syvizo.m.creator.create.data.PackCreatorItemEditedListener;
import co.syvizo.m.creator.create.view.PackCreatorItemView;
import co.syvizo.m.home.fragments.UybFragmentBase;

import java.util.ArrayList;
import java.util.List;

public class PackCreatorVocabularyItemFragment extends UybFragmentBase implements PackCreatorItemEditedListener {

    /**
     * Holds the last computed more-than-four-items result; setCanStore combines it with the
     * adapter's count.
     */
    private boolean canStore;
    private CreatorVocabularyItemFactory itemFactory;
    private View doneBtn;
    private PackCreatorItemAdapter packCreatorItemAdapter;

    /**
     * Replaced by attach. This is the list handed to the adapter in onCreateView.
     */
    private List<CreatorVocabularyItem> enteredItems = new ArrayList<CreatorVocabularyItem>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_pack_creation_enter_vocabularies, container, false);
        RecyclerView rv  = (RecyclerView) root.findViewById(R.id.enter_vocabularies_rv);
        this.doneBtn = root.findViewById(R.id.enter_vocabularies_done);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));

        this.packCreatorItemAdapter = new PackCreatorItemAdapter(this, itemFactory);
        packCreatorItemAdapter.setList(enteredItems);

        // At least one.
        if (packCreatorItemAdapter.getItemCount() == 0) {
            packCreatorItemAdapter.addEmpty();
        }

        rv.setAdapter(packCreatorItemAdapter);

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PackCreatorActivity) getActivity()).storeNewPack();
            }
        });
        // Needs at least five entered items: with 4 the button stays hidden, with 5 it can show.
        canStore = enteredItems.size() > 4;
        setCanStore(canStore);

        return root;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void itemEdited(CreatorVocabularyItem item, PackCreatorItemView view, boolean shouldFocusNext) {
        // A duplicate, as the adapter's containsItem defines it, is flagged on its row and is not
        // marked done.
        if (packCreatorItemAdapter.containsItem(item)) {
            view.setErrorText(R.string.item_editor_same_item);
            view.setErrorTextVisibility(View.VISIBLE);
        } else {
            view.setErrorTextVisibility(View.GONE);
            item.done();

            // Focus is cleared before the next empty row is appended.
            if (shouldFocusNext) {
                view.clearFocus();
            }

            if (shouldFocusNext) {
                packCreatorItemAdapter.addEmpty();
            }

            canStore = enteredItems.size() > 4;

            setCanStore(canStore);
        }
    }

    @Override
    public ActivityIdentifier getTrackingIdentifier() {
        return ActivityIdentifier.DEBUG_MARKER;
    }

    public void setCanStore(boolean canStore) {
        this.canStore = canStore;

        if (doneBtn != null) { // doneBtn is only set once the view has been created.
            // Both the flag and the adapter's item count must exceed four. Both hold, for example,
            // with 5 items and canStore true.
            boolean isVisible = canStore && packCreatorItemAdapter.getItemCount() > 4;
            doneBtn.setVisibility(isVisible? View.VISIBLE:View.GONE);
        }
    }

    /**
     * Must be called before onCreateView; a later call does not rebuild an existing adapter.
     */
    public void attach(CreatorVocabularyItemFactory vocabularyItemFactory, List<CreatorVocabularyItem> updatedItemList) {
        this.itemFactory = vocabularyItemFactory;
        this.enteredItems = updatedItemList;
    }

    /**
     * Reads from the adapter, so this works only after onCreateView has run.
     */
    public List<CreatorVocabularyItem> getEnteredItems() {
        return packCreatorItemAdapter.getItems();
    }
}
