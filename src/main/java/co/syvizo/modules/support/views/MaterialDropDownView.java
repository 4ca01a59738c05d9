/*
 * Builds a collapsible list view: a vertical LinearLayout with a clickable header (an item count
 * on the left, a title, and a chevron on the right) above a content LinearLayout that starts at
 * height 0. attachAdapter fills the content with one view per adapter row plus dividers, then
 * measures their natural height into maxHeight. Each header click flips open and plays two
 * animations together: the content height grows to maxHeight or shrinks to 0, and the chevron
 * rotates to 90 or 0 degrees. The animators keep currentContentHeight and currentArrowDegree up to
 * date, so a click during an animation starts the reverse animation from the visible state. The
 * constructor reads XML attributes only after initLayout, because those attributes style the views
 * initLayout creates.
 */
package co.syvizo.modules.support.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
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
import co.syvizo.modules.analytics.events.PracticeItemListEvent;
import co.syvizo.modules.log.LLog;

public class MaterialDropDownView extends LinearLayout implements View.OnClickListener {
    private static final LLog LOG = LLog.getLogger(MaterialDropDownView.class);

    /**
     * The ids come from string hash codes, giving fixed values that the title's RelativeLayout
     * rules use to position it between the count and the arrow.
     */
    private static final int ITEM_COUNT_TEXT_VIEW_ID = "itemCount".hashCode();
    private static final int ARROW_RIGHT_IMAGE_VIEW_ID =  "arrowRight".hashCode();

    private static final String DEFAULT_TITLE = "No title";

    //config
    private int headerLayoutHeight = 60;
    /**
     * Read only inside attachAdapter, so changing it after attaching has no effect until the next
     * attach.
     */
    private boolean itemDividerActive = true;
    private int dividerDrawableResId = R.drawable.default_divider;
    private int dividerHeight = 1;
    /**
     * Stays 0 until attachAdapter measures the content, so expanding before an adapter is attached
     * animates to height 0.
     */
    private int maxHeight = 0;

    //current instance values
    private RelativeLayout headerLayout;
    private TextView headerTitleTextView;
    private TextView itemCountTextView;
    private ImageView arrowRightImageView;
    private LinearLayout dropDownContentLayout;
    /**
     * Written by the rotate animator on every frame so the next animation starts from the arrow's
     * current angle.
     */
    private float currentArrowDegree;
    /**
     * Written by the height animator on every frame. A click mid-animation starts from this value
     * instead of jumping to an end state.
     */
    private int currentContentHeight;

    /**
     * Flipped at the start of a click, not when the animation ends, so it reflects the target
     * state.
     */
    private boolean open;

    private AnimatorSet animatorSet;
    private Adapter adapter;

    /**
     * Optional; the expand branch of onClick checks it for null before firing an analytics event,
     * and the collapse branch never reads it.
     */
    private PracticeItemListEvent.Action action;

    public void setActions(PracticeItemListEvent.Action action) {
        this.action = action;
    }

    public MaterialDropDownView(Context context) {
        this(context, null);
    }

    public MaterialDropDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialDropDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        // The views must exist before any attribute below is applied to them.
        initLayout();
        if(attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MaterialDropDownView);

            //text appearance
            if(ta.hasValue(R.styleable.MaterialDropDownView_itemTextViewStyle)){
                int itemTextViewStyle = ta.getResourceId(R.styleable.MaterialDropDownView_itemTextViewStyle, -1);
                // The default of -1 means an unset resource; the > 0 test skips both that case and
                // an id of 0.
                if(itemTextViewStyle > 0){
                    itemCountTextView.setTextAppearance(context, itemTextViewStyle);
                }
            }

            if(ta.hasValue(R.styleable.MaterialDropDownView_headerTextViewStyle)){
                int headerTextViewStyle = ta.getResourceId(R.styleable.MaterialDropDownView_headerTextViewStyle, -1);
                if(headerTextViewStyle > 0){
                    headerTitleTextView.setTextAppearance(context, headerTextViewStyle);
                }
            }

            //header title
            if(ta.hasValue(R.styleable.MaterialDropDownView_headerTitle)){
                String headerTitle = ta.getString(R.styleable.MaterialDropDownView_headerTitle);
                headerTitleTextView.setText(headerTitle);
            }

            //arrow right image view
            if(ta.hasValue(R.styleable.MaterialDropDownView_dropDownArrowColor)){
                int dropDownArrowColor = ta.getColor(R.styleable.MaterialDropDownView_dropDownArrowColor, Color.WHITE);
                arrowRightImageView.setColorFilter(dropDownArrowColor);
            }

            //item dividers
            if(ta.hasValue(R.styleable.MaterialDropDownView_itemDividerActive)){
                itemDividerActive = ta.getBoolean(R.styleable.MaterialDropDownView_itemDividerActive, itemDividerActive);
            }
            // The divider drawable and height attributes are read only when dividers are active;
            // otherwise the field defaults remain.
            if(itemDividerActive) {
                if(ta.hasValue(R.styleable.MaterialDropDownView_dividerDrawable)){
                    dividerDrawableResId = ta.getResourceId(R.styleable.MaterialDropDownView_dividerDrawable, R.drawable.default_divider);
                }
                if(ta.hasValue(R.styleable.MaterialDropDownView_dividerHeight)){
                    dividerHeight = ta.getDimensionPixelSize(R.styleable.MaterialDropDownView_dividerHeight, dividerHeight);
                }
            }

            //header title bg color
            if(ta.hasValue(R.styleable.MaterialDropDownView_headerTitleBgColor)) {
                int headerTitleBgColor = ta.getColor(R.styleable.MaterialDropDownView_headerTitleBgColor, Color.TRANSPARENT);
                headerLayout.setBackgroundColor(headerTitleBgColor);
            }

            //header title text color
            if(ta.hasValue(R.styleable.MaterialDropDownView_headerTitleTextColor)) {
                int headerTitleTextColor = ta.getColor(R.styleable.MaterialDropDownView_headerTitleTextColor, Color.BLACK);
                headerTitleTextView.setTextColor(headerTitleTextColor);
            }

            //item count text view bg color
            if(ta.hasValue(R.styleable.MaterialDropDownView_itemCountBgColor)) {
                int itemCountBgColor = ta.getColor(R.styleable.MaterialDropDownView_itemCountBgColor, Color.TRANSPARENT);
                itemCountTextView.setBackgroundColor(itemCountBgColor);
            }

            //item count text color
            if(ta.hasValue(R.styleable.MaterialDropDownView_itemCountTextColor)) {
                int itemCountTextColor = ta.getColor(R.styleable.MaterialDropDownView_itemCountTextColor, Color.BLACK);
                itemCountTextView.setTextColor(itemCountTextColor);
            }

            //header title textsize
            if(ta.hasValue(R.styleable.MaterialDropDownView_headerTitleTextSize)) {
                float headerTitleTextSize = ta.getDimension(R.styleable.MaterialDropDownView_headerTitleTextSize, 15);
                headerTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerTitleTextSize);
            }

            //item count textsize
            if(ta.hasValue(R.styleable.MaterialDropDownView_itemCountTextSize)) {
                float itemCountTextSize = ta.getDimension(R.styleable.MaterialDropDownView_itemCountTextSize, 10);
                itemCountTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemCountTextSize);
            }

            //header height
            if(ta.hasValue(R.styleable.MaterialDropDownView_headerHeight)) {
                // headerLayoutHeight is updated along with the layout params so the item-count
                // width fallback below sees the attribute value.
                headerLayoutHeight = ta.getDimensionPixelSize(R.styleable.MaterialDropDownView_headerHeight, headerLayoutHeight);
                headerLayout.getLayoutParams().height = headerLayoutHeight;
            }

            if(ta.hasValue(R.styleable.MaterialDropDownView_headerHeight)) {
                headerLayoutHeight = ta.getDimensionPixelSize(R.styleable.MaterialDropDownView_headerHeight, headerLayoutHeight);
                headerLayout.getLayoutParams().height = headerLayoutHeight;
            }

            //item count text view width
            if(ta.hasValue(R.styleable.MaterialDropDownView_itemCountWidth)) {
                int itemCountWidth = ta.getDimensionPixelSize(R.styleable.MaterialDropDownView_itemCountWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemCountTextView.getLayoutParams().width = itemCountWidth;
            } else if(headerLayoutHeight > 0) {
                itemCountTextView.getLayoutParams().width = headerLayout.getLayoutParams().height;
            }
            ta.recycle();
        }
    }

    /**
     * Animates an int height. Each frame records the value in currentContentHeight, writes it into
     * the view's layout params and requests a new layout, because changing params alone does not
     * trigger one.
     */
    private Animator createCollapsExtendAnimator(final View view, int from, int to) {
        ValueAnimator heightTranslation = ValueAnimator.ofInt(from, to);
        heightTranslation.setupEndValues();
        heightTranslation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                currentContentHeight = (Integer) valueAnimator.getAnimatedValue();
                view.getLayoutParams().height = currentContentHeight;
                view.requestLayout();
            }
        });
        return heightTranslation;
    }

    private Animator createRotateAnimator(float from, float to) {
        // Rotates the chevron through its rotation property; the listener only mirrors the angle
        // so later animations can resume from it.
        ValueAnimator rotateAnimator = ObjectAnimator.ofFloat(arrowRightImageView, "rotation", from, to);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                currentArrowDegree = (Float) valueAnimator.getAnimatedValue();
            }
        });
        return rotateAnimator;
    }

    /**
     * The header must be created first, because the count, arrow and title each add themselves to
     * it. The content is added to this view after the header, so it becomes the second child and
     * sits below it.
     */
    private void initLayout() {
        initHeaderLayout();
        initItemCountTextView();
        initRightArrowImageView();
        initDropDownContent();
        initHeaderTextView();
    }

    private void initHeaderLayout(){
        headerLayout = new RelativeLayout(getContext());
        // Uses the default height at this point; the constructor overwrites it later if the
        // headerHeight attribute is set.
        headerLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, headerLayoutHeight));
        headerLayout.setOnClickListener(this);
        addView(headerLayout);
    }

    private void initDropDownContent(){
        dropDownContentLayout = new LinearLayout(getContext());
        // A height of 0 means the content starts fully collapsed.
        dropDownContentLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0));
        dropDownContentLayout.setOrientation(VERTICAL);
        addView(dropDownContentLayout);
    }

    private void initItemCountTextView() {
        itemCountTextView = new TextView(getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        itemCountTextView.setLayoutParams(lp);
        itemCountTextView.setId(ITEM_COUNT_TEXT_VIEW_ID);
        itemCountTextView.setGravity(Gravity.CENTER);
        itemCountTextView.setText("0");
        headerLayout.addView(itemCountTextView);
    }

    private void initRightArrowImageView() {
        arrowRightImageView = new ImageView(getContext());
        // The 60 width and 10 right margin are raw pixels, not density-scaled.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(60, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.rightMargin = 10;
        arrowRightImageView.setId(ARROW_RIGHT_IMAGE_VIEW_ID);
        arrowRightImageView.setLayoutParams(lp);
        arrowRightImageView.setImageResource(R.drawable.i067_chevron_right_48dp);
        headerLayout.addView(arrowRightImageView);
    }

    private void initHeaderTextView(){
        headerTitleTextView = new TextView(getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.LEFT_OF, ARROW_RIGHT_IMAGE_VIEW_ID);
        lp.addRule(RelativeLayout.RIGHT_OF, ITEM_COUNT_TEXT_VIEW_ID);
        headerTitleTextView.setGravity(Gravity.CENTER_VERTICAL);
        headerTitleTextView.setLayoutParams(lp);
        headerTitleTextView.setText(DEFAULT_TITLE);
        headerLayout.addView(headerTitleTextView);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only in the layout editor preview: three fixed 60 px placeholder rows give the content
        // something to show.
        if(isInEditMode()) {
            View child0 = new View(getContext());
            child0.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, 60));
            dropDownContentLayout.addView(child0);
            View child1 = new View(getContext());
            child1.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, 60));
            child1.setBackgroundColor(Color.DKGRAY);
            dropDownContentLayout.addView(child1);
            View child2 = new View(getContext());
            child2.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, 60));
            child2.setBackgroundColor(Color.GREEN);
            dropDownContentLayout.addView(child2);
        }
    }

    @Override
    public void onClick(View v) {
        // Cancels a running set so two animations never write the height at once. The new set
        // starts from the height and angle the cancelled one reached.
        if(animatorSet != null && animatorSet.isRunning()){
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        // The duration is a fixed 300 ms whatever the distance, so a short partial collapse moves
        // more slowly.
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        Animator contentAnimation;
        Animator arrowAnimation;
        if(!open){
            LOG.d("expand");

            if (action != null) {
                new PracticeItemListEvent().expand(action);
            }

            open = true;
            // For example, a click at 120 px while collapsing toward 0, with maxHeight 300,
            // expands from 120 back to 300, and the arrow turns from its current angle to 90.
            contentAnimation = createCollapsExtendAnimator(dropDownContentLayout, currentContentHeight, maxHeight);
            arrowAnimation = createRotateAnimator(currentArrowDegree, 90f);
        } else {
            open = false;
            contentAnimation = createCollapsExtendAnimator(dropDownContentLayout, currentContentHeight, 0);
            arrowAnimation = createRotateAnimator(currentArrowDegree, 0f);
            LOG.d("collaps");
        }
        animatorSet.playTogether(contentAnimation, arrowAnimation);
        animatorSet.start();
    }

    /**
     * attach an adapter to your drop down view
     */
    public void attachAdapter(Adapter adapter) {
        // Replacing the adapter clears the old rows, collapses the content to height 0 and marks
        // it closed, so the next click expands.
        this.adapter = adapter;
        dropDownContentLayout.removeAllViews();
        dropDownContentLayout.getLayoutParams().height = 0;
        itemCountTextView.setText("" + adapter.getCount());
        open = false;
        maxHeight = 0;
        for(int i = 0; i < this.adapter.getCount(); i++){
            // A null convertView makes the adapter create a new view for every row; no views are
            // recycled.
            View view = this.adapter.getView(i, null, dropDownContentLayout);
            dropDownContentLayout.addView(view);
            // Dividers go only between rows: 3 items give 2 dividers and 5 children in total.
            if(itemDividerActive && i < this.adapter.getCount() - 1) {
                View dividerView = new View(getContext());
                dividerView.setLayoutParams(new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight));
                dividerView.setBackgroundResource(dividerDrawableResId);
                dropDownContentLayout.addView(dividerView);
            }
        }
        // Measured at the screen width, the width the content fills, so rows wrap as on screen; the
        // UNSPECIFIED height is the natural height of all rows and dividers, the expand target.
        dropDownContentLayout.measure(MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, MeasureSpec.EXACTLY), 0);
        maxHeight = dropDownContentLayout.getMeasuredHeight();
    }
}
