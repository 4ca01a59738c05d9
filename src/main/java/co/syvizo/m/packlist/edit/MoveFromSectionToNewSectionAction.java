/*
 * Moves a pack out of a section by starting a QuizletMoveSetTask with the pack id, the old section
 * id and no target section id. The task runs on AsyncTask's shared thread pool, so execute returns
 * at once and reports nothing back.
 */
package co.syvizo.m.packlist.edit;

import android.os.AsyncTask;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.home.quizlet.creator.tasks.QuizletMoveSetTask;
import co.syvizo.m.packlist.items.PackListUiItem;

public class MoveFromSectionToNewSectionAction implements MovePackAction {

    private static final LLog LOG = LLogImpl.getLogger(MoveFromSectionToNewSectionAction.class);

    private final Section oldSection;
    private final PackListUiItem item;

    public MoveFromSectionToNewSectionAction(Section oldSection, PackListUiItem item) {
        this.item = item;
        this.oldSection = oldSection;
    }

    @Override
    public void execute() {
        LOG.d("Execute: " + this);

        // Items without data carry no pack, so the move is skipped with an error log instead of
        // failing on item.data.pack.
        if (item.data == null) {
            LOG.e("Can't execute change for item: " + item);
            return;
        }

        Pack pack = item.data.pack;
        // The null third argument is the same value MoveFromSectionToSectionAction sends when its
        // target section is null.
        QuizletMoveSetTask task = new QuizletMoveSetTask(pack.getPackId(), oldSection.getId(), null);

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MovedToNewSectionAction{");
        sb.append("item=").append(item);
        sb.append('}');
        return sb.toString();
    }
}
