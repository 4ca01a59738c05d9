/*
 * Abstract pairing of a front theme and a ghost theme, both fixed at construction and exposed as
 * public final fields. Jackson writes each instance wrapped in a single-key JSON object whose key
 * is the subtype name below, OptionThemeLight or OptionThemeDark.
 */
package co.syvizo.alg.theme.puzzleview.option;

import co.syvizo.alg.theme.helper.MiluThemeMarker;
import co.syvizo.alg.theme.puzzleview.option.front.FrontTheme;
import co.syvizo.alg.theme.puzzleview.option.ghost.GhostTheme;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Container for Options theme
 */
@JsonSubTypes({
        @JsonSubTypes.Type(value = OptionThemeLight.class, name = "OptionThemeLight"),
        @JsonSubTypes.Type(value = OptionThemeDark.class, name = "OptionThemeDark")
})
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.WRAPPER_OBJECT,
        property = "type")
public abstract class OptionTheme implements MiluThemeMarker {

    public final FrontTheme front;
    public final GhostTheme ghost;

    protected OptionTheme(FrontTheme front, GhostTheme ghost) {
        this.front = front;
        this.ghost = ghost;
    }

}
