/*
 * Wraps a class as a move destination. It reports type CLASS and forwards a click to the dialog's
 * onClassClick.
 */
package co.syvizo.m.packlist.dialog;

import co.syvizo.m.classroom.database.SemperClassDataExtended;

public class MovePackClass implements MovePackModel
{

    private final SemperClassDataExtended classObject;

    public MovePackClass(SemperClassDataExtended classObject)
    {
        this.classObject = classObject;
    }

    @Override
    public String getIconUrl()
    {
        return classObject.getIconUrl();
    }

    @Override
    public ItemType getItemType()
    {
        return ItemType.CLASS;
    }

    @Override
    public String getTitle()
    {
        return classObject.getTitle();
    }

    /**
     * The adapter calls this without knowing the concrete type; the class picks the matching
     * dialog callback.
     */
    @Override
    public void movePack(MovePackDialog dialog)
    {
        dialog.onClassClick(classObject);
    }
}
