/*
 * Moves the pack held by a list item from one section to another by launching a QuizletMoveSetTask
 * on AsyncTask's shared thread pool. execute only logs and starts the task; it neither waits for
 * nor reacts to the result.
 */
package co.syvizo.m.packlist.edit;

import android.os.AsyncTask;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.home.quizlet.creator.tasks.QuizletMoveSetTask;
import co.syvizo.m.packlist.items.PackListUiItem;

/**
 * 'simply / plain' moves a pack from one section to another
 */
public class MoveFromSectionToSectionAction implements MovePackAction {

    private static final LLog LOG = LLogImpl.getLogger(MoveFromSectionToSectionAction.class);

    private final PackListUiItem item;
    private final Section oldSection;
    private Section newSection;

    public MoveFromSectionToSectionAction(PackListUiItem item, Section oldSection, Section newSection) {
        this.item = item;
        this.newSection = newSection;
        this.oldSection = oldSection;
    }

    @Override
    public void execute() {
        LOG.d("Execute: " + this);

        // Items without data carry no pack, so they are skipped with an error log. oldSection, by
        // contrast, must be non-null, or getId() throws.
        if (item.data == null) {
            LOG.e("Can't execute change for item: " + item);
            return;
        }

        Pack pack = item.data.pack;

        // A null newSection is sent as a null id rather than failing. For example, newSection ==
        // null gives QuizletMoveSetTask(packId, oldId, null).
        Integer newSectionId = null;
        if (newSection != null) {
            newSectionId = newSection.getId();
        }

        QuizletMoveSetTask task = new QuizletMoveSetTask(pack.getPackId(), oldSection.getId(), newSectionId);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MovedToOtherSectionAction{");
        sb.append("item=").append(item);
        sb.append(", section=").append(newSection);
        sb.append('}');
        return sb.toString();
    }
}
