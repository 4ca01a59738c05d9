/*
 * Checked exception whose message is the offending vocabulary item's toString.
 */
package co.syvizo.m.tts.exceptions;

import co.syvizo.m.alg.VocabularyItem;

public class ItemWithNullLanguageException extends Exception {

    public ItemWithNullLanguageException(VocabularyItem vocabularyItem) {
        super(vocabularyItem.toString());
    }

}
