/*
 * Declares the add-on classes as three static sets, SHARED_BETWEEN_ADDONS, PLACE and LS_PRO, and
 * merges them into ALL for LogFilter_All to collect. The class adds no rules of its own, so an
 * instance behaves like an empty filter.
 */
package co.syvizo.a.log.filters.topics;

import co.syvizo.a.log.filters.LogSet;
import co.syvizo.a.log.filters.special.LogFilter_Base;
import co.syvizo.m.bottombar.quicklaunch.QuicklaunchControllerBase;
import co.syvizo.m.bottombar.quicklaunch.QuicklaunchControllerLsAddOn;
import co.syvizo.m.bottombar.quicklaunch.QuicklaunchControllerMilu;
import co.syvizo.m.addons.data.AddOn;
import co.syvizo.m.addons.data.AddOnSettingsVariantHelper;
import co.syvizo.m.addons.impl.lock.data.Quicklaunch;
import co.syvizo.m.addons.impl.lock.data.QuicklaunchApplicationListAdapter;
import co.syvizo.m.addons.impl.lock.data.QuicklaunchApplicationListFactory;
import co.syvizo.m.addons.impl.lock.data.QuicklaunchDao;
import co.syvizo.m.addons.impl.place.data.LocationDao;
import co.syvizo.m.addons.impl.place.data.LocationProfile;
import co.syvizo.m.addons.impl.place.misc.LocationProfileRegister;
import co.syvizo.m.addons.impl.place.views.PlaceAddonCustomView;
import co.syvizo.m.analytics.events.addon.AddOnDetails;
import co.syvizo.m.addons.data.AddOnPropertyDao;
import co.syvizo.m.addons.data.AddOnProperty;
import co.syvizo.m.home.fragments.F04_AddOnsFragment;

public class LogFilterAddOns extends LogFilter_Base {

    public static final LogSet SHARED_BETWEEN_ADDONS = LogSet.create();

    public static final LogSet LS_PRO = LogSet.create();

    public static final LogSet PLACE = LogSet.create();

    public static final LogSet ALL = LogSet.create();

    static {
        SHARED_BETWEEN_ADDONS.add(AddOn.class);
        SHARED_BETWEEN_ADDONS.add(AddOnDetails.class);
        SHARED_BETWEEN_ADDONS.add(AddOnProperty.class);
        SHARED_BETWEEN_ADDONS.addDao(AddOnPropertyDao.class);
        SHARED_BETWEEN_ADDONS.add(AddOnSettingsVariantHelper.class);

        SHARED_BETWEEN_ADDONS.addView(F04_AddOnsFragment.class);

        PLACE.add(LocationProfileRegister.class);
        PLACE.add(LocationProfile.class);
        // The nested Profile class is listed, not LocationDao itself, so rules on this set reach
        // only that nested class.
        PLACE.addDao(LocationDao.Profile.class);
        PLACE.addView(PlaceAddonCustomView.class);

        LS_PRO.add(Quicklaunch.class);
        LS_PRO.addDao(QuicklaunchDao.class);
        LS_PRO.add(QuicklaunchApplicationListAdapter.class);
        LS_PRO.add(QuicklaunchApplicationListFactory.class);
        LS_PRO.add(QuicklaunchControllerLsAddOn.class);
        LS_PRO.add(QuicklaunchControllerMilu.class);
        LS_PRO.add(QuicklaunchControllerBase.class);

        // The union is built last because addAll copies only the members present at that moment. A
        // class added to a subset after these lines would be missing from ALL and from
        // LogFilter_All.ALL.
        ALL.addAll(SHARED_BETWEEN_ADDONS);
        ALL.addAll(PLACE);
        ALL.addAll(LS_PRO);
    }

}
