/*
 * A session scope limited to the vocabulary sections in a SectionIdList. Only the vocabulary
 * subset is kept, and its first section supplies the title. Both loading and reset convert those
 * sections into their packs and pass the resulting PackIdList to StudyModeItemDao. Loaded items
 * are tagged with scope SECTION.
 */
package co.syvizo.m.practice.study.strategy;

import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.section.SectionIdList;
import co.syvizo.m.practice.study.dao.StudyModeItem;
import co.syvizo.m.practice.study.dao.StudyModeItemDao;
import co.syvizo.m.practice.study.data.StudyModeItemScope;
import co.syvizo.m.practice.study.data.StudyModeItemUiCollection;

import java.util.List;

public class StudyModeForSectionScope extends StudyModeSessionScope {

    private final static LLog LOG = LLogImpl.getLogger(StudyModeForSectionScope.class, true);

    /**
     * Unlike the pack scope, both loading and reset work from this vocabulary subset alone.
     */
    private final SectionIdList vocabSections;
    private final String sectionTitle;

    public StudyModeForSectionScope(SectionIdList sectionIdList) {
        this.vocabSections = sectionIdList.getVocab();
        this.sectionTitle = vocabSections.firstAsSection().getTitle();
        LOG.d("modeTitle (section title) == " + sectionTitle);

    }

    @Override
    public String getModeTitle() {
        return sectionTitle;
    }

    @Override
    public StudyModeItemUiCollection createOptions() {
        LOG.v("createOptions");
        List<StudyModeItem> itemsForSections = this.getItemsForPackIds(vocabSections);
        return StudyModeItemUiCollection.create(itemsForSections, StudyModeItemScope.SECTION);
    }

    private List<StudyModeItem> getItemsForPackIds(SectionIdList sectionIdList) {
        // The section-to-pack conversion is redone on every load rather than cached.
        PackIdList packIdList = sectionIdList.toPackList().toPackIdList();
        return StudyModeItemDao.getItemsForPackIds(packIdList, StudyModeItemScope.SECTION, false);
    }

    @Override
    public void resetItemsTable() {
        // Repeats the same conversion as loading, so a reset touches exactly the packs that
        // loading reads.
        PackIdList packIdList = this.vocabSections.toPackList().toPackIdList();
        StudyModeItemDao.reset(packIdList);
    }
}
