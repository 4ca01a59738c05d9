/*
 * Draws a centred horizontal row of 8dp square dots for pager pages, with the active dot in a
 * darker grey. The dots are built once, only after layout inflation has finished and setItemCount
 * has given a count. Whichever of onFinishInflate and setItemCount comes second triggers the
 * build. setItemActive then recolors the stored dots by index.
 */
package co.syvizo.modules.boarding.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.modules.support.ui.PixelConverterUtils;

import java.util.ArrayList;
import java.util.List;

public class PageIndicator extends LinearLayout {

    private static final int COLOR_SELECTED = R.color.grey_dark_v4;
    private static final int COLOR_UNSELECTED = R.color.grey_medium_half_opaque_v4;

    private boolean indicatorsInitialized = false;

    /**
     * -1 means no count yet and blocks building; 0 builds an empty row.
     */
    private int count = -1;

    private boolean inflateFinished = false;

    /**
     * Holds only the dots, not the spacer views between them, so its indexes match page numbers.
     */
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

    protected void onFinishInflate() {
        super.onFinishInflate();

        setOrientation(LinearLayout.HORIZONTAL);
        setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        setDividerPadding(50); // In px
        setGravity(Gravity.CENTER);

        inflateFinished = true;
        if (!indicatorsInitialized) {
            initIndicators();
        }
    }

    /**
     * Takes effect only if the dots are not built yet; afterwards the value is stored but nothing
     * is rebuilt.
     */
    public void setItemCount(int count) {
        this.count = count;
        if (inflateFinished) {
            initIndicators();
        }
    }

    /**
     * An index outside 0 to size-1 leaves every dot in the light color.
     */
    public void setItemActive(int itemNum) {
        for (int i = 0; i < indicators.size(); i++) {
            if (i != itemNum ) {
                indicators.get(i).setBackgroundColor(getResources().getColor(R.color.grey_medium_half_opaque_v4));
            }
            else {
                indicators.get(i).setBackgroundColor(getResources().getColor(R.color.grey_dark_v4));
            }
        }
    }

    private void initIndicators() {
        // The flag makes this a one-time build, even when count is 0.
        if (!indicatorsInitialized && count >= 0) {
            for (int i = 0; i < count ; i++) {
                View indicator = new View(getContext());
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                        PixelConverterUtils.dpToPx_X(8, getContext()),
                        PixelConverterUtils.dpToPx_Y(8, getContext())
                );

                indicator.setLayoutParams(lp);

                // Page 0 starts active until setItemActive is called.
                if (i == 0) {
                    indicator.setBackgroundColor(getResources().getColor(R.color.grey_dark_v4));
                }
                else {
                    indicator.setBackgroundColor(getResources().getColor(R.color.grey_medium_half_opaque_v4));
                }

                indicators.add(indicator);
                addView(indicator);
                // Adds an 8dp transparent spacer after each dot but the last; for count 3 the
                // children are dot, spacer, dot, spacer, dot.
                addMargin(i);
            }

            requestLayout();
            indicatorsInitialized = true;
        }
    }

    private void addMargin(int position) {
        if (position < count - 1) { // Don't add a margin at the end
            View margin = new View(getContext());
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    PixelConverterUtils.dpToPx_X(8, getContext()),
                    PixelConverterUtils.dpToPx_Y(8, getContext())
            );

            margin.setLayoutParams(lp);
            margin.setBackgroundColor(Color.TRANSPARENT);

            addView(margin);
        }
    }
}
