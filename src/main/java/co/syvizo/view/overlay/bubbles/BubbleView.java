/*
 * Styles an overlay text element as a bold, all-caps black bubble whose background comes from its
 * position, and places it vertically against the snapped view. When the overlay positions it,
 * setPostionOnScreen applies the position's gravity and side margins. It then picks padding and a
 * Y coordinate by whether the position is a TOP or a BOTTOM variant, and the offset fraction
 * shifts the bubble by that share of the snapped view's height.
 */
package co.syvizo.view.overlay.bubbles;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.typeface.TypefaceRoboto;
import co.syvizo.typeface.UYBTypefaceProvider;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.util.PixelConverterUtil;
import co.syvizo.view.overlay.IOverlayElementPosition;
import co.syvizo.view.overlay.OverlayTextElement;

/**
 * Optical only {@link android.widget.TextView} for function in the {@link BubbleOverlayView}.
 */
public class BubbleView extends OverlayTextElement {

    private static final LLog LOG = LLogImpl.getLogger(BubbleView.class);

    private static final int PADDING_NORMAL = 10;
    private static final int PADDING_MORE_SPACE = 20;
    private static final int PADDING_LEFT_RIGHT = 15;

    public BubbleView(Context context, View snappedView, int textId, IOverlayElementPosition positionEnum, float positionOffset) {
        super(context, snappedView, textId, positionEnum, positionOffset);

        // positionEnum must not be null; the background is picked here once, so a later
        // setPosition changes placement but not the drawable.
        setBackgroundResource(positionEnum.getBackgroundResId());
        // setPostionOnScreen casts these params to FrameLayout.LayoutParams, so they must stay of
        // that type.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        setTextColor(context.getResources().getColor(R.color.black));
        setTypeface(UYBTypefaceProvider.getTypeface(new TypefaceRoboto(TypefaceRoboto.MODIFIER.BOLD)));
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.h4_size));
        setAllCaps(true);
        // Starts fully transparent so nothing shows until startElement fades it in.
        setAlpha(0f);
    }

    @Override
    public void setPostionOnScreen(Rect snappedViewPositionRect) {
        // The cast needs a BubblePosition; any other IOverlayElementPosition fails here.
        BubblePosition position = (BubblePosition) getPosition();
        DisplayMetrics dm = getResources().getDisplayMetrics();

        FrameLayout.LayoutParams currentLayoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        currentLayoutParams.gravity = position.gravity;
        // Side margins are raw pixels, unlike the dp-converted padding.
        int margin = 30;
        currentLayoutParams.leftMargin = margin;
        currentLayoutParams.rightMargin = margin;
        setLayoutParams(currentLayoutParams);

        switch (position) {
            case TOP:
            case TOP_RIGHT:
            case TOP_LEFT:
            case DEFAULT_TOP:
                // TOP variants sit above the snapped view, so the larger padding goes on the
                // bottom side, next to it.
                setTopPadding(dm);
                bubbleTopPosition(snappedViewPositionRect);
                break;

            case BOTTOM:
            case BOTTOM_LEFT:
            case BOTTOM_RIGHT:
            case DEFAULT_BOTTOM:
                setBottomPadding(dm);
                bubbleBottomPosition(snappedViewPositionRect);
                break;

            default:
                break;
        }
    }

    /**
     * Below the view, the larger 20 dp padding is on top, facing the snapped view, with 10 dp at
     * the bottom and 15 dp on each side.
     */
    private void setBottomPadding(DisplayMetrics dm) {
        int left = xDpToPx(PADDING_LEFT_RIGHT, dm);
        int top = yDpToPx(PADDING_MORE_SPACE, dm);
        int bottom = yDpToPx(PADDING_NORMAL, dm);
        setPadding(left, top, left, bottom);
    }

    private void setTopPadding(DisplayMetrics dm) {
        int left = xDpToPx(PADDING_LEFT_RIGHT, dm);
        int top = yDpToPx(PADDING_NORMAL, dm);
        int bottom = yDpToPx(PADDING_MORE_SPACE, dm);
        setPadding(left, top, left, bottom);
    }

    /**
     * Horizontal sizes use the screen's x dpi and vertical sizes its y dpi.
     */
    private int xDpToPx(int dp, DisplayMetrics dm) {
        return dpToPixel(dp, dm.xdpi);
    }

    private int yDpToPx(int dp, DisplayMetrics dm) {
        return dpToPixel(dp, dm.ydpi);
    }

    private int dpToPixel(int dp, float metric) {
        return PixelConverterUtil.dpToPx(dp, metric);
    }

    /**
     * Example: a snapped view with its bottom at 400, height 100 and offset 0.2 gives y = 400 + 20
     * = 420.
     */
    private void bubbleBottomPosition(Rect positionRect) {
        int bottomOfView = positionRect.bottom;
        float percentHeight = getSnappedView().getMeasuredHeight() * getPositionOffsetPercent();
        float offset = bottomOfView + percentHeight;
        setY(offset);
    }

    /**
     * The bubble's bottom meets the snapped view's top, using the bubble's last measured height.
     * Example: top 500, bubble height 80, snapped height 100 and offset 0.1 give y = 500 - 80 + 10
     * = 430.
     */
    private void bubbleTopPosition(Rect positionRect) {
        int topOfView = positionRect.top - getMeasuredHeight();
        float percentHeight = getSnappedView().getMeasuredHeight() * getPositionOffsetPercent();
        float offset = topOfView + percentHeight;
        setY(offset);
    }

}
