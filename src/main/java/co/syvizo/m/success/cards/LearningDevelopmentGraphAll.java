/*
 * Wrapper layout that, on a device, finds its child development graph, styles it with fixed
 * resource colors and a 2 dp shadow, and fills it with the summed development and the first stored
 * label row. It then sets the items-learned count from the last-week preference. In the layout
 * editor it does nothing, so the child shows its own preview.
 */
package co.syvizo.m.success.cards;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.application.util.PixelUtils;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.success.objects.SuccessDevelopmentBarLabelDao;
import co.syvizo.m.success.objects.SuccessDevelopmentDao;

public class LearningDevelopmentGraphAll extends FrameLayout {

    public LearningDevelopmentGraphAll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LearningDevelopmentGraphAll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LearningDevelopmentGraphAll(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if(!isInEditMode()) {
            fetchOverAllData();
        }
    }

    private void fetchOverAllData() {
        long learnedItems_lastWeek = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.LEARNED_TERMS_LAST_WEEK_COUNT, 0L);
        LearningDevelopmentGraph development = ViewGetterUtils.findView(this, R.id.success_items_learned_graph_child, LearningDevelopmentGraph.class);

        development.setChartBackgroundColor(ContextCompat.getColor(getContext(), R.color.white_v4));
        development.setBarBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent_v4));
        development.setBarColor(ContextCompat.getColor(getContext(), R.color.teal_light_v4));
        // This second bar background call replaces the transparent one above, so the grey color is
        // what gets shown.
        development.setBarBackgroundColor(ContextCompat.getColor(getContext(), R.color.grey_light_v4));
        development.setXLabelTextColor(ContextCompat.getColor(getContext(), R.color.grey_dark_alpha_v4));
        development.setMoreButtonVisibility(View.VISIBLE);
        development.setCardElevation(PixelUtils.dpToPx_X(2, getContext()));
        // attachDevelopment already sets a count from the summed development. The next line
        // overwrites it with the preference value, and that value is the one displayed.
        development.attachDevelopment(SuccessDevelopmentDao.getSummedDevelopment(), SuccessDevelopmentBarLabelDao.queryForFirst(), true);
        development.attachItemsLearnedLastSevenDays(learnedItems_lastWeek);
    }
}
