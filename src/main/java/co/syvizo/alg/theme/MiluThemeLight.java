/*
 * Light theme with a light layout background, dark grey clock text, advice text and bottom bar
 * icons, and the light puzzle view theme.
 */
package co.syvizo.alg.theme;

import android.content.Intent;

import co.syvizo.R;
import co.syvizo.alg.theme.puzzleview.PuzzleViewThemeLight;

public class MiluThemeLight extends MiluTheme {

    public static MiluThemeLight tryExtractFrom(Intent intent) {
        return new TolerantFactory<MiluThemeLight>() {
            @Override
            public MiluThemeLight tryExtractFrom(Intent intent) {
                return JacksonIntentPackableHelper.tryExtractFrom(intent, MiluThemeLight.class);
            }
        }.tryExtractFrom(intent);
    }

    /**
     * Private, so create() is the only way to build one, and every instance carries the same fixed
     * resource IDs.
     */
    private MiluThemeLight() {
        super(
                R.color.light_layout_background,
                R.color.grey_dark_v4,
                new PuzzleViewThemeLight(),
                R.color.grey_dark_v4,
                R.color.grey_dark_v4
        );
    }

    public static MiluThemeLight create() {
        return new MiluThemeLight();
    }
}
