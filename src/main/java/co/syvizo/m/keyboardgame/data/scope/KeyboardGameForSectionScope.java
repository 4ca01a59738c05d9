/*
 * Session scope for a single section. At construction it converts the section ids into the ids of
 * the packs they contain, and rebuilds that list from resolved packs when text-to-speech items are
 * requested. Items are loaded and reset through those pack ids under the SECTION scope.
 */
package co.syvizo.m.keyboardgame.data.scope;

import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.section.SectionIdList;
import co.syvizo.m.practice.study.dao.StudyModeItem;
import co.syvizo.m.practice.study.dao.StudyModeItemDao;
import co.syvizo.m.practice.study.data.StudyModeItemScope;

import java.util.List;

public class KeyboardGameForSectionScope extends KeyboardGameSessionScope
{
    private static final LLog LOG = LLogImpl.getLogger(KeyboardGameForSectionScope.class, true);

    private final PackIdList packIdList;

    public KeyboardGameForSectionScope(SectionIdList sectionIdList, boolean onlyTTsEnabledItems)
    {
        super(onlyTTsEnabledItems);

        // A list with several sections is reported but not rejected; every listed section's packs
        // are still included.
        if (sectionIdList.size() > 1)
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("sectionIdList.size() > 1"));
        }

        // Pack ids are resolved once here, so packs added to the section later do not enter this
        // scope.
        PackIdList packIdList = sectionIdList.toPackList().toPackIdList();
        if (onlyTTsEnabledItems)
        {
            packIdList = extractTTsEnabledPacks(packIdList);
        }

        this.packIdList = packIdList;
    }

    /**
     * Same rebuild as in the pack scope: the ids of the packs resolved by toPackList are copied
     * into a new list.
     */
    private PackIdList extractTTsEnabledPacks(PackIdList packIdList)
    {
        PackIdList pList = PackIdList.empty();
        for (Pack p : packIdList.toPackList())
        {
            pList.put(p.getId());
        }

        return pList;
    }

    @Override
    protected List<StudyModeItem> createItems(boolean onlyTTsEnabledItems)
    {
        LOG.v("createItems(onlyTTsEnabledItems[" + onlyTTsEnabledItems + "])");
        // Queries by pack ids, tagged with the SECTION scope, and text-to-speech filtering is
        // applied in the DAO.
        return StudyModeItemDao.getItemsForPackIds(packIdList, StudyModeItemScope.SECTION, onlyTTsEnabledItems);
    }

    @Override
    protected StudyModeItemScope getItemScope()
    {
        return StudyModeItemScope.SECTION;
    }

    @Override
    protected void resetItemScope()
    {
        LOG.v("resetItemScope()");
        // Resets by pack ids, so it covers the packs captured at construction time.
        StudyModeItemDao.reset(packIdList);
    }
}
