/*
 * An analytics event for a table trim. It sends the row counts before and after, the table name
 * taken from the DAO, and whether the trim ran.
 */
package co.syvizo.m.sync.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.database.model.AbstractModelParent;

public class TrimTableEvent extends AnswersEventBase
{

    public TrimTableEvent(long countPre, long countPost, SemperDao<? extends AbstractModelParent> semperDao, boolean didExecute)
    {
        super(TrimTableEvent.class);

        putCustomAttribute("countPre", countPre);
        putCustomAttribute("countPost", countPost);
        putCustomAttribute("tableName", semperDao.getTableName());
        // The boolean is sent as the string "true" or "false".
        putCustomAttribute("didExecute", "" + didExecute);
    }

    @Override
    public int getSendProbability()
    {
        return 5;
    }
}
