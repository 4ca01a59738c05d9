/*
 * A collapsible section view: a tappable header row shows an item count, a title and a chevron,
 * and a content area below it holds one view per adapter item. The constructor builds the header
 * and content views in code, then applies styled XML attributes to them. attachAdapter fills the
 * content, optionally with dividers between rows, and measures its natural height. Each header tap
 * animates the content height and the chevron rotation together, starting from the values the
 * previous animation reached. That lets a tap part-way through an animation reverse it smoothly.
 */
package co.syvizo.a.ui;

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
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.m.analytics.events.PracticeItemListAnalyticsEvent;

/**
 * Acts as its own click listener for the header row; clicks elsewhere are not handled.
 */
public class MaterialDropDownView extends LinearLayout implements View.OnClickListener
{
    private static final LLog LOG = LLogImpl.getLogger(MaterialDropDownView.class);

    private static final int ITEM_COUNT_TEXT_VIEW_ID = "itemCount".hashCode();
    private static final int ARROW_RIGHT_IMAGE_VIEW_ID = "arrowRight".hashCode();


    private Adapter adapter;
    private RelativeLayout headerLayout;
    private TextView headerTitleTextView;
    private TextView itemCountTextView;
    private ImageView arrowRightImageView;
    private LinearLayout dropDownContentLayout;

    /**
     * Flips at the start of each toggle animation, not when it ends, so it records the state being
     * animated toward.
     */
    private boolean open;
    private AnimatorSet animatorSet;

    /**
     * The content height in pixels last set by the height animator; the next toggle starts from
     * here.
     */
    private int currentContentHeight;
    /**
     * The chevron rotation last set by the rotate animator; the next toggle starts from here.
     */
    private float currentArrowDegree;

    private static final String DEFAULT_TITLE = "No title";
    /**
     * Divider settings are read only in attachAdapter, so attribute values set in the constructor
     * apply to every later attach.
     */
    private int dividerDrawableResId = R.drawable.default_divider;
    private int dividerHeight = 1;

    /**
     * In pixels; initLayout runs before attributes are read, so the header is first sized with
     * this default of 60 and resized if the height attribute is present.
     */
    private int headerLayoutHeight = 60;
    private boolean itemDividerActive = true;

    private PracticeItemListAnalyticsEvent.Action action;

    /**
     * Zero until attachAdapter measures the content, so expanding before an adapter is attached
     * animates to zero height.
     */
    private int maxHeight = 0;

    public MaterialDropDownView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.setOrientation(LinearLayout.VERTICAL);
        this.initLayout();


        // With no attributes, as in the one-argument constructor, every default from initLayout
        // stays, including a wrap-content width for the item count.
        if (attrs != null)
        {
            TypedArray ta = this.getContext()
                    .obtainStyledAttributes(attrs, R.styleable.MaterialDropDownView);

            // attribute indices within R.styleable.MaterialDropDownView
            if (ta.hasValue(9))
            {
                // -1 is the fallback when the attribute is not a resource, and the > 0 check keeps
                // that case out of setTextAppearance.
                int resourceId = ta.getResourceId(9, -1);
                if (resourceId > 0)
                {
                    this.itemCountTextView.setTextAppearance(context, resourceId);
                }
            }

            if (ta.hasValue(3))
            {
                int headerTextViewStyleResId =
                        ta.getResourceId(3, -1);

                if (headerTextViewStyleResId > 0)
                {
                    this.headerTitleTextView.setTextAppearance(context, headerTextViewStyleResId);
                }
            }


            if (ta.hasValue(1))
            {
                String headerText = ta.getString(1);
                this.headerTitleTextView.setText(headerText);
            }

            if (ta.hasValue(15))
            {
                int arrowDropDownColor =
                        ta.getColor(15, Color.WHITE);
                this.arrowRightImageView.setColorFilter(arrowDropDownColor);
            }


            if (ta.hasValue(12))
            {
                itemDividerActive =
                        ta.getBoolean(12, itemDividerActive);
            }

            // Divider drawable and height are read only when dividers are on; otherwise the
            // defaults stay and attachAdapter adds no dividers.
            if (itemDividerActive)
            {
                if (ta.hasValue(13))
                {
                    dividerDrawableResId =
                            ta.getResourceId(13, R.drawable.default_divider);
                }

                if (ta.hasValue(14))
                {
                    dividerHeight =
                            ta.getDimensionPixelSize(14, dividerHeight);
                }
            }

            if (ta.hasValue(4))
            {
                int headerBackgroundColor = ta.getColor(4, Color.TRANSPARENT);
                this.headerLayout.setBackgroundColor(headerBackgroundColor);
            }

            // Read after the background colour, so if both attributes are given this drawable
            // replaces the colour.
            if (ta.hasValue(5))
            {
                Drawable headerBgDrawable = ta.getDrawable(5);
                this.headerLayout.setBackground(headerBgDrawable);
            }

            if (ta.hasValue(6))
            {
                int headerTitleTextColor = ta.getColor(6, Color.BLACK);
                this.headerTitleTextView.setTextColor(headerTitleTextColor);
            }

            if (ta.hasValue(10))
            {
                int backgroundColor = ta.getColor(10, Color.TRANSPARENT);
                this.itemCountTextView.setBackgroundColor(backgroundColor);
            }

            if (ta.hasValue(11))
            {
                int itemCountTextColor = ta.getColor(11, Color.BLACK);
                this.itemCountTextView.setTextColor(itemCountTextColor);
            }

            if (ta.hasValue(2))
            {
                // getDimension already converts to pixels, hence the pixel unit on setTextSize.
                float dimension = ta.getDimension(2, 15);
                this.headerTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension);
            }

            if (ta.hasValue(8))
            {
                float dimension = ta.getDimension(8, 10);
                this.itemCountTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension);
            }

            if (ta.hasValue(0))
            {
                headerLayoutHeight = ta.getDimensionPixelSize(0, headerLayoutHeight);
                this.headerLayout.getLayoutParams().height = headerLayoutHeight;
            }


            if (ta.hasValue(0))
            {
                headerLayoutHeight = ta.getDimensionPixelSize(0, headerLayoutHeight);
                this.headerLayout.getLayoutParams().height = headerLayoutHeight;
            }

            // -2 is the WRAP_CONTENT value, used if the attribute cannot be read as a size.
            if (ta.hasValue(7))
            {
                int itemCountWidth =
                        ta.getDimensionPixelSize(7, -2);
                this.itemCountTextView.getLayoutParams().width = itemCountWidth;
            }
            else
            {
                // With no explicit width, the count box is made as wide as the header is tall,
                // forming a square: a header height of 96 px gives a 96 px wide count.
                if (headerLayoutHeight > 0)
                {
                    this.itemCountTextView.getLayoutParams().width =
                            this.headerLayout.getLayoutParams().height;
                }

            }

            // Every attribute has been read by this point; the TypedArray must not be used after
            // recycle.
            ta.recycle();
        }
    }

    public MaterialDropDownView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public MaterialDropDownView(Context context)
    {
        this(context, null);
    }

    /**
     * The header must exist first because the next three views are added to it; the content is
     * added to this vertical layout after the header, so it sits below it.
     */
    private void initLayout()
    {
        initHeaderLayout();
        initItemCountTextView();
        initRightArrowImageView();
        initDropDownContent();
        initHeaderTextView();
    }

    public void setActions(PracticeItemListAnalyticsEvent.Action action)
    {
        this.action = action;
    }

    private void initHeaderLayout()
    {
        headerLayout = new RelativeLayout(getContext());
        // Uses the default headerLayoutHeight, since attributes have not been read yet.
        headerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerLayoutHeight));
        headerLayout.setOnClickListener(this);
        this.addView(headerLayout);
    }

    private void initDropDownContent()
    {
        dropDownContentLayout = new LinearLayout(getContext());
        // Starts at zero height, the collapsed state.
        dropDownContentLayout.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        dropDownContentLayout.setOrientation(LinearLayout.VERTICAL);
        this.addView(dropDownContentLayout);
    }

    private void initItemCountTextView()
    {
        itemCountTextView = new TextView(getContext());

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        itemCountTextView.setLayoutParams(lp);

        // These hash-based ids let the title's RelativeLayout rules refer to the count and the
        // arrow.
        itemCountTextView.setId(ITEM_COUNT_TEXT_VIEW_ID);

        itemCountTextView.setGravity(Gravity.CENTER);
        itemCountTextView.setText("0");

        headerLayout.addView(itemCountTextView);
    }

    private void initRightArrowImageView()
    {
        arrowRightImageView = new ImageView(getContext());

        // Fixed pixel sizes: 60 wide with a 10 pixel right margin, not scaled by density.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(60, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.rightMargin = 10;
        arrowRightImageView.setId(ARROW_RIGHT_IMAGE_VIEW_ID);
        arrowRightImageView.setLayoutParams(lp);
        arrowRightImageView.setImageResource(R.drawable.i067_chevron_right_48dp);
        headerLayout.addView(arrowRightImageView);
    }

    private void initHeaderTextView()
    {
        headerTitleTextView = new TextView(getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The title fills the space between the count on the left and the arrow on the right.
        lp.addRule(RelativeLayout.LEFT_OF, ARROW_RIGHT_IMAGE_VIEW_ID);
        lp.addRule(RelativeLayout.RIGHT_OF, ITEM_COUNT_TEXT_VIEW_ID);
        headerTitleTextView.setGravity(Gravity.CENTER_VERTICAL);
        headerTitleTextView.setLayoutParams(lp);
        headerTitleTextView.setText(DEFAULT_TITLE);
        headerLayout.addView(headerTitleTextView);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        // Only in layout-editor previews, three 60 pixel placeholder rows are added so the content
        // area has something to show.
        if (this.isInEditMode())
        {
            View firstView = new View(getContext());
            firstView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 60));

            this.dropDownContentLayout.addView(firstView);

            View secondView = new View(getContext());
            secondView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 60));
            secondView.setBackgroundColor(Color.DKGRAY);
            this.dropDownContentLayout.addView(secondView);

            View thirdView = new View(getContext());
            thirdView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 60));
            thirdView.setBackgroundColor(Color.GREEN);
            this.dropDownContentLayout.addView(thirdView);

        }
    }

    @Override
    public void onClick(View v)
    {
        // Cancelling leaves currentContentHeight and currentArrowDegree at their mid-animation
        // values, which the new animators below start from.
        if (animatorSet != null && animatorSet.isRunning())
        {
            animatorSet.cancel();
        }

        animatorSet = new AnimatorSet();

        // Duration and interpolator on the set apply to both child animators, so height and
        // rotation move in step.
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new DecelerateInterpolator());

        Animator arrowAnimator;
        Animator contentAnimation;

        if (!open)
        {

            LOG.d("expand");
            // The analytics event is sent only on expand and only when setActions has supplied an
            // action.
            if (action != null)
            {
                PracticeItemListAnalyticsEvent
                        .create()
                        .expand(action);
            }



            this.open = true;
            // For example, if maxHeight is 300 and a collapse was cancelled at 120, this expands
            // from 120 to 300 and the chevron returns to 90 degrees from its current angle.
            contentAnimation = createCollapsExtendAnimator(dropDownContentLayout, currentContentHeight, maxHeight);
            arrowAnimator = createRotateAnimator(currentArrowDegree, 90f);
        }
        else
        {
            this.open = false;
            // Collapsing always targets zero height and zero degrees, from wherever the last
            // animation stopped.
            contentAnimation = createCollapsExtendAnimator(dropDownContentLayout, currentContentHeight, 0);
            arrowAnimator = createRotateAnimator(currentArrowDegree, 0f);
            LOG.d("collaps");
        }

        animatorSet.playTogether(contentAnimation, arrowAnimator);
        animatorSet.start();
    }

    /**
     * Each frame writes the animated height into the view's layout params and stores it in
     * currentContentHeight. requestLayout is needed because changing the layout params alone does
     * not trigger a new layout.
     */
    private Animator createCollapsExtendAnimator(final View view, int origHeight, int newHeight)
    {

        ValueAnimator heightTranslation;
        heightTranslation = ValueAnimator.ofInt(origHeight, newHeight);
        heightTranslation.setupEndValues();

        heightTranslation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {

            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                currentContentHeight = (Integer) animation.getAnimatedValue();
                view.getLayoutParams().height = currentContentHeight;
                view.requestLayout();
            }
        });

        return heightTranslation;
    }

    /**
     * Animates the view's rotation property through ObjectAnimator, while the listener records
     * each frame's angle for the next toggle.
     */
    private Animator createRotateAnimator(float startDegree, float endDegree)
    {
        ValueAnimator rotateAnimator
                = ObjectAnimator.ofFloat(
                arrowRightImageView,
                "rotation", startDegree, endDegree);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {

            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                currentArrowDegree = (Float) animation.getAnimatedValue();
            }
        });

        return rotateAnimator;
    }


    /**
     * Rebuilds the content from scratch: clears it, collapses it to zero height and shows the
     * adapter's count in the header.
     */
    public void attachAdapter(Adapter adapter)
    {
        this.adapter = adapter;

        dropDownContentLayout.removeAllViews();
        dropDownContentLayout.getLayoutParams().height = 0;
        itemCountTextView.setText("" + adapter.getCount());
        this.open = false;

        maxHeight = 0;
        for (int i = 0; i < this.adapter.getCount(); i++)
        {
            // No convertView is passed, so each row is created fresh, and every item is inflated
            // up front rather than recycled.
            View view = this.adapter.getView(i, null, dropDownContentLayout);
            dropDownContentLayout.addView(view);


            // Dividers go only between rows, so three items get two dividers and a single item
            // gets none.
            if (itemDividerActive && i < (this.adapter.getCount() - 1))
            {
                View dividerView = new View(getContext());
                dividerView.setLayoutParams(
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight));

                dividerView.setBackgroundResource(dividerDrawableResId);
                dropDownContentLayout.addView(dividerView);
            }
        }

        // Measured at the screen width, the width the content fills, so rows wrap as on screen, and
        // with an UNSPECIFIED height, so the content is measured at its natural height with no
        // parent limit. That height becomes the target when expanding.
        dropDownContentLayout.measure(MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, MeasureSpec.EXACTLY), 0);
        maxHeight = dropDownContentLayout.getMeasuredHeight();
    }
}
