/*
 * Callback interface for clicks on a section, on its practice action, or on a pack.
 */
package co.syvizo.m.home.views;

import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.Section;

public interface SectionClickHandler
{
    void onSectionClick(Section section);

    void onPracticeClick(Section section);

    void onPackClicked(Pack pack);
}
