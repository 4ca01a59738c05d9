/*
 * Theme variant whose layout colors match MiluThemeDark value for value: white clock and advice
 * text and light grey icons. It is recovered from an Intent the same way as the other subclasses.
 */
package co.syvizo.alg.theme;

import android.content.Intent;

import co.syvizo.R;
import co.syvizo.alg.theme.puzzleview.PuzzleViewThemeLight;

/**
 * Dark layout colors combined with the light puzzle view theme.
 */
public class MiluThemeLoadingScreen extends MiluTheme {

    /**
     * Tried third by MiluTheme.extractFrom, after the dark and light probes; a null return sends
     * the search on to MiluThemePractice.
     */
    public static MiluThemeLoadingScreen tryExtractFrom(Intent intent) {
        return new TolerantFactory<MiluThemeLoadingScreen>() {
            @Override
            public MiluThemeLoadingScreen tryExtractFrom(Intent intent) {
                return JacksonIntentPackableHelper.tryExtractFrom(intent, MiluThemeLoadingScreen.class);
            }
        }.tryExtractFrom(intent);
    }

    private MiluThemeLoadingScreen() {
        super(
                R.color.dark_layout_background,
                R.color.white_v4,
                new PuzzleViewThemeLight(),
                R.color.white_v4,
                R.color.grey_light_v4
        );
    }

    public static MiluThemeLoadingScreen create() {
        return new MiluThemeLoadingScreen();
    }
}
