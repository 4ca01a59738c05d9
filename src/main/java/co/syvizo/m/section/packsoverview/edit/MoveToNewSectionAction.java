/*
 * Command that moves one pack out of its current section into a newly created section. The
 * constructor only stores the list position, the UI item and the source section. Nothing changes
 * until execute, which reads the pack from the item's data and hands the move to the pack itself.
 */
package co.syvizo.m.section.packsoverview.edit;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.section.packsoverview.items.SectionPackOverviewUiItem;

public class MoveToNewSectionAction implements MoveToSectionAction {

    private static final LLog LOG = LLogImpl.getLogger(MoveToNewSectionAction.class);

    private final int oldPosition;
    private final SectionPackOverviewUiItem item;
    private final Section fromSection;

    public MoveToNewSectionAction(int oldPosition, SectionPackOverviewUiItem item, Section fromSection) {
        this.oldPosition = oldPosition;
        this.item = item;
        this.fromSection = fromSection;
    }

    @Override
    public void execute() {
        LOG.d("Execute: " + this);

        // Items without data carry no pack, so the move is skipped and only an error is logged.
        if(item.data == null) {
            LOG.e("Can't execute change for item: " + item);
            return;
        }

        Pack pack = item.data.pack;
        Section section = pack.moveIntoNewSection(fromSection);
        LOG.d("Move into NEW section: " + section);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MovedToNewSectionAction{");
        sb.append("oldPosition=").append(oldPosition);
        sb.append(", item=").append(item);
        sb.append('}');
        return sb.toString();
    }


}
