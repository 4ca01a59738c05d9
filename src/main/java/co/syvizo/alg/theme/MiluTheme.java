/*
 * Holds the color resource IDs for one screen together with a puzzle view theme, and recovers a
 * concrete theme from an Intent by trying each known subclass in turn. extractFrom calls the
 * subclasses' tryExtractFrom in a fixed order and returns the first non-null result. putInto hands
 * the same object to the Jackson-based helper so it can travel in an Intent. The update overloads
 * each copy one stored value onto a view, resolving color IDs through that view's own Resources.
 */
package co.syvizo.alg.theme;

import android.content.Intent;
import android.view.ViewGroup;

import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.StringUtils;
import co.syvizo.m.alg.puzzle.PuzzleViewScreen;
import co.syvizo.alg.theme.helper.MiluThemeMarker;
import co.syvizo.alg.theme.puzzleview.PuzzleViewTheme;
import co.syvizo.m.alg.views.AdviceTextView;
import co.syvizo.m.alg.views.ClockView;

import com.fasterxml.jackson.annotation.JsonProperty;

public abstract class MiluTheme implements IntentPackable, MiluThemeMarker {
    private static final LLog LOG = LLogImpl.getLogger(MiluTheme.class);

    @JsonProperty
    public final int layoutBackgroundColorResId;

    @JsonProperty
    public final int clockTextColorResId;

    @JsonProperty
    public final PuzzleViewTheme puzzleViewTheme;

    @JsonProperty
    public final int adviceTextColorResId;

    @JsonProperty
    public final int bottombarIconsColorResId;

    /**
     * The four probes run in the order Dark, Light, LoadingScreen, Practice, and the first
     * non-null result wins, so an Intent carrying a MiluThemePractice is found only after the
     * other three return null.
     */
    public static MiluTheme extractFrom(Intent intent) {
        LOG.i("extractFrom( " + StringUtils.from(intent) + " )");

        MiluTheme theme;
        theme = MiluThemeDark.tryExtractFrom(intent);
        if (theme != null) {
            LOG.d("returning " + theme);
            return theme;
        }

        theme = MiluThemeLight.tryExtractFrom(intent);
        if (theme != null) {
            LOG.d("returning " + theme);
            return theme;
        }

        theme = MiluThemeLoadingScreen.tryExtractFrom(intent);
        if (theme != null) {
            LOG.d("returning " + theme);
            return theme;
        }

        theme = MiluThemePractice.tryExtractFrom(intent);
        if (theme != null) {
            LOG.d("returning " + theme);
            return theme;
        }


        // Reached only when all four probes returned null; the result is whatever
        // PackableHelper.throwForExtract yields for MiluTheme.
        return PackableHelper.throwForExtract(MiluTheme.class);
    }

    public MiluTheme(int layoutBackgroundColorResId, int clockTextColorResId, PuzzleViewTheme puzzleViewTheme, int adviceTextColorResId, int bottombarIconsColorResId) {
        this.layoutBackgroundColorResId = layoutBackgroundColorResId;
        this.clockTextColorResId = clockTextColorResId;
        this.puzzleViewTheme = puzzleViewTheme;
        this.adviceTextColorResId = adviceTextColorResId;
        this.bottombarIconsColorResId = bottombarIconsColorResId;
    }

    @Override
    public Intent putInto(Intent intent) {
        return JacksonIntentPackableHelper.putInto(intent, this);
    }

    @Override
    public String toString() {
        // Gives only the subclass name, for example MiluThemeDark, which is what the returning log
        // lines in extractFrom print.
        return this.getClass().getSimpleName();
    }

    public void update(PuzzleViewScreen puzzleViewScreen) {
        puzzleViewScreen.setTheme(this.puzzleViewTheme);
    }


    public void update(ClockView clockView) {
        clockView.setTextColor(clockView.getResources().getColor(this.clockTextColorResId));
    }

    public void update(ViewGroup rootView) {
        rootView.setBackgroundColor(rootView.getResources().getColor(this.layoutBackgroundColorResId));
    }

    public void update(AdviceTextView adviceTextView) {
        adviceTextView.setTextColor(adviceTextView.getResources().getColor(adviceTextColorResId));
    }

}
