package co.syvizo.m.alg.options.view.group.renderer;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.alg.options.collection.OptionCollectionViewAdapter;
import co.syvizo.m.alg.options.view.OptionViewBase;
import co.syvizo.m.alg.options.view.group.OptionHolderView;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;

/**
 * Responsible for rendering options on a per orientation basis in option holder view.
 *
 * Needed to create Landscape and Portrait renderers
 */
public abstract class OptionRenderStrategy
{
    private static final LLog LOG = LLogImpl.getLogger(OptionRenderStrategy.class, true);

    private   final OptionHolderView    optionsHolder;
    /**
     * Public because OptionHolderView uses it as the step for its overlay offsets.
     */
    public    final int                 optionsHeight;
    private   final int                 margin;

    protected OptionRenderStrategy(OptionHolderView optionsHolder)
    {
        this.optionsHolder = optionsHolder;

        Resources resources = optionsHolder.getResources();

        this.optionsHeight = resources.getDimensionPixelSize(R.dimen.option_height);
        this.margin = createMargin(resources);
    }

    /**
     * Adjusts the layout of a single option for the orientation.
     */
    protected abstract void adjustLayout(OptionViewBase view, FrameLayout.LayoutParams layoutParams);

    protected abstract void adjustTopSpaceForHolderView(FrameLayout optionsHolder, OptionCollectionViewAdapter adapter);

    private void addOptionToHolder(int index, OptionViewBase option)
    {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) option.getLayoutParams();
        // With optionsHeight 100 and margin 8, options sit at 0, 108 and 216 px; the cast needs
        // the adapter view to carry FrameLayout.LayoutParams already.
        layoutParams.topMargin = (optionsHeight + margin) * index;

        adjustLayout(option, layoutParams);

        optionsHolder.addView(option, layoutParams);
    }

    private void addOptions(OptionCollectionViewAdapter adapter)
    {
        /* Options are added from the last to the first */
        for (int position = adapter.getCount() - 1; position >= 0; position--)
        {
            // No view is passed for recycling, so every render creates new option views.
            OptionViewBase option = adapter.getView(position, null, optionsHolder);
            addOptionToHolder(position, option);
        }
    }

    /* Factory Methods + Constructor Section =========================================================== */

    private static OptionRenderStrategy createForOrientation(OptionHolderView optionsHolder, int orientation, boolean isInEditMode)
    {
        // The logger doesn't work in the Android Studio designer
        if (!isInEditMode) {
            LOG.v("createForOrientation");
        }

        switch (orientation)
        {
            case Configuration.ORIENTATION_PORTRAIT:
                return Portrait.create(optionsHolder);

            case Configuration.ORIENTATION_LANDSCAPE:
                return Landscape.create(optionsHolder);

            // Undefined or other orientations fall back to Portrait.
            default:
                return Portrait.create(optionsHolder);
        }
    }


    /**
     * Option space minus the card shadow margin, if that stays positive.
     */
    private int createMargin(Resources resources)
    {
        int margin = resources.getDimensionPixelSize(R.dimen.option_space);

        int shadowMargin = resources.getDimensionPixelSize(R.dimen.card_shadow_margin);
        // E.g. option_space 12 and shadow 4 give 8; if the shadow is as large as the space or
        // larger, the full space is kept.
        int finalOptionMargin = (margin - shadowMargin) > 0 ? margin - shadowMargin : margin;
        return finalOptionMargin;
    }

    public static OptionRenderStrategy forViewOrientation(OptionHolderView optionsHolder, boolean isInEditMode)
    {
        Configuration configuration = optionsHolder.getResources().getConfiguration();
        int orientation = configuration.orientation;
        return createForOrientation(optionsHolder, orientation, isInEditMode);
    }

    /* Process Rendering Section ======================================================= */

    /**
     * Main Execution Method => render all options from the {@code adapter} into the holder,
     * laid out dependent on implementation.
     */
    public void renderOptions(final OptionCollectionViewAdapter adapter)
    {
        // Padding is set before options are added, so it applies to all of them.
        adjustTopSpaceForHolderView(optionsHolder, adapter);
        addOptions(adapter);
    }

    /* Print Overrides ============================================================== */

    @Override
    public String toString()
    {
        return UybStringBuilder.autoNewlines()
                .append("RenderStrategy.", getClass().getSimpleName())
                .toString();
    }
}
