/*
 * Stores purchasable products and reads them back, either all at once or the first row matching a
 * product id.
 */
package co.syvizo.database.dao;

import co.syvizo.database.model.AvailablePurchase;

import java.util.List;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;

public class AvailablePurchaseDao {

    private AvailablePurchaseDao() {}

    // availablePurchaseDao in local device storage DB.
    private static SemperDao<AvailablePurchase> availablePurchaseDao = DaoManager.createUYBModelIntegerDao(AvailablePurchase.class);


    public static void create(AvailablePurchase availablePurchase) {
        availablePurchaseDao.create(availablePurchase);
    }

    public static AvailablePurchase getAvailablePurchase(String productId) {
        List<AvailablePurchase> availablePurchaseList = availablePurchaseDao.queryForEq("productId", productId);
        // Returns the first row whose productId equals the argument, or null when there is none.
        // If several rows share an id, only the first is returned.
        return (availablePurchaseList.isEmpty() ? null : availablePurchaseList.get(0));
    }

    public static List<AvailablePurchase> getAvailablePurchases() {
        return (List<AvailablePurchase>)availablePurchaseDao.queryForAll();
    }
}
