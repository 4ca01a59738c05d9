/*
 * Hosts one OptionHolderView and exposes it as an animated puzzle screen. An overlay fraction set
 * from outside is stored and forwarded to the holder on a later pass of the message queue. The
 * holder's record of reaching its last option then decides whether overlaying can proceed.
 * Adapters are rendered into the holder, and when auto-answer is on, the adapter is told to answer
 * shortly after rendering. In the layout editor, a preview adapter whose count comes from an XML
 * attribute fills the holder after inflation.
 */
package co.syvizo.alg.options.view.group;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.options.collection.OptionCollectionViewAdapter;
import co.syvizo.alg.options.collection.PreviewOptionCollectionViewAdapter;
import co.syvizo.alg.puzzle.PuzzleScreenAnimated;

public class OptionsViewGroup extends FrameLayout implements PuzzleScreenAnimated {
    private static final LLog LOG = LLogImpl.getLogger(OptionsViewGroup.class);
    private OptionHolderView optionsHolder;
    private boolean autoAnswerEnabled;
    private float currentFoldDiff;

    private int debugOptionAmount;

    public OptionsViewGroup(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        // The holder becomes this view's child before any attributes are read.
        this.optionsHolder = OptionHolderView.createAndAddIn(this);

        if(null != attrs) {
            loadDebug(attrs);
        }
    }

    public OptionsViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public OptionsViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Reads the attribute only in edit mode; if it is absent, debugOptionAmount stays 0 and the
     * preview renders no options.
     */
    private void loadDebug(AttributeSet attrs) {
        if (isInEditMode()) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.OptionsViewGroup);
            if (a.hasValue(R.styleable.OptionsViewGroup_ovgDebugOptionAmount) && isInEditMode()) {
                debugOptionAmount = a.getInteger(R.styleable.OptionsViewGroup_ovgDebugOptionAmount, 1);
            }
            a.recycle();
        }
    }

    /**
     * The auto-answer call is scheduled only if enableAutoAnswer was called before this method,
     * and it runs 100 ms after rendering on this view's queue.
     */
    public void attachAdapter(final OptionCollectionViewAdapter adapter) {
        optionsHolder.renderOptions(adapter);

        if (autoAnswerEnabled) {
            LOG.w("autoAnswerEnabled");
            this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LOG.w("calling adapter.autoAnswerNow()");
                    adapter.autoAnswerNow();
                }
            }, 100);
        }
    }

    @Override
    public float getOverlayFraction() {
        return currentFoldDiff;
    }

    @Override
    public void setOverlayFraction(float diff) {
        currentFoldDiff = diff;
        // The runnable reads the field when it runs, so if several updates are queued, each run
        // uses the newest value.
        this.post(new Runnable() {
            @Override
            public void run() {
                optionsHolder.makeOverlayEnsureLastChildWasMoved(currentFoldDiff);
            }
        });
    }

    @Override
    public boolean canPerformOverlaying() {
        // Reflects the last walk that has run, so a value from setOverlayFraction shows here only
        // after its posted runnable has executed.
        return optionsHolder.isLastChildInParentMoved();
    }

    @Override
    public float getFactor() {
        return 1.0f;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (isInEditMode()) {
            PreviewOptionCollectionViewAdapter adapter = new PreviewOptionCollectionViewAdapter(getContext(), debugOptionAmount);
            optionsHolder.renderOptions(adapter);
        }
    }

    public int getTopMargin() {
        // This is the holder's top edge within this view, so it stays 0 until a layout pass has
        // placed the holder.
        return optionsHolder.getTop();
    }

    public View getOptionHolderViewForDebug() {
        return optionsHolder;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only options already in the holder change; options rendered later keep their own enabled
        // state.
        for (int i = 0; i < optionsHolder.getChildCount(); i++) {
            optionsHolder.getChildAt(i).setEnabled(enabled);
        }
    }

    public void enableAutoAnswer() {
        this.autoAnswerEnabled = true;
    }
}
