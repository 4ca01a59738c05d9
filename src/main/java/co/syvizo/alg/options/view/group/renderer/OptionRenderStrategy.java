/*
 * Turns an adapter's option views into a vertical stack inside the holder frame. A factory picks
 * the Landscape or Portrait subclass from the holder's current orientation, and the base
 * constructor reads the option height and gap from resources. renderOptions first lets the
 * subclass adjust the holder's top space. It then adds each view with a top margin proportional to
 * its index, and the subclass can change the layout params before addView.
 */
package co.syvizo.alg.options.view.group.renderer;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.log.misc.UybStringBuilder;
import co.syvizo.alg.options.collection.OptionCollectionViewAdapter;
import co.syvizo.alg.options.view.OptionViewBase;
import co.syvizo.alg.options.view.group.OptionHolderView;

/**
 * - Ensures correct layoutparams for Options,
 * - Include measurement dependent variables
 * - Adds the options to the ParentViewGroup
 */
public abstract class OptionRenderStrategy {
    private static final LLog LOG = LLogImpl.getLogger(OptionRenderStrategy.class);

    public static OptionRenderStrategy forViewOrientation(OptionHolderView optionsHolder) {
        Resources resources = optionsHolder.getResources();
        android.content.res.Configuration config = resources.getConfiguration();
        return createForOrientation(optionsHolder, config.orientation);
    }

    private static OptionRenderStrategy createForOrientation(OptionHolderView optionsHolder, int orientation) {
        LOG.fCall("createForOrientation");

        OptionRenderStrategy strategy;
        // Any orientation other than landscape, including undefined, gets Portrait.
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                strategy = Landscape.create(optionsHolder);
                break;

            case Configuration.ORIENTATION_PORTRAIT:
                strategy = Portrait.create(optionsHolder);
                break;

            default:
                strategy = Portrait.create(optionsHolder);
                break;
        }

        return strategy;
    }

    /**
     * Public because OptionHolderView uses it as the step for its sliding offsets and stop check.
     */
    public final int optionsHeight;
    private final int margin;
    private final FrameLayout optionsHolder;

    protected OptionRenderStrategy(OptionHolderView optionsHolder) {
        this.optionsHolder = optionsHolder;
        Resources resources = optionsHolder.getResources();
        this.optionsHeight = resources.getDimensionPixelSize(R.dimen.option_height);
        this.margin = createMargin(resources);
    }

    /**
     * The shadow margin is subtracted only if the result stays positive: 16 and 4 give 12, while 4
     * and 4 give 4.
     */
    private int createMargin(Resources resources) {
        int margin = resources.getDimensionPixelSize(R.dimen.option_space);
        int shadowMargin = resources.getDimensionPixelSize(R.dimen.card_shadow_margin);
        if(margin - shadowMargin > 0) {
            margin -= shadowMargin;
        }
        return margin;
    }

    public void renderOptions(OptionCollectionViewAdapter adapter) {
        adjustTopSpaceForHolderView(optionsHolder, adapter);
        addOptions(adapter);
    }

    private void addOptions(OptionCollectionViewAdapter adapter) {
        // Adding in reverse order puts index 0 in last, so it becomes the last child, drawn above
        // the others and treated as final by OptionHolderView.
        for (int i = adapter.getCount() - 1; i >= 0; i--) {
            OptionViewBase view = adapter.getView(i, null, optionsHolder);
            addOptionToHolder(i, view);
        }
    }

    protected abstract void adjustTopSpaceForHolderView(FrameLayout optionsHolder, OptionCollectionViewAdapter adapter);

    private void addOptionToHolder(int index, OptionViewBase view) {
        // The adapter's view must already carry FrameLayout layout params for this cast and the
        // field write to succeed; that same params object is changed and passed to addView.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        // With height 100 and gap 12, indices 0, 1 and 2 get top margins of 0, 112 and 224.
        lp.topMargin = (optionsHeight + margin) * index;
        adjustLayout(view, lp);
        optionsHolder.addView(view, lp);
    }

    protected abstract void adjustLayout(OptionViewBase optionView, FrameLayout.LayoutParams optionViewLayoutParams);

    @Override
    public String toString() {
        UybStringBuilder sb = UybStringBuilder.autoNewlines();
        sb.append("RenderStrategy.").append(this.getClass().getSimpleName());
        return sb.toString();
    }
}
