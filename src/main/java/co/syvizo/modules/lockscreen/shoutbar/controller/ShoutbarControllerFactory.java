/*
 * Chooses what the lock-screen shoutbar shows: a bridging provider when the user has active
 * vocabulary but few unseen items, otherwise an ads provider when ads suit the user, otherwise
 * nothing. getController wraps a found provider in the default controller and otherwise falls back
 * to the no-op controller, which keeps the bar disabled.
 */
package co.syvizo.modules.lockscreen.shoutbar.controller;

import android.app.Activity;

import co.syvizo.m.advertisement.ConstantsAdvertisement;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.analytics.events_checked.BridgingEvent;
import co.syvizo.modules.analytics.tracers.BridgingTracer;
import co.syvizo.modules.billing.BillingSystem;
import co.syvizo.modules.lockscreen.shoutbar.provider.ShoutbarProvider;
import co.syvizo.modules.lockscreen.shoutbar.provider.ShoutbarProviderAds;
import co.syvizo.modules.lockscreen.shoutbar.provider.ShoutbarProviderBridge;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.modules.puzzle.SkipExecutor;

import java.sql.SQLException;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.alg.shoutbar.controller.ShoutbarController;

public class ShoutbarControllerFactory {

    private static final LLog LOG = LLogImpl.getLogger(ShoutbarControllerFactory.class);

    /**
     * Eight hours in milliseconds: 2 * 4 * 60 * 60 * 1000 = 28,800,000, computed in int range
     * before widening to long.
     */
    private static final long UPPER_UPSELL_BOUNDARY = 2 * 4 * 60 * 60 * 1000;
    /**
     * Four hours in milliseconds, 14,400,000.
     */
    private static final long LOWER_UPSELL_BOUNDARY = 4 * 60 * 60 * 1000;

    /**
     * The activity is used both to pick the provider and as the context the default controller
     * later uses for skipping rounds.
     */
    public static ShoutbarController getController(Activity forActivity, SkipExecutor skipExecutor) {
        ShoutbarProvider shoutbarItemProvider = tryGetProvider(forActivity);

        ShoutbarController instance;

        if (shoutbarItemProvider != null) {
            LOG.d("Returning ShoutbarControllerDefault");
            instance = new ShoutbarControllerDefault(shoutbarItemProvider, skipExecutor, forActivity);
        } else {
            LOG.d("Returning ShoutbarControllerNOP");
            instance = new ShoutbarControllerNOP();
        }

        return instance;
    }


    // Todo: Choose nicely, review
    public static ShoutbarProvider tryGetProvider(Activity forActivity) {
        // Each call that picks the bridging provider counts as the user seeing bridging content:
        // it bumps a debug counter and logs both analytics records before returning.
        try {
            // Example: 10 active and 2 unseen items picks bridging; 3 unseen items, or 0 active
            // items, falls through to the ads check.
            if (VocabularyKnowledgeDao.countActiveItems() > 0          // if we have at least one active vocab item
                    && VocabularyKnowledgeDao.countUnseenActiveItems() < 3) {
                ProxyPreferences.incIntPreference(APP_PREFERENCE.DEBUG_BridgingShoutbarSeeenCounter);
                new BridgingEvent().logUserSeesBridgingContent(BridgingEvent.Source.Shoutbar, BridgingEvent.ServerInteractionMode.NoServerInteraction);
                BridgingTracer.trackUserSeesBridgingContent(BridgingTracer.Source.Shoutbar, BridgingTracer.ServerInteractionMode.NoServerInteraction);
                LOG.d("Active vocab items && count < SHOW_BRIDGING_SHOUTBAR_UNSEEN_ITEMS_THRESHOLD unseen items left. -> We show PackBridgingShoutbar");
                return new ShoutbarProviderBridge();
            } else {
                LOG.d("Either we have no vocab items or we have enough unseen vocab items left. -> PackBridgingShoutbar is not shown.");
            }
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        if (areAdsSuitableForCurrentUser()) {
            LOG.i("areAdsSuitableForCurrentUser == true");
            return new ShoutbarProviderAds(forActivity);
        }
        else {
            LOG.i("areAdsSuitableForCurrentUser == false");
            // Null makes getController hand out the no-op controller.
            return null;
        }
    }


    /**
     * Checks run in order and the first match wins: the hide switch beats the show switch, and a
     * user who turned ads on gets them even when premium. An ads preference set to false decides
     * nothing by itself; it falls through to the premium and other-reason checks and then to the
     * default of true.
     */
    private static boolean areAdsSuitableForCurrentUser() {
        if (ConstantsAdvertisement.HIDE_LS_ADS.isActive()) {
            LOG.w("Dev switch active: " + ConstantsAdvertisement.HIDE_LS_ADS);
            return false;
        }

        if (ConstantsAdvertisement.SHOW_ADS.isActive()) {
            LOG.w("Dev switch active: " + ConstantsAdvertisement.SHOW_ADS);
            return true;
        }

        if(ProxyPreferences.hasPreferenceSet(APP_PREFERENCE.PREF_ADS_ACTIVATED)) {
            boolean isAdsActivated = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_ADS_ACTIVATED, false);
            if (isAdsActivated) {
                LOG.d("user has ads activated in settings");
                return true;
            }
        }

        if(BillingSystem.isPremiumUserAccordingToDB()) {
            LOG.d("user is premium");
            return false;
        }

        if(BillingSystem.noAdvertisementForOtherReasons()) {
            return false;
        }

        LOG.d("default case");
        return true;
    }

    /**
     * Returns a no-op controller whatever the provider state.
     */
    public static ShoutbarController createDummy() {
        return new ShoutbarControllerNOP();
    }




}
