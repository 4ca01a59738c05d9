/*
 * Abstract base for bottom bar controllers. Its constructor registers it as the selection listener
 * of the lockscreen bar and creates the EffectManager over the bar, clock and puzzle views. The
 * manager's vertical axis is enabled per isSkipActive and its horizontal axis per
 * areAppShortcutsActive. The constructor also attaches an OutsideGestureListener to the root view
 * and the bar. registerButtonForFakes maps each button to a full-height screen strip that triggers
 * its fake animation. onSelection turns a chosen button into a shortcut launch or a round skip,
 * and a latch lets only the first such action per instance happen.
 */
package co.syvizo.modules.puzzle.bottombar.controller;

import android.content.Context;
import android.graphics.Rect;

import co.syvizo.modules.lockscreen.shortcuts.IShortcutItemExecuteListener;
import co.syvizo.m.alg.shortcuts.ShortcutStartActivityIntentWrapper;
import co.syvizo.modules.lockscreen.views.HintTextView;
import co.syvizo.modules.lockscreen.views.controller.LockscreenFakeAnimationFactory;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.modules.puzzle.SkipExecutor;
import co.syvizo.m.alg.misc.BottomBarConfig;
import co.syvizo.modules.puzzle.bottombar.data.EffectButtonPositionType;
import co.syvizo.modules.puzzle.bottombar.data.EffectButtonUiData;
import co.syvizo.m.bottombar.effectmanager.EffectManager;
import co.syvizo.modules.puzzle.bottombar.interfaces.IEffectButtonSelectionListener;
import co.syvizo.modules.puzzle.bottombar.interfaces.IFakeAnimationPerformer;
import co.syvizo.m.bottombar.listeners.OutsideGestureListener;
import co.syvizo.modules.puzzle.bottombar.view.BottomBarViewLockscreen;
import co.syvizo.modules.puzzle.bottombar.view.EffectButton;
import co.syvizo.modules.puzzle.data.SkipParameters;
import co.syvizo.m.alg.view.MainViewHolder;
import co.syvizo.modules.support.ui.PixelConverterUtils;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.bottombar.controller.BottomBarController;

/**
 * Defines all necessary properties to handle bottom bar effect button actions etc.
 * 1. It is the unified access point that holds and handles the EffectManager
 *
 */
public abstract class BottomBarControllerBase implements BottomBarController, IEffectButtonSelectionListener {
    private static final LLog LOG = LLogImpl.getLogger(BottomBarControllerBase.class);

    private final EffectManager mEffectManager;

    /**
     * May be null; a SKIP selection then only logs an error and leaves shortcutExecuted false, so
     * a later selection can still act.
     */
    private final SkipExecutor mSkipListener;
    private final HintTextView mHintTextView;
    private final Context mContext;

    /**
     * Set after construction through setShortcutItemExecuteListener. While it is null, LEFT_APP
     * and RIGHT_APP selections do nothing and leave shortcutExecuted false.
     */
    private IShortcutItemExecuteListener mShortcutItemExecuteListener;

    /**
     * One-way latch, set by the first selection that actually acts and never cleared in this
     * class, so every later selection on this instance is ignored.
     */
    private boolean shortcutExecuted;


    /**
     * This base constructor manages the outside gesture detection, the effectmanager and its overlay view.
     */
    public BottomBarControllerBase(
            Context context,
            MainViewHolder mainViewHolder,
            SkipExecutor skipListener,
            BottomBarConfig bottomBarConfig) {

        this.mContext = context;
        this.mHintTextView = mainViewHolder.getHintTextView();
        this.mSkipListener = skipListener;

        BottomBarViewLockscreen bottomBarViewLockscreen = mainViewHolder.getBottomActionBar();
        bottomBarViewLockscreen.setEffectButtonSelectionListener(this);

        mEffectManager = new EffectManager(context, bottomBarViewLockscreen, mainViewHolder.getClockView(), mainViewHolder.getPuzzleViewScreen());
        // These abstract methods run inside the base constructor, before the subclass constructor
        // assigns its own fields, so overrides must not depend on those fields.
        mEffectManager.setYAxisActiveState(isSkipActive());
        mEffectManager.setXAxisActiveState(areAppShortcutsActive());

        // let the root view and the bottom action bar report touch events to the effect manager
        OutsideGestureListener outsideTouchListener = new OutsideGestureListener(context, mEffectManager);

        outsideTouchListener.setListenerForFakeAnimation(mEffectManager);
        outsideTouchListener.addViewListener(mainViewHolder.getRootView());
        outsideTouchListener.addViewListener(mainViewHolder.getBottomActionBar());
    }

    protected abstract boolean isSkipActive();

    /**
     * Returns whether it is allowed to launch other apps from the lockscreen like the camera.
     */
    protected abstract boolean areAppShortcutsActive();

    @Override
    public void registerButtonForFakes(final EffectButton effectButton, final int width) {
        EffectButtonUiData uiData = effectButton.getButtonUiData();
        if (uiData == null) {
            LOG.e("cant register button, ui data is null!");
            return;
        }

        final EffectButtonPositionType positionType = uiData.getPositionType();
        // The factory may return null for a position it has no fake animation for. Nothing is then
        // registered and an error is logged.
        IFakeAnimationPerformer animationPerformer = LockscreenFakeAnimationFactory.createFakeAnimationFor(uiData, mEffectManager, mHintTextView);
        if (animationPerformer == null) {
            LOG.e("Can't register fake animation for PositionType =" + positionType);
        } else {
            mEffectManager.registerFakeArea(createRectForFake(positionType, width), animationPerformer);
        }
    }

    /**
     * Each position gets a strip as tall as the window. For a 100 px button on a 1080 x 1920
     * window, LEFT_APP gives (0, 0, 100, 1920), SKIP gives (100, 0, 980, 1920) and RIGHT_APP gives
     * (980, 0, 1080, 1920). Any other type falls to default and yields an empty Rect(0, 0, 0, 0).
     */
    private Rect createRectForFake(EffectButtonPositionType type, int width) {
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;

        switch (type) {
            case LEFT_APP:
                left = 0;
                top = 0;
                right = width;
                bottom = PixelConverterUtils.getWindowHeight(mContext);
                break;
            case SKIP:
                left = width;
                top = 0;
                right = PixelConverterUtils.getWindowWidth(mContext) - width;
                bottom = PixelConverterUtils.getWindowHeight(mContext);
                break;
            case RIGHT_APP:
                left = PixelConverterUtils.getWindowWidth(mContext) - width;
                top = 0;
                right = PixelConverterUtils.getWindowWidth(mContext);
                bottom = PixelConverterUtils.getWindowHeight(mContext);
                break;
            default:
                break;
        }

        return new Rect(left, top, right, bottom);
    }

    @Override
    public void setEffectManagerActive(final boolean activeState) {
        mEffectManager.setEffectManagerActive(activeState);
    }

    @Override
    public void onSelection(EffectButton effectButton, EffectButtonPositionType type) {
        // UNKNOWN and unlisted types pass through without setting the latch.
        if(!shortcutExecuted) {
            LOG.d(type + " was choosen!");
            switch(type) {
                case UNKNOWN:
                    LOG.w("Unknown is not provided here!");
                    break;
                case LEFT_APP:
                    // fall through
                case RIGHT_APP:
                    if (mShortcutItemExecuteListener != null) {
                        // The latch is set before the activity starts, so a further selection
                        // arriving while the launch runs is ignored.
                        shortcutExecuted = true;
                        startShortcutActivity(effectButton.getButtonUiData());
                    }
                    break;
                case SKIP:
                    if(mSkipListener != null) {
                        shortcutExecuted = true;
                        mSkipListener.skipRound(mContext, SkipParameters.fromBottomBar());
                    } else {
                        LOG.e("skipListener ist null!");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void startShortcutActivity(EffectButtonUiData effectButtonUiData) {
        // Only reached from onSelection after mShortcutItemExecuteListener was checked to be
        // non-null, which the final call below relies on.
        final EffectButtonPositionType buttonPositionType = effectButtonUiData.getPositionType();
        final ShortcutStartActivityIntentWrapper intentWrapperBase = effectButtonUiData.getIntentWrapperBase();

        // Tracking happens before the intent runs and also when there is no wrapper.
        effectButtonUiData.trackWithAnalytics();

        // Execute the Intent
        if (intentWrapperBase != null) {
            intentWrapperBase.execute(mContext);
        }

        // The listener is notified even when no wrapper existed. It then receives null together
        // with the enum name, such as LEFT_APP.
        mShortcutItemExecuteListener.shortcutPostExecute(intentWrapperBase, buttonPositionType.name());
    }

    public void setShortcutItemExecuteListener(IShortcutItemExecuteListener shortcutItemExecuteListener) {
        mShortcutItemExecuteListener = shortcutItemExecuteListener;
    }
}
