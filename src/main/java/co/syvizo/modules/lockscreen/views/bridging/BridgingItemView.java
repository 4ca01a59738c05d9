/*
 * Shows one BridgeItem as a content panel that the user drags sideways. A drag that ends far
 * enough out hides the panel, disables this view and runs the item's execute. ContentTouchHandler
 * moves the panel by changing its leftMargin and decides on release, using the width captured in
 * onSizeChanged. onTouchEvent on the outer view catches touches that begin outside the panel and,
 * once a move enters it, restarts them there as a fresh down, so a drag can be picked up
 * mid-gesture. attachBridgeItem needs the child views looked up in onFinishInflate, so it only
 * works after inflation.
 */
package co.syvizo.modules.lockscreen.views.bridging;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.ui.PieChartProgressImageView;
import co.syvizo.m.application.log.LLogImpl;

/**
 * Display content of bridging item in the bridging mode fragment
 */
public class BridgingItemView extends FrameLayout {

    private static final LLog LOG = LLogImpl.getLogger(BridgingItemView.class);

    private View bridgeItemContent;
    private TextView bridgeItemText;
    private ImageView bridgeGhostIcon;
    private PieChartProgressImageView bridgeItemIcon;

    /**
     * Set in onSizeChanged and 0 until the first layout. Both side margins and the midpoint in
     * intersectSideMargin are scaled from it.
     */
    private int viewWidth;
    private BridgeItem bridgeItemData;

    /**
     * True while events reaching this outer view are forwarded to the panel, from the synthetic
     * down until the next up or cancel.
     */
    private boolean isItemTouched;

    public BridgingItemView(Context context) {
        super(context);
    }

    public BridgingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BridgingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.bridgeItemContent = findViewById(R.id.bridge_item_content);
        this.bridgeItemIcon = (PieChartProgressImageView) findViewById(R.id.bridge_item_icon);
        this.bridgeGhostIcon = (ImageView) findViewById(R.id.bridge_item_ghost_icon);
        this.bridgeItemText = (TextView) findViewById(R.id.bridge_item_text);
        // The handler sits on the panel, not on this view, so only events the panel receives can
        // move it.
        bridgeItemContent.setOnTouchListener(new ContentTouchHandler());
    }

    private boolean isInContentBounds(float x, float y) {
        Rect bounds = new Rect();
        // getHitRect gives the panel's rectangle in its parent's coordinates. The x and y passed
        // in are this view's event coordinates.
        bridgeItemContent.getHitRect(bounds);
        return bounds.contains((int) x, (int) y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean isEventConsumed = false;
        if(this.isEnabled()) {

            if (isItemTouched) {
                // Forwarding runs before the reset below, so the panel still receives the up or
                // cancel that ends the sequence it was given.
                bridgeItemContent.dispatchTouchEvent(event);
            }

            if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                isItemTouched = false;
            }

            // Subsequent ACTION_MOVE events
            if (event.getAction() == MotionEvent.ACTION_MOVE
                    && isInContentBounds(event.getX(), event.getY())
                    && !isItemTouched) {
                // setAction changes the event object itself. Passing it on as a down makes the
                // handler record oldX and offsetX at the current finger position, and because the
                // handler uses getRawX, the coordinates not being relative to the panel do no
                // harm.
                event.setAction(MotionEvent.ACTION_DOWN); // start a new touch sequence on the content
                bridgeItemContent.dispatchTouchEvent(event);
                isItemTouched = true;
            }

            // While enabled, every event is consumed so that the rest of the gesture keeps
            // arriving here. After a completed slide the view is disabled and returns false.
            isEventConsumed = true;
        }

        return isEventConsumed;
    }

    public void attachBridgeItem(BridgeItem bridgeItemData) {
        this.bridgeItemData = bridgeItemData;

        bridgeGhostIcon.setImageDrawable(bridgeItemData.getGhostIcon());
        bridgeGhostIcon.setColorFilter(getResources().getColor(R.color.grey_medium_v4));

        // A recommendation takes priority: the icon gets attachData and bridgeIcon is not used.
        if(bridgeItemData.getPackRecommendation() != null) {
            LOG.v("Attach recommendation");
            bridgeItemIcon.attachData(bridgeItemData.getPackRecommendation());

        }
        else {
            LOG.v("No recommendation");
            bridgeItemIcon.setImageDrawable(bridgeItemData.getBridgeIcon());
        }

        // The tint applies to whichever content was just set, the recommendation or the plain
        // icon.
        if(bridgeItemData.hasBridgeIconColor()) {
            bridgeItemIcon.setColorFilter(bridgeItemData.getBridgeIconColor());
        }

        bridgeItemText.setText(bridgeItemData.getBridgeItemText());
    }

    private void triggerItem() {
        if(bridgeItemData != null) {
            this.bridgeItemData.execute();
        }
        else {
            LOG.e("No bridgeItemAttached");
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
    }

    /**
     * Handling moving slide action
     */
    private class ContentTouchHandler implements OnTouchListener {

        /**
         * The distance between the finger's raw X and the panel's leftMargin at touch down.
         * Subtracting it during moves keeps the same spot of the panel under the finger.
         */
        private float offsetX;
        /**
         * Stays -1 until the first down, so the panel width is fixed only once.
         */
        private int answerContentWidth = -1;
        private long touchTime;
        private int oldX;
        private int moved;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v == null) {
                LOG.w("Given view is null!");
                return false;
            }

            if (!bridgeItemContent.isShown()) {
                return false;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchActionDown(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchActionMove(event);
                    break;
                case MotionEvent.ACTION_UP:
                    touchActionUp();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancel puts the panel back at its margin from touch down and returns false
                    // without judging the slide.
                    updatePosition(oldX);
                    return false;
            }
            return true;
        }

        public void touchActionUp() {

            bridgeItemContent.setSelected(false);
            slided();

        }

        /**
         * Check if slide action should be completed.
         */
        private void slided() {
            // The slide is judged only on release; moves alone never complete it.
            if(intersectSideMargin(bridgeItemContent.getLeft())) {
                // Once the panel is gone, onTouch and updatePosition ignore it, and disabling this
                // view stops onTouchEvent from forwarding further events.
                bridgeItemContent.setVisibility(View.GONE);
                BridgingItemView.this.setEnabled(false);
                triggerItem();

            } else {
                updatePosition(oldX);
            }
        }

        public void touchActionMove(MotionEvent event) {
            // Example: leftMargin 0 and a down at raw X 300 give offsetX 300, so a move to raw X
            // 420 sets leftMargin to 120.
            moved = (int) (event.getRawX() - offsetX);
            updatePosition(moved);
        }

        public void touchActionDown(MotionEvent event) {
            bridgeItemContent.setSelected(true);
            touchTime = System.currentTimeMillis();
            LayoutParams lParams = (LayoutParams) bridgeItemContent.getLayoutParams();
            oldX = lParams.leftMargin;
            offsetX = (int) (event.getRawX() - lParams.leftMargin);

            if(answerContentWidth < 0) {
                // Pins the layout width to the measured width, so later leftMargin changes shift
                // the panel at a set width.
                answerContentWidth = bridgeItemContent.getMeasuredWidth();
                lParams.width = answerContentWidth;
                bridgeItemContent.setLayoutParams(lParams);
            }
        }

        private void updatePosition(final int left) {
            if (bridgeItemContent != null && bridgeItemContent.isShown()) {
                LayoutParams layoutParams = (LayoutParams) bridgeItemContent
                        .getLayoutParams();
                layoutParams.leftMargin = left;
                bridgeItemContent.setLayoutParams(layoutParams);
            }
        }

        /**
         * Calculate the side margin (in %) needed to complete the slide action.
         * The longer the touch lasts, the smaller the margin gets: it shrinks steadily
         * from 45% by 45% per 2 seconds, but never below 10%.
         * @return: value between 0.1 and 0.45
         */
        private float calculateMarginInPercent() {
            // Called from touchActionUp, so this measures the time from the last down to release.
            // Example: 1000 ms gives 0.5 and a margin of 0.45 - 0.225 = 0.225. From about 1556 ms
            // on, the floor of 0.10 applies.
            long touchDuration = System.currentTimeMillis() - touchTime;
            double durationPercent = touchDuration / 2000.0;

            float marginInPercent = (float) (durationPercent * 0.45f);
            marginInPercent = 0.45f - marginInPercent;
            if (marginInPercent < 0.10f) {
                marginInPercent = 0.10f;
            }

            return marginInPercent;
        }

        /**
         * Check if movement intersects side margin.
         * @param currentLeft current left position of the content
         * @return true when item should be completed, otherwise false.
         */
        private boolean intersectSideMargin(final int currentLeft) {
            final float marginInPercent = calculateMarginInPercent();

            // Example: viewWidth 1000 and margin 0.225 give a left margin of 225, a right margin
            // of 775 and a mark of 500, so the slide completes when the panel's left is below -275
            // or above 275. At 0 ms the limits are -50 and 50, and at the 0.10 floor they are -400
            // and 400.
            float leftSideMargin = (BridgingItemView.this.viewWidth * marginInPercent);
            float rightSideMargin = (BridgingItemView.this.viewWidth - leftSideMargin);

            // viewWidth / 2 is integer division done before the cast, so an odd width rounds down.
            float intersectMark = (float) (BridgingItemView.this.viewWidth / 2);

            return leftSideMargin > (currentLeft + intersectMark)
                    || rightSideMargin < (currentLeft + intersectMark);
        }
    }
}
