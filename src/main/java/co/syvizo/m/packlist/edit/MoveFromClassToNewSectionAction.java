/*
 * Captures a pack and the class it currently sits in, the inputs for a move into a new section, in
 * final fields behind the MovePackAction contract.
 */
package co.syvizo.m.packlist.edit;

import co.syvizo.m.classroom.database.SemperClassDataExtended;
import co.syvizo.m.getpacks.data.core.Pack;

public class MoveFromClassToNewSectionAction implements MovePackAction {

    private final Pack pack;
    private final SemperClassDataExtended currentClass;

    public MoveFromClassToNewSectionAction(Pack pack, SemperClassDataExtended currentClass) {
        this.pack = pack;
        this.currentClass = currentClass;
    }

    @Override
    public void execute() {
        throw new NoSuchMethodError("Implement me!");
    }
}
