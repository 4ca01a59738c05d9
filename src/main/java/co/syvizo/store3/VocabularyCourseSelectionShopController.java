/*
 * Connects section nodes to in-app purchases. It reports whether a node is owned by matching its
 * product id against the stored purchased items, formats the node's price for display, and returns
 * click handlers that start a purchase. A click registers the controller for purchase update
 * events and keeps the billing helper returned by the purchase controller, and that helper must be
 * set before handleActivityOnResult can pass anything on.
 */
package co.syvizo.store3;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import co.syvizo.m.payment.google.util.IabHelper;
import co.syvizo.controller.PurchaseController;
import co.syvizo.database.dao.PurchasedItemDao;
import co.syvizo.database.model.PurchasedItem;
import co.syvizo.database.model.SectionNode;
import co.syvizo.util.Eventing;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.util.PriceStringUtil;

import java.util.List;
import co.syvizo.m.application.log.LLogImpl;

public class VocabularyCourseSelectionShopController implements Eventing.EventListener {

    private static final LLog LOG = LLogImpl.getLogger(VocabularyCourseSelectionShopController.class);

    private IabHelper iabHelper;
    private PurchaseController purchaseController;
    private boolean isUpdated = false;

    public VocabularyCourseSelectionShopController(Activity activity) {
        purchaseController = new PurchaseController(activity);
    }

    /**
     * Starts the purchase of the node's product when clicked.
     */
    public View.OnClickListener getOnClickListener(final SectionNode node, final Activity activity) {

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Eventing.add(Eventing.Event.PURCHASES_UPDATE_SUCCESS, VocabularyCourseSelectionShopController.this);
                Eventing.add(Eventing.Event.PURCHASES_UPDATE_FAIL, VocabularyCourseSelectionShopController.this);
                iabHelper = purchaseController.purchase(node.getGoogleProductId(), activity);
            }
        };
    }

    public boolean handleActivityOnResult(int requestCode, int resultCode, Intent data) {
        // Returns true only when a purchase has been started and the purchase controller did not
        // consume the result, telling the caller to handle the result itself.
        return iabHelper != null && !purchaseController.handleActivityResult(iabHelper, requestCode, resultCode, data);
    }

    public boolean isNodePurchased(SectionNode node) {
        String productID = node.getGoogleProductId();
        // A node without a product id is treated as purchased, so it is shown and opened like free
        // content.
        if (productID != null) {
            // Every call loads all purchased items and scans them linearly; the first match on
            // product id returns true.
            List<PurchasedItem> items = PurchasedItemDao.queryForAll();
            for (PurchasedItem purchasedItems : items) {
                if (purchasedItems.getProductId().equals(productID)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public String getNodePrice(SectionNode node) {
        float price = 0;
        if (PriceStringUtil.isEuroCountry()) {
            price = (float) node.getEUR_price();
        } else {
            price = node.getUSD_price();
        }
        // Prices are stored in cents: 499 becomes 4.99 followed by the currency symbol, with the
        // decimal separator taken from the default locale.
        return String.format("%.2f%s", price / 100, PriceStringUtil.getCurrencySymbol());
    }


    @Override
    public void onEvent(Eventing.Event event) {
        if (event.equals(Eventing.Event.PURCHASES_UPDATE_SUCCESS)) {
            Eventing.remove(Eventing.Event.SYNCHRONIZATION_SUCCESS, this);
            Eventing.remove(Eventing.Event.SYNCHRONIZATION_FAIL, this);
            LOG.d("ON EVENT");
        }
        if (event.equals(Eventing.Event.PURCHASES_UPDATE_FAIL)) {
            LOG.e("ERROR: SYNCHRONIZATION_FAIL");
        }
    }

    public boolean isUpdated() {
        return isUpdated;
    }
}
