/*
 * A horizontal strip with one numbered pack view per pack of a section. After it is built it
 * scrolls itself once, after one second, to an offset worked out from pack progress. Touch
 * scrolling is disabled, so the offset chosen here is the only position the user sees.
 * attachSection before inflation only stores the section, and onFinishInflate builds the strip.
 */
package co.syvizo.modules.home.views.section;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.database.model.Pack;
import co.syvizo.database.model.Section;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.ui.PixelConverterUtils;
import co.syvizo.modules.support.ui.ViewGetterUtils;

import java.util.List;

/**
 * The list of recent packs, holds the packs horizontally scrollable
 */
public class V208_RecentPackList extends HorizontalScrollView {
    private static final LLog LOG = LLog.getLogger(V208_RecentPackList.class);

    private boolean inflateFinished;
    private Section section;
    private LinearLayout packHolder;

    public V208_RecentPackList(Context context) {
        super(context);
    }

    public V208_RecentPackList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V208_RecentPackList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflateFinished = true;

        // Pack views are added to this inner holder, not to the scroll view itself.
        this.packHolder = ViewGetterUtils.findView(this, R.id.v208_pack_holder, LinearLayout.class);

        // Builds for a section attached before inflation finished.
        if (section != null) {
            createPackViews();
        }

    }

    /**
     * Both handlers return false, so the list never scrolls from touch and touches reach the
     * card's click listener. It moves only through smoothScrollTo.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    public void attachSection(Section section) {
        this.section = section;

        // After inflation the strip is built at once.
        if (inflateFinished) {
            createPackViews();
        }
    }

    private void createPackViews() {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        List<Pack> packs = section.getPacks();
        // A 16dp gap between packs, converted to pixels for this screen.
        int leftMargin = PixelConverterUtils.dpToPx_X(16, getContext());

        for (int i = 0; i < packs.size(); i++) {

            Pack p = packs.get(i);
            V024_HorizontalPackView packView = (V024_HorizontalPackView) inflater.inflate(R.layout.v024_horizontal_pack_view, packHolder, false);

            // Inflating with packHolder as root gives LinearLayout params from the layout's XML,
            // which the cast relies on.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) packView.getLayoutParams();
            // The first pack keeps its layout margin; each later one gets 16dp added on top.
            if (i != 0) {
                params.leftMargin += leftMargin;
            }
            packView.setLayoutParams(params);
            // i + 1 numbers the packs from 1.
            packView.attach(p, i + 1);

            packHolder.addView(packView);
        }

        leftShift();
    }

    private void leftShift() {
        if (this.section == null) {
            LOG.e("Can't shift views, section must not be null!");
            return;
        }

        List<Pack> packs = section.getPacks();
        // This only logs; the shift still runs with the computed size.
        if (packs.size() < 2) {
            LOG.e("Can't shift with lesser then 2 packs in the section!");
        }

        int shiftSizeInPx = getShiftSize(packs);
        startShiftAnimation(shiftSizeInPx);
    }

    /**
     * Sums the margin of each pack in order, up to and including the first pack under 100. Example
     * with packWidth 180 and progress 100 then 40: 100 gives round(1.8 * 90) = 162, 40 gives
     * round(1.8 * 24) = 43, total 205, then the loop stops. If every pack is at 100, all of them
     * are summed.
     */
    private int getShiftSize(List<Pack> packs) {
        int shiftSize = 0;
        int packWidth = getStandardPackWidth();

        for (Pack p : packs) {
            float progress = p.getProgress();
            shiftSize += getNegativeLeftMarginForPack(progress, packWidth);
            if (progress < 100) {
                break;
            }
        }

        return shiftSize;
    }

    private int getStandardPackWidth() {
        // 180dp converted to pixels with the same converter as the gap.
        return PixelConverterUtils.dpToPx_X(180, getContext());
    }

    private static int getNegativeLeftMarginForPack(float progress, int packWidth) {
        // Maps progress linearly: 0 gives -20 and 100 gives 90, so lower progress shifts less and
        // can subtract.
        float factor = -20.0f + progress * 1.1f;
        int margin = Math.round(((packWidth / 100f) * factor));

        LOG.d("Calculated margin of " + margin);
        return margin;
    }

    private void startShiftAnimation(final int shiftSize) {
        // Posted with a 1000 ms delay on the view's message queue, so the scroll starts after
        // layout and is visible as a motion.
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                LOG.d("Will scroll " + shiftSize + " on x.");
                // An absolute x target; y stays 0.
                V208_RecentPackList.this.smoothScrollTo(shiftSize, 0);
            }
        }, 1000);
    }
}
