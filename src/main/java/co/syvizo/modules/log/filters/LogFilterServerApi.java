/*
 * Names the REST client implementation, its key model and DAO, the auth client, the user model and
 * DAO, and the V4 response code helper through the inherited include, and reports the ServerApi
 * identifier.
 */
package co.syvizo.modules.log.filters;

import co.syvizo.m.application.database.dao.UserDao;
import co.syvizo.m.application.database.model.RestClientKey;
import co.syvizo.m.application.database.model.User;
import co.syvizo.m.application.rest.RestClientImp;
import co.syvizo.m.application.rest.model.RestClientKeyDao;
import co.syvizo.m.application.rest.newauth.AuthClient;
import co.syvizo.modules.rest.utils.ResponseCodesV4;

public class LogFilterServerApi extends LogFilter {
    @Override
    public LogFilterIdentifier getIdentifier() {
        return LogFilterIdentifier.ServerApi;
    }

    /**
     * Only include calls are made here; no thresholds are set.
     */
    public LogFilterServerApi() {
        include(RestClientImp.class);

        include(RestClientKey.class);
        include(RestClientKeyDao.class);

        include(AuthClient.class);

        include(UserDao.class);
        include(User.class);

        include(ResponseCodesV4.class);
    }

}
