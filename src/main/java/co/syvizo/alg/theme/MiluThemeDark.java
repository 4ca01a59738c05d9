/*
 * Dark theme with a dark layout background, white clock and advice text, light grey bottom bar
 * icons and the dark puzzle view theme.
 */
package co.syvizo.alg.theme;

import android.content.Intent;

import co.syvizo.R;
import co.syvizo.alg.theme.puzzleview.PuzzleViewThemeDark;

public class MiluThemeDark extends MiluTheme {

    /**
     * Delegates to the Jackson helper through a TolerantFactory; a null result tells
     * MiluTheme.extractFrom to try the next subclass.
     */
    public static MiluTheme tryExtractFrom(Intent intent) {
        return new TolerantFactory<MiluThemeDark>() {
            @Override
            public MiluThemeDark tryExtractFrom(Intent intent) {
                return JacksonIntentPackableHelper.tryExtractFrom(intent, MiluThemeDark.class);
            }
        }.tryExtractFrom(intent);
    }

    private MiluThemeDark() {
        super(
                R.color.dark_layout_background,
                R.color.white_v4,
                new PuzzleViewThemeDark(),
                R.color.white_v4,
                R.color.grey_light_v4
        );
    }

    public static MiluThemeDark create() {
        return new MiluThemeDark();
    }

}
