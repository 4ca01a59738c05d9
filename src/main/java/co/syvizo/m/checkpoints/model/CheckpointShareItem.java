/*
 * Immutable holder of a top and a bottom text whose toString formats the class name and both
 * fields with UybStringBuilder.
 */
package co.syvizo.m.checkpoints.model;

import co.syvizo.m.application.log.misc.UybStringBuilder;

public class CheckpointShareItem {

    public final String topText;
    public final String bottomText;

    public CheckpointShareItem(String topText, String bottomText) {
        this.topText = topText;
        this.bottomText = bottomText;
    }

    @Override
    public String toString() {
        final UybStringBuilder b = UybStringBuilder.autoNewlines();
        b.first(this.getClass().getSimpleName());
        b.append("topText", topText);
        b.append("bottomText", bottomText);
        return b.toString();
    }
}
