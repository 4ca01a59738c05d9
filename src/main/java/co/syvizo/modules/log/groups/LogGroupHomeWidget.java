/*
 * Puts the widget event, updater, variable and hint log classes into HOME_WIDGET. ALL adds every
 * Tag Manager class from LogGroupTagManager on top of those.
 */
package co.syvizo.modules.log.groups;

import co.syvizo.m.home.data.HintLogDao;
import co.syvizo.m.home.data.HintLog;
import co.syvizo.modules.analytics.events.HomeWidgetEvent;
import co.syvizo.m.home.data.HomeWidgetUpdater;
import co.syvizo.m.home.data.HomeWidgetVariable;
import co.syvizo.modules.home.widget.HomeWidgetVariableIdentifier;

import java.util.HashSet;

/**
 * Tags that are relevant for HomeWidget
 */
public class LogGroupHomeWidget {


    public static final HashSet<Class> ALL = new HashSet<Class>();

    public static final HashSet<Class> HOME_WIDGET = new HashSet<Class>();

    static {
        HOME_WIDGET.add(HomeWidgetEvent.class);
        HOME_WIDGET.add(HomeWidgetUpdater.class);
        HOME_WIDGET.add(HomeWidgetVariable.class);
        HOME_WIDGET.add(HomeWidgetVariableIdentifier.class);

        HOME_WIDGET.add(HintLog.class);
        HOME_WIDGET.add(HintLogDao.class);

        // Both copies run after HOME_WIDGET is complete, so ALL ends with 6 + 5 = 11 entries.
        // Copying before the six adds would leave ALL without them.
        ALL.addAll(HOME_WIDGET);
        ALL.addAll(LogGroupTagManager.TAG_MANAGER);

    }
}
