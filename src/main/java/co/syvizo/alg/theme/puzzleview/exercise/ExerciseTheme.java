/*
 * Background and text color resource IDs for the exercise area, with one subclass per variant.
 */
package co.syvizo.alg.theme.puzzleview.exercise;

import co.syvizo.alg.theme.helper.MiluThemeMarker;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Subclasses are identified by the registered names below, written as wrapper object keys; a
 * subclass missing from this list cannot be resolved by name when read back.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.WRAPPER_OBJECT, property="type")
@JsonSubTypes({
        @JsonSubTypes.Type(value= ExerciseThemeLight.class, name="ExerciseThemeLight"),
        @JsonSubTypes.Type(value= ExerciseThemeDark.class, name="ExerciseThemeDark"),
})
public abstract class ExerciseTheme implements MiluThemeMarker {

    public final int backgroundColorResId;
    public final int textColorResId;

    protected ExerciseTheme(int backgroundColorResId, int textColorResId) {
        this.backgroundColorResId = backgroundColorResId;
        this.textColorResId = textColorResId;
    }

}
