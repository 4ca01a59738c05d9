/*
 * Wraps a single OptionHolderView, which it creates and adds as its child during construction, and
 * forwards the adapter, the enabled state, the advice animations and the overlay moves to it.
 * setOverlayFraction stores the value and posts the move to the holder. canPerformOverlaying then
 * reports the flag that move left behind. In the layout designer, a styled attribute gives the
 * number of debug options, and those options are rendered once inflation finishes.
 */
package co.syvizo.m.alg.options.view.group;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.alg.options.collection.OptionCollectionViewAdapter;
import co.syvizo.m.alg.options.collection.OptionCollectionViewAdapterForDebug;
import co.syvizo.m.alg.puzzle.PuzzleScreenAnimated;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;

/**
 * Area which is filled with options (or debug options in the layout designer).
 *
 * Delegates showing the options to {@link OptionHolderView}.
 *
 * In edit mode the amount of debug options can be set via the layout attributes.
 */
public class OptionsViewGroup extends FrameLayout implements PuzzleScreenAnimated
{
    /**
     * Tag for logging.
     */
    private final static LLog LOG = LLogImpl.getLogger(OptionsViewGroup.class);

    private OptionHolderView optionsHolder;
    /**
     * The last value given to setOverlayFraction; the posted runnable reads it when it runs, not
     * when it is posted, so several quick calls all move the options by the newest value.
     */
    private float currentFoldDiff;
    /**
     * Stays 0 unless the view is in edit mode and the attribute is set.
     */
    private int debugOptionAmount;

    public OptionsViewGroup(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // Only this constructor flags the designer before init runs.
        if (isInEditMode()) { ViewGetterUtils.setCurrentlyInAndroidStudioDesigner(); }
        init(attrs);
    }

    public OptionsViewGroup(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    public OptionsViewGroup(Context context)
    {
        super(context);
        // A null set of attributes skips loading the debug amount.
        init(null);
    }

    private void init(AttributeSet attrs)
    {
        // The holder must exist before anything else, since every other method forwards to it.
        optionsHolder = OptionHolderView.createAndAddIn(this);

        if (attrs != null) {
            loadDebug(attrs);
        }
    }

    private void loadDebug(AttributeSet attrs)
    {
        if (isInEditMode()) {
            final TypedArray a = getContext().obtainStyledAttributes(
                    attrs, R.styleable.OptionsViewGroup);

            // Index 0 is the first attribute of the OptionsViewGroup styleable.
            if (a.hasValue(0) && isInEditMode()) {
                debugOptionAmount = a.getInteger(0, 1);
            }

            // The TypedArray has to be released once it has been read.
            a.recycle();
        }
    }

    public void attachAdapter(OptionCollectionViewAdapter adapter)
    {
        optionsHolder.renderOptions(adapter);
    }

    @Override
    public boolean canPerformOverlaying()
    {
        // False until a posted move has run; after that it is true only if the last child that
        // move checked had a top margin of 0.
        return optionsHolder.isLastChildInParentMoved();
    }

    @Override
    public float getFactor()
    {
        return 1.0f;
    }

    public View getOptionHolderViewForDebug()
    {
        return optionsHolder;
    }

    @Override
    public float getOverlayFraction()
    {
        return currentFoldDiff;
    }

    public int getTopMargin() {
        // This is the holder's top edge in this view's coordinates, which stays 0 until layout has
        // run.
        return optionsHolder.getTop();
    }

    /**
     * Renders debug options when shown in the layout designer.
     */
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        if (isInEditMode())
        {
            OptionCollectionViewAdapterForDebug optionCollectionViewAdapter
                    = new OptionCollectionViewAdapterForDebug(getContext(), debugOptionAmount);

            // debugOptionAmount was filled from the attributes in the constructor, which runs
            // before inflation finishes.
            optionsHolder.renderOptions(optionCollectionViewAdapter);
        }
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);

        /* Pass the state on to all children */
        for (int count = 0; count < optionsHolder.getChildCount(); count++ )
        {
            // Reaches only the option views the holder has at this moment; options rendered later
            // keep their own state.
            optionsHolder.getChildAt(count).setEnabled(enabled);
        }
    }

    @Override
    public void setOverlayFraction(float overlayFraction)
    {
        this.currentFoldDiff = overlayFraction;

        /* Move the options on the next run of the UI loop */
        post(new Runnable()
        {
            @Override
            public void run()
            {
                // Runs later on the UI thread and uses the field's value at that time.
                optionsHolder.makeOverlayEnsureLastChildWasMoved(currentFoldDiff);
            }
        });
    }

    public void startOptionAdviceAnimations()
    {
        optionsHolder.startOptionAdviceAnimations();
    }
}
