/*
 * A session scope limited to the packs in a PackIdList taken from the launching intent. The
 * constructor narrows the list to its vocabulary packs only to read the first one's title. Loading
 * and resetting both use the full list as given: items are fetched with scope PACK, and the reset
 * goes through StudyModeItemDao.reset.
 */
package co.syvizo.m.practice.study.strategy;

import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.practice.study.dao.StudyModeItem;
import co.syvizo.m.practice.study.dao.StudyModeItemDao;
import co.syvizo.m.practice.study.data.StudyModeItemScope;
import co.syvizo.m.practice.study.data.StudyModeItemUiCollection;

import java.util.List;

/**
 * Scope for displaying all items from a pack
 */
public class StudyModeForPackScope extends StudyModeSessionScope {

    private final static LLog LOG = LLogImpl.getLogger(StudyModeForPackScope.class, true);

    /**
     * The full list from the intent, used for both item loading and reset.
     */
    private final PackIdList packIdList;
    /**
     * The vocabulary subset, used only to derive the title.
     */
    private final PackIdList vocabPackList;
    private final String packTitle;

    public StudyModeForPackScope(PackIdList packIdList) {
        this.packIdList = packIdList;
        this.vocabPackList = packIdList.getVocab();

        // The title is read once here, so getModeTitle does no later lookup.
        this.packTitle = vocabPackList.toPackList().first().getTitle();
        LOG.d("modeTitle (first pack title) == " + packTitle);
    }

    @Override
    public String getModeTitle() {
        return packTitle;
    }

    @Override
    public StudyModeItemUiCollection createOptions() {
        LOG.v("createOptions");
        List<StudyModeItem> itemsForPackIds = this.getFromPackIdListIn(packIdList);
        return StudyModeItemUiCollection.create(itemsForPackIds, StudyModeItemScope.PACK);
    }

    @Override
    public void resetItemsTable() {
        StudyModeItemDao.reset(packIdList);
    }

    private List<StudyModeItem> getFromPackIdListIn(PackIdList firstPacks) {
        return StudyModeItemDao.getItemsForPackIds(firstPacks, StudyModeItemScope.PACK, false);
    }
}
