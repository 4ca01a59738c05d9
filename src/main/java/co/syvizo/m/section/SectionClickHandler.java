/*
 * Callbacks for a click on a pack, on a section, or on a section's practice.
 */
package co.syvizo.m.section;

import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.Section;

public interface SectionClickHandler {
    void onPackClicked(Pack pack);
    void onSectionClick(Section section);
    void onPracticeClick(Section section);
}
