/*
 * Shows a quarter-circle shortcut menu inside a FrameLayout. A start-icon child opens it, and each
 * ShortcutIcon child is bound to one ShortcutType from the list given through setShortcuts.
 * scheduleInit must run after setShortcuts: it binds the types, places the icons on an arc sized
 * from the measured width, attaches the touch listener and creates the paints and border bitmap.
 * Pressing the start icon runs a 120 ms grow animation that widens the arc drawn in onDraw while
 * the icons move out; dragging selects the icon under the finger and shows its text. Releasing
 * shrinks the arc and hides the icons; the selected type reaches OnShortcutIconAction only if the
 * grow animation had finished.
 */
package co.syvizo.view.shortcuts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.controller.StatisticsController;
import co.syvizo.util.BitmapCache;
import co.syvizo.util.BitmapKeys;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.math.MathUtils;
import co.syvizo.util.VibrationHelper;
import co.syvizo.view.controller.LockScreenDimmerController;
import co.syvizo.view.controller.ViewController;

import java.util.ArrayList;
import java.util.List;

public class ShortcutView extends FrameLayout {

    /**
     * Angles follow Canvas.drawArc, where 0 points right and positive angles turn clockwise, so
     * starting at -180 with a 90 sweep covers the upper-left quarter, from the left edge to the
     * top.
     */
    private static final float CIRCLE_START_ANGLE = -180;
    private static final float CIRCLE_SWEEP_ANGLE = 90;
    /**
     * Fraction of an icon's hit-rect width used as the radius of the transparent hole cut around
     * it in the border bitmap.
     */
    private static final float CIRCLE_RADIUS = 0.5f;
    /**
     * Pixel inset. It is the arc's smallest top-left offset in changeSize and is subtracted from
     * the width to give the icon circle radius in drawOnCircle.
     */
    private static final int BORDER_DISTANCE = 50;
    private static final LLog LOG = LLogImpl.getLogger(ShortcutView.class);

    private static final String CLASS_NAME = ShortcutView.class.getSimpleName();
    private static final int BITMAP_START_POSITION = 0;
    /**
     * Pixels added on every side of the start icon's hit rect for its TouchDelegate.
     */
    private static final int INCREASE_TOUCH_VALUE = 20;
    /**
     * Dim level sent to the dimmer while the menu opens; 0 is sent when it closes or resets.
     */
    private static final float DIM_VALUE = 0.75f;

    private Rect shortcutViewRect = new Rect();
    private RectF shortcutViewRectF = new RectF(0, 0, 0, 0);
    private List<ShortcutIcon> shortcutIcons = new ArrayList<>();

    /**
     * Zero-size rect placed at (width, width) in adjustLayout. Its center is the pivot for the
     * icon circle and for the deselect test in monitorMove.
     */
    private Rect centerRadiusRect;


    public interface OnShortcutIconAction {
        void onShortcutChoose(ShortcutType shortcutType);
    }

    public interface OnShortcutViewAction {
        void onShortcutActionDown();
        void onShortcutActionUp();
    }

    /**
     * Share of the 120 ms grow time after which the grow animation snaps to full size and stops.
     */
    private static final double GROWING_RANGE = 0.99;
    /**
     * Milliseconds between animation frames, so a full grow takes about six ticks.
     */
    private static final long TICK_TIME = 20;

    private ViewController.ViewTouchListener onTouchStart;

    /**
     * Set to the measured width in adjustLayout; growthValue rises from 0 to this value.
     */
    private int maxGrowingRadius;
    private int growthValue;

    private int reduceValue;

    private long animStartTime;
    /**
     * Becomes true only when the grow animation reaches full size; reduceSize fires the selected
     * shortcut only while it is true.
     */
    private boolean readyForTouch;
    private TextView infoTextView;
    private TextView infoTextViewDesc;
    private View lastView;
    private List<ShortcutType> shortcuts;
    //Draw Elements
    private Paint paintCircle, paintBorder, paintClear;
    //Border
    private Bitmap bitmapBorder;
    private Canvas borderCanvas;
    private Runnable growAnimation;
    private Runnable reduceAnimation;
    /**
     * Finger position in this view's coordinates, computed as if the view's bottom-right corner
     * matched the root view's.
     */
    private float touchedX, touchedY;
    private LockScreenDimmerController.DimmerListener dimmerListener;
    private int iconHeight;
    private int iconWidth;
    private int iconCenterX;
    private int iconCenterY;
    /**
     * True when no unlocks have been counted yet; schedule then hides the pause shortcut.
     */
    private boolean pauseDisabled;
    private OnShortcutViewAction onShortcutViewAction;
    private OnShortcutIconAction onShortcutIconAction;
    private ShortcutStartIcon startShortcut;

    public ShortcutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default, and the arc is drawn there.
        setWillNotDraw(false);

        calcIconCenter(context);
    }

    /**
     * Keeps half the icon size so rearangeIcons can turn an icon's center position into its
     * top-left corner.
     */
    private void calcIconCenter(Context context) {
        iconHeight = context.getResources().getDimensionPixelSize(R.dimen.lockscreen_shortcut_icons_width);
        iconWidth = context.getResources().getDimensionPixelSize(R.dimen.lockscreen_shortcut_icons_width);
        iconCenterX = iconWidth / 2;
        iconCenterY = iconHeight / 2;
    }


    /**
     * Restarts the grow tick loop from the current time. It returns whether post accepted the
     * first tick, and increaseSize lays out the icons only on success.
     */
    public boolean startGrowAnimation() {

        removeCallbacks(growAnimation);

        growAnimation = new Runnable() {
            private double currentTickTime;
            @Override
            public void run() {
                currentTickTime = System.currentTimeMillis() - animStartTime;
                // Elapsed share of 120 ms times the radius: with a radius of 400, a tick at 60 ms
                // gives 200.
                growthValue = (int) (currentTickTime / 120.0 *
                        maxGrowingRadius);
                // Past 99% of the time the value clamps to the full radius, no further tick is
                // posted, and the menu is marked ready so a release can choose an icon.
                if ((currentTickTime / 120.0) > GROWING_RANGE) {
                    growthValue = maxGrowingRadius;
                    removeCallbacks(growAnimation);
                    readyForTouch = true;
                } else {
                    postDelayed(this, TICK_TIME);
                }
                changeSize();
                postInvalidate();
            }
        };

        animStartTime = System.currentTimeMillis();
        return post(growAnimation);
    }

    /**
     * Moves the oval's top-left corner outward as growthValue rises while the bottom-right stays
     * at twice the radius. With a radius of 400, growth 0 gives left and top of 450, and full
     * growth gives 50, against right and bottom of 800.
     */
    private void changeSize() {

        this.shortcutViewRectF.set(
                (maxGrowingRadius - growthValue) + BORDER_DISTANCE,
                (maxGrowingRadius - growthValue) + BORDER_DISTANCE,
                maxGrowingRadius * 2,
                maxGrowingRadius * 2);
    }

    /**
     * Shrinks the arc by pushing the oval's top-left corner back toward its fixed bottom-right
     * corner.
     */
    public boolean startRevertAnimation() {

        removeCallbacks(reduceAnimation);

        reduceAnimation = new Runnable() {
            double currentTickTime;

            @Override
            public void run() {
                currentTickTime = System.currentTimeMillis() - animStartTime;
                // Computed like growthValue, but each tick adds it to the current left and top, so
                // the offset builds up. With a radius of 400, ticks at 20 and 40 ms add 66 and
                // then 133 pixels.
                reduceValue = (int) (currentTickTime / 120.0 *
                        maxGrowingRadius);

                shortcutViewRectF.set(
                        shortcutViewRectF.left + reduceValue,
                        shortcutViewRectF.top + reduceValue,
                        shortcutViewRectF.right,
                        shortcutViewRectF.bottom);

                // The next tick is posted before the end test so that removeCallbacks can cancel
                // that tick once reduceValue reaches the radius; in the other order the loop would
                // keep running.
                postDelayed(this, TICK_TIME);
                if (maxGrowingRadius <= reduceValue) {
                    removeCallbacks(reduceAnimation);
                }
                postInvalidate();
            }
        };

        animStartTime = System.currentTimeMillis();
        return post(reduceAnimation);
    }

    /**
     * Order matters: schedule finds the start icon that initTouchListener attaches to, and
     * initDrawAttributes comes last to size the border bitmap.
     */
    public void scheduleInit() {
        schedule();
        initTouchListener();
        initDrawAttributes();
    }

    /**
     * setShortcuts must have run first, since shortcuts is read at once. Types are bound to
     * ShortcutIcon children in child order, and shortCutId advances only on icon children.
     */
    public void schedule() {
        LOG.i("SCHEDULE VIEW WITH " + shortcuts.size() + " SHORTCUTS.");
        int shortCutId = 0;
        checkForFirstLockscreen();

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ShortcutStartIcon) {
                startShortcut = ((ShortcutStartIcon) getChildAt(i));
                startShortcut.setVisibility(INVISIBLE);
            } else if (child instanceof ShortcutIcon) {
                // Once the types run out, the remaining icon children stay unbound and are not
                // tracked.
                if (shortCutId >= shortcuts.size()) break;
                ShortcutIcon shortcutIcon = (ShortcutIcon) getChildAt(i);
                final ShortcutType shortcutType = shortcuts.get(shortCutId);

                // The pause type is used up without going to another icon. Its icon stays out of
                // shortcutIcons, so it is never placed or hit-tested.
                if (pauseDisabled && shortcutType instanceof ShortcutTypePause) {
                    LOG.w("FIRST LOCKSCREEN, NO PAUSE SHOULD BE SHOWN!");
                    shortcutIcon.setVisibility(INVISIBLE);
                    shortCutId++;//so we have to go on with the loop, but the next one if the first
                }else {
                    LOG.i("ADD SHORTCUT : " + shortcutType.getItemName());
                    shortcutIcon.setBackgroundResource(shortcutType.getDrawableResId());
                    shortcutIcon.setShortcutType(shortcutType);
                    shortcutIcon.setShortcutView(this);
                    shortcutIcons.add(shortcutIcon);
                    shortCutId++;
                }
            }
        }
        adjustLayout();
    }

    /**
     * Defers rearangeIcons to the UI thread's message queue; visibility is what each icon gets
     * after moving.
     */
    public void postSetPositions(final int visibility) {
        post(new Runnable() {
            @Override
            public void run() {
                    rearangeIcons(visibility);
            }
        });
    }


    private void initTouchListener() {
        // Returning false from onTouch lets the start icon's own touch handling run as well.
        startShortcut.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (ShortcutView.this.isEnabled()) {

                    // Hit-testing uses touchedX and touchedY from the previous event, because
                    // monitorMove updates them only afterwards.
                    final View view = findShortcutPoint((int) touchedX, (int) touchedY, lastView);

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        reduceSize();
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {

                        if (onTouchStart != null) {
                            onTouchStart.onStartTouch();
                        }

                        increaseSize(event);

                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

                        monitorMove(event, view);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Runs the open and close cycle without a touch; the null event leaves touchedX and touchedY
     * unchanged.
     */
    public void startSample() {
        increaseSize(null);
    }

    public void stopSample() {
        reduceSize();
    }

    private void monitorMove(MotionEvent event, View view) {
        // Raw screen position to view coordinates: with a root 1080 wide, a view 400 wide and a
        // raw x of 900, touchedX becomes 220.
        touchedX = event.getRawX() - getRootView().getWidth() + getWidth();
        touchedY = event.getRawY() - getRootView().getHeight() + getHeight();

        // A newly hit icon becomes selected and its text is shown; hitting the same icon again
        // changes nothing.
        if (view != null && !view.equals(lastView)) {
            lastView = view;
            lastView.setSelected(true);
            ShortcutType shortcut = ((ShortcutIcon) view).getShortcutType();
            showInfo(shortcut);

        } else if (lastView != null && view == null && MathUtils.intersect(
                getMeasuredWidth() - BORDER_DISTANCE, 0,
                centerRadiusRect.exactCenterX(), centerRadiusRect.exactCenterY(),
                touchedX, touchedY)) {
            // Reached only when no icon was hit and MathUtils.intersect returns true for the
            // finger. It is given the radius width minus 50 and the pivot of centerRadiusRect.
            lastView.setSelected(false);
            infoTextView.setText("");
            infoTextViewDesc.setText("");
            lastView = null;
        }
    }

    private void showInfo(ShortcutType shortcut) {
        if (lastView != null) {
            infoTextView.setText(shortcut.getTitle());
            infoTextViewDesc.setText(shortcut.getDescription());
        }
    }

    /**
     * Opens the menu. Stopping the collapse first keeps it from moving the oval's corner while the
     * grow animation sets it.
     */
    private void increaseSize(MotionEvent event) {
        if (onShortcutViewAction != null) {
            onShortcutViewAction.onShortcutActionDown();
        }
        if (dimmerListener != null) {
            dimmerListener.doDim(DIM_VALUE);
        }
        VibrationHelper.shortVibration();
        // Cleared so that a release during the grow closes the menu without firing a shortcut.
        readyForTouch = false;
        removeCallbacks(reduceAnimation);

        if (startGrowAnimation()) {
            postSetPositions(VISIBLE);
        }

        if (event != null) {
            touchedX = event.getRawX() - getRootView().getWidth() + getWidth();
            touchedY = event.getRawY() - getRootView().getHeight() + getHeight();
        }
    }

    /**
     * Closes the menu: the grow stops, growthValue goes back to 0, the collapse starts, and the
     * icons are hidden on a later pass through each icon's queue.
     */
    private void reduceSize() {
        if (onShortcutViewAction != null) {
            onShortcutViewAction.onShortcutActionUp();
        }
        touchedX = 0;
        touchedY = 0;
        growthValue = 0;
        removeCallbacks(growAnimation);

        startRevertAnimation();
        if (dimmerListener != null) {
            dimmerListener.doDim(0f);
        }
        post(new Runnable() {
            @Override
            public void run() {
                for (final ShortcutIcon shortcutIcon : shortcutIcons) {
                    shortcutIcon.post(new Runnable() {
                        @Override
                        public void run() {
                            shortcutIcon.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });

        // A shortcut fires only when an icon is selected and the grow had finished; a quick tap
        // just closes the menu.
        if (lastView != null && readyForTouch) {
            lastView.setSelected(false);
            ShortcutType shortcut = ((ShortcutIcon) lastView).getShortcutType();
            doShortcutAction(shortcut);
            lastView = null;
            readyForTouch = false;
        }

        // infoTextView must have been set through setInfoTextView; unlike reset, this path does
        // not check for null.
        infoTextView.setText("");
        infoTextViewDesc.setText("");
    }

    private void editModeSolutionPreview() {
        // In the layout editor no touch opens the menu, so every icon and the start icon are
        // shown.
        if (isInEditMode()) {
            for (ShortcutIcon view : shortcutIcons) {
                view.setVisibility(View.VISIBLE);
            }

            if (startShortcut != null) {
                startShortcut.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Checks visible icons in list order and returns the first one under the point if nothing is
     * selected or it is the selected one. If the point is on a different icon while one is
     * selected, it returns null, and monitorMove treats that as no hit.
     */
    private View findShortcutPoint(int rawX, int rawY, View lastView) {
        for (ShortcutIcon icon : shortcutIcons) {

            if (icon.getVisibility() != View.VISIBLE) continue;

            boolean isInBounds = isInBounds(icon, rawX, rawY);

            if (isInBounds && icon == lastView) {
                return icon;
            } else if (isInBounds && lastView == null) {
                return icon;
            } else if (isInBounds && lastView != null && lastView != icon) {
                return null;
            }
        }
        return null;
    }

    /**
     * Reused by isInBounds so touch events allocate no Rect.
     */
    private Rect viewHitRect = new Rect();

    private boolean isInBounds(ShortcutIcon shortcutIcon, int rawX, int rawY) {
        shortcutIcon.getHitRect(viewHitRect);
        // The radius given is 0.9 times the hit-rect width, such as 90 for a 100-pixel icon, taken
        // around the icon's center.
        return MathUtils.intersect((viewHitRect.width() * 1.8f / 2f), 0,
                viewHitRect.exactCenterX(), viewHitRect.exactCenterY(), rawX, rawY);
    }

    /**
     * drawOnCircle gives offsets from the pivot. Adding the pivot and subtracting half the icon
     * size gives the top-left corner passed to setStartPosition.
     */
    private void rearangeIcons(final int visibility) {
        int i = BITMAP_START_POSITION;
        int size = shortcutIcons.size();
        for (ShortcutIcon shortcutIcon : shortcutIcons) {
            final PointF pos = drawOnCircle(i, size);
            pos.x = pos.x - iconCenterX + centerRadiusRect.centerX();
            pos.y = pos.y - iconCenterY + centerRadiusRect.centerY();
            LOG.i("POS: X=" + pos.x + " Y=" + pos.y);
            LOG.i("POS CENTER: X=" + iconCenterX + " Y=" + iconCenterY);

            shortcutIcon.setStartPosition(pos.x, pos.y);
            shortcutIcon.postMoveToStartSetVisible(visibility);
            i++;
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        editModeSolutionPreview();
    }

    /**
     * Derives the grow radius and pivot from the measured width, so it runs from schedule and
     * again on every size change.
     */
    private void adjustLayout() {

        getHitRect(shortcutViewRect);
        maxGrowingRadius = getMeasuredWidth();
        touchedX = getWidth();
        touchedY = getHeight();

        centerRadiusRect = new Rect(
                getMeasuredWidth(),
                getMeasuredWidth(),
                getMeasuredWidth(),
                getMeasuredWidth());

        // Posted so the start icon's hit rect is read on a later pass. startShortcut must already
        // have been found by schedule.
        post(new Runnable() {
            @Override
            public void run() {
                Rect hitRect = new Rect();
                startShortcut.getHitRect(hitRect);
                int increase = INCREASE_TOUCH_VALUE;
                hitRect.top -= increase;
                hitRect.bottom += increase;
                hitRect.left -= increase;
                hitRect.right += increase;

                setTouchDelegate(new TouchDelegate(hitRect, startShortcut));
                startShortcut.postSetVisibleBringToFront();
            }
        });

        LOG.d("ADJUST LAYOUT.");

        // Icons are placed but kept invisible until a press opens the menu.
        postSetPositions(INVISIBLE);

    }

    /**
     * Splits the quarter circle into equal slices and centers each icon in its slice. With 3 icons
     * and a width of 400, the step is -30 degrees, so angles are -15, -45 and -75 degrees. Icon 0
     * lands at about (-338, -91) from the pivot, on a radius of 350.
     */
    private PointF drawOnCircle(int index, int pointsAmount) {

        double step = -(Math.PI / pointsAmount / 2);

        double startPoint = step * index + (step / 2);

        PointF newCenter = new PointF();
        newCenter.x = (float) -((getMeasuredWidth() - BORDER_DISTANCE) * Math.cos(startPoint));
        newCenter.y = (float) ((getMeasuredWidth() - BORDER_DISTANCE) * Math.sin(startPoint));
        return newCenter;
    }


    /**
     * Rebuilt on every frame: the bitmap is cleared, the arc outline is drawn, and a transparent
     * circle is cut at each icon so the line does not run under them.
     */
    private Bitmap getBorder() {
        borderCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        borderCanvas.drawArc(shortcutViewRectF, CIRCLE_START_ANGLE, CIRCLE_SWEEP_ANGLE, false,
                paintBorder);

        for (ShortcutIcon extraIcon : shortcutIcons) {
            Rect r = new Rect();
            extraIcon.getHitRect(r);
            borderCanvas.drawCircle(r.exactCenterX(), r.exactCenterY(), r.width() * CIRCLE_RADIUS, paintClear);
        }
        return bitmapBorder;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    private void initDrawAttributes() {

        // The bitmap width is at least 1; before measuring, the layout params width is used
        // instead.
        int width = Math.max(1, getMeasuredWidth());
        if (width <= 1 && getLayoutParams() != null) {
            width = getLayoutParams().width;
        }

        if (bitmapBorder == null) {
            bitmapBorder = findOrCreateBitmapBorder(width);
        }

        if (paintClear == null) {
            paintClear = new Paint(Paint.ANTI_ALIAS_FLAG);
            paintClear.setColor(Color.TRANSPARENT);
            paintClear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        if (paintCircle == null) {
            paintCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
            paintCircle.setColor(getResources().getColor(R.color.black_alpha_3f));
            paintCircle.setStyle(Paint.Style.FILL);
        }

        if (paintBorder == null) {
            paintBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
            paintBorder.setColor(Color.WHITE);
            paintBorder.setStyle(Paint.Style.STROKE);
            paintBorder.setStrokeWidth(2f);
        }

        // The canvas wraps the bitmap, so getBorder's drawing lands in bitmapBorder.
        if (borderCanvas == null) {
            borderCanvas = new Canvas(bitmapBorder);
        }
    }

    /**
     * The square width-by-width bitmap comes from the shared BitmapCache under a fixed key, and
     * the key is recorded under this class name.
     */
    private Bitmap findOrCreateBitmapBorder(int width) {
        BitmapCache bitmapCache = BitmapCache.getInstance();
        String key = "ShortcutView.bitmapBorder";
        BitmapKeys.addKeyToReferenceHolder(CLASS_NAME, key);
        return bitmapCache.createBitmapByKeyWithoutRecycling(key, width, width).getBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Nothing is drawn until initDrawAttributes creates the bitmap, or after
        // onDetachedFromWindow clears it. The fill uses useCenter true for a pie slice, while the
        // outline in getBorder draws only the curve.
        if (bitmapBorder != null) {
            canvas.drawArc(shortcutViewRectF, CIRCLE_START_ANGLE, CIRCLE_SWEEP_ANGLE, true,
                    paintCircle);
            canvas.drawBitmap(getBorder(), BITMAP_START_POSITION, BITMAP_START_POSITION, null);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        // Layout is redone only when the size really changes.
        if (w != oldw || h != oldh) {
            adjustLayout();
        }

        super.onSizeChanged(w, h, oldw, oldh);
    }


    private void doShortcutAction(ShortcutType shortcutType) {
        if (onShortcutIconAction != null) {
            onShortcutIconAction.onShortcutChoose(shortcutType);
        }
    }

    public void setOnShortcutViewAction(OnShortcutViewAction onShortcutViewAction) {
        this.onShortcutViewAction = onShortcutViewAction;
    }

    public void setOnShortcutIconAction(OnShortcutIconAction onShortcutIconAction) {
        this.onShortcutIconAction = onShortcutIconAction;
    }

    /**
     * With withoutAnimation the arc collapses at once to an empty rect; otherwise the rect keeps
     * its current size. The view is made visible and the icons gone on a later pass.
     */
    public void reset(boolean withoutAnimation) {
        if (withoutAnimation) {
            shortcutViewRectF.set(0, 0, 0, 0);
        }
        touchedX = 0;
        touchedY = 0;
        growthValue = 0;

        if (infoTextView != null && infoTextViewDesc != null) {
            infoTextView.setText("");
            infoTextViewDesc.setText("");
        }

        post(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.VISIBLE);
                for (ShortcutIcon icon : shortcutIcons) {
                    icon.setVisibility(View.GONE);
                }
            }
        });

        if (dimmerListener != null) {
            dimmerListener.doDim(0f);
        }
        postInvalidate();
    }

    public void setDimmerListener(LockScreenDimmerController.DimmerListener dimmerListener) {
        this.dimmerListener = dimmerListener;
    }

    public void setInfoTextView(TextView infoTextView, TextView infoTextViewDesc) {
        this.infoTextView = infoTextView;
        this.infoTextViewDesc = infoTextViewDesc;
        this.infoTextView.setText("");
        this.infoTextViewDesc.setText("");
    }


    /**
     * Without an application instance the previous pauseDisabled value is kept; otherwise it is
     * true exactly when the unlock count is 0.
     */
    public void checkForFirstLockscreen() {
        if (UYBApplication.get() == null) return;
        StatisticsController statisticsController = new StatisticsController(UYBApplication.get());
        pauseDisabled = 0 == statisticsController.countUnlocks();
    }


    public void getShortcutHitRectOnView(View v, Rect hitRect) {
        // Fills hitRect with v's hit rect in its parent's coordinates.
        v.getHitRect(hitRect);
    }

    public void setOnTouchStart(ViewController.ViewTouchListener onTouchStart) {
        this.onTouchStart = onTouchStart;
    }

    public void setShortcuts(List<ShortcutType> shortcuts) {
        this.shortcuts = shortcuts;
    }

    public ShortcutStartIcon getStartShortcut() {
        return startShortcut;
    }

    /**
     * Stops pending animation ticks and drops icon backgrounds and border references. onDraw draws
     * nothing until initDrawAttributes fetches the bitmap again.
     */
    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(growAnimation);
        removeCallbacks(reduceAnimation);

        for (ShortcutIcon icon : shortcutIcons) {
            icon.setBackgroundDrawable(null);
        }

        bitmapBorder = null;
        borderCanvas = null;
        startShortcut.setBackgroundDrawable(null);

        super.onDetachedFromWindow();
    }
}
