/*
 * Static holder that hands out one shared DAO for loading-screen items. DaoManager supplies it
 * once, when the class is initialised.
 */
package co.syvizo.m.addons.impl.loading_screen.database;

import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;

@Deprecated
public final class LoadingScreenItemDao {
    private LoadingScreenItemDao(){}

    private static SemperDao<LoadingScreenItem> loadingScreenDao = DaoManager.getPreAppItemDao();

    public static SemperDao<LoadingScreenItem> base() {
        return loadingScreenDao;
    }
}
