/*
 * Finds the puzzle screen's child views under a root view once, in the constructor, applies the
 * theme to them, links the shoutbar to the dimmer and then hands individual views to controllers
 * through the attachController overloads. The mode decides which views are looked up: in
 * LOADING_SCREEN only the advertisement view is fetched and the dimmer, clock, quicklaunch overlay
 * and shoutbar fields stay null, while every other mode fetches those four and leaves the
 * advertisement view null. Getters can therefore return null, so the attach, enable and disable
 * methods check for null and log instead of calling the view, choosing error or info level by
 * whether the mode expects that view.
 */
package co.syvizo.modules.puzzle.view;

import android.app.Activity;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.modules.advertisement.IAdvertisementController;
import co.syvizo.modules.lockscreen.shoutbar.ShoutbarState;
import co.syvizo.modules.lockscreen.shoutbar.controller.ShoutbarController;
import co.syvizo.modules.lockscreen.shoutbar.views.ShoutbarView;
import co.syvizo.modules.lockscreen.theme.ThemeConfig;
import co.syvizo.modules.lockscreen.views.AdvertisementView;
import co.syvizo.modules.lockscreen.views.ClockView;
import co.syvizo.modules.lockscreen.views.DimmerView;
import co.syvizo.modules.lockscreen.views.HintTextView;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.puzzle.bottombar.controller.BottomBarControllerBase;
import co.syvizo.modules.puzzle.bottombar.quicklaunch.QuicklaunchControllerBase;
import co.syvizo.modules.puzzle.bottombar.view.BottomBarViewFlashcard;
import co.syvizo.modules.puzzle.bottombar.view.BottomBarViewLockscreen;
import co.syvizo.modules.puzzle.bottombar.view.QuicklaunchOverlay;
import co.syvizo.modules.puzzle.controller.PuzzleViewController;
import co.syvizo.modules.puzzle.enums.PUZZLE_MODE;
import co.syvizo.modules.support.ui.ViewGetterUtils;

public class MainViewHolder {

    private static final LLog LOG = LLog.getLogger(MainViewHolder.class);

    private final PUZZLE_MODE puzzleMode;

    private final ViewGroup rootView;

    private final PuzzleViewScreen puzzleViewScreen;
    private final HintTextView hintTextView;
	private final BottomBarViewFlashcard bottomBarViewFlashcard;

    private final BottomBarViewLockscreen bottomBarView;
    private final DimmerView dimmerView;
    private final ClockView clockView;
    private final QuicklaunchOverlay quicklaunchOverlay;
    private final ShoutbarView shoutbarView;
    private final AdvertisementView advertisementView;
	private final ThemeConfig themeConfig;

    /**
     * All final fields are assigned before applyThemeConfig and connectViews run; calling either
     * earlier would make them read null views and silently skip the clock theme and the
     * shoutbar/dimmer link.
     */
    public MainViewHolder(PUZZLE_MODE puzzleMode, ViewGroup rootView, ThemeConfig themeConfig) {
        this.puzzleMode = puzzleMode;
        this.rootView = rootView;
        this.themeConfig = themeConfig;

        // The puzzle screen, hint text and both bottom bars are looked up in every mode, unlike
        // the mode-dependent views below.
        this.puzzleViewScreen = ViewGetterUtils.findView(rootView, R.id.both_puzzleViewScreen, PuzzleViewScreen.class);
        this.hintTextView = ViewGetterUtils.findView(rootView, R.id.both_hint_text, HintTextView.class);
		this.bottomBarViewFlashcard = ViewGetterUtils.findView(rootView, R.id.both_bottombar_flashcard, BottomBarViewFlashcard.class);
        this.bottomBarView = ViewGetterUtils.findView(rootView, R.id.both_bottombar, BottomBarViewLockscreen.class);

        // Lockscreen-only views vs. the loading screen's advertisement view
        if (puzzleMode != PUZZLE_MODE.LOADING_SCREEN) {
            this.dimmerView = ViewGetterUtils.findView(rootView, R.id.lock_dimmerView, DimmerView.class);
            this.clockView = ViewGetterUtils.findView(rootView, R.id.lock_clockView, ClockView.class);
            this.quicklaunchOverlay = ViewGetterUtils.findView(rootView, R.id.lock_quicklaunchOverlay, QuicklaunchOverlay.class);
            this.shoutbarView = ViewGetterUtils.findView(rootView, R.id.lock_shoutbarView, ShoutbarView.class);
            this.advertisementView = null;
        }
        else {
            this.dimmerView = null;
            this.clockView = null;
            this.quicklaunchOverlay = null;
            this.shoutbarView = null;
            this.advertisementView = ViewGetterUtils.findView(rootView, R.id.loading_ad_view, AdvertisementView.class);
        }


        applyThemeConfig();
        connectViews();
    }

    private void applyThemeConfig() {
        // A resource id of zero or below means the theme sets no background, so the root keeps
        // whatever background it already has.
        if (themeConfig.getBackgroundColorResId() > 0) {
            LOG.v("themeConfig.getBackgroundColorResId() == " + themeConfig.getBackgroundColorResId());
            rootView.setBackgroundColor(rootView.getResources().getColor(themeConfig.getBackgroundColorResId()));
        }
        // clockView is null in LOADING_SCREEN mode, so only the hint text is themed there.
        if (clockView != null) clockView.applyTheme(themeConfig);
        if (hintTextView != null) hintTextView.applyTheme(themeConfig);
    }

    private void connectViews() {
        LOG.v("connectViews()");
        // Both views exist only outside LOADING_SCREEN mode, so the dimmer listener is registered
        // only in those modes.
        if (shoutbarView != null && dimmerView != null) {
            LOG.v("shoutbarView.registerDimmerListener(dimmerView)");
            shoutbarView.registerDimmerListener(dimmerView);
        }
    }


    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

    public ViewGroup getRootView() {
        return rootView;
    }

    public PuzzleViewScreen getPuzzleViewScreen() {
        return puzzleViewScreen;
    }

	public BottomBarViewFlashcard getBottomBarViewFlashcard() {
		return bottomBarViewFlashcard;
	}

    public ShoutbarView getShoutbarView() {
        return shoutbarView;
    }

    public AdvertisementView getAdvertisementView() { return advertisementView; }

    public HintTextView getHintTextView() {    return hintTextView;   }

    public QuicklaunchOverlay getQuicklaunchersOverlay() {
        return quicklaunchOverlay;
    }

    public ClockView getClockView() {
        return clockView;
    }

    public BottomBarViewLockscreen getBottomActionBar() { return bottomBarView; }

    /**
     * The colour comes from the theme's action-button colour id, not from the bottom bar view
     * itself.
     */
    public int getBottomBarColorResId() {
        return themeConfig.getBottomActionButtonColorResId();
    }

    public ThemeConfig getThemeConfig() {
        return themeConfig;
    }


    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    // Controller attaching
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

    public void attachController(PuzzleViewController puzzleController) {
        // A null controller and a missing screen both fall into the same error branch, and in
        // either case nothing is attached.
        if (puzzleController != null && puzzleViewScreen != null) {
			this.puzzleViewScreen.attachController(puzzleController);
        }
        else {
            LOG.e("puzzleViewScreen == NULL");
        }
    }


    public void attachController(QuicklaunchControllerBase quicklaunchControllerBase) {
        if (this.quicklaunchOverlay != null) {
			quicklaunchControllerBase.registerQuicklaunchOverlay(this.quicklaunchOverlay);
        }
        else {
            // The overlay is expected in every mode except LOADING_SCREEN, so its absence is an
            // error everywhere else and only informational while loading.
            if (puzzleMode != PUZZLE_MODE.LOADING_SCREEN) {
                LOG.e("quicklaunchOverlay == NULL");
            }
            else {
                LOG.i("quicklaunchOverlay == NULL == OK for " + puzzleMode);
            }
        }
    }

    public void attachController(BottomBarControllerBase bottomBarController) {
        if (this.bottomBarView != null) {
			this.bottomBarView.attachController(bottomBarController);
        }
        else {
            LOG.e("bottomBarView == NULL");
        }
    }

    public void attachController(ShoutbarController shoutbarViewController) {
        if (shoutbarView != null) {
            shoutbarViewController.registerView(shoutbarView);
        }
        else {
            // Only LOCK_SCREEN treats a missing shoutbar as an error; any other mode, including
            // LOADING_SCREEN where the field is always null, logs at info level.
            if (puzzleMode == PUZZLE_MODE.LOCK_SCREEN) {
                LOG.e("shoutbarView == NULL is ERROR for " + puzzleMode);
            }
            else {
                LOG.i("shoutbarView == NULL == OK for " + puzzleMode);
            }
        }
    }

    public void attachController(IAdvertisementController advertisementController, Activity activity) {
        if (advertisementView != null) {
            advertisementView.attachAdapter(advertisementController, activity);
        }
        else {
            // The advertisement view is the reverse case: it is only looked up in LOADING_SCREEN,
            // so a missing view is an error there and expected everywhere else.
            if (puzzleMode == PUZZLE_MODE.LOADING_SCREEN) {
                LOG.e("advertisementView == NULL is ERROR for " + puzzleMode);
            }
            else {
                LOG.i("advertisementView == NULL == OK for " + puzzleMode);
            }
        }
    }


    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -


    public void disableShoutbarView() {
        // The enable and disable helpers warn instead of throwing on a null view, so callers can
        // invoke them in any mode without checking the mode first.
        if (getShoutbarView() != null) getShoutbarView().setState(ShoutbarState.Disabled);
        else LOG.w("Can't disable shoutbar, must be not null!");
    }

    public void enableShoutbarView() {
        if (getShoutbarView() != null) getShoutbarView().setState(ShoutbarState.Enabled);
        else LOG.w("Can't enable shoutbar, must be not null!");
    }

    public void disableClockView() {
        if (getClockView() != null) getClockView().setActive(false);
        else LOG.w("Can't disable clock, must be not null!");
    }

    public void enableClockView() {
        if (getClockView() != null) getClockView().setActive(true);
        else LOG.w("Can't enable clock, must be not null!");
    }

    public void disableAdvertisementView() {
        if (getAdvertisementView() != null) getAdvertisementView().setActive(false);
        else LOG.w("Can't disable advertisementView, must be not null!");
    }

    public void enableAdvertisementView() {
        if (getAdvertisementView() != null) getAdvertisementView().setActive(true);
        else LOG.w("Can't enable advertisementView, must be not null!");
    }

    /**
     * In every mode the constructor leaves either the shoutbar or the advertisement view null, so
     * each call logs at least one warning for the missing one.
     */
    public void disableTopArea() {
        disableShoutbarView();
        disableAdvertisementView();
    }
}
