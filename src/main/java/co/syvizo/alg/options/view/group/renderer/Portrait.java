/*
 * Portrait rendering strategy: it centers each option horizontally. For four or more options, it
 * also pads the holder's top by the exercise spacing minus the card shadow margin.
 */
package co.syvizo.alg.options.view.group.renderer;

import android.view.Gravity;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.options.collection.OptionCollectionViewAdapter;
import co.syvizo.alg.options.view.OptionViewBase;
import co.syvizo.alg.options.view.group.OptionHolderView;

public class Portrait extends OptionRenderStrategy {
    private static final LLog LOG = LLogImpl.getLogger(Portrait.class);

    static Portrait create(OptionHolderView optionsHolder) {
        return new Portrait(optionsHolder);
    }

    private Portrait(OptionHolderView optionsHolder) {
        super(optionsHolder);
    }

    /**
     * The top margin set by the base class is kept; only horizontal gravity is added.
     */
    @Override
    protected void adjustLayout(OptionViewBase optionView, FrameLayout.LayoutParams notAttachLayoutParams) {
        // No need to make a call as we already know we are in portrait
        notAttachLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
    }

    @Override
    protected void adjustTopSpaceForHolderView(FrameLayout optionsHolder, OptionCollectionViewAdapter adapter) {
        // Adjust only when there are at least 4 options.
        if(adapter.getCount() >= 4) {
            // For example, a spacing of 24 and a shadow of 4 give a top padding of 20. With fewer
            // than four options the padding is not touched, so a value from an earlier render with
            // more options stays in place.
            int space = optionsHolder.getResources().getDimensionPixelSize(R.dimen.exercise_space_to_option);
            int shadowOffset = optionsHolder.getResources().getDimensionPixelSize(R.dimen.card_shadow_margin);
            int spaceTop = space - shadowOffset;
            optionsHolder.setPadding(0, spaceTop, 0, 0);
        }
    }

}
