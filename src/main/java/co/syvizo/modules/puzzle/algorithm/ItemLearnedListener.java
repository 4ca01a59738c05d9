/*
 * Callbacks told when a vocabulary item becomes learned or unlearned.
 */
package co.syvizo.modules.puzzle.algorithm;

import co.syvizo.database.model.VocabularyItem;

public interface ItemLearnedListener {
    void onItemLearned(VocabularyItem item);
    void onItemUnlearned(VocabularyItem item);
}
