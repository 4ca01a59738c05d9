/*
 * Session setup for a pack ID list. The constructor takes the vocabulary subset and reads the
 * first vocabulary pack's title as the screen title. Practice and the option list both use the
 * full list passed in, and the options come from StudyModeItemDao for those pack IDs.
 */
package co.syvizo.m.study.strategy;

import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.study.dao.StudyModeItemDao;
import co.syvizo.m.study.dao.StudyModeItemStub;
import co.syvizo.m.study.data.StudyModeItemUiCollection;
import co.syvizo.m.study.helper.PracticeViaPackIdList;
import co.syvizo.m.study.helper.StudyModePracticeActivityStarter;

import java.util.List;

public class StudyModeForPack implements StudyModeSessionFactory {

    private static final LLog LOG = LLogImpl.getLogger(StudyModeForPack.class, true);

    private final PackIdList packIdList;
    /**
     * Vocabulary-only subset of packIdList; in this class it is used only to pick the title.
     */
    private final PackIdList vocabPackList;

    /** Pack title to show as screen title - e.g. "Basics!" */
    private final String packTitle;

    public StudyModeForPack(PackIdList packIdList) {
        this.packIdList = packIdList;
        this.vocabPackList = packIdList.getVocab();
        // The title is read once here from the first vocabulary pack and never read again, so
        // later changes to the pack do not reach getModeTitle.
        this.packTitle = vocabPackList.toPackList().first().getTitle();
        LOG.d("modeTitle (first pack title) == " + packTitle);
    }

    @Override
    public StudyModePracticeActivityStarter createPracticeStarter() {
        return new PracticeViaPackIdList(packIdList);
    }

    @Override
    public String getModeTitle() {
        return packTitle;
    }

    @Override
    public StudyModeItemUiCollection createOptions() {
        return StudyModeItemUiCollection.create(this.getFromPackIdListIn(packIdList));
    }

    /**
     * The parameter shadows the vocabPackList field; createOptions passes the full packIdList, so
     * the query covers every pack in it.
     */
    private List<StudyModeItemStub> getFromPackIdListIn(PackIdList vocabPackList) {
        List<StudyModeItemStub> result = StudyModeItemDao.getUiItemsForPackIds(vocabPackList);

        LOG.i("getFromPackIdListIn == " + result.size());

        return result;
    }
}
