/*
 * Chooses and applies the layout placement for an exercise's pack title, new-word label and card.
 * forViewOrientation reads the orientation from the resources in RenderViewArgs and builds a
 * Landscape or Portrait subclass. render then calls renderFilled when the exercise has a valid
 * pack title, and renderEmpty otherwise. Both paths end with a pre-Lollipop reset of the card's
 * top margin. Subclasses supply only the two placement steps.
 */
package co.syvizo.m.alg.puzzle.exercise.render;

import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.m.alg.exercise.UiExerciseBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public abstract class ExerciseViewGroupRenderStrategy {

    /* **************************************************************************
     * Implementation: ExerciseViewGroupRenderStrategy
     * **************************************************************************/

    private static final LLog LOG = LLogImpl.getLogger(ExerciseViewGroupRenderStrategy.class, true);

    /**
     * Views and resources this strategy places, fixed at construction and shared by both hooks.
     */
    private final RenderViewArgs renderViewArgs;

    protected ExerciseViewGroupRenderStrategy(RenderViewArgs renderViewArgs) {
        this.renderViewArgs = renderViewArgs;
    }

    /* **************************************************************************
     * Factory: ExerciseViewGroupRenderStrategy
     * **************************************************************************/

    private static ExerciseViewGroupRenderStrategy createForOrientation(RenderViewArgs renderViewArgs, int orientation, boolean editMode) {

        // The verbose log line is skipped when editMode is true.
        if (!editMode) {
            LOG.v("createForOrientation");
        }

        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                return Landscape.create(renderViewArgs);
            case Configuration.ORIENTATION_PORTRAIT:
                return Portrait.create(renderViewArgs);

            // Any other value, such as ORIENTATION_UNDEFINED, falls back to the portrait
            // arrangement.
            default:
                return Portrait.create(renderViewArgs);
        }
    }

    public static ExerciseViewGroupRenderStrategy forViewOrientation(RenderViewArgs renderViewArgs, boolean editMode) {
        // Orientation comes from the card's resources configuration at call time, so a new
        // strategy is built on every attachExercise.
        int orientation = renderViewArgs.resources.getConfiguration().orientation;
        return createForOrientation(renderViewArgs, orientation, editMode);
    }

    /* *****************************************
     * Hack: ExerciseViewGroupRenderStrategy
     * *****************************************/

    private void renderExercise() {
        // resets the top margin of the exercise content on pre-Lollipop devices
        View exerciseContent = renderViewArgs.exerciseContent;

        // Below API 21 the card's top margin is forced to 0 on each render. The cast requires
        // MarginLayoutParams, and setLayoutParams re-applies the changed params. Portrait places
        // the view directly under the card with negative_shadow_margin on the same versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup.MarginLayoutParams newLayoutParams = (ViewGroup.MarginLayoutParams) exerciseContent.getLayoutParams();
            newLayoutParams.topMargin = 0;
            exerciseContent.setLayoutParams(newLayoutParams);
        }
    }

    /* **************************************************************************
     * Contract: ExerciseViewGroupRenderStrategy
     * **************************************************************************/

    public void render(UiExerciseBase exercise) {

        // The pack-title check picks between the two subclass hooks; the margin reset after it
        // runs in both cases.
        if (exercise.hasValidPackTitle()) {
            renderFilled(exercise.getPackTitle(), this.renderViewArgs);
        } else {
            LOG.i("No valid pack title - render empty");
            renderEmpty(this.renderViewArgs);
        }

        renderExercise();
    }

    protected abstract void renderEmpty(RenderViewArgs renderViewArgs);

    protected abstract void renderFilled(String packTitle, RenderViewArgs renderViewArgs);
}
