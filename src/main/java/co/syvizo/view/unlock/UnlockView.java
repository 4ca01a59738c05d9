/*
 * Draws a growing ring and pulsing touch cursors around a central unlock icon while it is dragged,
 * and lets the drag snap onto a point of that ring to choose a skip shortcut. Touch events from
 * the icon arrive through the CustomViewTouch callbacks. A down starts the ring growth and the
 * staggered cursor runnables. Each move translates the finger into this view's coordinates and
 * either follows it or snaps to the nearest holder point, and an up fires the chosen shortcut and
 * stops everything. Ring radius, holder points and two offscreen bitmaps are set in adjustLayout
 * once the size is known, and onDraw composites those bitmaps each frame.
 */
package co.syvizo.view.unlock;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import co.syvizo.R;
import co.syvizo.util.AnimationHelper;
import co.syvizo.util.BitmapCache;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.math.MathUtils;
import co.syvizo.util.PixelConverterUtil;
import co.syvizo.util.VibrationHelper;
import co.syvizo.modules.lockscreen.misc.CustomViewTouchListener;

import java.util.ArrayList;
import java.util.List;

public class UnlockView extends FrameLayout implements CustomViewTouchListener.CustomViewTouch {

    private static final LLog LOG = LLogImpl.getLogger(UnlockView.class);

    /**
     * These sizes come from the window, read once when the class loads, not from this view. For
     * example, a 1080 px wide window gives 194.4 px maximum and 75.6 px minimum cursor growth.
     */
    private static final int MAX_WINDOW_HEIGHT = PixelConverterUtil.getWindowHeight();
    private static final int MAX_WINDOW_WIDTH = PixelConverterUtil.getWindowWidth();
    private static final float MAX_CURSOR_GROWTH_VALUE = MAX_WINDOW_WIDTH * 0.18f;
    private static final float MIN_CURSOR_GROWTH_VALUE = MAX_WINDOW_WIDTH * 0.07f;
    /**
     * Equal to the maximum growth; used both as the inset in circleInScreen and in the
     * maxGrowingRadius formula.
     */
    private static final float EXTRA_SPACE = MAX_CURSOR_GROWTH_VALUE;
    /**
     * Negative, unlike the holder value; both are handed to MathUtils.intersect as its second
     * argument.
     */
    private static final float CURSOR_INTERSECT_DIAMETER = -(MAX_WINDOW_WIDTH * 0.17f);
    private static final float HOLDER_CIRCLE_INTERSECT_DIAMETER = MAX_WINDOW_WIDTH * 0.11f;

    private static final int CURSOR_NUMBER = 3;
    private static final int AMOUNT_OF_HOLDER_CIRCLE = 30;
    private static final double CURSOR_ANIMATION_TIME = 2000;
    private static final int MAX_CURSOR_ALPHA = 230;
    /**
     * Delay between starting successive cursors: with three cursors they start at 0, 666 and 1332
     * ms.
     */
    private static final long CURSOR_NEXT_ANIM_START = 666;
    private static final long TICK_TIME = 16;

    /**
     * One holder shared by every cursor, so all cursors animate with the same timing, sizes and
     * alpha limit.
     */
    private static final UnlockAnimationValueHolder VALUE_PACK =
            new UnlockAnimationValueHolder(CURSOR_ANIMATION_TIME, MAX_CURSOR_GROWTH_VALUE, MIN_CURSOR_GROWTH_VALUE, MAX_CURSOR_ALPHA);

    private Paint paintBorder;
    private Paint paintClear;
    private Paint paintHold;
    private Paint paintText;

    private Bitmap bitmapBorder;
    private Bitmap bitmapCursor;

    private Canvas borderCanvas;
    private Canvas cursorCanvas;

    private View mUnlockIcon;
    private ViewGroup mDispatchView;

    private int width;
    private int height;
    private int maxGrowingRadius;
    /**
     * Filled in global screen coordinates only after the icon has been laid out.
     */
    private Rect unlockIconRect = new Rect();
    /**
     * Spans the whole view; its centre is the centre of the ring and of the holder points.
     */
    private Rect centerRadiusRect = new Rect();
    /**
     * Current ring radius in px, also used as the side of cursorRect; reset to 0 when animations
     * stop.
     */
    private int growthValue = 0;
    private Runnable growAnimation;

    /**
     * Touch point in this view's coordinates; it keeps its last value between gestures, and 0
     * before any touch makes getCursor and setNewLPForImage draw nothing.
     */
    private float touchedX;
    private float touchedY;
    private long animStartTime;
    private Rect cursorRect = new Rect();
    private List<UnlockViewCursor> cursors = new ArrayList<>();
    private List<Pair<Float, Float>> circles = new ArrayList<>();
    /**
     * Snapped holder point; while non-null, setOverHolder does not search again.
     */
    private Pair<Float, Float> nearestPoint = null;

    private ImageView skipImageView;

    private int shortCutIconWidth;
    /**
     * View whose tag decides the action on release; only skipImageView is ever assigned here.
     */
    private View choosenIcon;
    /**
     * True while snapped: getBorder then cuts a hole and shows the image, and holdOnBorder
     * vibrates only once per snap.
     */
    private boolean holdOnBorderActive;
    private UnlockTouchEvent onUnlockTouchEvent;

    private int mUnlockIconId;
    private int mDispatchViewId;

    public UnlockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnlockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In the layout editor no attributes, cursors or paints are set up.
        if(!isInEditMode()) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UnlockView, defStyle, 0);

            // Index 0 of the styleable is read as the unlock icon id and index 1 as the dispatch
            // view id; a 0 id means the attribute is missing. The ids are resolved to views only
            // in onFinishInflate, once children exist.
            int unlockId = typedArray.getResourceId(0, 0);
            if (unlockId == 0) {
                throw new IllegalArgumentException("The unlockIcon attribute is required and must refer to a valid child.");
            }

            int dispatchId = typedArray.getResourceId(1, 0);
            if (dispatchId == 0) {
                throw new IllegalArgumentException("The dispatchView attribute is required and must refer to a valid child.");
            }

            mUnlockIconId = unlockId;
            mDispatchViewId = dispatchId;

            typedArray.recycle();

            prepareCursors();
            preparePaints();

            skipImageView = new ImageView(context);

            // A ViewGroup skips onDraw by default; this enables it so the ring and cursors get
            // drawn.
            setWillNotDraw(false);
            setAlwaysDrawnWithCacheEnabled(false);
        }
    }

    @Override
    public void touchActionUp(View view, MotionEvent motionEvent) {
        // The action runs before the snap state is cleared, because determineAction needs
        // choosenIcon.
        if(choosenIcon != null){
            determineAction(choosenIcon);
        }
        choosenIcon = null;
        nearestPoint = null;
        holdOnBorderActive = false;
        // Hidden through the message queue, so it runs after callbacks already posted to this
        // view.
        postSetVisibility(skipImageView, View.INVISIBLE);
        stopAllAnimations();
        AnimationHelper.fadeIn(view, 500);
    }

    @Override
    public void touchActionDown(View view, MotionEvent motionEvent) {
        // The listener is told first, then ring and cursors restart from time zero, and only then
        // is the cursor placed at the touch.
        handleUnlockLogic();
        handleCursor(motionEvent, view);
        AnimationHelper.fadeOut(view, 200);
    }

    @Override
    public void touchActionMove(View view, MotionEvent motionEvent) {
        handleCursor(motionEvent, view);
    }

    /**
     * Initiate needed paints
     */
    private void preparePaints(){

        // Each paint is built only once; the null checks keep repeated calls harmless.
        if(paintBorder == null){
            paintBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
            paintBorder.setColor(Color.WHITE);
            paintBorder.setStyle(Paint.Style.STROKE);
            paintBorder.setStrokeWidth(2);
        }

        if(paintClear == null){
            paintClear = new Paint(Paint.ANTI_ALIAS_FLAG);
            paintClear.setColor(Color.TRANSPARENT);
            // CLEAR mode erases pixels to transparency; getBorder uses it to punch a hole in the
            // ring bitmap.
            paintClear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        if(paintHold == null){
            paintHold = new Paint(Paint.ANTI_ALIAS_FLAG);
            paintHold.setColor(Color.GRAY);
        }

        if(paintText == null){
            paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
            paintText.setColor(Color.BLACK);
            paintText.setTextSize(30);
        }
    }

    /**
     * Needed cursors initializing
     */
    private void prepareCursors(){
        for(int i = 0; i < CURSOR_NUMBER; i++){
            cursors.add(new UnlockViewCursor(VALUE_PACK, UnlockView.this));
        }
    }

    /**
     * Starting border and cursor animation
     */
    private void handleUnlockLogic(){
        unlockTouchStart();
        startGrowAnimation();
        startCursorAnimation();
    }

    /**************
     * ACTIONS
     *************/

    private void startAction(UnlockShortCut type){
        // Only SKIP triggers a callback; other shortcut values and a null listener do nothing.
        if(onUnlockTouchEvent != null && type.equals(UnlockShortCut.SKIP)){
            onUnlockTouchEvent.onSkipShortcutChoosen();
        }
    }

    private void determineAction(View choosenIcon) {
        // Tags that are not an UnlockShortCut, including null, are ignored.
        if(choosenIcon.getTag() instanceof UnlockShortCut){
            startAction((UnlockShortCut) choosenIcon.getTag());
        }
    }

    private void unlockTouchStart(){
        if(onUnlockTouchEvent != null){
            onUnlockTouchEvent.onUnlockTouchStart();
        }
    }

    private void unlockTouchStop(){
        if(onUnlockTouchEvent != null){
            onUnlockTouchEvent.onUnlockTouchStops();
        }
    }

    /*************
     * CURSOR
     *************/

    /**
     * Method to handle touching move, starting action and cursor displaying
     */
    private void handleCursor(MotionEvent event, View view) {
        setTouchPoint(event, view);
        // Only the area of cursorRect, already moved to the new point by setTouchPoint, is
        // invalidated.
        postInvalidate(cursorRect.left, cursorRect.top, cursorRect.right, cursorRect.bottom);
    }

    private void setTouchPoint(MotionEvent event, View view) {
        // Assumes the icon is centred in this view: with width 1080, icon width 200 and event x
        // 50, x becomes 50 + 540 - 100 = 490.
        float tmpValueX = event.getX() + width / 2 - view.getWidth() / 2;
        float tmpValueY = event.getY() + height / 2 - view.getHeight() / 2;

        // A false result tries to snap onto a holder point; a true result drops any snap and lets
        // the cursor follow the finger.
        if(!intersectInCircle(tmpValueX, tmpValueY)){
            setOverHolder(tmpValueX, tmpValueY);
        } else {
            resetHolderIcon();
            setTouchPosition(tmpValueX, tmpValueY);
        }
    }

    private void resetHolderIcon() {
        // The reset only happens while the image is shown, so moves that never snapped leave the
        // state alone.
        if(skipImageView.isShown()){
            postSetVisibility(skipImageView, View.INVISIBLE);

            choosenIcon = null;
            nearestPoint = null;
            holdOnBorderActive = false;
        }
    }

    private void holdOnBorder(float newTouchX, float newTouchY){
        // Only the first call per snap moves the cursor and vibrates; later calls return at once.
        if(!holdOnBorderActive){
            setTouchPosition(newTouchX, newTouchY);
            VibrationHelper.shortVibration();
            holdOnBorderActive = true;
        }
    }

    private void setTouchPosition(float newTouchX, float newTouchY){
        touchedX = newTouchX;
        touchedY = newTouchY;
        // A square of side growthValue centred on the touch, with integer halving: growthValue 151
        // gives a half-side of 75.
        cursorRect.set( (int) touchedX - growthValue / 2, (int) touchedY - growthValue / 2,
                (int) touchedX + growthValue / 2, (int) touchedY + growthValue / 2 );
    }

    /**
     * Set HOLDER CIRCLE
     */
    private void setOverHolder(float tmpValueX, float tmpValueY) {
        // The search runs once per snap, so later moves outside the ring keep the cursor pinned on
        // that point.
        if(nearestPoint == null){
            nearestPoint = determineNearestPoint(tmpValueX, tmpValueY);

            // The search returns the (-1, -1) sentinel when no holder point matched.
            if (isValidPair(nearestPoint)) {
                LOG.d("NEAREST POINT : X=" + nearestPoint.first + " Y=" + nearestPoint.second);

                choosenIcon = skipImageView;
                holdOnBorder(nearestPoint.first, nearestPoint.second);
            }else {
                // Cleared again so the next move repeats the search.
                nearestPoint = null;
            }
        }
    }

    /**
     * Check if valid pair of float
     */
    private boolean isValidPair(Pair<Float, Float> pair){
        // Rejects the sentinel and any point with a zero or negative coordinate.
        return (pair != null && pair.first > 0 && pair.second > 0);
    }

    /**
     * Method to determine closest holder circle location to touch event
     */
    private Pair<Float, Float> determineNearestPoint(float tmpValueX, float tmpValueY) {
        List<Pair<Float, Float>> intersectList = determineListOfIntersectCircles();
        LOG.i("Intersect with " + intersectList.size() + " circles");

        return findNearestPoint(intersectList, tmpValueX, tmpValueY);
    }

    /**
     * Finding nearest point by distance
     */
    private Pair<Float, Float> findNearestPoint(List<Pair<Float, Float>> intersectList, float tmpValueX, float tmpValueY) {
        // Returned unchanged when the list is empty.
        Pair<Float, Float> nearestPoint = new Pair<>(-1f , -1f);
        float distance = Float.MAX_VALUE;

        for(Pair<Float, Float> holdCircle : intersectList){
            float newDistance = MathUtils.distance(tmpValueX, tmpValueY, holdCircle.first, holdCircle.second);
            // Strict comparison: on equal distances the point earlier in the list wins.
            if(newDistance < distance){
                distance = newDistance;
                nearestPoint = holdCircle;
            }
        }

        return nearestPoint;
    }

    private List<Pair<Float, Float>> determineListOfIntersectCircles(){
        List<Pair<Float, Float>> intersectList = new ArrayList<>();

        for(Pair<Float, Float> holdCircle : circles){
            // A point must pass both the on-screen check and the intersection test.
            if(circleInScreen(holdCircle)) {
                if(intersectInHolderCircle(holdCircle.first, holdCircle.second)){
                    intersectList.add(holdCircle);
                }
            }
        }

        return intersectList;
    }
    /**
     * Check if circle is fully in screen
     * Some extra space is added to make sure that no circle is cut
     */
    private boolean circleInScreen(Pair<Float, Float> holdCircle){
        float x = holdCircle.first;
        // Only y gets this view's top offset to be compared with window bounds; x is used as it
        // is.
        float y = holdCircle.second + this.getTop();
        // With a 1080 px window, x must lie strictly between 194.4 and 885.6.
        return (x > EXTRA_SPACE && y > EXTRA_SPACE
                && x < (MAX_WINDOW_WIDTH - EXTRA_SPACE) && y < (MAX_WINDOW_HEIGHT - EXTRA_SPACE));
    }

    /**
     * Check if intersect with holder
     */
    private boolean intersectInHolderCircle(float xPoint, float yPoint){

        // Tests against the centre of cursorRect, the last position set, not the raw new touch
        // point.
        return MathUtils.intersect(MAX_CURSOR_GROWTH_VALUE,
                HOLDER_CIRCLE_INTERSECT_DIAMETER, cursorRect.exactCenterX(), cursorRect.exactCenterY(),
                xPoint, yPoint);
    }

    private boolean intersectInCircle(float tmpValueX, float tmpValueY) {
        // Tests the translated point against a ring of radius maxGrowingRadius / 2 around the view
        // centre.
        return MathUtils.intersect(maxGrowingRadius / 2,
                CURSOR_INTERSECT_DIAMETER, centerRadiusRect.exactCenterX(), centerRadiusRect.exactCenterY(),
                tmpValueX, tmpValueY);
    }

    /**
     * Method to calculate growing border value in time
     */
    public boolean startGrowAnimation(){
        // Drops any running growth before restarting.
        removeCallbacks(growAnimation);
        growAnimation = new Runnable() {
            private double currentTickTime;

            @Override
            public void run() {
                currentTickTime = System.currentTimeMillis() - animStartTime;
                // currentTickTime is a double, so the ratio is fractional: with maxGrowingRadius
                // 692 the half is 346, and at 60 ms growthValue is 0.5 * 346 = 173.
                growthValue = (int) ((currentTickTime / 120) * (maxGrowingRadius / 2));
                // After 118.8 ms the radius is pinned to its maximum and the runnable stops
                // reposting.
                if(currentTickTime / 120 > 0.99){
                    growthValue = maxGrowingRadius/2;
                    removeCallbacks(growAnimation);
                } else {
                    postDelayed(this, TICK_TIME);
                }
                UnlockView.this.invalidate();
            }
        };
        animStartTime = System.currentTimeMillis();
        return post(growAnimation);
    }

    /**
     * Method to start drawing to canvas all {@link co.syvizo.view.unlock.UnlockViewCursor} in given time
     */
    public boolean startCursorAnimation(){
        // Removed first so a second touch does not post the same runnable twice.
        for(UnlockViewCursor cursor : cursors) {
            removeCallbacks(cursor.getRunnable());
        }
        boolean result = true;
        for(int i = 0; i < cursors.size(); i++){
            // Staggered by index; the loop stops at the first failed post, leaving later cursors
            // unposted.
            if(!postDelayed(cursors.get(i).getRunnable(), CURSOR_NEXT_ANIM_START * i)){
                result = false;
                break;
            }
        }

        return result;
    }

    @Override
    protected void onFinishInflate() {
        if(!isInEditMode()) {
            // The ids read in the constructor can be resolved only now, after the children are
            // inflated.
            mUnlockIcon = findViewById(mUnlockIconId);
            if (mUnlockIcon == null) {
                throw new IllegalArgumentException("The unlockIcon attribute is must refer to an existing child.");
            }

            mDispatchView = (ViewGroup) findViewById(mDispatchViewId);
            if (mDispatchView == null) {
                throw new IllegalArgumentException("The dispatchView attribute is must refer to an existing child.");
            }

            // Setup the touch listener.
            mUnlockIcon.setOnTouchListener(new CustomViewTouchListener(this));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs only on a real change to a positive size.
        if (w != oldw || h != oldh) {
            if (w > 0 && h > 0) {
                adjustLayout(h, w);
            }
        }
    }

    /**
     * Method is called when onSizeChanged is invoked, because sizes are not yet available in constructor
     */
    private void adjustLayout(int h, int w) {
        this.height = h;
        this.width = w;
        // With width 1080 and a 1080 px window: 1080 - (int) 388.8 = 692, so the ring reaches
        // radius 346.
        maxGrowingRadius = this.width - (int) (MAX_CURSOR_GROWTH_VALUE + EXTRA_SPACE);
        centerRadiusRect = new Rect(0, 0, width, height);

        // Bitmaps come from the shared cache by key at the current size and are fetched only while
        // null, so later size changes reuse the first ones.
        if(bitmapBorder == null){
            bitmapBorder = findOrCreateBitmapBorder("UnlockView.bitmapBorder").getBitmap();
        }
        if(bitmapCursor == null){
            bitmapCursor = findOrCreateBitmapBorder("UnlockView.bitmapCursor").getBitmap();
        }
        if(borderCanvas == null){
            borderCanvas = new Canvas(bitmapBorder);
        }
        if(cursorCanvas == null){
            cursorCanvas = new Canvas(bitmapCursor);
        }

        if(!isInEditMode()) {

            // With a 1080 px window: (int) (194.4 + 75.6) = 270 px.
            shortCutIconWidth = (int) (MAX_CURSOR_GROWTH_VALUE + MIN_CURSOR_GROWTH_VALUE);

            BitmapDrawable skipImg = BitmapCache.getInstance().createBitmapWithReference(
                    R.drawable.shortcuts_unlock_button);

            skipImageView.setImageDrawable(skipImg);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    shortCutIconWidth,
                    shortCutIconWidth);
            skipImageView.setLayoutParams(lp);
            skipImageView.setVisibility(View.INVISIBLE);
            // Read back by determineAction on release.
            skipImageView.setTag(UnlockShortCut.SKIP);

            LOG.d("icon width: meas=" + shortCutIconWidth);

            // addView throws if the view already has a parent, which would happen when
            // adjustLayout runs again.
            if(skipImageView.getParent() != null){
                ((ViewGroup) skipImageView.getParent()).removeView(skipImageView);
            }
            addView(skipImageView);

            LOG.i("After adjust:");
            LOG.i("width = " + width + " height = " + height);
            LOG.i("maxGrowingRadius = " + maxGrowingRadius);
            LOG.i("CenterX= " + centerRadiusRect.centerX() + " CenterY= " + centerRadiusRect.centerY());
            LOG.i("TOP " + getTop());

            // Posted so the rectangle is read after the icon has been laid out.
            mUnlockIcon.post(new Runnable() {
                @Override
                public void run() {
                    mUnlockIcon.getGlobalVisibleRect(unlockIconRect);
                    LOG.i("unlock RECT = " + unlockIconRect.toShortString());
                }
            });

            // Holder points are recomputed for the new size.
            drawOnCircle(AMOUNT_OF_HOLDER_CIRCLE);
        }
    }

    /**
     * Method used to calculate circle points coordinates that are later used to check for impact area
     */
    private void drawOnCircle(int pointsAmount){
        // points of a previous size are no longer valid
        circles.clear();
        // The index runs to pointsAmount inclusive, so 31 points are stored and the last, at angle
        // 2π, repeats the first.
        for(int index = 0; index < pointsAmount+1; index++){
            double slice = 2 * Math.PI / pointsAmount;
            double angle = slice * index;
            // The negated cosine puts index 0 at the left of the ring, and with y growing downward
            // index 15 lies at the right. For width 1080 and radius 346, index 0 is at x = 194.
            float firstX = (float) -(maxGrowingRadius/2 * Math.cos(angle)) + width / 2;
            float secondY = (float)  (maxGrowingRadius/2 * Math.sin(angle)) + height / 2;
            circles.add(new Pair<>(firstX, secondY));
        }
    }

    /**
     * Method to return border bitmap that is later drawn to view canvas during onDraw
     */
    private Bitmap getBorder(){
        // The ring bitmap is redrawn from scratch on every frame.
        clearBorderCanvas();
        // growthValue is used as the radius here, and as a side length in setTouchPosition.
        borderCanvas.drawCircle(centerRadiusRect.exactCenterX(),
                centerRadiusRect.exactCenterY(), growthValue, paintBorder);

        if(holdOnBorderActive){
            // The hole is 5 px wider than half the image: a 270 px image gives radius 140.
            borderCanvas.drawCircle(touchedX, touchedY, shortCutIconWidth / 2 + 5, paintClear);
            // The image is placed during drawing, so it follows the snapped point on every frame.
            setNewLPForImage();
        }

        return bitmapBorder;
    }

    /**
     * Method is drawing bitmapCursor with current used cursors
     */
    private Bitmap getCursor(){
        clearCursorCanvas();
        // Nothing is drawn until a positive touch point exists.
        if(touchedX > 0 && touchedY > 0) {
            for (UnlockViewCursor cursor : cursors) {
                // One concentric circle per cursor, each with its own current size and paint.
                cursorCanvas.drawCircle(touchedX, touchedY, cursor.getSize(), cursor.getPaint());
            }
        }
        return bitmapCursor;
    }

    /**
     * Try to get existing or create new reusable bitmapBorder, that will be used as {@link android.graphics.drawable.BitmapDrawable}
     */
    private BitmapDrawable findOrCreateBitmapBorder(String s){
        BitmapCache bitmapCache = BitmapCache.getInstance();
        // The key names a reusable bitmap of this view's width and height.
        return bitmapCache.findOrCreateBitmapByKey(s, width, height);
    }

    /**
     * Place the shortcut image centered on the touch point and show it
     */
    private void setNewLPForImage() {
        if(touchedX > 0 && touchedY > 0) {

            int offset = (int) (shortCutIconWidth / 2f);

            // Sets the bounds directly instead of through the LayoutParams set in adjustLayout.
            skipImageView.layout((int) touchedX - offset, (int) touchedY - offset, (int) touchedX + offset, (int) touchedY + offset);

            skipImageView.setVisibility(View.VISIBLE);
        }
    }

    private void postSetVisibility(final View view, final int newState){
        // Applied later on the UI thread, after work already queued on this view.
        post(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(newState);
            }
        });
    }

    /**
     * Clear cursor canvas to avoid remaining drawings
     */
    private void clearCursorCanvas(){
        if(cursorCanvas != null) {
            cursorCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
    }

    /**
     * Clear border canvas to avoid remaining drawings
     */
    private void clearBorderCanvas(){
        if(borderCanvas != null) {
            borderCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
    }

    /**
     * Override method to draw border and cursor only when {@link android.graphics.drawable.BitmapDrawable} were created.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until adjustLayout has made the bitmaps; the ring goes beneath the
        // cursors.
        if(!(borderCanvas == null || bitmapBorder == null)){
            canvas.drawBitmap(getBorder(), 0, 0, null);
            canvas.drawBitmap(getCursor(), 0, 0, null);
        }
    }

    private void drawDebugCircles(Canvas canvas) {
        int index = 0;
        for(Pair<Float, Float> circle : circles){
            canvas.drawCircle(circle.first, circle.second, MIN_CURSOR_GROWTH_VALUE / 2, paintHold);
            canvas.drawText("" + index, circle.first, circle.second, paintText);
            index++;
        }
    }

    private void stopAllAnimations(){
        // The callbacks are removed right away, so no ring or cursor tick runs after this call.
        unlockTouchStop();
        removeCallbacks(growAnimation);
        removeAllCursorCallbacks();
        // Clearing and reset are posted. growthValue becomes 0 inside the same runnable, before
        // the requested redraw happens.
        post(new Runnable() {
            @Override
            public void run() {
                clearBorderCanvas();
                clearCursorCanvas();
                UnlockView.this.invalidate();
                growthValue = 0;
                restCursors();
            }
        });

    }

    /**
     * Remove all callbacks from every cursor
     */
    private void removeAllCursorCallbacks(){
        for(UnlockViewCursor cursor : cursors) {
            removeCallbacks(cursor.getRunnable());
        }
    }

    /**
     * Rest state in every cursor, without removing callbacks
     */
    private void restCursors(){
        for(UnlockViewCursor cursor : cursors) {
            cursor.reset();
        }
    }

    /**
     * May be null; every callback path checks for that.
     */
    public void setOnUnlockTouchEvent(UnlockTouchEvent onUnlockTouchEvent){
        this.onUnlockTouchEvent = onUnlockTouchEvent;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the self-reposting runnables so they do not keep running for a detached view.
        stopAllAnimations();
        super.onDetachedFromWindow();
    }
}
