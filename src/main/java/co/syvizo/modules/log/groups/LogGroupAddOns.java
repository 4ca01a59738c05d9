/*
 * Groups add-on related classes into named sets of classes to log, each filled in its own static
 * block, with ALL built last as their union. Java runs static initializers in textual order, so
 * the block that fills ALL must stay below the blocks it copies from. The sets can overlap and can
 * pull entries from other group classes.
 */
package co.syvizo.modules.log.groups;

import co.syvizo.m.addons.data.AddOnPropertyDao;
import co.syvizo.m.addons.impl.place.data.LocationProfileDao;
import co.syvizo.m.addons.impl.lock.data.QuicklaunchDao;
import co.syvizo.m.addons.data.AddOnProperty;
import co.syvizo.m.addons.impl.place.data.LocationProfile;
import co.syvizo.m.addons.impl.lock.data.Quicklaunch;
import co.syvizo.m.addons.data.AddOn;
import co.syvizo.modules.addons.impl.app.PreAppAddOn;
import co.syvizo.m.addons.impl.lock.data.QuicklaunchApplicationListAdapter;
import co.syvizo.m.addons.impl.lock.data.QuicklaunchApplicationListFactory;
import co.syvizo.m.analytics.events.addon.AddOnDetails;
import co.syvizo.modules.analytics.tracers.misc.actions.PreAppAction;
import co.syvizo.m.home.fragments.F04_AddOnsFragment;
import co.syvizo.m.bottombar.quicklaunch.QuicklaunchControllerBase;
import co.syvizo.modules.puzzle.bottombar.quicklaunch.QuicklaunchControllerLockscreen;
import co.syvizo.m.bottombar.quicklaunch.QuicklaunchControllerLsAddOn;

import java.util.HashSet;

/**
 * Reasonable classes to log
 */
public class LogGroupAddOns {

    /**
     * Membership is by the Class object itself, so listing one type does not cover any other type
     * related to it.
     */
    public static final HashSet<Class> SHARED_BETWEEN_ADDONS = new HashSet<Class>();
    static {
        SHARED_BETWEEN_ADDONS.add(AddOn.class);
        SHARED_BETWEEN_ADDONS.add(AddOnDetails.class);
        SHARED_BETWEEN_ADDONS.add(AddOnProperty.class);
        SHARED_BETWEEN_ADDONS.add(AddOnPropertyDao.class);
        SHARED_BETWEEN_ADDONS.add(F04_AddOnsFragment.class);
    }

    public static final HashSet<Class> PLACE = new HashSet<Class>();
    static {
        PLACE.add(LocationProfile.class);
        PLACE.add(LocationProfileDao.class);
    }

    public static final HashSet<Class> LOADING = new HashSet<Class>();
    static {
        LOADING.add(PreAppAction.class);
        LOADING.add(PreAppAddOn.class);
    }

    public static final HashSet<Class> LS_PRO = new HashSet<Class>();
    static {
        LS_PRO.add(Quicklaunch.class);
        LS_PRO.add(QuicklaunchDao.class);
        LS_PRO.add(QuicklaunchApplicationListAdapter.class);
        LS_PRO.add(QuicklaunchApplicationListFactory.class);
        LS_PRO.add(QuicklaunchControllerLsAddOn.class);
        LS_PRO.add(QuicklaunchControllerLockscreen.class);
        LS_PRO.add(QuicklaunchControllerBase.class);
    }

    public static final HashSet<Class> REVIEW_AND_TTS = new HashSet<Class>();
    static {
        // Copies whatever LogGroupReviewScreen.ALL holds when this class initializes, which first
        // runs that class's own static blocks. Entries added to that set later do not appear here.
        REVIEW_AND_TTS.addAll(LogGroupReviewScreen.ALL);
    }


    /**
     * Union of four sets. With no class listed twice it holds 5 + 2 + 7 + 6 = 20 entries. PLACE is
     * not merged, so its two classes reach ALL only if they are added here.
     */
    public static final HashSet<Class> ALL = new HashSet<Class>();
    static {
        ALL.addAll(SHARED_BETWEEN_ADDONS);
        ALL.addAll(LOADING);
        ALL.addAll(LS_PRO);
        ALL.addAll(REVIEW_AND_TTS);
    }
}
