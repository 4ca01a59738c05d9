/*
 * Checked variant of NullPackException, built from a pack id, a vocabulary item or a message, so
 * callers must declare or catch it.
 */
package co.syvizo.m.application.database.exceptions;

import co.syvizo.m.alg.VocabularyItem;

public class HandledNullPackException extends Exception {
    public HandledNullPackException(int packId) {
        super("PackId: " + packId);
    }

    public HandledNullPackException(VocabularyItem vocabularyItem) {super("VocabularyItem: " + vocabularyItem);
    }

    public HandledNullPackException(String message) {
        super(message);
    }
}
