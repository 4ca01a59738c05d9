/*
 * Implements a pull-down bar: dragging the handle view grows a container from its measured minimum
 * height by the finger's travel, capped at 40% of the window height, while a progress bar and an
 * optional dimmer follow the same fraction. Reaching the cap hands the current item to
 * ShoutbarItemActionHandler once per gesture. Content comes from ShoutbarViewUpdater, which fills
 * the ad view and decides whether the bar is visible. The lock screen controller must be set
 * before scheduleViewPagerForStart. While a drag is in progress, update() is deferred and then
 * replayed when the bar is laid out at zero extra height.
 */
package co.syvizo.view.shoutbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import co.syvizo.R;
import co.syvizo.controller.LockScreenController;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.exceptions.NoViewElementFoundException;
import co.syvizo.util.LLog;
import co.syvizo.util.PixelConverterUtil;
import co.syvizo.view.CustomViewTouchListener;
import co.syvizo.view.UYBElasticProgressbar;
import co.syvizo.view.controller.LockScreenDimmerController;
import co.syvizo.view.controller.ViewController;
import co.syvizo.view.shoutbar.items.AbstractShoutbarItem;

public class ShoutbarView extends RelativeLayout implements CustomViewTouchListener.CustomViewTouch {

    private static final LLog LOG = LLog.getLogger(ShoutbarView.class);

    /**
     * Computed once when the class loads; with a 2000 px window the cap is 800 px. Every
     * expansion, progress and dim fraction divides by it.
     */
    private final static float MAX_EXPAND_HEIGHT = PixelConverterUtil.getWindowHeight() * 0.4f;

    private ShoutbarAdView    shoutbarAdView;
    private View              dragDownImage;
    private View              shoutbarCollapsView;

    private ViewGroup         shoutbarAdExtraView;
    private AbstractShoutbarItem currentItem;

    /**
     * Collapsed height of the bar, read from the ad view's measured height on the first global
     * layout; it stays 0 until then.
     */
    private float minHeight;
    /**
     * Extra height the user has dragged open, kept between 0 and MAX_EXPAND_HEIGHT by expandView.
     */
    private float expandHeight;

    /**
     * Screen Y of the touch-down, the origin for measuring drag distance.
     */
    private float offsetY;
    private Runnable mTick;
    private LockScreenController lockScreenController;
    private ViewController.ViewPreparedReadyListener preparedReadyListener;
    private LockScreenDimmerController.DimmerListener dimmerListener;

    private ShoutbarViewUpdater viewUpdater;

    /**
     * Guards startItemAction so the action fires only once per gesture; reset on each touch-down.
     */
    private boolean started;
    /**
     * True from touch-down to touch-up; while set, update() only marks pandingUpdate.
     */
    private boolean openening;

    private ShoutbarItemActionHandler actionHandler;

    private UYBElasticProgressbar progressbar;
    private ViewController.ViewTouchListener onTouchStart;
    private ShoutbarStateListener stateListener;

    /**
     * Set when update() is requested mid-drag and consumed when the bar is laid out at zero extra
     * height.
     */
    private boolean pandingUpdate = false;

    /* *************************************
     * LifeCycle
     ***************************************/

    public ShoutbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Skipped in the layout editor, where child lookup and listeners are not needed.
        if (!isInEditMode()) {
            init();
            initElements();
        }
    }

    private void init() {
        shoutbarAdView          = (ShoutbarAdView) findViewById(R.id.shoutbarADView);
        dragDownImage           = findViewById(R.id.shoutbarDragdown);
        shoutbarCollapsView     = findViewById(R.id.shoutbarCollaps);
        shoutbarAdExtraView     = (ViewGroup) findViewById(R.id.shoutbarAdExtras);
        progressbar             = (UYBElasticProgressbar) findViewById(R.id.progressbar);
    }

    private void initElements() {

        try {
            checkForNull();
            // Must follow checkForNull because the layout runner dereferences shoutbarAdView.
            // minHeight is read only after layout, since measured height is 0 before the first
            // pass.
            runOnListener(initLayoutValues());
            initOnTouchListener();
        } catch (NoViewElementFoundException e) {
            ExceptionHandler.logAndSendException(e);
            // A missing required child hides and disables the whole bar instead of letting later
            // calls fail.
            this.activateView(false);
        }
    }

    private void checkForNull() throws NoViewElementFoundException {
        if (shoutbarAdView == null)                     {throw new NoViewElementFoundException("shoutbarADView");}
        if (dragDownImage == null)                      {throw new NoViewElementFoundException("dragDownImage");}
        if (shoutbarCollapsView == null)                {throw new NoViewElementFoundException("shoutbarCollapsView");}
    }

    private RunInGlobalLayoutListener initLayoutValues() {
        return new RunInGlobalLayoutListener() {
            @Override
            public void run() {
                minHeight = shoutbarAdView.getMeasuredHeight();
            }
        };
    }

    private void initOnTouchListener() {
        CustomViewTouchListener touchlistener = new CustomViewTouchListener(this);
        dragDownImage.setOnTouchListener(touchlistener);
    }

    public void scheduleViewPagerForStart(boolean showUpsellItem) {
        // Without a controller the bar is hidden and no updater is created.
        if (this.checkForLockscreenController()) this.schedule(showUpsellItem);
    }

    private boolean checkForLockscreenController() {
        if (lockScreenController == null) {
            LOG.e("CAN'T SCHEDULE VIEW PAGER! LOCKSCREEN CONTROLLER IS NULL!");
            setVisibility(View.GONE);
            return false;
        }
        return true;
    }

    /**
     * Creates the action handler and updater that startItemAction and update() depend on, so they
     * must exist before a drag reaches the cap or update() is called.
     */
    private void schedule(boolean showUpsellItem) {
        actionHandler = new ShoutbarItemActionHandler(lockScreenController);
        viewUpdater = new ShoutbarViewUpdater(getContext(), lockScreenController, shoutbarAdView);
        viewUpdater.setShowUpsellItem(showUpsellItem);
        this.initViewPager();
    }

    private void initViewPager() {
        if (shoutbarAdView != null) {
            update();
            // The listener learns the view is prepared only after the first content update.
            if(preparedReadyListener != null) preparedReadyListener.onViewIsPrepared();
        } else {
            activateView(false);
            LOG.e("CAN'T SCHEDULE VIEW PAGER! VIEW PAGER IS NULL!");
        }
    }

    private void activateView(boolean active) {
        this.setVisibility(active ? View.VISIBLE : View.GONE);
        this.setEnabled(active);
    }

    private void runOnListener(final RunInGlobalLayoutListener runner) {
        ViewTreeObserver vto = shoutbarAdExtraView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on its first callback so the runner executes exactly once.
                shoutbarAdExtraView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                runner.run();
            }
        });
    }

    abstract class RunInGlobalLayoutListener {
        public abstract void run();
    }


    /* *************************************
     * Views
     ***************************************/

    public void collapsAnimated() {
        // Each call builds a fresh animation bound to this view and posts it to run on the UI
        // thread's next loop.
        mTick = new ShoutbarCollapsAnimation(this);
        removeCallbacks(mTick);
        post(mTick);
    }

    private void collapsView(final boolean animated) {
        // Nothing to collapse when already at zero. Otherwise the collapse is posted so it runs
        // after the current touch handling, and a non-animated collapse jumps straight to zero
        // height.
        if(expandHeight > 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    if(animated) collapsAnimated();
                    else updateLayoutParams(0);
                }
            });
        }
    }

    private void expandView(float currentY) {

        // Example: down at raw Y 300 and a move to 700 gives 400; a move to 1200 with an 800 cap
        // clamps to 800 and triggers the item action. Dragging above the start gives a negative
        // value, clamped to 0.
        expandHeight = currentY - offsetY;
        if(expandHeight > MAX_EXPAND_HEIGHT) {
            expandHeight = MAX_EXPAND_HEIGHT;
            // Runs before handleItem below, so it acts on the item recorded by an earlier move.
            this.startItemAction();
        } else if(expandHeight <= 0) {
            expandHeight = 0;
        }

        updateLayoutParams(expandHeight);

        // Records the displayed item so its extra view is shown and the cap action has a target.
        if(shoutbarAdView.getShoutbarItem() != null) {
            handleItem(shoutbarAdView.getShoutbarItem());
        }
    }

    /**
     * Clamped copy of the current expansion, never above the cap.
     */
    float getRightStartPoint() {
        return (expandHeight > MAX_EXPAND_HEIGHT) ? MAX_EXPAND_HEIGHT : expandHeight;
    }

    /**
     * The parameter hides the field: controlElements, doDim and the closed check use the argument.
     */
    void updateLayoutParams(float expandHeight) {
        RelativeLayout.LayoutParams lp = (LayoutParams) shoutbarCollapsView.getLayoutParams();
        // The cast truncates: minHeight 120 plus expansion 400.7 gives 520 px.
        lp.height = (int)(minHeight + expandHeight);
        shoutbarCollapsView.setLayoutParams(lp);

        controlElements(expandHeight);
        doDim(expandHeight);

        // At zero the bar is closed: a deferred update is replayed and the state listener is
        // notified on every such call.
        if(expandHeight == 0) {
            if(pandingUpdate) {
                update();
                pandingUpdate = false;
            }

            if(stateListener != null) stateListener.onShoutbarClosed();
        };

    }

    private void controlElements(float expandHeight) {

        // Fraction of the cap, clamped to 0..1; 400 of 800 gives 0.5.
        float percent = Math.min(
                Math.max(
                        expandHeight / MAX_EXPAND_HEIGHT,
                        0),
                1);

        growValueProgress(percent);
    }

    private void growValueProgress(float percentDif) {
        progressbar.calculateProgress(percentDif);
    }

    private Runnable showExtra(final AbstractShoutbarItem item) {
        return new Runnable() {
            @Override
            public void run() {
                shoutbarAdExtraView.removeAllViews();
                shoutbarAdExtraView.addView(item.getExtraView(getContext()));
            }
        };
    }

    private void handleItem(AbstractShoutbarItem tmpItem) {
        this.addExtrasToView(tmpItem);
    }

    private void addExtrasToView(AbstractShoutbarItem tmpItem) {

        // Only an item that differs by equals replaces the extra view, so repeated moves over the
        // same item don't rebuild it. Once currentItem is cleared, equals(null) is false by
        // contract and the item is shown again.
        if(!tmpItem.equals(currentItem)) {
            currentItem = tmpItem;
            // Posted to the extra container so the view swap happens on its next loop rather than
            // inside touch handling.
            shoutbarAdExtraView.post(showExtra(tmpItem));
        }
    }


    private void doDim(float expandHeight) {
        if(dimmerListener != null) {
            // Dim peaks at 0.75; half the cap gives 0.375.
            float dim = (expandHeight > MAX_EXPAND_HEIGHT) ? MAX_EXPAND_HEIGHT : expandHeight;
            dimmerListener.doDim((dim / MAX_EXPAND_HEIGHT) * 0.75f);
        }
    }

    private void startItemAction() {

        // Needs an item recorded during the drag. currentItem is cleared afterwards, so the next
        // move re-shows its extra view.
        if(currentItem != null && !started) {
            LOG.d("startAction...");
            started = true;
            actionHandler.startAction(currentItem);
            // Stops the item's switch events, which touchActionDown started.
            this.stopItemEvents();
            currentItem = null;
        }
    }

    private void stopItemEvents() {
        AbstractShoutbarItem item = shoutbarAdView.getShoutbarItem();
        if(item != null) item.resetSwitchEvent();
    }

    public void unFreezeAnimationsInItem() {
        AbstractShoutbarItem item = shoutbarAdView.getShoutbarItem();
        if(item != null) item.unFreezeAnimations();
    }

    public void freezeAnimationsInItem() {
        AbstractShoutbarItem item = shoutbarAdView.getShoutbarItem();
        if(item != null) item.freezeAnimations();
    }

    private void startItemEvents() {
        AbstractShoutbarItem item = shoutbarAdView.getShoutbarItem();
        if(item != null) item.startSwitchEvent();
    }

    /* *************************************
     * Interface Listeners
     ***************************************/

    public void setDimmerListener(LockScreenDimmerController.DimmerListener dimmerListener) {
        this.dimmerListener = dimmerListener;
    }

    public void setLockscreenController(LockScreenController lockScreenController) {
        this.lockScreenController = lockScreenController;
    }

    public void setPreparedReadyListener(ViewController.ViewPreparedReadyListener preparedReadyListener) {
        this.preparedReadyListener = preparedReadyListener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        shoutbarAdView.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    public void setItemAsShown() {
        if(shoutbarAdView.getShoutbarItem() != null) {
            shoutbarAdView.getShoutbarItem().setItemWasShown(true);
        }
    }

    public void update() {
        // Mid-drag the content is not swapped and the request waits for the bar to close.
        // Otherwise the item is fetched again and visibility follows whether any item exists.
        // Requires viewUpdater, which scheduleViewPagerForStart creates.
        if(!openening) {
            currentItem = null;
            boolean show = viewUpdater.update();
            activateView(show);
        } else {
            pandingUpdate = true;
        }
    }

    public void setOnTouchStart(ViewController.ViewTouchListener onTouchStart) {
        this.onTouchStart = onTouchStart;
    }


    /* *************************************
     * Callbacks
     ***************************************/

    private boolean checkOutOfScreen(float currentYInView) {
        // getY is relative to the touched handle, so a negative value means the finger is above
        // it; the bar then collapses instead of expanding.
        if(currentYInView < 0) {

            post(new Runnable() {
                @Override
                public void run() {
                    collapsView(true);
                }
            });
            return true;
        }

        return false;
    }

    @Override
    public void touchActionUp(View view, MotionEvent event) {
        // Releasing collapses the bar even if the cap was reached.
        collapsView(true);
        stopItemEvents();
        openening = false;
    }

    @Override
    public void touchActionMove(View view, MotionEvent event) {
        if(!checkOutOfScreen(event.getY()))
            expandView(event.getRawY());
    }

    @Override
    public void touchActionDown(View view, MotionEvent event) {
        if(onTouchStart != null) onTouchStart.onStartTouch();
        // Screen Y, so drag distance does not depend on where the handle itself sits.
        offsetY = event.getRawY();
        startItemEvents();
        // Resets the once-per-gesture guard for this new gesture.
        started = false;
        openening = true;
        if(stateListener != null) stateListener.onShoutbarOpenening();
    }

    /* *************************************
     * ShoutbarStateListener
     ***************************************/

    public void setStateListener(ShoutbarStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public boolean isOpenening() {
        return openening;
    }

    interface ShoutbarStateListener {

        void onShoutbarOpenening();

        void onShoutbarClosed();

        void onStartAction();


    }

    /**
     * Returns what the ad view shows, which can differ from currentItem, since update and
     * startItemAction clear that field.
     */
    public AbstractShoutbarItem getCurrentShoutbarItem() {
        return shoutbarAdView.getShoutbarItem();
    }


}
