/*
 * Session setup for a section ID list. The title comes from the first vocabulary section, and
 * practice opens with the full section list. The options are the study mode items of the packs
 * inside the vocabulary sections only.
 */
package co.syvizo.m.study.strategy;

import co.syvizo.m.alg.SectionIdList;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.study.dao.StudyModeItemDao;
import co.syvizo.m.study.data.StudyModeItemUiCollection;
import co.syvizo.m.study.helper.PracticeViaSectionIdList;
import co.syvizo.m.study.helper.StudyModePracticeActivityStarter;

public class StudyModeForSection implements StudyModeSessionFactory {

    private static final LLog LOG = LLogImpl.getLogger(StudyModeForSection.class, true);

    /** All sections for cram mode */
    private final SectionIdList sectionIdList;

    /** Vocabulary sections */
    private final SectionIdList vocabSections;

    /** Section title to show as screen title - e.g. "Basics!" */
    private final String sectionTitle;

    public StudyModeForSection(SectionIdList sectionIdList) {
        this.sectionIdList = sectionIdList;
        // Unlike the full list, this vocabulary subset drives both the title and the option list.
        this.vocabSections = sectionIdList.getVocab();
        // Read once at construction; getModeTitle returns this fixed value.
        this.sectionTitle = vocabSections.firstAsSection().getTitle();
        LOG.d("modeTitle (section title) == " + sectionTitle);
    }

    @Override
    public StudyModePracticeActivityStarter createPracticeStarter() {
        return new PracticeViaSectionIdList(sectionIdList);
    }

    @Override
    public String getModeTitle() {
        return sectionTitle;
    }

    @Override
    public StudyModeItemUiCollection createOptions() {
        // Sections are mapped to their packs and then to pack IDs, because the DAO queries by pack
        // ID; sections left out of the vocabulary subset add no options.
        StudyModeItemUiCollection result =
                StudyModeItemUiCollection.create(
                        StudyModeItemDao.getUiItemsForPackIds(this.vocabSections.toPackList().toPackIdList()));

        LOG.i("getFromSectionIdListIn == " + result.size());

        return result;
    }
}
