/*
 * Callback through which an edit view hands over an item edit that the user confirmed.
 */
package co.syvizo.m.editor;

import co.syvizo.m.editor.data.ItemEditData;

public interface ItemEditedListener {
    void itemEdited(ItemEditData editedItemData);
}
