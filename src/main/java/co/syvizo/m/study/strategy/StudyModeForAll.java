/*
 * Session setup covering every study mode item. Its practice starter opens practice with no
 * filter, its title is a fixed string resource, and its options are all rows from StudyModeItemDao
 * wrapped in a UI collection.
 */
package co.syvizo.m.study.strategy;

import android.content.Context;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.study.dao.StudyModeItemDao;
import co.syvizo.m.study.data.StudyModeItemUiCollection;
import co.syvizo.m.study.helper.PracticeForAll;
import co.syvizo.m.study.helper.StudyModePracticeActivityStarter;

public class StudyModeForAll implements StudyModeSessionFactory {

    private static final LLog LOG = LLogImpl.getLogger(StudyModeForAll.class, true);

    /**
     * Kept only to resolve the title string resource in getModeTitle.
     */
    private final Context context;

    public StudyModeForAll(Context context) {
        this.context = context;
    }

    @Override
    public StudyModePracticeActivityStarter createPracticeStarter() {
        return new PracticeForAll();
    }

    @Override
    public String getModeTitle() {
        return this.context.getString(R.string.s1185_cram_mode_all_items);
    }

    @Override
    public StudyModeItemUiCollection createOptions() {
        LOG.i("createOptions");
        // Queries the DAO on every call; nothing is cached here.
        return StudyModeItemUiCollection.create(StudyModeItemDao.getAll());
    }
}
