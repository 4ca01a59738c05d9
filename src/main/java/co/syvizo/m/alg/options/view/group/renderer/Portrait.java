/*
 * A portrait layout for the options that centres each option horizontally and asks it to adjust
 * its inner margin for this strategy. When there are four or more options, it also pads the top of
 * the holder.
 */
package co.syvizo.m.alg.options.view.group.renderer;

import android.view.Gravity;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.alg.options.collection.OptionCollectionViewAdapter;
import co.syvizo.m.alg.options.view.OptionViewBase;
import co.syvizo.m.alg.options.view.group.OptionHolderView;

public class Portrait extends OptionRenderStrategy
{

    public final int gravity;

    private Portrait(OptionHolderView optionsHolder)
    {
        super(optionsHolder);
        gravity = Gravity.CENTER_HORIZONTAL;
    }

    static Portrait create(OptionHolderView optionsHolder)
    {
        return new Portrait(optionsHolder);
    }

    @Override
    protected void adjustLayout(OptionViewBase optionViewBase, FrameLayout.LayoutParams layoutParams)
    {
        layoutParams.gravity = gravity;
        optionViewBase.adjustInnerMarginFor(this);
    }

    @Override
    protected void adjustTopSpaceForHolderView(FrameLayout optionsHolder, OptionCollectionViewAdapter adapter)
    {
        // With fewer than four options the holder's padding is not touched, so padding set by an
        // earlier render with more options stays in place.
        if (adapter.getCount() >= 4)
        {
            int explorerSpace = optionsHolder.getResources().getDimensionPixelSize(R.dimen.exercise_space_to_option);
            int margin        = optionsHolder.getResources().getDimensionPixelSize(R.dimen.card_shadow_margin);

            // The shadow margin is taken off the exercise space, for example 24 − 4 = 20 px of top
            // padding.
            explorerSpace -= margin;

            optionsHolder.setPadding(0, explorerSpace, 0, 0);
        }
    }
}
