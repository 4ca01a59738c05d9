/*
 * Array adapter that binds each ItemEditData to a recycled ItemEditorItemView and passes it the
 * shared stats object and edit listener. Row texts prefer what the user already typed over the
 * item's stored texts, so edits survive scrolling and view reuse.
 */
package co.syvizo.m.editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import co.syvizo.R;
import co.syvizo.m.editor.data.ItemEditData;
import co.syvizo.m.editor.data.ItemEditStats;

import java.util.List;

public class ItemEditorListAdapter extends ArrayAdapter<ItemEditData> {

    private LayoutInflater inflater;
    private ItemEditedListener itemEditedListener;
    private final ItemEditStats itemEditStats;

    public ItemEditorListAdapter(Context context, List<ItemEditData> items, ItemEditedListener itemEditedListener, ItemEditStats itemEditStats) {
        super(context, 0, items);
        this.inflater = LayoutInflater.from(context);
        this.itemEditedListener = itemEditedListener;
        this.itemEditStats = itemEditStats;
    }

    /**
     * Inserts at the given position through ArrayAdapter.insert, which shifts later items down.
     */
    public void addItem(final int index, final ItemEditData item) {
        insert(item, index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.item_editor_item, parent, false);
        }

        ItemEditData item = getItem(position);
        final ItemEditorItemView itemEditorItemView = (ItemEditorItemView) view;
        // Clears focus and hides the done icon first, so state from the row's previous item does
        // not carry over.
        itemEditorItemView.clearFocus();

        // The item must be attached before the texts are set, because setUpperText and
        // setLowerText refresh the done icon from it.
        itemEditorItemView.attachItem(item);
        itemEditorItemView.attachStats(itemEditStats);
        itemEditorItemView.setUpperHint(item.getUpperHint());
        // A non-null user text means the row was edited earlier; otherwise the item's own text is
        // shown.
        if (item.getUserUpperText() != null) {
            itemEditorItemView.setUpperText(item.getUserUpperText());
        } else {
            itemEditorItemView.setUpperText(item.getUpperText());
        }


        itemEditorItemView.setLowerHint(item.getLowerHint());
        if (item.getUserLowerText() != null) {
            itemEditorItemView.setLowerText(item.getUserLowerText());
        } else {
            itemEditorItemView.setLowerText(item.getLowerText());
        }

        itemEditorItemView.setItemEditedListener(itemEditedListener);

        return view;
    }

}
