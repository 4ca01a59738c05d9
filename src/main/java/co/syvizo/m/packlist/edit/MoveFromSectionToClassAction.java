/*
 * Captures a pack, the section it currently sits in and a target class in final fields, so a
 * section-to-class move can be built once and later triggered through execute.
 */
package co.syvizo.m.packlist.edit;

import co.syvizo.m.classroom.database.SemperClassDataExtended;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.section.Section;

public class MoveFromSectionToClassAction implements MovePackAction {

    private final Pack pack;
    private final Section currentSection;
    private final SemperClassDataExtended targetClass;

    public MoveFromSectionToClassAction(Pack pack, Section currentSection, SemperClassDataExtended targetClass) {
        this.pack = pack;
        this.currentSection = currentSection;
        this.targetClass = targetClass;
    }

    @Override
    public void execute() {
        throw new NoSuchMethodError("Implement me!");
    }
}
