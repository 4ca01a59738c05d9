/*
 * A landscape layout for the options that only asks each option to adjust its inner margin for
 * this strategy, leaving its gravity unchanged and adding no top padding. The strategy also offers
 * leftMargin, a share of the window width taken from a percentage resource.
 */
package co.syvizo.m.alg.options.view.group.renderer;

import android.content.Context;
import android.content.res.Resources;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.alg.options.collection.OptionCollectionViewAdapter;
import co.syvizo.m.alg.options.view.OptionViewBase;
import co.syvizo.m.alg.options.view.group.OptionHolderView;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.PixelUtils;

public class Landscape extends OptionRenderStrategy
{
    private static final LLog LOG = LLogImpl.getLogger(Landscape.class);
    public final int leftMargin;


    private Landscape(OptionHolderView optionsHolder)
    {
        super(optionsHolder);
        Resources resources = optionsHolder.getResources();
        Context context = optionsHolder.getContext();

        int leftScreenWeight = resources.getInteger(R.integer.land_left_screen_weight);
        // The weight is a percentage: with a weight of 40 and a window 1080 px wide, this gives
        // 0.4 × 1080 = 432 px.
        this.leftMargin = (int) ((leftScreenWeight / 100f) * PixelUtils.getWindowWidth(context));

    }

    static Landscape create(OptionHolderView optionsHolder)
    {
        return new Landscape(optionsHolder);
    }

    @Override
    protected void adjustLayout(OptionViewBase optionViewBase, FrameLayout.LayoutParams layoutParams) {
        // The layout params keep only the top margin set by the base class, so the options are
        // stacked vertically and nothing else moves them.
        optionViewBase.adjustInnerMarginFor(this);
    }

    @Override
    protected void adjustTopSpaceForHolderView(FrameLayout optionsHolder, OptionCollectionViewAdapter adapter)
    {
        // No top space adjustment in landscape
    }
}
