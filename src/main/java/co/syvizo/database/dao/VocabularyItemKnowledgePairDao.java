/*
 * Pairs each vocabulary item with its knowledge record, looking each one up in turn through
 * VocabularyKnowledgeDao. The result keeps the input order, and an empty list gives an empty
 * result.
 */
package co.syvizo.database.dao;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.util.ItemKnowledgePair;

import java.util.ArrayList;
import java.util.List;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;

public final class VocabularyItemKnowledgePairDao {

    private VocabularyItemKnowledgePairDao() {

    }

    public static List<ItemKnowledgePair> findItemKnowledgePairsFromItems(List<VocabularyItem> itemList) {
        List<ItemKnowledgePair> itemKnowledgePairs = new ArrayList<>();

        for (VocabularyItem item : itemList) {
            // One lookup per item; the pair keeps whatever findKnowledge returns for it.
            ItemKnowledgePair pair = new ItemKnowledgePair(item, VocabularyKnowledgeDao.findKnowledge(item));
            itemKnowledgePairs.add(pair);
        }

        return itemKnowledgePairs;
    }

}
