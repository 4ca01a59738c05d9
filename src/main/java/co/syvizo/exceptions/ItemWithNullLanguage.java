package co.syvizo.exceptions;

import co.syvizo.m.alg.VocabularyItem;

/**
 * Exception class in case of an Item with a language
 * = <code>null</code> occurs
 */
public class ItemWithNullLanguage extends Exception
{
    public ItemWithNullLanguage(VocabularyItem item)
    {
        // VocabularyItem.toExceptionString builds the message from the offending item.
        super(VocabularyItem.toExceptionString(item));
    }
}
