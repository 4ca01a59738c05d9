/*
 * Records billing events such as purchase migration, purchase updates, store setup and fetch
 * failures, paywall views and paywall purchases. Each event becomes one AnalyticsDao entry under
 * the billing category. Failure events carry the shop's enum name as text, and the migration and
 * update success events carry the item counts before and after.
 */
package co.syvizo.modules.analytics.tracers;

import co.syvizo.database.dao.AnalyticsDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.tracers.misc.actions.BillingAction;
import co.syvizo.modules.billing.shops.ShopType;
import co.syvizo.modules.boarding.dialogs.V558_SubscriptionDialog;

import java.util.List;

public class BillingTracer {

    private static final String REASON_SETUP    = "setup";
    private static final String REASON_UPDATE   = "update";

    public BillingTracer() {
    }

    public void migrationSuccess(int preCount, int postCount) {
        AnalyticsDao.createAndStore(EventCategory.BILLING, BillingAction.MIGRATION, EventLabel.SUCCESS,
                preCount, postCount);
    }

    public void updateItemsSuccessful(int preCount, int postCount) {
        // An update that leaves the item count unchanged stores nothing, e.g. 3 before and 3
        // after.
        if (preCount != postCount) {
            AnalyticsDao.createAndStore(EventCategory.BILLING, BillingAction.UPDATE_PURCHASES, EventLabel.SUCCESS,
                    preCount, postCount);
        }
    }

    public void updateItemsFail(ShopType shop, Exception e) {
        // The exception is reported first; the stored event then carries only the shop name.
        ExceptionHandler.logAndSendException(e);
        AnalyticsDao.createAndStore(EventCategory.BILLING, BillingAction.UPDATE_PURCHASES, EventLabel.FAIL,
                shop.name());
    }

    public void fetchItemsFail(ShopType shop) {
        AnalyticsDao.createAndStore(EventCategory.BILLING, BillingAction.FETCH_PURCHASABLE, EventLabel.FAIL,
                shop.name());
    }

    public void setupFail(ShopType shop) {
        AnalyticsDao.createAndStore(EventCategory.BILLING, BillingAction.BILLING_SETUP, EventLabel.FAIL,
                shop.name());
    }

    /**
     * Joins the elements' toString values with commas and no spaces, so [a, b] gives "a,b". An
     * empty list gives an empty string, and elements must not be null.
     */
    public static String listToString(List<?> list) {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < list.size(); i++) {
            if (0 != i) {
                builder.append(",");
            }
            builder.append(list.get(i).toString());
        }

        return builder.toString();
    }

    public void paywallShownToUser(V558_SubscriptionDialog.Mode mode) {
        AnalyticsDao.createAndStore(EventCategory.BILLING, BillingAction.PAYWALL_SHOWN_TO_USER, EventLabel.SHOW, mode.getValue());
    }

    public void userPurchaseOnPaywall(EventLabel successOrFail, V558_SubscriptionDialog.Mode mode) {
        // Stored under the update-purchases action, with the caller choosing the success or fail
        // label.
        AnalyticsDao.createAndStore(EventCategory.BILLING, BillingAction.UPDATE_PURCHASES, successOrFail, mode.getValue());
    }
}
