/*
 * One row in the move dialog; movePack calls back the dialog with the wrapped target.
 */
package co.syvizo.m.packlist.dialog;

public interface MovePackModel
{
    String getIconUrl();

    ItemType getItemType();

    String getTitle();

    void movePack(MovePackDialog dialog);
}
