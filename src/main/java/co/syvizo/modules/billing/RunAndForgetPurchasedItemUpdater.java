/*
 * Runs one purchase refresh on a background thread with its own BillingSystem, then tears that
 * instance down. Each updater instance starts at most one run, and no caller is told the result.
 */
package co.syvizo.modules.billing;

import android.content.Context;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * Runs a purchased items update.
 * Helpful if you don't care about the async update, like in several executors, or startup services of content provider.
 */
public final class RunAndForgetPurchasedItemUpdater {

    private static final LLog LOG = LLogImpl.getLogger(RunAndForgetPurchasedItemUpdater.class);

    /**
     * Set on the first update call; any later call only logs an error.
     */
    private boolean updateStarted = false;
    private Context context;

    public RunAndForgetPurchasedItemUpdater(Context context) {
        this.context = context.getApplicationContext();
    }

    public void update() {
        if (updateStarted == false) {
            updateStarted = true;
            startUpdateProcess();
        } else {
            LOG.e("You started the recycled ony way purchased item updater twice! Will ignore that request.");
        }
    }

    private void startUpdateProcess() {
        new Thread() {
            public void run() {
                // Each run builds a fresh BillingSystem and tears it down at the end, whether or
                // not setup succeeded.
                IBilling billingSystem = new BillingSystem(context);
                boolean setupSuccessful = waitForSetup(billingSystem);

                if (setupSuccessful) {
                    billingSystem.updatePurchasedItemsSync();
                } else {
                    LOG.e("Could not setup the billing system. Tearing down. No update!");
                }

                billingSystem.tearDown();
            }
        }.start();
    }

    /**
     * Same polling as BillingSystem.waitForSetup: up to three one-second waits for setupWasDone,
     * then falls back to setupWasSuccessful, while a finished setup returns true directly.
     */
    private boolean waitForSetup(IBilling billingSystem) {
        int counter = 0;
        final int maxTries = 2;

        while (true) {
            try {
                boolean setupWasSuccessful;

                if (counter <= maxTries) {
                    if (billingSystem.setupWasDone()) {
                        setupWasSuccessful = true;

                    } else {
                        Thread.sleep(1000);
                        counter++;
                        continue;
                    }

                } else {
                    setupWasSuccessful = billingSystem.setupWasSuccessful();
                }

                return setupWasSuccessful;

            } catch (InterruptedException e) {
                ExceptionHandler.logAndSendException(e);
            }

            counter++;
        }
    }
}
