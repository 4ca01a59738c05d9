/*
 * Describes one shortcut: its display texts and drawable, its interaction item, and the action run
 * when it is chosen.
 */
package co.syvizo.view.shortcuts;

import co.syvizo.m.alg.interactions.PUZZLE_INTERACTION_ITEM;

public interface ShortcutType
{
    public String getItemName();

    public String getTitle();

    public String getDescription();

    public void startActionCallback();

    public PUZZLE_INTERACTION_ITEM getInteractionItem();

    public int getDrawableResId();
}
