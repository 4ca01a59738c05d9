/*
 * Tracks REST client key migration through a private Action enum. trackMigrationKeyPresent and
 * trackCreate each pass one action to doRaise, while trackError queries RestClientKeyDao.countKeys
 * instead.
 */
package co.syvizo.modules.analytics.tracers;

import co.syvizo.m.application.database.model.RestClientKey;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.rest.model.RestClientKeyDao;

public class RestClientTracer
{
    private static final LLog LOG = LLogImpl.getLogger(RestClientTracer.class);


    /**
     * Single hook that the key-present and create trackers route their action through.
     */
    private void doRaise(Action action)
    {
    }

    // ------------------------------------------

    private enum Action
    {
        KEY_CREATE_MIGRATION,

        KEY_ERROR_NULL,
        KEY_PRESENT_MIGRATION,
    }

    // -----------------------------------------

    public void trackMigrationKeyPresent(RestClientKey key)
    {
        doRaise(Action.KEY_PRESENT_MIGRATION);
    }

    public void trackCreate(RestClientKey key)
    {
        doRaise(Action.KEY_CREATE_MIGRATION);
    }

    public void trackError(RestClientKey key)
    {
        RestClientKeyDao.countKeys();
    }
}
