/*
 * Captures a pack, its current class and an existing target section in final fields, so a
 * class-to-section move can be built once and later triggered through execute.
 */
package co.syvizo.m.packlist.edit;

import co.syvizo.m.classroom.database.SemperClassDataExtended;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.section.Section;

public class MoveFromClassToSectionAction implements MovePackAction {

    private final Pack pack;
    private final SemperClassDataExtended currentClass;
    private final Section targetSection;

    public MoveFromClassToSectionAction(Pack pack, SemperClassDataExtended currentClass, Section targetSection) {
        this.pack = pack;
        this.currentClass = currentClass;
        this.targetSection = targetSection;
    }

    @Override
    public void execute() {
        throw new NoSuchMethodError("Implement me!");
    }
}
