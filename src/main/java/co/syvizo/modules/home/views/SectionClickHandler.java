/*
 * Receives taps reported from home views: on a pack, on a section, or on section practice.
 */
package co.syvizo.modules.home.views;

import co.syvizo.database.model.Pack;
import co.syvizo.database.model.Section;

public interface SectionClickHandler
{
    void onPackClicked(Pack pack);
    void onSectionClick(Section section);
    void onPracticeClick(Section section);

}
