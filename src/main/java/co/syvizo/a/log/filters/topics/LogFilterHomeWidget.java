/*
 * Registers the home-screen classes in four static LogSets. TAG_MANAGER, HOME_WIDGET and HINT are
 * topic groups, and ALL collects all three plus the welcome-page activity and fragment. The static
 * block fills each group completely before passing it to ALL.addAll. The constructor then sets
 * levels from broadest to narrowest, starting with every app class at 2, and finally hands itself
 * to LogFilterUnsorted.limitLeftoverClasses.
 */
package co.syvizo.a.log.filters.topics;

import co.syvizo.a.log.filters.LogSet;
import co.syvizo.a.log.filters.special.LogFilter_All;
import co.syvizo.a.log.filters.special.LogFilter_Base;
import co.syvizo.m.analytics.events.HomeWidgetAnalyticsEvent;
import co.syvizo.m.analytics.tags.DataLayerSingleton;
import co.syvizo.m.analytics.tags.UybTagManager;
import co.syvizo.m.analytics.tags.UybTagManagerFunctionCallbacks;
import co.syvizo.m.home.activities.A01_WelcomeActivity;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.m.home.data.HintInteraction;
import co.syvizo.m.home.data.HintLog;
import co.syvizo.m.home.data.HintLogDao;
import co.syvizo.m.home.data.HomeWidgetHistoryUtils;
import co.syvizo.m.home.data.HomeWidgetUpdater;
import co.syvizo.m.home.data.HomeWidgetVariable;
import co.syvizo.m.home.exceptions.HintSelectionException;
import co.syvizo.m.home.fragments.F01_WelcomeFragment;
import co.syvizo.m.home.hints.HintManager;
import co.syvizo.m.home.hints.HintUiManager;
import co.syvizo.m.home.hints.data.H00_Data_Generic;
import co.syvizo.m.home.hints.data.H01_Data;
import co.syvizo.m.home.hints.data.H03_Data;
import co.syvizo.m.home.hints.data.H06_Data;
import co.syvizo.m.home.hints.data.H08_Data;
import co.syvizo.m.home.hints.data.H09_Data;
import co.syvizo.m.home.hints.data.H10_Data;
import co.syvizo.m.home.hints.data.H11_Data;
import co.syvizo.m.home.hints.data.H12_Data;
import co.syvizo.m.home.hints.data.H13_Data;
import co.syvizo.m.home.hints.data.H14_Data;
import co.syvizo.m.home.hints.data.H16_Data;
import co.syvizo.m.home.hints.data.H17_Data;
import co.syvizo.m.home.hints.data.H19_Data;
import co.syvizo.m.home.hints.data.H21_Data;
import co.syvizo.m.home.hints.data.H22_Data;
import co.syvizo.m.home.hints.data.H23_Data;
import co.syvizo.m.home.hints.data.H24_Data;
import co.syvizo.m.home.hints.data.HintData;
import co.syvizo.m.home.hints.views.H01_View;
import co.syvizo.m.home.hints.views.H03_View;
import co.syvizo.m.home.hints.views.H06_View;
import co.syvizo.m.home.hints.views.H08_View;
import co.syvizo.m.home.hints.views.H09_View;
import co.syvizo.m.home.hints.views.H10_View;
import co.syvizo.m.home.hints.views.H11_View;
import co.syvizo.m.home.hints.views.H12_View;
import co.syvizo.m.home.hints.views.H13_View;
import co.syvizo.m.home.hints.views.H14_View;
import co.syvizo.m.home.hints.views.H16_View;
import co.syvizo.m.home.hints.views.H17_View;
import co.syvizo.m.home.hints.views.H19_View;
import co.syvizo.m.home.hints.views.H21_View;
import co.syvizo.m.home.hints.views.H22_View;
import co.syvizo.m.home.hints.views.H23_View;
import co.syvizo.m.home.hints.views.H24_View;
import co.syvizo.m.home.hints.views.HintPreviewView;
import co.syvizo.m.home.hints.views.HintTemplateView;
import co.syvizo.m.home.hints.views.header.HintTitledHeaderView;

import com.google.android.gms.tagmanager.TagManager;

public class LogFilterHomeWidget extends LogFilter_Base {

    public static final LogSet HOME_WIDGET = LogSet.create();
    public static final LogSet HINT = LogSet.create();
    public static final LogSet TAG_MANAGER = LogSet.create();
    /**
     * ALL is the union built in the static block, and it is the only one of the four sets that
     * also holds A01_WelcomeActivity and F01_WelcomeFragment.
     */
    public static final LogSet ALL = LogSet.create();

    static {

        // Google Tag Manager
        TAG_MANAGER.add(DataLayerSingleton.class);
        // TagManager is the Google Play services class, listed beside the app's own tag-manager
        // wrappers.
        TAG_MANAGER.add(TagManager.class);
        TAG_MANAGER.add(UybTagManager.class);
        TAG_MANAGER.add(UybTagManagerFunctionCallbacks.class);
        // Called after all four TAG_MANAGER entries are added, so the full group is present when
        // it is passed to ALL.
        ALL.addAll(TAG_MANAGER);

        // Welcome Page
        ALL.addActivity(A01_WelcomeActivity.class);
        // F01_WelcomeFragment is registered with addActivity, the same way as the activity above
        // it.
        ALL.addActivity(F01_WelcomeFragment.class);

        // Home Widget
        HOME_WIDGET.add(HomeWidgetAnalyticsEvent.class);
        HOME_WIDGET.add(HomeWidgetUpdater.class);
        HOME_WIDGET.add(HomeWidgetHistoryUtils.class);
        HOME_WIDGET.add(HomeWidgetVariable.class);
        ALL.addAll(HOME_WIDGET);

        // New Hint Cards
        HINT.add(HintInteraction.class);
        HINT.add(HintData.class);
        HINT.add(HintIdentifier.class);
        HINT.add(HintLog.class);
        HINT.addDao(HintLogDao.class);
        HINT.add(HintManager.class);
        HINT.add(HintPreviewView.class);
        HINT.add(HintSelectionException.class);
        HINT.add(HintTemplateView.class);
        HINT.add(HintTemplateView.class);
        HINT.add(HintTitledHeaderView.class);
        // HomeWidgetHistoryUtils is also a member of HOME_WIDGET, so it sits in two groups that
        // the constructor gives different levels.
        HINT.add(HomeWidgetHistoryUtils.class);
        HINT.add(HintUiManager.class);

        HINT.add(H00_Data_Generic.class);

        // From here on, each numbered hint contributes a pair: its data class and its view class.
        HINT.add(H01_Data.class);
        HINT.add(H01_View.class);

        HINT.add(H03_Data.class);
        HINT.add(H03_View.class);

        HINT.add(H06_Data.class);
        HINT.add(H06_View.class);

        HINT.add(H08_Data.class);
        HINT.add(H08_View.class);

        HINT.add(H09_Data.class);
        HINT.add(H09_View.class);

        HINT.add(H10_Data.class);
        HINT.add(H10_View.class);

        HINT.add(H11_Data.class);
        HINT.add(H11_View.class);

        HINT.add(H12_Data.class);
        HINT.add(H12_View.class);

        HINT.add(H13_Data.class);
        HINT.add(H13_View.class);

        HINT.add(H14_Data.class);
        HINT.add(H14_View.class);

        HINT.add(H16_Data.class);
        HINT.add(H16_View.class);

        HINT.add(H17_Data.class);
        HINT.add(H17_View.class);

        HINT.add(H19_Data.class);
        HINT.add(H19_View.class);

        HINT.add(H21_Data.class);
        HINT.add(H21_View.class);

        HINT.add(H22_Data.class);
        HINT.add(H22_View.class);

        HINT.add(H23_Data.class);
        HINT.add(H23_View.class);

        HINT.add(H24_Data.class);
        HINT.add(H24_View.class);

        // Runs last, once every hint data and view class has been added.
        ALL.addAll(HINT);
    }

    public LogFilterHomeWidget() {
        // Order runs from broad to narrow: every class at 2, then ALL at 4, then its subgroups.
        // HINT is given 4 again, although ALL already covers it at 4.
        this.limitToLogAboveAndIncluding(LogFilter_All.ALL, 2);

        this.limitToLogAboveAndIncluding(ALL, 4);

        this.limitToLogAboveAndIncluding(HINT, 4);

        // HOME_WIDGET and TAG_MANAGER get 5; HomeWidgetHistoryUtils, which is in both HINT and
        // HOME_WIDGET, receives the 4 call above and then this 5 call.
        this.limitToLogAboveAndIncluding(HOME_WIDGET, 5);
        this.limitToLogAboveAndIncluding(TAG_MANAGER, 5);

        // Called only after every topic limit is set, and passes this fully configured filter to
        // the helper.
        LogFilterUnsorted.limitLeftoverClasses(this);
    }
}
