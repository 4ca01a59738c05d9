/*
 * Provides the shared card layout for home hints: a white, rounded card holding a header
 * container, a title, a description and two buttons. Subclasses supply the header view and their
 * texts. The template hides the texts and buttons once inflation finishes, and each setter reveals
 * its element when a value is set. On every attach to a window the header is rebuilt through
 * getHeaderContent and then onHintInflated is called, while attachData is where subclasses receive
 * their data and bind button clicks. Background calls are routed to the card instead of the outer
 * frame.
 */
package co.syvizo.modules.home.hints.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.modules.home.hints.data.HintData;
import co.syvizo.modules.home.hints.views.header.HintTitledHeaderView;
import co.syvizo.modules.support.ui.ViewGetterUtils;

/**
 * HINT_DATA fixes the type that attachData accepts. Subclasses that extend the raw type take plain
 * HintData.
 */
public abstract class HintTemplateView<HINT_DATA extends HintData> extends FrameLayout {

    private CardView mMainContent;

    private FrameLayout mHeaderContainer;

    private TextView mTitleTextView;
    private TextView mDescriptionTextView;

    private TextView mLeftButton;
    private TextView mRightButton;

    public HintTemplateView(Context context) {
        super(context);
        init();
    }

    public HintTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HintTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor, so the card and its inflated template exist before
     * onFinishInflate looks up the child views.
     */
    private void init() {
        this.mMainContent = new CardView(this.getContext());
        this.mMainContent.setPreventCornerOverlap(false);
        this.mMainContent.setCardElevation(getResources().getDimension(R.dimen.v4_2dp));

        this.mMainContent.setCardBackgroundColor(getResources().getColor(R.color.white_v4));
        this.mMainContent.setRadius(getResources().getDimension(R.dimen.v4_2dp));
        int margin4dp = getResources().getDimensionPixelSize(R.dimen.v4_4dp);

        // The template layout is inflated into the card, not directly into this frame, so the
        // views found by id below sit inside the card.
        inflate(getContext(), R.layout.v519_hint_template, this.mMainContent);

        // The card wraps its content inside this frame, with a 4dp margin on all four sides.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(margin4dp, margin4dp, margin4dp, margin4dp);
        this.addView(this.mMainContent, lp);
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();

        this.mHeaderContainer = ViewGetterUtils.findView(this, R.id.v519_headerContainer, FrameLayout.class);

        this.mTitleTextView = ViewGetterUtils.findView(this, R.id.v519_titleView, TextView.class);
        this.mDescriptionTextView = ViewGetterUtils.findView(this, R.id.v519_descriptionView, TextView.class);
        this.mLeftButton = ViewGetterUtils.findView(this, R.id.v519_buttonLeft, TextView.class);
        this.mRightButton = ViewGetterUtils.findView(this, R.id.v519_buttonRight, TextView.class);

        // All four start hidden, so a hint shows only the elements its subclass actually sets.
        this.mTitleTextView.setVisibility(GONE);
        this.mDescriptionTextView.setVisibility(GONE);
        this.mLeftButton.setVisibility(GONE);
        this.mRightButton.setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Cleared first because the view can be attached more than once, for example after being
        // removed and added again. Without this, each attach would add another header.
        this.mHeaderContainer.removeAllViews();
        this.mHeaderContainer.addView(this.getHeaderContent(mHeaderContainer));
        // Runs after the header is built, so subclasses can fill views they created in
        // getHeaderContent.
        this.onHintInflated();
    }

    protected abstract View getHeaderContent(FrameLayout mHeaderContainer);
    protected abstract void onHintInflated();

    protected void setTitle(String title) {
        // A null title leaves the view as it was: hidden, or still showing an earlier text.
        if(title != null) {
            this.mTitleTextView.setText(title);
            this.mTitleTextView.setVisibility(VISIBLE);
        }
    }

    protected void setDescription(String description) {
        if(description != null) {
            this.mDescriptionTextView.setText(description);
            this.mDescriptionTextView.setVisibility(VISIBLE);
        }
    }

    protected void setLeftButtonText(String leftButtonText) {
        // Unlike setTitle, this checks the view rather than the text, so a null text still shows
        // the button, with empty text.
        if(this.mLeftButton != null) {
            this.mLeftButton.setText(leftButtonText);
            this.mLeftButton.setVisibility(VISIBLE);
        }
    }

    protected void setRightButtonText(String rightButtonText) {
        if(this.mRightButton != null) {
            this.mRightButton.setText(rightButtonText);
            this.mRightButton.setVisibility(VISIBLE);
        }
    }

    protected TextView getRightButtonView() {
        return this.mRightButton;
    }

    protected TextView getLeftButtonView() {
        return this.mLeftButton;
    }

    /**
     * Ignored in this subclass; use setBackgroundColor instead.
     */
    @Override
    @Deprecated
    public void setBackground(Drawable background) {}

    /**
     * Ignored in this subclass; use setBackgroundColor instead.
     */
    @Override
    @Deprecated
    public void setBackgroundResource(int resid) {}

    @Override
    public void setBackgroundColor(int color) {
        // Colors the card. The outer frame's setBackground and setBackgroundResource are ignored.
        mMainContent.setCardBackgroundColor(color);
    }

    protected String getString(int resId) {
        return getResources().getString(resId);
    }

    public abstract void attachData(HINT_DATA data);

    /**
     * Builders for the two header styles that subclasses return from getHeaderContent.
     */
    protected static final class HintViewHelper {

        private HintViewHelper() { }

        public static View createSingleImageHeaderView(Context context, int imageResId) {
            ImageView imageView = new ImageView(context);

            int defaultMargins = context.getResources().getDimensionPixelSize(R.dimen.v4_default_margin);
            // The image spans the header's width, is centered, and has the default margin on every
            // side.
            LayoutParams lp  = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            lp.setMargins(defaultMargins, defaultMargins, defaultMargins, defaultMargins);

            imageView.setLayoutParams(lp);
            imageView.setImageResource(imageResId);

            return imageView;
        }

        /**
         * Builds a header that combines a title with an image resource.
         */
        public static HintTitledHeaderView createTitledImageHeaderView(Context context, String title, int imageResId) {
            HintTitledHeaderView titledHeaderView = new HintTitledHeaderView(context);
            titledHeaderView.setTitle(title);
            titledHeaderView.setHeaderImage(imageResId);

            return titledHeaderView;
        }

    }
}
