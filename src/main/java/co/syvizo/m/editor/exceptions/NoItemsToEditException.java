/*
 * Checked exception whose message is the wish's string form, "null" for no wish.
 */
package co.syvizo.m.editor.exceptions;

import co.syvizo.m.editor.data.ItemEditWish;

public class NoItemsToEditException extends Exception
{
    public NoItemsToEditException(ItemEditWish wish)
    {
        super("" + wish);
    }
}
