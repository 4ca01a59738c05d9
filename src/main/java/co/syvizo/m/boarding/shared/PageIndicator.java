/*
 * Draws a horizontal row of small square dots that shows which page of a gallery is current, with
 * the first dot highlighted at the start. The dots are built only after the item count has been
 * set and XML inflation has finished. Whichever of setItemCount and onFinishInflate comes second
 * triggers the build, and a flag stops a second build. Each dot is followed by a transparent
 * square of the same size that acts as spacing. setItemActive then recolours the dots so that only
 * the one at the given index is highlighted.
 */
package co.syvizo.m.boarding.shared;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.application.util.PixelUtils;

import java.util.ArrayList;
import java.util.List;

public class PageIndicator extends LinearLayout {

    private boolean indicatorsInitialized = false;
    private static final int COLOR_SELECTED = R.color.grey_dark_v4;
    private static final int COLOR_UNSELECTED = R.color.grey_medium_half_opaque_v4;
    /**
     * Stays at -1 until setItemCount is called, and while it is negative initIndicators builds
     * nothing.
     */
    private int count = -1;
    private boolean inflateFinished = false;

    private List<View> indicators = new ArrayList<View>();


    public PageIndicator(Context context) {
        super(context);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(HORIZONTAL);
        setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        setDividerPadding(50);

        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // Once this is set, a later setItemCount builds the dots straight away instead of waiting.
        inflateFinished = true;
        if (!indicatorsInitialized) {
            initIndicators();
        }

    }

    /**
     * Inits the indicator views, which will display the current page of a gallery.
     */
    private void initIndicators() {
        if (!indicatorsInitialized) {
            // A count of 0 adds no dots but still sets the initialized flag, so any count set
            // later is ignored.
            if (count >= 0) {
                for (int i = 0; i < count; i++) {
                    View indicator = new View(getContext());
                    // Each dot is 8 dp wide and 8 dp high, converted by the helper.
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(PixelUtils.dpToPx_X(8, getContext()), PixelUtils.dpToPx_Y(8, getContext()));
                    indicator.setLayoutParams(layoutParams);
                    if (i == 0) {
                        indicator.setBackgroundColor(getResources().getColor(COLOR_SELECTED));
                    } else {
                        indicator.setBackgroundColor(getResources().getColor(COLOR_UNSELECTED));
                    }
                    indicators.add(indicator);
                    addView(indicator);
                    // Spacer views are added only to the layout, not to indicators, so indicator
                    // indexes still match page numbers.
                    addMargin(i);
                }
                requestLayout();
                // Set only after a non-negative count has been used, so setItemCount calls made
                // before that still take effect.
                indicatorsInitialized = true;
            }
        }
    }

    /**
     * Adds the margin between the indicator elements.
     *
     * @param position The position of the item.
     */
    private void addMargin(int position) {
        // Callers pass i < count, so a spacer follows every dot, the last one included.
        if (position < count) {

            View margin = new View(getContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(PixelUtils.dpToPx_X(8, getContext()), PixelUtils.dpToPx_Y(8, getContext()));
            margin.setLayoutParams(layoutParams);
            margin.setBackgroundColor(Color.TRANSPARENT);
            addView(margin);
        }
    }

    public void setItemCount(int count) {
        this.count = count;
        // Before inflation finishes only the count is stored, and onFinishInflate builds the dots
        // later.
        if (inflateFinished) {
            initIndicators();
        }
    }

    /**
     * Sets a new item as active.
     *
     * @param itemNum The number of the active item.
     */
    public void setItemActive(int itemNum) {
        for (int i = 0; i < indicators.size(); i++) {
            // An itemNum outside 0 to size - 1 leaves every dot unselected.
            if (i != itemNum) {
                indicators.get(i).setBackgroundColor(getResources().getColor(COLOR_UNSELECTED));
            } else {
                indicators.get(i).setBackgroundColor(getResources().getColor(COLOR_SELECTED));
            }
        }
    }
}
