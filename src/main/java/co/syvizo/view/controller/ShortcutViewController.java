/*
 * Builds and wires the lock screen shortcut bar. scheduleView needs setViewStubShortcuts to have
 * run first. It then fills the list with pause, statistics, share and camera shortcut types,
 * inflates the stub once, and gives that list and the touch-start listener to the ShortcutView
 * before its scheduled init. Press and release on the bar are recorded as MENU interactions on the
 * PuzzleController. A chosen icon is tracked, vibrated and recorded before its own action runs,
 * and dim requests go to the LockScreenDimmerController. Most other methods use the inflated view
 * directly, so scheduleView must have inflated it first.
 */
package co.syvizo.view.controller;

import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.controller.LockScreenController;
import co.syvizo.controller.PuzzleController;
import co.syvizo.exceptions.NoViewElementFoundException;
import co.syvizo.m.alg.interactions.PUZZLE_INTERACTION_ITEM;
import co.syvizo.m.alg.interactions.PUZZLE_INTERACTION_TYPE;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.util.VibrationHelper;
import co.syvizo.view.shortcuts.ShortcutStartIcon;
import co.syvizo.view.shortcuts.ShortcutType;
import co.syvizo.view.shortcuts.ShortcutTypeCamera;
import co.syvizo.view.shortcuts.ShortcutTypePause;
import co.syvizo.view.shortcuts.ShortcutTypeShare;
import co.syvizo.view.shortcuts.ShortcutTypeStatistics;
import co.syvizo.view.shortcuts.ShortcutView;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewController for ShortcutView
 */
public class ShortcutViewController extends ViewController {

    private static final LLog LOG = LLogImpl.getLogger(ShortcutViewController.class);

    private ViewStub stubShortcuts;
    private ShortcutView shortcutView;
    private ShortCutListener shortCutListener;
    private PuzzleController controller;

    /**
     * True once setViewStubShortcuts has run, even with a null stub; scheduleView checks this flag
     * rather than the stub.
     */
    private boolean viewStubWasSet;

    private Handler mHandler;
    /**
     * Filled by prepareShortcutTypes; the order of the adds is the order handed to the view.
     */
    private List<ShortcutType> shortcuts = new ArrayList<>();
    private LockScreenController lockScreenController;
    private LockScreenDimmerController lockscreenViewController;

    public interface ShortCutListener {
        void onShortCutAction();
    }

    public ShortcutViewController(LockScreenDimmerController lockscreenViewController, LockScreenController lockScreenController, final PuzzleController controller, Handler initHandler) {
        this.lockScreenController = lockScreenController;
        this.lockscreenViewController  = lockscreenViewController;
        this.controller = controller;
        mHandler = initHandler;
    }

    public void setShortCutListener(ShortCutListener shortCutListener) {
        this.shortCutListener = shortCutListener;
    }

    public void setViewStubShortcuts(ViewStub stubShortcuts) {
        this.stubShortcuts = stubShortcuts;
        viewStubWasSet =  true;
    }

    private void reset(boolean onlyShown) {
        if (shortcutView != null) {
            shortcutView.reset(onlyShown);
        } else {
            LOG.e("shortcutView is null!");
        }
    }

    /**
     * Throws if the stub setter never ran. Inflation and wiring happen only while shortcutView is
     * null and a stub is present, and the prepared listener is told last, after all listeners are
     * attached.
     */
    @Override
    public void scheduleView() {
        if (!viewStubWasSet)
            throw new NoViewElementFoundException("stubShortcuts (setStubShortcuts was never called)");

        prepareShortcutTypes();

        if (shortcutView == null && stubShortcuts != null) {
	        // inflate the stub and get the shortcut view
            View shortcutViewInflated = stubShortcuts.inflate();
            shortcutView = (ShortcutView) shortcutViewInflated.findViewById(R.id.lockscreenShortcutIcons);
            // The shortcut list and touch-start listener are in place before scheduleInit is
            // called.
            shortcutView.setShortcuts(shortcuts);
            shortcutView.setOnTouchStart(onTouchStart);

            shortcutView.scheduleInit();

            // initialize the views and set visibility
            initViewElements(shortcutViewInflated);
            initViewActions();
            initIconActions();

            if(preparedReadyListener != null) {
                preparedReadyListener.onViewIsPrepared();
            }
        }
    }

    private void prepareShortcutTypes() {
        shortcuts.add(new ShortcutTypePause(lockScreenController.getActivity(), lockScreenController));
        shortcuts.add(new ShortcutTypeStatistics(lockScreenController.getActivity(), lockScreenController));
        shortcuts.add(new ShortcutTypeShare(lockScreenController.getActivity(), lockScreenController));
        shortcuts.add(new ShortcutTypeCamera(lockScreenController.getActivity(), lockScreenController));

    }

    /**
     * The view starts invisible; the text views for an icon's name and description come from the
     * inflated layout, not from shortcutView.
     */
    private void initViewElements(View shortcutViewInflated) {
        shortcutView.setVisibility(View.INVISIBLE);

        shortcutView.setDimmerListener(new LockScreenDimmerController.DimmerListener() {
            @Override
            public void doDim(float alpha) {
                // Passes the alpha unchanged to the dimmer controller.
                lockscreenViewController.dimAction(alpha);
            }
        });

        shortcutView.setInfoTextView(
                (TextView) shortcutViewInflated.findViewById(R.id.shortcutIconName),
                (TextView) shortcutViewInflated.findViewById(R.id.shortcutIconDescription));
    }

    private void initViewActions() {
        // action listener for shortcut view
        shortcutView.setOnShortcutViewAction(new ShortcutView.OnShortcutViewAction() {
            // Press and release on the bar bracket a MENU interaction as STARTED and STOPPED.
            @Override
            public void onShortcutActionDown() {
                controller.createNewInteraction(PUZZLE_INTERACTION_ITEM.MENU, PUZZLE_INTERACTION_TYPE.STARTED);
            }

            @Override
            public void onShortcutActionUp() {
                controller.createNewInteraction(PUZZLE_INTERACTION_ITEM.MENU, PUZZLE_INTERACTION_TYPE.STOPPED);
            }
        });
    }

    private void initIconActions() {
        shortcutView.setOnShortcutIconAction(new ShortcutView.OnShortcutIconAction() {

            // Tracking, vibration and the CHOSEN interaction all happen before the shortcut's own
            // action callback runs.
            @Override
            public void onShortcutChoose(ShortcutType shortcutType) {
                lockScreenController.trackShortcut(shortcutType.getItemName());
                VibrationHelper.vibrateOnShortcutSelection();
                controller.createNewInteraction(shortcutType.getInteractionItem(), PUZZLE_INTERACTION_TYPE.CHOSEN);
                shortcutType.startActionCallback();
            }
        });
    }

    @Override
    public void setVisibilityOfView (final int newVisibility) {
        // Before inflation this only logs, and the base state is left unchanged too.
        if (shortcutView == null) {
            LOG.e("SHORTCUTS NULL!");
        } else {
            super.setVisibilityOfView(newVisibility);
            LOG.d("CHANGE VISBILITY");
            shortcutView.setVisibility(newVisibility);
        }

    }

    @Override
    public void setViewAlpha (float alpha) {
        shortcutView.setAlpha(alpha);
        super.setViewAlpha(alpha);
    }

    @Override
    public View getProvidedView() {
        return shortcutView;
    }

    @Override
    public void reset() {
        LOG.i("Reset...");
        reset(true);
        setVisibilityOfView(View.VISIBLE);
    }

    @Override
    public void setViewEnabled(boolean enabled) {
        shortcutView.setEnabled(enabled);
    }

    @Override
    public boolean isViewEnabled() {
        return shortcutView.isEnabled();
    }

    @Override
    public void startSample() {
        shortcutView.startSample();
        super.startSample();
    }

    @Override
    public void stopSample() {
        shortcutView.stopSample();
        super.stopSample();
    }

    /**
     * Requires scheduleView to have inflated the view.
     */
    public ShortcutStartIcon getStartIcon() {
        return this.shortcutView.getStartShortcut();
    }

}
