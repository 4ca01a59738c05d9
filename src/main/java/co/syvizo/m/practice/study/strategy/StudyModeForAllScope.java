/*
 * A session scope covering every study-mode item. The title comes from a string resource,
 * createOptions loads all items from StudyModeItemDao into a collection tagged ALL, and a reset
 * clears the whole table through resetAll.
 */
package co.syvizo.m.practice.study.strategy;

import android.content.Context;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.practice.study.dao.StudyModeItem;
import co.syvizo.m.practice.study.dao.StudyModeItemDao;
import co.syvizo.m.practice.study.data.StudyModeItemScope;
import co.syvizo.m.practice.study.data.StudyModeItemUiCollection;

import java.util.List;

public class StudyModeForAllScope extends StudyModeSessionScope {

    private final static LLog LOG = LLogImpl.getLogger(StudyModeForAllScope.class, true);

    /**
     * Used only to resolve the title string. createFrom passes the launching activity here.
     */
    private final Context context;

    public StudyModeForAllScope(Context context) {
        this.context = context;
    }

    @Override
    public String getModeTitle() {
        String title = context.getString(R.string.s1185_cram_mode_all_items);
        return title;
    }

    @Override
    public StudyModeItemUiCollection createOptions() {
        LOG.i("createOptions");
        // This loads every stored item with no pack or section filter.
        List<StudyModeItem> send = StudyModeItemDao.getAll(false);

        return StudyModeItemUiCollection.create(send, StudyModeItemScope.ALL);
    }

    @Override
    public void resetItemsTable() {
        // AsyncLoader calls this on its background task, before createOptions, when a reset is
        // requested.
        StudyModeItemDao.resetAll();
    }
}
