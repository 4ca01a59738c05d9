/*
 * Checked exception whose message is "ItemId " followed by the given item id.
 */
package co.syvizo.a.exceptions;

public class NullKnowledgeInTutorialException extends Exception {
    public NullKnowledgeInTutorialException(int itemId) {
        super("ItemId " + itemId);
    }
}
