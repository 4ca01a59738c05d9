/*
 * Bundles the views a render strategy moves, plus the Resources taken from the exercise card that
 * strategies use to read orientation and dimensions.
 */
package co.syvizo.m.alg.puzzle.exercise.render;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

public class RenderViewArgs {

    /* **************************************************************************
     * Implementation: RenderViewArgs
     * **************************************************************************/

    public final Resources resources;

    public final TextView packTitleView;
    public final View newViewContent;
    public final View exerciseContent;

    public final View exerciseTextView;

    public RenderViewArgs(TextView packTitleView, View newViewContent, View exerciseContent, View exerciseTextView) {
        // Resources come from exerciseContent, so that argument must be non-null.
        this.resources = exerciseContent.getResources();
        this.exerciseTextView = exerciseTextView;
        this.exerciseContent = exerciseContent;

        this.packTitleView = packTitleView;
        this.newViewContent = newViewContent;
    }
}
