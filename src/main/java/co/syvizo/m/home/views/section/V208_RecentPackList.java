/*
 * Shows a section's packs in a horizontal row that cannot be scrolled by touch, then scrolls it on
 * its own past the completed packs. Pack views are built by createPackViews once the layout is
 * inflated and a section is attached; whichever of onFinishInflate and attachSection runs second
 * triggers the build. The scroll offset adds up a progress-based amount for each pack up to and
 * including the first incomplete one, and smoothScrollTo applies it one second later.
 */
package co.syvizo.m.home.views.section;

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
import co.syvizo.m.getpacks.data.core.Section;

import java.util.List;

public class V208_RecentPackList extends HorizontalScrollView {

    private static final LLog LOG = LLogImpl.getLogger(V208_RecentPackList.class);

    private Section section;

    /**
     * Set in onFinishInflate so that attachSection knows packHolder exists and can build the pack
     * views at once.
     */
    private boolean inflateFinished;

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
        this.inflateFinished = true;
        this.packHolder = ViewGetterUtils.findView(this, R.id.v208_pack_holder, LinearLayout.class);

        if (section != null) {
            this.createPackViews();
        }

    }

    private void createPackViews() {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        List<Pack> packs = this.section.getPacks();

        // The standard margin between the packs, none before the first one
        int leftMargin = this.getContext().getResources().getDimensionPixelSize(R.dimen.v4_4dp);

        for (int i = 0; i < packs.size(); i++) {
            Pack p = packs.get(i);
            // Inflated with packHolder as parent but not attached, so the layout's LinearLayout
            // params exist and can be changed before addView.
            V024_HorizontalPackView packView = (V024_HorizontalPackView) inflater.inflate(R.layout.v024_horizontal_pack_view, packHolder, false);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) packView.getLayoutParams();
            // The spacing is added on top of any margin from the layout for every pack but the
            // first, so the row starts flush at the left.
            if (i != 0) {
                params.leftMargin += leftMargin;
            }
            packView.setLayoutParams(params);

            // Positions passed to the view start at 1.
            packView.attach(p, i + 1);
            packHolder.addView(packView);
        }

        this.leftShift();

    }

    private void leftShift() {

        if (section == null) {
            LOG.e("Can't shift views, section must not be null!");
        } else {
            List<Pack> packs = this.section.getPacks();
            if (packs.size() < 2) {
                LOG.e("Can't shift with lesser then 2 packs in the section!");
            }
            int shiftSizeInPx = this.getShiftSize(packs);
            this.startShiftAnimation(shiftSizeInPx);
        }
    }

    /**
     * Adds the amount for each completed pack, and also for the first incomplete pack before
     * stopping. With a pack width of 360 px and progress 100, 50, 80, the sum is 324 + 126 = 450.
     * An empty list gives 0.
     */
    private int getShiftSize(List<Pack> packs) {
        int shiftSize = 0;
        int packWidth = this.getStandardPackWidth();

        for(Pack p: packs) {
            float progress = p.getProgress();
            shiftSize += V208_RecentPackList.getNegativeLeftMarginForPack(progress, packWidth);
            if (progress < 100.0f) {
                /**
                 * Stop collecting negative margins at the first pack that is not complete
                 */
                break;
            }

        }
        return shiftSize;
    }

    private int getStandardPackWidth() {

        return PixelUtils.dpToPx_X(180, getContext());
    }

    /**
     * Maps progress linearly: factor = progress × 1.1 − 20, scaled by one hundredth of the pack
     * width. For 360 px, progress 100 gives 3.6 × 90 = 324 and progress 0 gives −72; below about
     * 18.2 the result is negative.
     */
    private static int getNegativeLeftMarginForPack(float progress, int packWidth) {
        float factor = (progress * 1.1f) + -20.0f;
        int margin = Math.round((packWidth / 100.0f) * factor);
        LOG.d("Calculated margin of " + margin);
        return margin;
    }

    private void startShiftAnimation(final int shiftSize) {

        // Runs one second later on the view's message queue; smoothScrollTo moves to an absolute
        // x, not by a delta.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                LOG.d("Will scroll " + shiftSize + " on x.");
                smoothScrollTo(shiftSize, 0);
            }
        }, 1000);
    }

    // Overriding so that touch scrolling on the pack list is disabled.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Returning false leaves the touch to the parent, so smoothScrollTo is the only thing that
     * scrolls this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    public void attachSection(Section section) {
        this.section = section;

        if (this.inflateFinished) {
            this.createPackViews();
        }

    }
}
