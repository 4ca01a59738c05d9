/*
 * Refreshes purchase data from the billing shops as the BILLING migration step, off the main
 * thread. The background task creates a BillingSystem and waits for its setup. It syncs purchases
 * only when at least one shop completed setup, and reports a missing shop or a failed sync to
 * ExceptionHandler. Then it tears the system down on every path. onPostExecute reports BILLING
 * success to any non-null listener, whatever happened in the background, so this step never calls
 * onFail.
 */
package co.syvizo.modules.migration.migrations;

import android.content.Context;
import android.os.AsyncTask;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.analytics.tracers.BillingTracer;
import co.syvizo.modules.billing.BillingSystem;
import co.syvizo.modules.billing.shops.ShopType;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.modules.migration.MigrationStep;
import co.syvizo.modules.migration.OnMigrationFinishListener;
import co.syvizo.m.migration.exceptions.MigNoShopsException;
import co.syvizo.m.migration.exceptions.MigUpdatePurchaseFailedException;

import java.util.List;
import co.syvizo.m.application.log.LLogImpl;

public class MigrationBilling implements Migration {

    private static final LLog LOG = LLogImpl.getLogger(MigrationBilling.class);
    /**
     * Bounds the setup wait: the loop checks setup six times (sec 0 to 5) with a one-second sleep
     * after each failed check, so about six seconds at most.
     */
    private static final int WAIT_SECONDS_FOR_SETUP = 5;

    private Context context;
    private OnMigrationFinishListener listener;

    private static int debugCallCount = 0;

    @Override
    public void executeMigration(Context context, OnMigrationFinishListener listener) {
        // The application context outlives any Activity passed in, and it is what the background
        // task uses.
        this.context = context.getApplicationContext();
        this.listener = listener;

        AsynchronousBillingUpdate update = new AsynchronousBillingUpdate();
        update.execute();
    }

    /**
     * Inner, non-static class: it reads the outer context and listener fields.
     */
    private class AsynchronousBillingUpdate extends AsyncTask<Void, Void, Void> {
        private BillingSystem billingSystem;
        private BillingTracer tracer;

        @Override
        protected Void doInBackground(Void... params) {
            billingSystem = new BillingSystem(context);
            tracer = new BillingTracer();

            waitForSetup();
            boolean updateSuccessful = false;

            List<ShopType> shopsWithSetup = billingSystem.getShopsWithSuccessfulSetup();
            int shopCount = shopsWithSetup.size();
            if (shopCount > 0) {
                updateSuccessful = updatePurchases();
            } else {
                ExceptionHandler.logAndSendException(new MigNoShopsException());
            }

            billingSystem.tearDown();
            return null;
        }

        /**
         * Sizes are taken before and after the synchronous update so the tracer sees the change;
         * for example, 2 items before and 3 after give migrationSuccess(2, 3).
         */
        private boolean updatePurchases() {
            int purchasedItemsOld = billingSystem.getPurchasedItems().size();
            boolean updateSuccessful= billingSystem.updatePurchasedItemsSync();
            int purchasedItemsNew = billingSystem.getPurchasedItems().size();

            if (updateSuccessful) {
                BillingTracer tracer = new BillingTracer();
                tracer.migrationSuccess(purchasedItemsOld, purchasedItemsNew);
            } else {
                ExceptionHandler.logAndSendException(new MigUpdatePurchaseFailedException());
            }
            return updateSuccessful;
        }

        /**
         * Runs on the main thread after doInBackground; its parameter is always null because
         * doInBackground returns null.
         */
        @Override
        protected void onPostExecute(Void updateSuccessful) {
            ++debugCallCount;
            LOG.d("Billing onPostExecute(). Was called " + debugCallCount + " times.");

            if (listener != null) {
                LOG.d("Billing onSuccess(). Was called " + debugCallCount + " times.");
                listener.onSuccess(MigrationStep.BILLING);
            }
        }

        /**
         * Returns as soon as setupWasDone is true. An interrupted sleep is logged and the loop
         * goes on, and after the last check it returns even without setup.
         */
        private void waitForSetup() {
            for (int sec = 0; sec <= WAIT_SECONDS_FOR_SETUP; sec++) {
                if (!billingSystem.setupWasDone()) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        ExceptionHandler.logAndSendException(e);
                    }
                } else {
                    return;
                }
            }
        }
    }
}
