/*
 * Command that moves one pack from its current section into an existing target section. The
 * constructor only captures its arguments. execute performs the move by passing both the source
 * and the target section to the pack.
 */
package co.syvizo.m.section.packsoverview.edit;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.section.packsoverview.items.SectionPackOverviewUiItem;

public class MoveToOtherSectionAction implements MoveToSectionAction {

    private static final LLog LOG = LLogImpl.getLogger(MoveToOtherSectionAction.class);

    private final int oldPosition;
    private final SectionPackOverviewUiItem item;
    private final Section fromSection;
    /**
     * Destination section of the move; it is also printed by toString next to the position and the
     * item.
     */
    private final Section otherSection;

    public MoveToOtherSectionAction(int oldPosition, SectionPackOverviewUiItem item, Section fromSection, Section otherSection) {
        this.oldPosition = oldPosition;
        this.item = item;
        this.fromSection = fromSection;
        this.otherSection = otherSection;
    }

    @Override
    public void execute() {
        LOG.d("Execute: " + this);

        // With no item data there is no pack to move, so execute logs an error and returns without
        // changing any section.
        if(item.data == null) {
            LOG.e("Can't execute change for item: " + item);
            return;
        }

        Pack pack = item.data.pack;
        LOG.d("Move into section: " + this.otherSection);
        pack.moveIntoExistingSection(fromSection, this.otherSection);

    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MovedToOtherSectionAction{");
        sb.append("oldPosition=").append(oldPosition);
        sb.append(", item=").append(item);
        sb.append(", section=").append(otherSection);
        sb.append('}');
        return sb.toString();
    }
}
