/*
 * Callback contract for the three outcomes of the move-pack dialog: existing section, new section,
 * or cancel.
 */
package co.syvizo.m.home.dialog;

import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.section.Section;

public interface OnPackMoveListener
{
    void onMoveIntoSection(Pack pack, Section section);
    void onMoveIntoNewSection(Pack pack);
    void onMoveCanceled();
}
