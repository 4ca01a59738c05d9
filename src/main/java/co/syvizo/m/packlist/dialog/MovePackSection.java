/*
 * Wraps a section as a move destination. It reports type SECTION and forwards a click to the
 * dialog's onSectionClick.
 */
package co.syvizo.m.packlist.dialog;

import co.syvizo.m.getpacks.data.section.Section;

public class MovePackSection implements MovePackModel
{

    private final Section section;

    public MovePackSection(Section section)
    {
        this.section = section;
    }


    @Override
    public String getIconUrl()
    {
        return section.getIconUrl();
    }

    @Override
    public ItemType getItemType()
    {
        return ItemType.SECTION;
    }

    @Override
    public String getTitle()
    {
        return section.getTitle();
    }

    /**
     * Called from the adapter's row click listener.
     */
    @Override
    public void movePack(MovePackDialog dialog)
    {
        dialog.onSectionClick(section);
    }
}
