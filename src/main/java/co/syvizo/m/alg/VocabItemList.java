/*
 * A typed ArrayList of VocabularyItem whose from factories build a new list with the given items
 * in the same order.
 */
package co.syvizo.m.alg;

import java.util.ArrayList;
import java.util.List;

public class VocabItemList extends ArrayList<VocabularyItem>
{
    public VocabItemList() {
        super();
    }

    /**
     * Copies the elements into the new list, so later changes to the argument list do not show up
     * here.
     */
    public VocabItemList(List<VocabularyItem> vocabularyItems) {
        super(vocabularyItems);
    }

    public static VocabItemList from(List<VocabularyItem> vocabularyItems)
    {
        return new VocabItemList(vocabularyItems);
    }

    public static VocabItemList from(List<VocabularyItem> vocabularyItems,
                                     long deckId, QueryIdentifier queryIdentifier)
    {
        return from(vocabularyItems);
    }
}
