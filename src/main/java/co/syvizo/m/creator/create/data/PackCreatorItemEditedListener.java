/*
 * Callback that receives a creator item and its row view after the item is edited.
 */
package co.syvizo.m.creator.create.data;

import co.syvizo.m.creator.CreatorVocabularyItem;
import co.syvizo.m.creator.create.view.PackCreatorItemView;

public interface PackCreatorItemEditedListener {
    public void itemEdited(CreatorVocabularyItem item, PackCreatorItemView view, boolean optionsOnly);
}
