/*
 * Session scope that queues every study-mode item, optionally only those with text-to-speech
 * enabled. Its reset clears state for all items.
 */
package co.syvizo.m.keyboardgame.data.scope;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.practice.study.dao.StudyModeItem;
import co.syvizo.m.practice.study.dao.StudyModeItemDao;
import co.syvizo.m.practice.study.data.StudyModeItemScope;

import java.util.List;

public class KeyboardGameForAllScope extends KeyboardGameSessionScope
{
    private static final LLog LOG = LLogImpl.getLogger(KeyboardGameForAllScope.class, true);

    public KeyboardGameForAllScope(boolean onlyTTsEnabledItems)
    {
        super(onlyTTsEnabledItems);
    }

    @Override
    protected List<StudyModeItem> createItems(boolean onlyTTsEnabledItems)
    {
        LOG.v("createItems(onlyTTsEnabledItems[" + onlyTTsEnabledItems + "])");
        // Loads the whole item set in the order the DAO returns it; the base class then consumes
        // the list from the front.
        return StudyModeItemDao.getAll(onlyTTsEnabledItems);
    }

    @Override
    protected StudyModeItemScope getItemScope()
    {
        return StudyModeItemScope.ALL;
    }

    @Override
    protected void resetItemScope()
    {
        LOG.v("resetItemScope()");
        // Resets all items, not just those in the current session; the base class reloads the list
        // afterwards.
        StudyModeItemDao.resetAll();
    }
}
