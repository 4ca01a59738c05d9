/*
 * Landscape placement that stacks the exercise text, pack title and new-word label with
 * RelativeLayout ABOVE rules. With a pack title the order from top is exercise text, pack title,
 * new-word label. Without one the exercise text sits directly above the new-word label and the
 * title is hidden. Only the exercise text view is moved, not the card around it.
 */
package co.syvizo.m.alg.puzzle.exercise.render;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class Landscape extends ExerciseViewGroupRenderStrategy {

    /* **************************************************************************
     * Implementation: Landscape
     * **************************************************************************/

    private static final LLog LOG = LLogImpl.getLogger(Landscape.class, true);

    public Landscape(RenderViewArgs renderViewArgs) {
        super(renderViewArgs);
    }

    /* **************************************************************************
     * Factory: Landscape
     * **************************************************************************/

    public static ExerciseViewGroupRenderStrategy create(RenderViewArgs renderViewArgs) {
        return new Landscape(renderViewArgs);
    }

    /* **************************************************************************
     * Contract: Landscape
     * **************************************************************************/

    @Override
    protected void renderEmpty(RenderViewArgs renderViewArgs) {
        View newViewContent = renderViewArgs.newViewContent;
        View exerciseTextView = renderViewArgs.exerciseTextView;
        TextView packTitleView = renderViewArgs.packTitleView;

        // The cast requires the text view's params to be RelativeLayout params; the ABOVE rule
        // anchors it to the new-word label's id.
        RelativeLayout.LayoutParams exerciseTextLayout = (RelativeLayout.LayoutParams) exerciseTextView.getLayoutParams();
        exerciseTextLayout.addRule(RelativeLayout.ABOVE, newViewContent.getId());
        exerciseTextView.setLayoutParams(exerciseTextLayout);

        // GONE removes the title from layout, so it takes no space in the stack.
        packTitleView.setVisibility(View.GONE);
    }

    @Override
    protected void renderFilled(String packTitle, RenderViewArgs renderViewArgs) {
        View newViewContent = renderViewArgs.newViewContent;
        View exerciseTextView = renderViewArgs.exerciseTextView;
        TextView packTitleView = renderViewArgs.packTitleView;

        // The title is anchored above the new-word label first, then the exercise text above the
        // title, forming the three-level stack.
        RelativeLayout.LayoutParams packTitleLayoutParams = (RelativeLayout.LayoutParams) packTitleView.getLayoutParams();
        packTitleLayoutParams.addRule(RelativeLayout.ABOVE, newViewContent.getId());
        packTitleView.setLayoutParams(packTitleLayoutParams);

        RelativeLayout.LayoutParams exerciseRenderParams = (RelativeLayout.LayoutParams) exerciseTextView.getLayoutParams();
        exerciseRenderParams.addRule(RelativeLayout.ABOVE, packTitleView.getId());
        exerciseTextView.setLayoutParams(exerciseRenderParams);
        // The title text is set before the view is made visible.
        packTitleView.setText(packTitle);

        packTitleView.setVisibility(View.VISIBLE);
    }
}
