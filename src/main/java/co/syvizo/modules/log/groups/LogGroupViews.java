/*
 * VIEWS lists a custom view pager and a main view holder, and ALL copies VIEWS in a later static
 * block. That block must stay below the first so VIEWS is already filled when it is copied.
 */
package co.syvizo.modules.log.groups;

import co.syvizo.m.addons.impl.loading_screen.ui.guide.UybCustomViewPager;
import co.syvizo.m.alg.view.MainViewHolder;

import java.util.HashSet;

/**
 * All views and view controllers
 */
public class LogGroupViews {

    public static final HashSet<Class> VIEWS = new HashSet<Class>();
    static {
        VIEWS.add(UybCustomViewPager.class);
        VIEWS.add(MainViewHolder.class);
    }

    public static final HashSet<Class> ALL = new HashSet<Class>();
    static {
        ALL.addAll(VIEWS);
    }
}
