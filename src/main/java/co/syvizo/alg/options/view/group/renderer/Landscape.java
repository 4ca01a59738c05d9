/*
 * Landscape rendering strategy: it leaves the holder's top padding alone and lets each option view
 * adjust its inner margin against this strategy. It also precomputes a left margin as a percentage
 * of the window width, taken from an integer resource weight.
 */
package co.syvizo.alg.options.view.group.renderer;

import android.content.res.Resources;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.ui.utils.PixelUtils;
import co.syvizo.alg.options.collection.OptionCollectionViewAdapter;
import co.syvizo.alg.options.view.OptionViewBase;
import co.syvizo.alg.options.view.group.OptionHolderView;

public class Landscape extends OptionRenderStrategy{
    private static final LLog LOG = LLogImpl.getLogger(Landscape.class);
    public final int leftMargin;

    static Landscape create(OptionHolderView optionsHolder) {
        return new Landscape(optionsHolder);
    }

    private Landscape(OptionHolderView optionsHolder) {
        super(optionsHolder);

        Resources resources = optionsHolder.getResources();
        int leftWeight =  resources.getInteger(R.integer.land_left_screen_weight);
        int maxWidth = PixelUtils.getWindowWidth(optionsHolder.getContext());
        // For example, a 1920 px window and a weight of 40 give 768 px; the value is computed
        // once, so later width changes are not picked up.
        leftMargin = (int) (maxWidth * (leftWeight / 100f));
    }

    @Override
    protected void adjustTopSpaceForHolderView(FrameLayout optionsHolder, OptionCollectionViewAdapter adapter) {
        return;
    }

    /**
     * The stacked top margin set by the base class is kept as is; only the option view itself is
     * adjusted.
     */
    @Override
    protected void adjustLayout(OptionViewBase optionView, FrameLayout.LayoutParams optionViewLayoutParams) {
        optionView.adjustInnerMarginFor(this);
    }
}
