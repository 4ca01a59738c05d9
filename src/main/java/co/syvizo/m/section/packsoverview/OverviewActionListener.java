/*
 * Receives the add-packs click and, through the inherited listener, pack menu option clicks.
 */
package co.syvizo.m.section.packsoverview;

import co.syvizo.m.section.packsoverview.items.SectionPackOverviewUiItem;

public interface OverviewActionListener extends SectionPackOverviewUiItem.MenuListener
{
    void onAddPacksClicked();
}
