/*
 * Checked exception whose message is the string form of the given Section.
 */
package co.syvizo.m.getpacks.exceptions;

import co.syvizo.m.getpacks.data.section.Section;

public class MixedSectionContentException extends Exception {
    public MixedSectionContentException(Section section) {
        super(section + "");
    }
}
