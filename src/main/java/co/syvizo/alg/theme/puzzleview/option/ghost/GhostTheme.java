/*
 * Abstract holder of three color resource ids for the ghost view of an option: the background, the
 * top text and the bottom text. The constructor parameters carry a ghost prefix but map in order
 * onto the unprefixed fields. Jackson wraps each instance in a single-key object named after its
 * subtype.
 */
package co.syvizo.alg.theme.puzzleview.option.ghost;

import co.syvizo.alg.theme.helper.MiluThemeMarker;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Contains lockscreen colors
 */
@JsonSubTypes({
        @JsonSubTypes.Type(value = GhostThemeLight.class, name = "GhostThemeLight"),
        @JsonSubTypes.Type(value = GhostThemeDark.class, name = "GhostThemeDark")
})
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.WRAPPER_OBJECT,
        property = "type")
public abstract class GhostTheme implements MiluThemeMarker {

    public final int backgroundColorResId;
    public final int topTextColorResId;
    public final int bottomTextColorResId;

    protected GhostTheme(int ghostBackgroundColorResId, int ghostTopTextColorResId, int ghostBottomTextColorResId) {
        this.backgroundColorResId = ghostBackgroundColorResId;
        this.topTextColorResId = ghostTopTextColorResId;
        this.bottomTextColorResId = ghostBottomTextColorResId;
    }
}
