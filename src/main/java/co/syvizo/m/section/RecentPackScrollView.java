/*
 * Horizontal strip that lists a section's packs as RecentPackScrollItemView cards and, a second
 * after building them, scrolls to a position derived from pack progress. Cards are built once the
 * layout has inflated and a section is attached, whichever happens last; inflateFinished and the
 * section field track both. The scroll target sums a per-pack offset over the leading finished
 * packs plus the first unfinished one.
 */
package co.syvizo.m.section;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.PixelUtils;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.section.Section;

import java.util.List;

public class RecentPackScrollView extends HorizontalScrollView {

    private static final LLog LOG = LLogImpl.getLogger(RecentPackScrollView.class, true);

    private Section section;
    private LinearLayout packHolder;
    /**
     * Set in onFinishInflate so attachSection knows packHolder exists.
     */
    private boolean inflateFinished;

    public RecentPackScrollView(Context context) {
        super(context);
    }

    public RecentPackScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecentPackScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.inflateFinished = true;

        this.packHolder = ViewGetterUtils.findView(this, R.id.recent_pack_scroll_view_packHolderLinearLayout, LinearLayout.class);

        if(this.section != null) {
            createPackViews();
        }

    }

    private void createPackViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        List<Pack> packs = this.section.getPacks();
        int LeftMarginInPx = getContext().getResources().getDimensionPixelSize(R.dimen.v4_4dp);

        for (int i = 0; i < packs.size(); i++) {
            Pack p = packs.get(i);

            // Inflating against packHolder gives the card LinearLayout.LayoutParams, which the
            // cast below relies on, while attachToRoot false leaves the adding to addView.
            RecentPackScrollItemView packView = (RecentPackScrollItemView) inflater.inflate(R.layout.pack_view_horizontal, this.packHolder, false);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) packView.getLayoutParams();

            // The first card keeps its layout margin; each later card adds a v4_4dp gap in pixels.
            if(i != 0) {
                params.leftMargin = params.leftMargin + LeftMarginInPx;
            }
            packView.setLayoutParams(params);

            packView.attach(p, (i+1));
            this.packHolder.addView(packView);
        }

        leftShift();
    }

    private void leftShift() {
        if(this.section == null) {
            LOG.e("Can't shift views, section must not be null!");
        }
        else {
            List<Pack> packs = this.section.getPacks();
            if(packs.size() < 2) {
                LOG.e("Can't shift with lesser then 2 packs in the section!");
            }
            int shiftSizeInPx = getShiftSize(packs);
            startShiftAnimation(shiftSizeInPx);
        }
    }

    /**
     * Adds each pack's offset in order and stops after the first pack below 100, counting that
     * pack too. With a 540 px width and progresses 100, 50, 80 the result is 486 + 189 = 675, and
     * the 80% pack is never reached.
     */
    private int getShiftSize(List<Pack> packs) {
        int shiftSize = 0;
        int packWidth = getStandardPackWidth();

        for(Pack p : packs) {
            float progress = p.getProgress();

            shiftSize += getNegativeLeftMarginForPack(progress, packWidth);

            if(progress < 100) {
                break;
            }
        }
        return shiftSize;
    }

    private int getStandardPackWidth() {
        // Uses 180 dp converted to pixels by PixelUtils.dpToPx_X.
        return PixelUtils.dpToPx_X(180, getContext());
    }

    /**
     * Shift for a pack as a share of the pack width:
     * (progress * 1.1 - 20) percent of the pack width.
     */
    private static int getNegativeLeftMarginForPack(float progress, int packWidth) {

        // With a 540 px width, 0% gives -20% or -108 px, 50% gives 35% or 189 px, and 100% gives
        // 90% or 486 px.
        float shiftPercent = -20 + progress * 1.1f;

        int leftMargin = Math.round( (packWidth / 100f) * shiftPercent );
        LOG.d("Calculated margin of " + leftMargin);
        return leftMargin;
    }

    private void startShiftAnimation(final int shiftSize) {

        // The scroll waits 1000 ms after the cards are added; HorizontalScrollView keeps the
        // target within its scroll range, so a negative total ends at 0.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                LOG.d("Will scroll " + shiftSize + " on x.");
                smoothScrollTo(shiftSize, 0);
            }
        }, 1000);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false from both touch handlers means the user cannot scroll the strip; only
        // the posted smoothScrollTo moves it.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    //##############################################################################################
    //# Publics
    //##############################################################################################

    public void attachSection(Section section) {
        // If inflation is already done the cards are built here; otherwise onFinishInflate builds
        // them.
        this.section = section;

        if(inflateFinished) {
            createPackViews();
        }

    }
}
