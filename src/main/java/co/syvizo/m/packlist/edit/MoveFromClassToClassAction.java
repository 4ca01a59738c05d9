/*
 * Captures a pack together with two class records for moving that pack between classes, storing
 * all three in final fields at construction so the action can be built once and run later through
 * MovePackAction.
 */
package co.syvizo.m.packlist.edit;

import co.syvizo.m.classroom.database.SemperClassDataExtended;
import co.syvizo.m.getpacks.data.core.Pack;

public class MoveFromClassToClassAction implements MovePackAction {

    private final Pack pack;
    private final SemperClassDataExtended currentModifiedClass;
    private final SemperClassDataExtended otherModifiedClass;

    public MoveFromClassToClassAction(Pack pack, SemperClassDataExtended currentModifiedClass, SemperClassDataExtended otherModifiedClass) {
        this.pack = pack;
        this.currentModifiedClass = currentModifiedClass;
        this.otherModifiedClass = otherModifiedClass;

    }

    @Override
    public void execute() {
        throw new NoSuchMethodError("Implement me!");
    }
}
