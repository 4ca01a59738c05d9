/*
 * Callback told when a vocabulary item becomes learned or unlearned.
 */
package co.syvizo.alg;

public interface ItemLearningStateChangedListener
{
    void onItemLearned(VocabularyItem item);

    void onItemUnlearned(VocabularyItem item);
}
