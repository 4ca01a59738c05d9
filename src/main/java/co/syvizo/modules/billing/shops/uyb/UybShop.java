/*
 * Supplies purchased items for the UYB shop type by fetching activations over REST and converting
 * each into a PurchasedItem. Setup finishes in the constructor, so setupWasDone is true from
 * construction on and hasProperSetup reflects only whether a context was given. Callers register
 * through attachSetupCallback, which answers at once, then call getPurchasedItemsSync; tearDown
 * drops the context.
 */
package co.syvizo.modules.billing.shops.uyb;

import android.content.Context;

import co.syvizo.m.constants.ConstantsHttp;
import co.syvizo.database.model.PurchasedItem;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.analytics.tracers.BillingTracer;
import co.syvizo.modules.billing.exceptions.PurchasedItemsFetchException;
import co.syvizo.modules.billing.shops.PurchasedItemsRequester;
import co.syvizo.modules.billing.shops.ShopSetupCallback;
import co.syvizo.modules.billing.shops.ShopType;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.rest.RestClient;
import co.syvizo.m.application.rest.RestClientFactory;
import co.syvizo.m.application.rest.exceptions.InvalidCertificateException;
import co.syvizo.a.network.NetworkConnectionCheckerUtils;
import co.syvizo.m.payment.data.Activation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UybShop implements PurchasedItemsRequester {

    private static final LLog LOG = LLogImpl.getLogger(UybShop.class);

    private Context context;
    private boolean hasProperSetup = false;
    private boolean setupDone = false;
    private BillingTracer tracer = new BillingTracer();

    /**
     * Keeps the application context rather than the one passed in. A null context still marks
     * setup as done but reports a setup failure to the tracer.
     */
    public UybShop(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
            this.hasProperSetup = true;
            this.setupDone = true;
        } else {
            hasProperSetup = false;
            tracer.setupFail(getType());
            this.setupDone = true;
        }
    }

    @Override
    public List<PurchasedItem> getPurchasedItemsSync() throws PurchasedItemsFetchException {
        List<PurchasedItem> purchasedItems = new ArrayList<PurchasedItem>();

        if( ! NetworkConnectionCheckerUtils.isAnyNetworkAvailable(context)) {
            LOG.w("Can't fetch items from uyb, no internet connection!");
            return purchasedItems;
        }

        RestClient restClient = RestClientFactory.getRestClient(ConstantsHttp.getFullActivationsUrl());
        try {
            RestClient<ActivationsResponse> typedRestClient = restClient;
            ActivationsResponse activationsResponse = typedRestClient.sendGetRequest(ActivationsResponse.class);
            Activation[] activations = activationsResponse.getActivations();
            if(activations != null) {
                for (Activation activation : activations) {
                    purchasedItems.add(activation.toPurchasedItem());
                }
            }
        } catch (IOException e) {
            ExceptionHandler.logExceptionInSingleLine(e);
            throw new PurchasedItemsFetchException(getType());
        } catch (InvalidCertificateException ignored) {}
        return purchasedItems;
    }

    @Override
    public void tearDown() {
        // setupDone stays true after teardown; only hasProperSetup and the context change.
        context = null;
        hasProperSetup = false;
        LOG.d("Tearing down UybBillingAdapter!");
    }

    @Override
    public boolean hasProperSetup() {
        return hasProperSetup;
    }

    @Override
    public boolean setupWasDone() {
        return setupDone;
    }

    @Override
    public ShopType getType() {
        return ShopType.UYB;
    }

    @Override
    public void attachSetupCallback(ShopSetupCallback callback) {
        // onSuccess runs synchronously on the caller's thread whatever hasProperSetup says, and a
        // null callback is ignored.
        LOG.i("Uyb shop does not have setup, will execute callback immediately");
        if(callback != null) {
            callback.onSuccess(this);
        }
    }

}
