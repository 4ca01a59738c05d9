/*
 * Abstract pair of an exercise theme and an option theme, which Jackson reads and writes
 * polymorphically by subclass name.
 */
package co.syvizo.alg.theme.puzzleview;

import co.syvizo.alg.theme.helper.MiluThemeMarker;
import co.syvizo.alg.theme.puzzleview.exercise.ExerciseTheme;
import co.syvizo.alg.theme.puzzleview.option.OptionTheme;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * With WRAPPER_OBJECT, each instance is written as an object keyed by its registered name, such as
 * PuzzleViewThemeLight, so a new subclass must be added to the list below to be read back.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.WRAPPER_OBJECT, property="type")
@JsonSubTypes({
        @JsonSubTypes.Type(value= PuzzleViewThemeLight.class, name="PuzzleViewThemeLight"),
        @JsonSubTypes.Type(value= PuzzleViewThemeDark.class, name="PuzzleViewThemeDark"),
})
public abstract class PuzzleViewTheme implements MiluThemeMarker {

    public final ExerciseTheme exercise;
    public final OptionTheme option;

    protected PuzzleViewTheme(ExerciseTheme exerciseTheme, OptionTheme optionTheme) {
        this.exercise = exerciseTheme;
        this.option = optionTheme;
    }

}
