/*
 * Collects the statistics fragment, result pie chart, favourite time controllers, about-you data
 * creator and learning development classes into SUCCESS. ALL is a copy made after SUCCESS is
 * filled, so both hold the same seven classes.
 */
package co.syvizo.modules.log.groups;

import co.syvizo.m.home.fragments.F03_StatisticsFragment;
import co.syvizo.modules.practice.views.ResultPieChart;
import co.syvizo.m.success.AboutYouDataCreator;
import co.syvizo.m.success.favouriteTime.AbstractFavouriteTimeController;
import co.syvizo.m.success.favouriteTime.VocabularyStatisticsFavouriteTime;
import co.syvizo.m.success.objects.LearningDevelopment;
import co.syvizo.m.success.views.LearningDevelopmentCardLoadable;

import java.util.HashSet;

/**
 * Reasonable classes to log
 */
public class LogGroupSuccess {
    public static final HashSet<Class> SUCCESS = new HashSet<Class>();
    static {
        SUCCESS.add(ResultPieChart.class);
        SUCCESS.add(AboutYouDataCreator.class);
        SUCCESS.add(AbstractFavouriteTimeController.class);
        SUCCESS.add(VocabularyStatisticsFavouriteTime.class);
        SUCCESS.add(LearningDevelopment.class);
        SUCCESS.add(LearningDevelopmentCardLoadable.class);
        SUCCESS.add(F03_StatisticsFragment.class);
    }


    /**
     * ALL is a distinct set object, so changing SUCCESS after class initialization leaves ALL
     * unchanged.
     */
    public static final HashSet<Class> ALL = new HashSet<Class>();
    static {
        ALL.addAll(SUCCESS);
    }
}
