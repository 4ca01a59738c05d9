/*
 * A vertical container for a pack's details and menu that opens and closes by animating its layout
 * height between 0 and a fixed open height. Each show or hide method, animated or instant, ends by
 * calling onShow or onHide on the inner details view, which starts or stops its description
 * scrolling. onFinishInflate must run before any of them, since it finds the children and reads
 * the open height. Only one height animation runs at a time, because each new one cancels the
 * running one.
 */
package co.syvizo.m.packlist.view;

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
import co.syvizo.m.packlist.items.PackUiData;

public class PackItemDetailsContentView extends LinearLayout {

    private static final LLog LOG = LLogImpl.getLogger(PackItemDetailsContentView.class, true);
    private PackItemDetailsView listItemDetails;
    private PackItemMenuView packItemMenuView;
    private ValueAnimator animator;
    /**
     * Open height in pixels; -1 until onFinishInflate reads it from resources.
     */
    private int maxHeight = -1;

    public PackItemDetailsContentView(Context context) {
        this(context, null);
    }

    public PackItemDetailsContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PackItemDetailsContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        setDividerDrawable(getResources().getDrawable(R.drawable.default_divider));
        setShowDividers(SHOW_DIVIDER_MIDDLE);
    }

    private void animateContent(final int targetHeight) {
        // Cancels a running animation so two animators never set the height at once.
        if(animator != null && animator.isRunning()) {
            animator.cancel();
        }
        // Starts from the current height, so reversing halfway is smooth: hiding at 120 px
        // animates 120 to 0 rather than jumping to the full height first.
        int start = getLayoutParams().height;
        animator = ValueAnimator.ofInt(start, targetHeight);
        animator.setInterpolator(new FastOutSlowInInterpolator());
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeight((int) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs on finish and on cancel, and picks the callback by the target height, not
                // by the height reached.
                if(targetHeight > 0) {
                    listItemDetails.onShow();
                } else {
                    listItemDetails.onHide();
                }
            }
        });
        animator.start();
    }

    private void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        // Setting the params again makes the new height take effect in layout.
        setLayoutParams(params);
    }

    public void attachMenu(PackUiData uiData) {
        packItemMenuView.bind(uiData);
    }

    public void bind(PackUiData uiData) {
        LOG.v("bind( SectionPackUiItemData data: " + uiData + " )");
        listItemDetails.bind(uiData.pack);
    }

    public void hideAnimated() {
        animateContent(0);
    }

    public void hideInstant() {
        if(animator != null && animator.isRunning()) {
            animator.cancel();
        }
        // The instant path skips the animation but still tells the details view, so its scrolling
        // matches the new state.
        setHeight(0);
        listItemDetails.onHide();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listItemDetails = ViewGetterUtils.findView(this, R.id.pack_item_details, PackItemDetailsView.class);
        packItemMenuView = ViewGetterUtils.findView(this, R.id.section_pack_details_item_menu, PackItemMenuView.class);
        maxHeight = getResources().getDimensionPixelSize(R.dimen.pack_list_details_content_height);
    }

    public void showAnimated() {
        animateContent(maxHeight);
    }

    public void showInstant() {
        if(animator != null && animator.isRunning()) {
            animator.cancel();
        }
        setHeight(maxHeight);
        listItemDetails.onShow();
    }
}
