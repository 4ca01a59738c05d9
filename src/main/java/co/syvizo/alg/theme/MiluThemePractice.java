/*
 * Practice theme with an inactive grey layout background, dark grey clock, advice and bottom bar
 * colors, and the light puzzle view theme.
 */
package co.syvizo.alg.theme;

import android.content.Intent;

import co.syvizo.R;
import co.syvizo.alg.theme.puzzleview.PuzzleViewThemeLight;

public class MiluThemePractice extends MiluTheme{

    /**
     * Last probe in MiluTheme.extractFrom; when this also returns null, there is no further
     * subclass to try.
     */
    public static MiluThemePractice tryExtractFrom(Intent intent) {
        return new TolerantFactory<MiluThemePractice>() {
            @Override
            public MiluThemePractice tryExtractFrom(Intent intent) {
                return JacksonIntentPackableHelper.tryExtractFrom(intent, MiluThemePractice.class);
            }
        }.tryExtractFrom(intent);
    }

    private MiluThemePractice() {
        super(
                R.color.grey_inactive_v4,
                R.color.grey_dark_v4,
                new PuzzleViewThemeLight(),
                R.color.grey_dark_v4,
                R.color.grey_dark_v4
        );
    }

    public static MiluThemePractice create() {
        return new MiluThemePractice();
    }

}
