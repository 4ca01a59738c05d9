/*
 * Portrait placement that hangs the pack title and new-word label below the exercise card with
 * RelativeLayout BELOW rules. With a pack title the order is card, title, new-word label. Without
 * one the new-word label follows the card directly and the title is hidden. Below API 21,
 * whichever view sits directly under the card gets the negative_shadow_margin dimension as its top
 * margin. The base class zeroes the card's own top margin on those versions.
 */
package co.syvizo.m.alg.puzzle.exercise.render;

import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class Portrait extends ExerciseViewGroupRenderStrategy {

    /* **************************************************************************
     * Implementation: Portrait
     * **************************************************************************/

    private static final LLog LOG = LLogImpl.getLogger(Portrait.class, true);

    public Portrait(RenderViewArgs renderViewArgs) {
        super(renderViewArgs);
    }

    /* **************************************************************************
     * Factory: Portrait
     * **************************************************************************/

    public static ExerciseViewGroupRenderStrategy create(RenderViewArgs renderViewArgs) {
        return new Portrait(renderViewArgs);
    }

    /* **************************************************************************
     * Contract: Portrait
     * **************************************************************************/

    @Override
    protected void renderEmpty(RenderViewArgs renderViewArgs) {
        View newViewContent = renderViewArgs.newViewContent;
        View exerciseContent = renderViewArgs.exerciseContent;
        TextView packTitleView = renderViewArgs.packTitleView;

        // The new-word label is anchored to the card itself, not to the text inside it.
        RelativeLayout.LayoutParams newViewParams = ((RelativeLayout.LayoutParams) newViewContent.getLayoutParams());
        newViewParams.addRule(RelativeLayout.BELOW, exerciseContent.getId());

        // Only pre-Lollipop versions get the shadow margin; on newer ones the label's top margin
        // is left as it was.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            newViewParams.topMargin = renderViewArgs.resources.getDimensionPixelSize(R.dimen.negative_shadow_margin);
        }

        newViewContent.setLayoutParams(newViewParams);
        // With no title, the new-word label directly under the card is the only view carrying the
        // shadow offset.
        packTitleView.setVisibility(View.GONE);
    }

    @Override
    protected void renderFilled(String packTitle, RenderViewArgs renderViewArgs) {
        View newViewContent = renderViewArgs.newViewContent;
        View exerciseContent = renderViewArgs.exerciseContent;
        TextView packTitleView = renderViewArgs.packTitleView;

        RelativeLayout.LayoutParams packTitleLayoutParams = (RelativeLayout.LayoutParams) packTitleView.getLayoutParams();

        // Here the title, not the new-word label, is the view directly under the card, so it takes
        // the shadow margin.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            packTitleLayoutParams.topMargin = renderViewArgs.resources.getDimensionPixelSize(R.dimen.negative_shadow_margin);
        }

        packTitleLayoutParams.addRule(RelativeLayout.BELOW, exerciseContent.getId());
        packTitleView.setLayoutParams(packTitleLayoutParams);

        RelativeLayout.LayoutParams newViewLayoutParams = (RelativeLayout.LayoutParams) newViewContent.getLayoutParams();
        newViewLayoutParams.addRule(RelativeLayout.BELOW, packTitleView.getId());
        // Clears any top margin an earlier renderEmpty set, since the label now follows the title
        // rather than the card.
        newViewLayoutParams.topMargin = 0;
        newViewContent.setLayoutParams(newViewLayoutParams);


        packTitleView.setText(packTitle);
        packTitleView.setVisibility(View.VISIBLE);
    }
}
