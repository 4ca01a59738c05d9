/*
 * Collects the success and statistics classes into one ALL set, each through the call for its
 * category: a model, chart views, data and favourite-time controllers, a utility, a loadable card
 * and the statistics fragment. The class has no constructor or limits of its own. It only supplies
 * this set, which is filled once when the class is initialized.
 */
package co.syvizo.a.log.filters.topics;

import co.syvizo.a.log.filters.LogSet;
import co.syvizo.a.log.filters.special.LogFilter_Base;
import co.syvizo.m.home.fragments.F03_StatisticsFragment;
import co.syvizo.m.practice.views.ResultPieChart;
import co.syvizo.m.success.AboutYouDataCreator;
import co.syvizo.m.success.favouriteTime.AbstractFavouriteTimeController;
import co.syvizo.m.success.favouriteTime.VocabularyStatisticsFavouriteTime;
import co.syvizo.m.success.graph.drawers.V406_LearningDevelopmentChart;
import co.syvizo.m.success.objects.LearningDevelopment;
import co.syvizo.m.success.util.LearningDevelopmentUtil;
import co.syvizo.m.success.views.LearningDevelopmentCardLoadable;

public class LogFilterSuccess extends LogFilter_Base {

    /**
     * Shared final set; members are only added in the static block below.
     */
    public static final LogSet ALL = LogSet.create();

    static {

        /* Models */
        ALL.add(LearningDevelopment.class);

        /* Views */
        ALL.addView(V406_LearningDevelopmentChart.class);
        ALL.addView(ResultPieChart.class);

        /* L0 */
        ALL.addSupport_L0(AboutYouDataCreator.class);
        ALL.addSupport_L0(AbstractFavouriteTimeController.class);
        ALL.addSupport_L0(VocabularyStatisticsFavouriteTime.class);

         /* L1 */
        ALL.addSupport_L1(LearningDevelopmentUtil.class);

        /* L2 */
        ALL.addSupport_L2(LearningDevelopmentCardLoadable.class);

        /* Fragments */
        ALL.addFragment(F03_StatisticsFragment.class);
    }

}
