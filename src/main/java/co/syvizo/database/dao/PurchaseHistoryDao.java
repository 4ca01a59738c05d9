/*
 * Records purchase history rows and counts those whose developerPayload equals a given value.
 */
package co.syvizo.database.dao;

import co.syvizo.database.model.PurchaseHistory;

import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;

public class PurchaseHistoryDao {

    private PurchaseHistoryDao() {}

    // purchaseHistoryDao in local device storage DB.
    private static SemperDao<PurchaseHistory> purchaseHistoryDao =
            DaoManager.createUYBModelIntegerDao(PurchaseHistory.class);


    public static void create(PurchaseHistory purchaseHistory) {
        purchaseHistoryDao.create(purchaseHistory);
    }

    /**
     * Builds a count query, not a row fetch. For example, three stored purchases with this payload
     * give 3. A SQLException goes to the caller.
     */
    public static long countCurrentPackagesByDeveloperPayload(String packageTitle) throws SQLException {

        QueryBuilder<PurchaseHistory, Integer> queryBuilder = purchaseHistoryDao.queryBuilder();
        // The package title is compared for exact equality with the developerPayload column.
        queryBuilder.where().eq("developerPayload" , packageTitle);
        queryBuilder.setCountOf(true);

        return purchaseHistoryDao.countOf(queryBuilder.prepare());
    }

}
