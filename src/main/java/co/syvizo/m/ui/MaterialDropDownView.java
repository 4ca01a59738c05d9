/*
 * Shows a tappable header (item count on the left, title, arrow on the right) above a content area
 * that animates between zero height and the full measured height of rows built from an Adapter.
 * The constructor builds the child views in code, then applies any XML attributes to them.
 * attachAdapter should run before the header is tapped: it fills the content, collapses it and
 * stores the full height in maxHeight. Each tap in onClick flips the open flag and runs a height
 * animation and an arrow rotation together, and their per-frame values let a tap during an
 * animation reverse from where it stopped.
 */
package co.syvizo.m.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.practice.types.quiz.events.QuizEvent;

public class MaterialDropDownView extends LinearLayout implements View.OnClickListener {

    private static final LLog LOG = LLogImpl.getLogger(MaterialDropDownView.class, true);

    private static final String DEFAULT_TITLE = "No title";

    private static final float CLOSED_ROTATION_VALUE = 0;

    /**
     * Arrow angle when open: half a turn from the closed angle of 0, so the arrow points the other
     * way.
     */
    private static final float OPEN_ROTATION_VALUE = -180;
    /**
     * Ids for the item count and arrow views, so the title's RelativeLayout rules can place it
     * between them.
     */
    private static final int ITEM_COUNT_TEXT_VIEW_ID = "itemCount".hashCode();
    private static final int ARROW_RIGHT_IMAGE_VIEW_ID = "arrowRight".hashCode();
    private RelativeLayout headerLayout;
    private LinearLayout dropDownContentLayout;
    private TextView itemCountTextView;
    private TextView headerTitleTextView;
    private ImageView arrowRightImageView;
    private Adapter adapter;
    /**
     * Flipped at the start of each tap, not when the animation ends.
     */
    private boolean open;
    /**
     * Content height at the last animation frame; the start height of the next animation.
     */
    private int currentContentHeight;
    private int dividerDrawableResId = R.drawable.default_divider;
    /**
     * Divider thickness in pixels; at the default 0 attachAdapter adds no dividers, so they appear
     * only when attribute 14 gives a positive height.
     */
    private int dividerHeight = 0;
    /**
     * Header height in pixels; also the item count's width when no count width attribute is given.
     */
    private int headerLayoutHeight = 60;
    private boolean itemDividerActive = true;
    /**
     * Full natural content height, measured in attachAdapter and used as the expand target; while
     * it is 0 an expand animates to 0.
     */
    private int maxHeight = 0;
    private AnimatorSet animatorSet;
    /**
     * Arrow angle at the last rotation frame; the start angle of the next rotation.
     */
    private float currentArrowDegree;
    /**
     * When set, each expand also reports an event for this action.
     */
    private QuizEvent.Action action;

    public MaterialDropDownView(Context context) {
        this(context, null, 0);
    }

    public MaterialDropDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialDropDownView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(VERTICAL);

        // The child views must exist before the attribute code below changes them.
        initLayout();

        if (attrs != null) {
            // numbers below are indices into R.styleable.MaterialDropDownView
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MaterialDropDownView);

            if (typedArray.hasValue(9)) {
                int itemCountTextAppearanceId = typedArray.getResourceId(9, -1);

                // getResourceId falls back to -1 when the value is missing, and this check skips
                // that and any other non-positive id.
                if (itemCountTextAppearanceId > 0) {
                    itemCountTextView.setTextAppearance(context, itemCountTextAppearanceId);
                }
            }

            if (typedArray.hasValue(3)) {
                int titleTextAppearanceId = typedArray.getResourceId(3, -1);

                if (titleTextAppearanceId > 0) {
                    headerTitleTextView.setTextAppearance(context, titleTextAppearanceId);
                }
            }

            if (typedArray.hasValue(1)) {
                String title = typedArray.getString(1);
                headerTitleTextView.setText(title);
            }

            if (typedArray.hasValue(15)) {
                int arrowTintColor = typedArray.getColor(15, Color.WHITE);
                arrowRightImageView.setColorFilter(arrowTintColor);
            }

            if (typedArray.hasValue(16)) {
                int margin = typedArray.getDimensionPixelSize(16, 0);

                // Attribute 16 sets the arrow's right margin in pixels.
                modifyArrowMargin(margin);
            }

            if (typedArray.hasValue(12)) {
                itemDividerActive = typedArray.getBoolean(12, itemDividerActive);
            }

            // Divider drawable and height are read only when dividers are active, and attribute 12
            // is read first so an XML false turns them off.
            if (itemDividerActive) {
                if (typedArray.hasValue(13)) {
                    dividerDrawableResId = typedArray.getResourceId(13, R.drawable.default_divider);
                }

                if (typedArray.hasValue(14)) {
                    dividerHeight = typedArray.getDimensionPixelSize(14, dividerHeight);
                }
            }

            if (typedArray.hasValue(4)) {
                int headerColor = typedArray.getColor(4, Color.TRANSPARENT);

                headerLayout.setBackgroundColor(headerColor);
            }

            // Runs after the header color, so a background drawable given as well replaces that
            // color.
            if (typedArray.hasValue(5)) {
                Drawable drawable = typedArray.getDrawable(5);
                headerLayout.setBackground(drawable);
            }

            if (typedArray.hasValue(6)) {
                int headerTextColor = typedArray.getColor(6, Color.BLACK);

                headerTitleTextView.setTextColor(headerTextColor);
            }

            if (typedArray.hasValue(10)) {
                int backgroundCountColor = typedArray.getColor(10, Color.TRANSPARENT);

                itemCountTextView.setBackgroundColor(backgroundCountColor);
            }

            if (typedArray.hasValue(11)) {
                int textCountColor = typedArray.getColor(11, Color.BLACK);

                itemCountTextView.setTextColor(textCountColor);
            }

            // Sizes are read as pixel dimensions and applied with COMPLEX_UNIT_PX, so they are not
            // scaled a second time.
            if (typedArray.hasValue(2)) {
                float headerTextSize = typedArray.getDimension(2, 15.0f);
                headerTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerTextSize);
            }

            if (typedArray.hasValue(8)) {
                float headerTextSize = typedArray.getDimension(8, 10.0f);
                itemCountTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerTextSize);
            }

            if (typedArray.hasValue(0)) {
                headerLayoutHeight = typedArray.getDimensionPixelSize(0, headerLayoutHeight);
                headerLayout.getLayoutParams().height = headerLayoutHeight;
            }

            // Without a count width attribute and with a positive header height, the count gets
            // the header height as its width, e.g. a 60 by 60 pixel square at the default height.
            if (typedArray.hasValue(7)) {
                int itemCountMinWidth = typedArray.getDimensionPixelSize(7, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                itemCountTextView.getLayoutParams().width = itemCountMinWidth;
            } else if (headerLayoutHeight > 0) {
                //set width as height
                itemCountTextView.getLayoutParams().width = headerLayout.getLayoutParams().height;
            }

            // Returns the TypedArray for reuse; it must not be read after this.
            typedArray.recycle();
        }

    }

    /**
     * Adds one full-width divider of dividerHeight pixels, drawn with dividerDrawableResId, at the
     * end of the content.
     */
    private void addDivider() {
        View divider = new View(getContext());

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, dividerHeight);
        divider.setLayoutParams(layoutParams);
        divider.setBackgroundResource(dividerDrawableResId);

        dropDownContentLayout.addView(divider);
    }

    /**
     * Animates an int from startHeight to endHeight; each frame stores it in currentContentHeight
     * and sets it as the view's layout height, and requestLayout makes the new height take effect.
     * Duration and interpolator come from the AnimatorSet that plays it.
     */
    private Animator createCollapsExtendAnimator(final View view, int startHeight, int endHeight) {
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight);
        animator.setupEndValues();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentContentHeight = (int) animation.getAnimatedValue();
                view.getLayoutParams().height = currentContentHeight;

                view.requestLayout();
            }
        });

        return animator;
    }

    /**
     * Rotates the arrow between the two angles and keeps currentArrowDegree in step, so a
     * cancelled rotation can be resumed from the angle it reached.
     */
    private Animator createRotateAnimator(float startDegree, float endDegree) {
        ValueAnimator rotationAnimator = ObjectAnimator.ofFloat(arrowRightImageView, "rotation", startDegree, endDegree);
        rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentArrowDegree = (float) animation.getAnimatedValue();
            }
        });

        return rotationAnimator;
    }

    private void initArrowImageView() {
        arrowRightImageView = new ImageView(getContext());

        // Arrow width comes from a dimension resource; the arrow fills the header height at its
        // right edge.
        int arrowRigthWidthMax = getResources().getDimensionPixelSize(R.dimen.v4_28dp);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(arrowRigthWidthMax
                , LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        arrowRightImageView.setId(ARROW_RIGHT_IMAGE_VIEW_ID);
        arrowRightImageView.setLayoutParams(layoutParams);
        arrowRightImageView.setImageResource(R.drawable.shevron_down_white_48dp);

        headerLayout.addView(arrowRightImageView);
    }

    private void initDropDownContent() {
        dropDownContentLayout = new LinearLayout(getContext());

        // Starts at height 0, so the content stays collapsed until expanded.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);

        dropDownContentLayout.setLayoutParams(layoutParams);
        dropDownContentLayout.setOrientation(VERTICAL);

        addView(dropDownContentLayout);
    }

    private void initHeaderLayout() {
        headerLayout = new RelativeLayout(getContext());
        // headerLayoutHeight still holds its field default here, because attributes are read after
        // initLayout; the constructor updates the height if attribute 0 is set.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, headerLayoutHeight);

        headerLayout.setLayoutParams(layoutParams);

        // The whole header is the tap target handled by onClick.
        headerLayout.setOnClickListener(this);

        this.addView(headerLayout);
    }

    private void initHeaderTextView() {
        headerTitleTextView = new TextView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // The title fills the gap between the item count on the left and the arrow on the right.
        layoutParams.addRule(RelativeLayout.LEFT_OF, ARROW_RIGHT_IMAGE_VIEW_ID);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, ITEM_COUNT_TEXT_VIEW_ID);
        headerTitleTextView.setGravity(Gravity.CENTER_VERTICAL);
        headerTitleTextView.setLayoutParams(layoutParams);
        headerTitleTextView.setText(DEFAULT_TITLE);

        headerLayout.addView(headerTitleTextView);
    }

    private void initItemCountTextView() {
        itemCountTextView = new TextView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        itemCountTextView.setLayoutParams(layoutParams);
        itemCountTextView.setId(ITEM_COUNT_TEXT_VIEW_ID);
        itemCountTextView.setGravity(Gravity.CENTER);
        itemCountTextView.setText("0");

        headerLayout.addView(itemCountTextView);
    }

    private void initLayout() {

        // The header is added to this vertical layout before the content, so it sits above it; the
        // title is built last, after the count and arrow have the ids its rules refer to.
        initHeaderLayout();

        initItemCountTextView();

        initArrowImageView();

        initDropDownContent();

        initHeaderTextView();
    }

    private void modifyArrowMargin(int margin) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) arrowRightImageView.getLayoutParams();

        layoutParams.rightMargin = margin;

        arrowRightImageView.setLayoutParams(layoutParams);
    }

    /**
     * Rebuilds the content from the adapter, which must be non-null: clears old rows, collapses to
     * height 0, shows the item count, adds one row per item and measures the full height. Example:
     * 3 items with dividers active and dividerHeight 4 give row, divider, row, divider, row, with
     * no divider after the last row.
     */
    public void attachAdapter(Adapter adapter) {
        this.adapter = adapter;

        dropDownContentLayout.removeAllViews();
        dropDownContentLayout.getLayoutParams().height = 0;

        itemCountTextView.setText(adapter.getCount() + "");

        // Collapsed after a rebuild, so the next tap expands.
        open = false;

        maxHeight = 0;

        for (int i = 0; i < adapter.getCount(); i++) {
            // Passes null as the view to reuse, so the adapter builds a fresh view for each row.
            View view = this.adapter.getView(i, null, dropDownContentLayout);

            dropDownContentLayout.addView(view);

            if (itemDividerActive) {
                if (dividerHeight > 0) {
                    if (i < this.adapter.getCount() - 1) {
                        addDivider();
                    }
                }
            }

        }

        // Measured at the screen width, the width the content fills, so rows wrap as on screen.
        // The height is UNSPECIFIED: the full natural height, not limited by the parent.
        dropDownContentLayout.measure(MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, MeasureSpec.EXACTLY), 0);

        maxHeight = dropDownContentLayout.getMeasuredHeight();
    }

    @Override
    public void onClick(View v) {
        // Cancels a running animation so two animators don't set the height and arrow at once; the
        // new one starts from the values the old one left.
        if (animatorSet != null) {
            if (animatorSet.isRunning()) {
                animatorSet.cancel();
            }
        }

        animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new DecelerateInterpolator());

        Animator collapsExtend, rotate;
        // Example: tapped while collapsed with maxHeight 300, the content grows from 0 to 300 and
        // the arrow turns from 0 to -180; tapped again at height 120, it shrinks from 120 to 0 and
        // the arrow turns from its current angle back to 0.
        if (!open) {
            LOG.d("expand");
            // The expand event is sent only when opening and only after setActions has given an
            // action.
            if (action != null) {
                QuizEvent.get().expand(action);
            }

            open = true;

            collapsExtend = createCollapsExtendAnimator(dropDownContentLayout, currentContentHeight, maxHeight);
            rotate = createRotateAnimator(currentArrowDegree, OPEN_ROTATION_VALUE);
        } else {
            open = false;

            collapsExtend = createCollapsExtendAnimator(dropDownContentLayout, currentContentHeight, 0);
            rotate = createRotateAnimator(currentArrowDegree, CLOSED_ROTATION_VALUE);

            LOG.d("collaps");
        }

        animatorSet.playTogether(collapsExtend, rotate);

        animatorSet.start();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // In the layout editor only, adds three 60 pixel placeholder rows to the content for
        // preview.
        if (isInEditMode()) {
            View view1 = new View(getContext());
            ViewGroup.LayoutParams layoutParams1 = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, 60);
            view1.setLayoutParams(layoutParams1);
            dropDownContentLayout.addView(view1);

            View view2 = new View(getContext());
            ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, 60);
            view2.setLayoutParams(layoutParams2);
            view2.setBackgroundColor(Color.DKGRAY);
            dropDownContentLayout.addView(view2);

            View view3 = new View(getContext());
            ViewGroup.LayoutParams layoutParams3 = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, 60);
            view3.setLayoutParams(layoutParams3);
            view3.setBackgroundColor(Color.GREEN);
            dropDownContentLayout.addView(view3);
        }
    }

    /**
     * Action reported with each expand event; null stops the reporting.
     */
    public void setActions(QuizEvent.Action action) {
        this.action = action;
    }


}
