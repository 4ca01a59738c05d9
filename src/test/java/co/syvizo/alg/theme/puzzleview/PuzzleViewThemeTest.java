/*
 * Round-trips dark theme types through JsonHelper. toString serializes a concrete dark theme, and
 * fromString reads it back into the base type. The test then checks that the concrete dark
 * subclass survives. Each test builds its own JsonHelper and passes an ErrorObjectCreator whose
 * create throws AssertionError, so a parse failure fails the test instead of producing a fallback
 * object; its getTargetClass names the base type to read into. The five tests differ only in the
 * theme type: the whole puzzle view theme, its exercise part, its option part, and the option's
 * front and ghost parts.
 */
package co.syvizo.alg.theme.puzzleview;

import co.syvizo.alg.theme.puzzleview.exercise.ExerciseTheme;
import co.syvizo.alg.theme.puzzleview.exercise.ExerciseThemeDark;
import co.syvizo.alg.theme.puzzleview.option.OptionTheme;
import co.syvizo.alg.theme.puzzleview.option.OptionThemeDark;
import co.syvizo.alg.theme.puzzleview.option.front.FrontTheme;
import co.syvizo.alg.theme.puzzleview.option.front.FrontThemeDark;
import co.syvizo.alg.theme.puzzleview.option.ghost.GhostTheme;
import co.syvizo.alg.theme.puzzleview.option.ghost.GhostThemeDark;
import co.syvizo.m.application.io.JsonHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * A puzzle view theme, or a part of one, packed as JSON, as a theme packed into an intent, is read
 * back as itself.
 */
@RunWith(RobolectricTestRunner.class)
public class PuzzleViewThemeTest {

    @Test
    public void aPackedDarkThemeIsReadBackDark() {
        JsonHelper json = new JsonHelper();
        // Reading into the base class PuzzleViewTheme rather than the dark subclass is what gives
        // the final instanceof check its meaning: it passes only if JsonHelper restores the
        // concrete subclass from the string.
        PuzzleViewTheme read = json.fromString(json.toString(new PuzzleViewThemeDark()), new JsonHelper.ErrorObjectCreator<PuzzleViewTheme>() {
            @Override
            public PuzzleViewTheme create(Exception e) {
                // Wrapping the exception keeps the parse error as the cause in the test failure.
                throw new AssertionError(e);
            }

            @Override
            public Class<PuzzleViewTheme> getTargetClass() {
                return PuzzleViewTheme.class;
            }
        });

        // The assertion message is the read object's string form, so a failure shows which type
        // came back.
        assertTrue(String.valueOf(read), read instanceof PuzzleViewThemeDark);
    }

    @Test
    public void aPackedDarkExerciseThemeIsReadBackDark() {
        JsonHelper json = new JsonHelper();
        ExerciseTheme read = json.fromString(json.toString(new ExerciseThemeDark()), new JsonHelper.ErrorObjectCreator<ExerciseTheme>() {
            @Override
            public ExerciseTheme create(Exception e) {
                throw new AssertionError(e);
            }

            @Override
            public Class<ExerciseTheme> getTargetClass() {
                return ExerciseTheme.class;
            }
        });

        assertTrue(String.valueOf(read), read instanceof ExerciseThemeDark);
    }

    @Test
    public void aPackedDarkOptionThemeIsReadBackDark() {
        JsonHelper json = new JsonHelper();
        // This test follows the first one's pattern with OptionTheme as the base type; only the
        // target class and the instance given to toString change.
        OptionTheme read = json.fromString(json.toString(new OptionThemeDark()), new JsonHelper.ErrorObjectCreator<OptionTheme>() {
            @Override
            public OptionTheme create(Exception e) {
                throw new AssertionError(e);
            }

            @Override
            public Class<OptionTheme> getTargetClass() {
                return OptionTheme.class;
            }
        });

        assertTrue(String.valueOf(read), read instanceof OptionThemeDark);
    }

    @Test
    public void aPackedDarkFrontThemeIsReadBackDark() {
        JsonHelper json = new JsonHelper();
        FrontTheme read = json.fromString(json.toString(new FrontThemeDark()), new JsonHelper.ErrorObjectCreator<FrontTheme>() {
            @Override
            public FrontTheme create(Exception e) {
                throw new AssertionError(e);
            }

            @Override
            public Class<FrontTheme> getTargetClass() {
                return FrontTheme.class;
            }
        });

        assertTrue(String.valueOf(read), read instanceof FrontThemeDark);
    }

    @Test
    public void aPackedDarkGhostThemeIsReadBackDark() {
        JsonHelper json = new JsonHelper();
        GhostTheme read = json.fromString(json.toString(new GhostThemeDark()), new JsonHelper.ErrorObjectCreator<GhostTheme>() {
            @Override
            public GhostTheme create(Exception e) {
                throw new AssertionError(e);
            }

            @Override
            public Class<GhostTheme> getTargetClass() {
                return GhostTheme.class;
            }
        });

        assertTrue(String.valueOf(read), read instanceof GhostThemeDark);
    }
}
