package co.syvizo.modules.log.groups;

import co.syvizo.modules.home.fragments.F03_StatisticsFragment;
import co.syvizo.modules.practice.views.ResultPieChart;
import co.syvizo.modules.statistics.AboutYouDataCreator;
import co.syvizo.modules.statistics.vocabulary.favouriteTime.AbstractFavouriteTimeController;
import co.syvizo.modules.statistics.vocabulary.favouriteTime.VocabularyStatisticsFavouriteTime;
import co.syvizo.modules.success.objects.LearningDevelopment;
import co.syvizo.modules.success.view_building.buildables.LearningDevelopmentCardLoadable;

import java.util.HashSet;

/**
 * Reasonable classes to log
 */
public class LogGroupSuccess {
    /**
     * Mixes view classes, such as the statistics fragment and pie chart, with the statistics and
     * learning-development classes.
     */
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
     * A copy made after SUCCESS is filled. Adding to SUCCESS later at runtime leaves ALL
     * unchanged.
     */
    public static final HashSet<Class> ALL = new HashSet<Class>();
    static {
        ALL.addAll(SUCCESS);
    }
}
