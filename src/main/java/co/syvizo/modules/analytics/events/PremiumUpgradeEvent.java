/*
 * Reports the premium upgrade funnel: offered, viewed and obtained products, raised through the
 * base under the PremiumUpgrade category. A separate testPurchase path skips doRaise and builds a
 * Google Analytics ecommerce hit directly. It fills a Product and an ItemBuilder according to the
 * chosen test case and sends the hit through the tracker that ProductAnalytics exposes. If no
 * tracker is available, a tracking exception is reported instead.
 */
package co.syvizo.modules.analytics.events;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.analytics.impl.google.ProductAnalytics;
import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.exceptions.UpgradeEventTrackingException;
import co.syvizo.modules.billing.data.UybPurchaseInfo;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

public class PremiumUpgradeEvent extends EventBase
{
    private static final LLog LOG = LLogImpl.getLogger(PremiumUpgradeEvent.class);

    @Override
    public ProductAnalyticsCategory getAnalyticsCategory()
    {
        return ProductAnalyticsCategory.PremiumUpgrade;
    }

    public void offered(String productIdentifier)
    {
        doRaise(Action.offerProduct, productIdentifier);
    }

    public void viewed(String productIdentifier)
    {
        doRaise(Action.viewProduct, productIdentifier);
    }

    public void getProduct(UybPurchaseInfo productIdentifier)
    {
        // The whole purchase-info object is passed as the label; how it is rendered is left to
        // ProductAnalytics.handle.
        doRaise(Action.getProduct, productIdentifier);
    }


    private enum Action
    {
        offerProduct, viewProduct, getProduct
    }




    public enum TestPurchaseEnum
    {
        A, B, C, D
    }

    /**
     * The ecommerce hit is assembled here and sent without going through doRaise or the category.
     */
    public void testPurchase(TestPurchaseEnum testPurchaseEnum)
    {
        LOG.i("Purchase test: " + testPurchaseEnum);

        // The Product is filled in the chosen switch branch and attached to the item builder
        // there.
        Product product = new Product();
        HitBuilders.ItemBuilder itemBuilder = new HitBuilders.ItemBuilder();
        // There is no default branch; every TestPurchaseEnum constant is handled, and a null
        // argument throws at the switch.
        switch (testPurchaseEnum)
        {
            case A:
                product.setCategory("TestA").setId("TestIdA");
                itemBuilder.addProduct(product);
                // Case A sets the bare minimum: category, id and a purchase action.
                itemBuilder.setProductAction(new ProductAction("purchase"));
                break;

            case B:
                product.setCategory("TestB").setId("TestIdB").setBrand("BrandB").
                        setCouponCode("CouponCode").
                        setPosition(1).
                        setVariant("VariantB");

                itemBuilder.addProduct(product);
                // Case B sets no product action, so only the product details travel in the hit.
                break;

            case C:
                product.setCategory("TestC").setId("TestIdC").setPrice(100.00);
                // The builder holds a single product action, so each call replaces the last and
                // the hit carries purchase.
                itemBuilder.setProductAction(new ProductAction("click"));
                itemBuilder.setProductAction(new ProductAction("add"));
                itemBuilder.setProductAction(new ProductAction("purchase"));
                itemBuilder.addProduct(product);
                break;

            case D:
                product.setCategory("TestD").setId("TestIdD").setPrice(30.00);
                itemBuilder.setProductAction(new ProductAction("click"));
                itemBuilder.setProductAction(new ProductAction("add"));
                // As in case C, only the last action set is kept, here refund.
                itemBuilder.setProductAction(new ProductAction("refund"));
                itemBuilder.addProduct(product);
                break;
        }

        // The tracker may be absent, so it is fetched and checked before sending.
        Tracker t = ProductAnalytics.tryGetTracker();

        if(t != null)
        {
            t.send(itemBuilder.build());
        }
        else
        {
            // Nothing is sent in this case; the missing tracker is reported as an exception
            // instead.
            ExceptionHandler.logAndSendException(new UpgradeEventTrackingException());
        }

    }
}
