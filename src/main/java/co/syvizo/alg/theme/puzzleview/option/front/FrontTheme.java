/*
 * Abstract holder of three Android color resource ids for the front of an option: the background,
 * the background when selected, and the text. Subclasses fix the ids in their no-arg constructors.
 * The fields hold ids that must still be resolved against resources, not color values. Jackson
 * wraps each instance under its subtype name.
 */
package co.syvizo.alg.theme.puzzleview.option.front;

import co.syvizo.alg.theme.helper.MiluThemeMarker;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Container for Front theme
 */
@JsonSubTypes({
        @JsonSubTypes.Type(value = FrontThemeLight.class, name = "FrontThemeLight"),
        @JsonSubTypes.Type(value = FrontThemeDark.class, name = "FrontThemeDark")
})
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.WRAPPER_OBJECT,
        property = "type")
public abstract class FrontTheme implements MiluThemeMarker {

    public final int backgroundColorResId;
    public final int backgroundColorSelectedResId;
    public final int textColorResId;


    protected FrontTheme(int backgroundColorResId, int backgroundColorSelectedResId, int textColorResId) {
        this.backgroundColorResId = backgroundColorResId;
        this.backgroundColorSelectedResId = backgroundColorSelectedResId;
        this.textColorResId = textColorResId;
    }

}
