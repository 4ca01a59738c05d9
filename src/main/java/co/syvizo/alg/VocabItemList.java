/*
 * Keeps VocabularyItem entries in an ArrayList subclass; the list constructor and from copy the
 * given list's elements, so later changes to the source list do not reach this one.
 */
package co.syvizo.alg;

import java.util.ArrayList;
import java.util.List;

/**
 * Just an ArrayList of VocabularyItem - with some helpers
 */
public class VocabItemList extends ArrayList<VocabularyItem> {

    // ----------------------------------
    // Constructors
    // ----------------------------------

    public VocabItemList(List<VocabularyItem> query) {
        super(query);
    }

    public VocabItemList() {
        super();
    }

    public static VocabItemList from(List<VocabularyItem> fromQuery) {
        return new VocabItemList(fromQuery);
    }

    public static VocabItemList from(List<VocabularyItem> query, long startTime, QueryIdentifier whichQuery) {
        return VocabItemList.from(query);
    }

}
