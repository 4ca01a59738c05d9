/*
 * Chooses one of three learning-progress views from stored round counts: a vocabulary development
 * chart, a math progress chart, or a not-enough-data placeholder showing hours since install and
 * screens solved. fetchData runs in LazyViewLoader's background step and fills only the fields of
 * the branch it picks. createView then inflates the view whose data field is non-null, checking
 * development first and mathProgressStatistics second. The fields are the only link between the
 * two calls.
 */
package co.syvizo.modules.success.view_building.buildables;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.database.dao.PuzzleMathRoundDao;
import co.syvizo.database.dao.PuzzleVocabularyRoundDao;
import co.syvizo.database.dao.VocabularyKnowledgeDao;
import co.syvizo.modules.graph.drawers.V406_LearningDevelopmentChart;
import co.syvizo.modules.graph.math.MathProgressStatistics;
import co.syvizo.modules.graph.view.V200_MathGraphView;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.success.objects.Accuracy;
import co.syvizo.modules.success.objects.LearningDevelopment;
import co.syvizo.modules.success.util.LearningDevelopmentUtil;
import co.syvizo.modules.success.view.V422_NotEnoughData;
import co.syvizo.modules.success.views.V421_StatisticItem;

public class LearningDevelopmentCardLoadable implements LazyViewLoader.ILoadable {

    private static final LLog LOG = LLog.getLogger(LearningDevelopmentCardLoadable.class);

    /**
     * Set only in the vocabulary branch; when non-null, createView shows the vocabulary chart.
     */
    private LearningDevelopment development;
    /**
     * Set only in the math branch; when non-null and development is null, createView shows the
     * math graph.
     */
    private MathProgressStatistics mathProgressStatistics;
    /**
     * Both counts stay 0 unless the fallback branch runs; the placeholder shows them as they are.
     */
    private long hoursAppInstalled = 0;
    private long lockScreensSolved = 0;

    @Override
    public void fetchData(Context c) {
        // Vocabulary takes priority: with a term at proficiency 8 or more and over 50 vocabulary
        // rounds, the math count is never checked. Otherwise at least 80 math rounds are needed,
        // e.g. 50 correct plus 30 incorrect gives the math chart and 79 gives the placeholder. The
        // math test includes its bound (>=) while the vocabulary test is strict (>).
        if (
                VocabularyKnowledgeDao.countElementsWithProficiencyAtLeastAt(8) > 0
                        && PuzzleVocabularyRoundDao.countCorrectSolved() + PuzzleVocabularyRoundDao.countIncorrectSolved() > 50) {
            development = LearningDevelopment.getDevelopmentForAllTerms();
        } else if (PuzzleMathRoundDao.countCorrectSolved() + PuzzleMathRoundDao.countIncorrectSolved() >= 80) {
            mathProgressStatistics = MathProgressStatistics.getStatistics(c);
        } else {
            hoursAppInstalled = LearningDevelopmentUtil.getHoursSinceInstall();
            lockScreensSolved = new Accuracy().prepare().getSolved();
        }
    }

    @Override
    public View createView(ViewGroup parent) {
        Context c = parent.getContext().getApplicationContext();
        // If getDevelopmentForAllTerms returned null, both fields are null and the placeholder
        // appears with hours and screens still 0, since the fallback branch did not run.
        if (development != null) {
            LOG.v("Showing " + V406_LearningDevelopmentChart.class.getSimpleName());
            V406_LearningDevelopmentChart chart = (V406_LearningDevelopmentChart) LayoutInflater.from(c).inflate(R.layout.v406_vocab_stats, parent, false);
            chart.attachDevelopment(this.development, true)
                    .setBarBackgroundColor(c.getResources().getColor(R.color.grey_medium_half_opaque_v4))
                    .setYLabelTextColor(c.getResources().getColor(R.color.grey_dark_alpha_v4))
                    .setXLabelTextColor(c.getResources().getColor(R.color.grey_dark_alpha_v4))
                    .setXLabelBackgroundColor(c.getResources().getColor(R.color.grey_medium_half_opaque_v4))
                    .setSubtitleColor(c.getResources().getColor(R.color.grey_medium_half_opaque_v4))
                    .setBarColor(c.getResources().getColor(R.color.teal_medium_v4));
            return chart;
        } else if (mathProgressStatistics != null) {
            LOG.v("Showing " + V200_MathGraphView.class.getSimpleName());
            V200_MathGraphView v200_mathGraphView = (V200_MathGraphView) LayoutInflater.from(c).inflate(R.layout.v200_mathchart, parent, false);
            v200_mathGraphView.attachStatistics(mathProgressStatistics);
            return v200_mathGraphView;
        } else {
            LayoutInflater inflater = LayoutInflater.from(c);
            // The placeholder is a vertical column holding the header, two statistic rows and a
            // spacer, in that order.
            LinearLayout placeholder = new LinearLayout(c);
            placeholder.setOrientation(LinearLayout.VERTICAL);

            // Inflating with placeholder as root but without attaching gives the child
            // LinearLayout layout params before addView.
            V422_NotEnoughData header = (V422_NotEnoughData) inflater.inflate(R.layout.v422_not_enough_data, placeholder, false);
            LOG.v("Showing v422 (not enough data placholder)");
            placeholder.addView(header);

            // Both rows use the same layout and differ only in the texts passed to attachData.
            V421_StatisticItem firstItem = (V421_StatisticItem) inflater.inflate(R.layout.v421_statistics_learning_duration, placeholder, false);
            V421_StatisticItem secondItem = (V421_StatisticItem) inflater.inflate(R.layout.v421_statistics_learning_duration, placeholder, false);

            firstItem.attachData(c.getString(R.string.s414_you_are_learning_for), c.getString(R.string.s415_hours), String.valueOf(hoursAppInstalled));
            secondItem.attachData(c.getString(R.string.s416_you_solved), c.getString(R.string.s417_screens), String.valueOf(lockScreensSolved));

            placeholder.addView(firstItem);
            placeholder.addView(secondItem);

            // Spacer at least 5 pixels tall below the second row; unlike the other views it uses
            // the parent's context rather than the application context.
            View v = new View(parent.getContext());
            v.setMinimumHeight(5);
            placeholder.addView(v);

            return placeholder;
        }
    }
}
