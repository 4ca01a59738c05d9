/*
 * Static store for Google purchase records, backed by one shared DAO. store() upserts by order id,
 * copying the new attributes onto an existing row. The three add…Purchase methods insert a single
 * synthetic purchase only while the table is empty. hasValidPurchase() and tryGetByOrderId()
 * report SQL failures instead of throwing them.
 */
package co.syvizo.m.payment.data;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.payment.events.AodActivationEvent;
import co.syvizo.m.payment.events.DevUserActivationEvent;
import co.syvizo.m.payment.events.OldUserActivationEvent;
import co.syvizo.m.payment.util.PurchaseState;

import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class GooglePurchaseDao {

    private static final LLog LOG = LLogImpl.getLogger(GooglePurchaseDao.class, true);
    public static SemperDao<GooglePurchase> dao = DaoManager.getGooglePurchaseDao();

    /**
     * Returns true when the insert yields a positive id or the update changes at least one row. A
     * lookup failure in tryGetByOrderId returns null, so such a purchase is inserted as new.
     */
    public static boolean store(GooglePurchase purchase) {
        LOG.v("store()");
        GooglePurchase existing = GooglePurchaseDao.tryGetByOrderId(purchase.getOrderId());

        if (existing == null) {
            LOG.d("Store new purchase: " + purchase);
            long id = dao.create(purchase);
            return (id > 0);
        } else {
            existing.setAttributesFrom(purchase);
            LOG.i("Purchase already stored, will update: " + purchase);
            int linesChanged = dao.update(existing);
            return (linesChanged > 0);
        }



    }

    public static void deleteAll() {
        LOG.v("deleteAll()");
        dao.deleteAll();
    }

    public static void delete(GooglePurchase toDelete) {
        dao.delete(toDelete);
    }

    /**
     * Runs only on an empty table, so any stored purchase makes this a no-op. The analytics event
     * is sent before the row is created. The dev-user and app-of-the-day variants below follow the
     * same rule.
     */
    public static void addOldUserPurchase() {
        long count = dao.countOf();
        if (count > 0){
            return;
        }

        new OldUserActivationEvent().send();
        dao.create(GooglePurchase.createOldUser());
    }

    public static void addDevUserPurchase() {
        long count = dao.countOf();
        if (count > 0){
            return;
        }

        new DevUserActivationEvent().send();
        dao.create(GooglePurchase.createDevUser());
    }

    public static void addAppOfTheDayPurchase() {
        long count = dao.countOf();
        if (count > 0){
            return;
        }

        new AodActivationEvent().send();
        dao.create(GooglePurchase.createAppOfTheDay());
    }

    public static List<GooglePurchase> queryForAll() {
        return dao.queryForAll();
    }

    public static boolean hasValidPurchase() {
        LOG.v("hasValidPurchase()");
        QueryBuilder<GooglePurchase, Integer> query = dao.queryBuilder();
        try {
            // Counts rows whose purchaseState is purchased or gifted; any other state does not
            // make a purchase valid.
            query.where()
                    .eq("purchaseState", PurchaseState.STATE_PURCHASED.getId())
                    .or()
                    .eq("purchaseState", PurchaseState.GIFTED.getId());

            long countOf = query.countOf();
            return ( countOf > 0 );

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            // On a query failure this returns true, unlike ActivationDao, so a database error
            // leaves the user treated as having a valid purchase.
            return true;
        }
    }

    public static GooglePurchase tryGetByOrderId(String orderId) {
        LOG.v("tryGetByOrderId()");
        QueryBuilder<GooglePurchase, Integer> query = dao.queryBuilder();
        try {
            query.where()
                    .eq("orderId", orderId);
            return query.queryForFirst();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return null;
        }
    }


}
