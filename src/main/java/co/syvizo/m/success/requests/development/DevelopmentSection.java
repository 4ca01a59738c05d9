/*
 * Builds per-section learning progress for vocabulary sections. createUpdateList walks
 * SectionDao.queryForVocabSections(). For each section, generateDevelopmentForSection collects
 * five learned-item counts from getDevelopmentForTimeAreas, stores them as the five bars and
 * copies the value read back by getDevelopmentBar5 as the section total. Every window starts at
 * the install timestamp, so the bars are running totals toward later end points. The constructor
 * values stay fixed and are shared by all sections processed in one call.
 */
package co.syvizo.m.success.requests.development;

import co.syvizo.m.alg.VocabularyItemDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.getpacks.data.section.SectionDao;
import co.syvizo.m.success.objects.SuccessDevelopment;
import co.syvizo.m.success.objects.SuccessDevelopmentBarLabel;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DevelopmentSection
{
    private static final LLog LOG = LLogImpl.getLogger(DevelopmentSection.class);
    /**
     * Bars per section; getDevelopmentForTimeAreas always adds exactly this many entries, matching
     * the read loop that fills the bars.
     */
    private static final int SUCCESS_DEVELOPMENT_BAR_COUNT = 5;

    private final long allLearnedTermsCount;
    private final long installTimestamp;
    private final SuccessDevelopmentBarLabel labelInMillis;
    private final long now;

    public DevelopmentSection(long allLearnedTermsCount, long installTimestamp, SuccessDevelopmentBarLabel labelInMillis, long now)
    {
        this.allLearnedTermsCount = allLearnedTermsCount;
        this.installTimestamp = installTimestamp;
        this.labelInMillis = labelInMillis;
        this.now = now;
    }

    private SuccessDevelopment generateDevelopmentForSection(Section section) throws SQLException
    {
        LOG.v("generateDevelopmentForSection");
        SuccessDevelopment development = new SuccessDevelopment();
        development.setSectionId(section.getId());
        List<Long> learnedTermIntervals = getDevelopmentForTimeAreas(section);

        for (int i = 0; i < SUCCESS_DEVELOPMENT_BAR_COUNT; i++)
        {
            development.setDevelopmentForBar(learnedTermIntervals.get(i), i);
        }

        development.setLearnedTerms(development.getDevelopmentBar5());
        return development;
    }

    private List<Long> getDevelopmentForTimeAreas(Section section) throws SQLException
    {
        LOG.v("getDevelopmentForTimeAreas");
        List<Long> result = new ArrayList<>();
        for (int i = 0; i < SUCCESS_DEVELOPMENT_BAR_COUNT; i++)
        {
            // With no learned terms overall, each bar is 0 and no database query runs; for example
            // a count of 0 gives [0, 0, 0, 0, 0].
            if(allLearnedTermsCount != 0)
            {
                long startTime = installTimestamp;
                // Bars 0 to 3 end at the install time plus the label offset at that index; bar 4
                // ends at the install time plus now.
                long endTime = startTime + ((i < (SUCCESS_DEVELOPMENT_BAR_COUNT-1)) ? labelInMillis.get(i) : now);
                long learnedTerms = VocabularyItemDao.countLearnedItemsBetweenForSection(startTime, endTime, section);
                result.add(learnedTerms);
            }
            else
            {
                result.add(0L);
            }
        }

        return  result;
    }

    /**
     * Sections are processed in query order. A SQLException from any count aborts the whole list.
     */
    public List<SuccessDevelopment> createUpdateList() throws SQLException
    {
        LOG.v("createUpdateList");
        Iterable<Section> sections = SectionDao.queryForVocabSections();
        List<SuccessDevelopment> allSections = new ArrayList<>();
        for(Section section : sections)
        {
            allSections.add(generateDevelopmentForSection(section));
        }

        return allSections;
    }



}
