package co.syvizo.m.alg.puzzle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.alg.misc.ScreenSupportUtil;
import co.syvizo.m.alg.puzzle.space.SpaceRenderer;

/**
 * Root layout of the puzzle screen that, once inflated, runs a screen-support check and then draws
 * spacing through SpaceRenderer. In the layout editor it renders a preview at once. At runtime it
 * waits for the first global layout pass, when child sizes are known, and then renders.
 */
public class PuzzleRootLayout extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    private final static LLog LOG = LLogImpl.getLogger(PuzzleRootLayout.class);

    public PuzzleRootLayout(Context context) {
        super(context);
    }

    public PuzzleRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PuzzleRootLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        logLayout();
        renderSpaces();
    }

    private void logLayout() {
        ScreenSupportUtil.checkForScreenSupport(getContext());
    }

    private void renderSpaces() {
        LOG.d("renderSpaces()");
        if (this.isInEditMode()) {
            SpaceRenderer.create(this).preview();
        } else {
            // Registering itself is why the class implements OnGlobalLayoutListener; the listener
            // is removed again in onGlobalLayout.
            this.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        // Render only once, after the first layout pass
        this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // A new renderer is created for this call and is not kept.
        SpaceRenderer.create(this).render();
    }

}
