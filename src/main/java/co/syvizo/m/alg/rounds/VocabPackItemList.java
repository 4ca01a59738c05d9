/*
 * A named ArrayList type for vocabulary pack items; createFrom and the list constructor copy the
 * given list's elements into a new list.
 */
package co.syvizo.m.alg.rounds;

import co.syvizo.m.alg.VocabularyPackItem;

import java.util.ArrayList;
import java.util.List;

public class VocabPackItemList extends ArrayList<VocabularyPackItem>
{

    public VocabPackItemList()
    {

    }

    public VocabPackItemList(List<VocabularyPackItem> rawList)
    {
        super(rawList);
    }

    public static VocabPackItemList createFrom(List<VocabularyPackItem> rawList)
    {
        return new VocabPackItemList(rawList);
    }
}
