/*
 * A vertical container that holds a pack's details view and its menu, with a divider between them,
 * and opens or collapses its own layout height. Its height switches between 0 and a dimension read
 * from resources, either at once or with a 250 ms ValueAnimator. When the content is fully shown
 * or hidden, it tells the details view to start or stop scrolling the description. bind and
 * attachMenu pass the data on to the two children.
 */
package co.syvizo.m.section.packsoverview.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.section.packsoverview.items.SectionPackUiItemData;

public class PackItemDetailsContentView extends LinearLayout {
    private final static LLog LOG = LLogImpl.getLogger(PackItemDetailsContentView.class, true) ;

    // ##################### Fields ###################################
    private PackItemDetailsView listItemDetails;
    private ValueAnimator animator;
    private PackItemMenuView packItemMenuView;
    /**
     * Read from resources in onFinishInflate and -1 until then.
     */
    private int maxHeight = -1;

    // ##################### Constructors ###################################

    public PackItemDetailsContentView(Context context) {
        this(context, null, 0);
    }

    public PackItemDetailsContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PackItemDetailsContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);

        // SHOW_DIVIDER_MIDDLE draws this divider only between children, not at the top or bottom.
        setDividerDrawable(getResources().getDrawable(R.drawable.default_divider));
        setShowDividers(SHOW_DIVIDER_MIDDLE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listItemDetails = ViewGetterUtils.findView(this, R.id.pack_item_details, PackItemDetailsView.class);
        packItemMenuView = ViewGetterUtils.findView(this, R.id.section_pack_details_item_menu, PackItemMenuView.class);

        maxHeight = getResources().getDimensionPixelSize(R.dimen.pack_list_details_content_height);
    }

    // ##################### Binding ####################################

    public void bind(SectionPackUiItemData data) {
        LOG.v("bind( SectionPackUiItemData data: " + data + " )");
        listItemDetails.bind(data.pack);
    }

    public void attachMenu(SectionPackUiItemData data) {
        packItemMenuView.bind(data);
    }

    // ##################### Action #####################################

    public void showInstant() {
        // Cancels a running animation so its update listener cannot overwrite the height set here.
        // On cancel the animator still calls onAnimationEnd, so the old target's onShow or onHide
        // runs first.
        if (animator != null && animator.isRunning())
            animator.cancel();

        setHeight(maxHeight);
        listItemDetails.onShow();
    }

    private void setHeight(int height) {
        // Relies on layout params that are already set, which is the case once the view is added
        // to a parent.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = height;
        setLayoutParams(layoutParams);
    }

    public void hideInstant() {
        if (animator != null && animator.isRunning())
            animator.cancel();

        setHeight(0);
        listItemDetails.onHide();
    }

    public void showAnimated() {
        animateContent(maxHeight);
    }

    private void animateContent(final int targetHeight) {
        if (this.animator != null && this.animator.isRunning()) {
            this.animator.cancel();
        }

        // The animation starts from the current height, so reversing partway through continues
        // from there. Example: hiding at 120 of 300 animates from 120 to 0.
        this.animator = ValueAnimator.ofInt(getLayoutParams().height, targetHeight);
        this.animator.setInterpolator(new FastOutSlowInInterpolator());
        this.animator.setDuration(250);

        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                setHeight(value);
            }
        });

        this.animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This also runs when the animation is cancelled, using this animator's target and
                // not the final height.
                if (targetHeight > 0) {
                    listItemDetails.onShow();
                } else {
                    listItemDetails.onHide();
                }
            }
        });

        this.animator.start();
    }

    public void hideAnimated() {
        animateContent(0);
    }
}
