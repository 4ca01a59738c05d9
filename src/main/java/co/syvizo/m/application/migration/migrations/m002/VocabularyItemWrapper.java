package co.syvizo.m.application.migration.migrations.m002;

import co.syvizo.m.alg.VocabularyItem;

/**
 * Pairs the old id of a vocabulary item with its newly created item.
 */
public class VocabularyItemWrapper {

    /**
     * The _id from the old vocabulary_items row.
     */
    public final int oldId;

    public final VocabularyItem newItem;

    public VocabularyItemWrapper(int oldId, VocabularyItem newItem) {
        this.oldId = oldId;
        this.newItem = newItem;
    }
}
