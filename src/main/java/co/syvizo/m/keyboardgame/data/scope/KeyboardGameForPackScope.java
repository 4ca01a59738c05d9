/*
 * Session scope for a single pack. It keeps a PackIdList, rebuilt from resolved packs when
 * text-to-speech items are requested. It loads and resets study-mode items for those pack ids
 * under the PACK scope.
 */
package co.syvizo.m.keyboardgame.data.scope;

import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.practice.study.dao.StudyModeItem;
import co.syvizo.m.practice.study.dao.StudyModeItemDao;
import co.syvizo.m.practice.study.data.StudyModeItemScope;

import java.util.List;

public class KeyboardGameForPackScope extends KeyboardGameSessionScope
{
    private static final LLog LOG = LLogImpl.getLogger(KeyboardGameForPackScope.class, true);

    private final PackIdList packIdList;

    public KeyboardGameForPackScope(PackIdList packIdList, boolean onlyTTsEnabledItems)
    {
        super(onlyTTsEnabledItems);

        // More than one id is reported through the exception handler, but construction still
        // continues with the full list.
        if (packIdList.size() > 1)
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("packIdList.size() > 1"));
        }

        // Rebuilding applies only in the text-to-speech case; otherwise the caller's list is
        // stored as given.
        this.packIdList = onlyTTsEnabledItems ? extractTTsEnabledPacks(packIdList) : packIdList;
    }

    /**
     * Builds a fresh PackIdList containing the ids of exactly the packs that toPackList yields for
     * the given ids, so an id not resolved to a pack is not carried over.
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
        // The TTS flag is passed again here, so text-to-speech filtering of items happens in the
        // DAO query.
        return StudyModeItemDao.getItemsForPackIds(packIdList, StudyModeItemScope.PACK, onlyTTsEnabledItems);
    }

    @Override
    protected StudyModeItemScope getItemScope()
    {
        return StudyModeItemScope.PACK;
    }

    @Override
    protected void resetItemScope()
    {
        LOG.v("resetItemScope()");
        // Resets only the items of the stored pack ids.
        StudyModeItemDao.reset(packIdList);
    }
}
