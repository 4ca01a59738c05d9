package co.syvizo.m.alg.options.view.group;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.m.alg.options.collection.OptionCollectionViewAdapter;
import co.syvizo.m.alg.options.view.OptionViewBase;
import co.syvizo.m.alg.options.view.group.renderer.OptionRenderStrategy;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * Holds the options of an {@link OptionsViewGroup}.
 *
 * The options are laid out by an {@link OptionRenderStrategy} chosen for the view orientation
 * ('Portrait' or 'Landscape').
 *
 * Furthermore allows to move all elements together on y axis by deltaY passed.
 */
public class OptionHolderView extends FrameLayout
{
    /**
     * Second argument passed as true here, unlike the logger in OptionsViewGroup.
     */
    private final static LLog LOG = LLogImpl.getLogger(OptionHolderView.class, true);

    private OptionRenderStrategy renderStrategy;
    /**
     * Overwritten for each child the overlay loop visits, so it holds the state of the last child
     * reached before the loop ended or returned early.
     */
    private boolean lastChildInParentMoved;

    public OptionHolderView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    public OptionHolderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public OptionHolderView(Context context)
    {
        super(context);
        init();
    }

    private static void addTo(OptionsViewGroup optionsViewGroup, OptionHolderView optionHolderView)
    {
        // Full width, height of the content, centred in the group; every constructor of
        // OptionsViewGroup adds exactly one holder this way.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        params.gravity = Gravity.CENTER;
        optionsViewGroup.addView(optionHolderView, params);
    }

    public static OptionHolderView createAndAddIn(OptionsViewGroup optionsViewGroup)
    {
        OptionHolderView optionHolderView = new OptionHolderView(optionsViewGroup.getContext());
        addTo(optionsViewGroup, optionHolderView);
        return optionHolderView;
    }

    private void init()
    {
        // Orientation is read once here; a holder keeps the same strategy for its whole life.
        renderStrategy =  OptionRenderStrategy.forViewOrientation(this, isInEditMode());
    }

    public boolean isLastChildInParentMoved()
    {
        return lastChildInParentMoved;
    }

    /**
     *  Move all views within this ViewGroup up/down to achieve a kind of
     *  overlaying behaviour (depending on deltaY).
     */
    public void makeOverlayEnsureLastChildWasMoved(float deltaY)
    {
        // Offset added to deltaY for later children, in steps of one option height.
        float translationYexisting = 0.0f;

        // Options are added last to first, so child 0 is the last option and the final child is
        // the first option, whose topMargin is 0.
        for (int position = 0; position < getChildCount(); position++) {

            View view = getChildAt(position);
            // Translation from before this call, used below to decide whether to go on to the next
            // child.
            float translationY = Math.abs(view.getTranslationY());
            int showSpace = ((FrameLayout.LayoutParams) view.getLayoutParams()).topMargin;
            float movingSpace = (deltaY + translationYexisting);

            // A zero top margin marks the option laid out at the very top.
            if (showSpace == 0) {
                lastChildInParentMoved = true;
            } else {
                lastChildInParentMoved = false;

                // Check if view can be pushed further up
                if (showSpace - Math.abs(movingSpace) >= 0) {

                    // A positive shift resets the view, so options never sit below their laid-out
                    // position.
                    if (movingSpace > 0) {
                        view.setTranslationY(0);
                    } else {
                        view.setTranslationY(movingSpace);
                    }

                    // With optionsHeight 100, child 0 sets the offset to 100 and child 1 sets it
                    // to 200, but only while each earlier child had already been pushed a full
                    // option height.
                    if (translationY >= renderStrategy.optionsHeight) {
                        translationYexisting = (renderStrategy.optionsHeight) * (position + 1);
                    } else {
                        // Later children are left untouched and the flag stays false.
                        return;
                    }
                }
            }
        }
    }

    /**
     * Called by {@link OptionsViewGroup}.
     */
    public void renderOptions(final OptionCollectionViewAdapter adapter)
    {
        // The logger doesn't work in the Android Studio designer
        if (!isInEditMode()) {
            LOG.v("renderOptions");
        }

        // Remove existing views
        removeAllViews();

        // Render options to fill in new options
        renderStrategy.renderOptions(adapter);
    }

    /**
     * OptionHolder contains the options -> call their internal startAdviceAnimation method
     */
    public void startOptionAdviceAnimations()
    {
        for (int index = 0; index < getChildCount(); index++)
        {
            View childView = getChildAt(index);

            // Children that are not OptionViewBase get no animation.
            if (childView instanceof OptionViewBase)
            {
                OptionViewBase optionViewBase = (OptionViewBase) childView;
                optionViewBase.startUserAdviceAnimation();
            }
        }
    }
}
