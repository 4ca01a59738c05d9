package co.syvizo.modules.graph.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.success.graph.LegendItem;
import co.syvizo.m.success.graph.view.V544_LegendItemView;

import java.util.List;

/**
 * A horizontal legend that should be attached beneath a {@link co.syvizo.modules.graph.math.MathGraphDrawer}
 *
 */
public class V543_HorizontalGraphLegend  extends LinearLayout {

    /**
     * A non-null list means initLegend has already run.
     */
    private List<LegendItem> items;
    private Alignment itemAlignment;

    public V543_HorizontalGraphLegend(Context context) {
        super(context);
    }

    public V543_HorizontalGraphLegend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V543_HorizontalGraphLegend(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if(items != null && itemAlignment != null) {
            initLegend(items, itemAlignment);
        }
    }

    /**
     * Must be called to populate the legend
     * Every legend item will be placed next to each other in the given alignment in the layout
     * Calls for every LegendItem given in the list a LegendItemView that will be attached within this layout
     * @param items LegendItems that should get displayed
     * @param alignment Define in which position the items should get attached
     */
    public void initLegend(List<LegendItem> items, Alignment alignment) {

        // Child views are built only on the first call. Later calls, including the one from
        // onFinishInflate, only replace the stored items and alignment and leave the existing
        // views unchanged.
        if(this.items == null) {

            this.items = items;
            this.itemAlignment = alignment;

            setAlignment(alignment);

            LayoutInflater inflater = LayoutInflater.from(getContext());

            // A null list fails here on the first call. Items are added left to right in list
            // order.
            for (int i = 0; i < items.size(); i++) {

                // Not attached on inflate; the view is added explicitly below, after its data is
                // set.
                V544_LegendItemView legend = (V544_LegendItemView) inflater.inflate(R.layout.v544_legend_item,
                        this, false);

                legend.attachData(items.get(i));
                addView(legend);
            }
        } else {
            this.items = items;
            this.itemAlignment = alignment;
        }



    }

    /**
     * Always vertical centered in position, align the horizontal position depending on given Alignment
     * @param alignment Alignment on how the items should get placed
     */
    private void setAlignment(Alignment alignment) {
        // CENTER already includes vertical centering, so adding CENTER_VERTICAL leaves it
        // unchanged.
        this.setGravity(alignment.getGravity() | Gravity.CENTER_VERTICAL);
    }

    /**
     * Enum to define where the legend items should be aligned horizontally
     * This alignments has all vertical centered as default
     */
    public static enum Alignment {
        LEFT(Gravity.LEFT),
        RIGHT(Gravity.RIGHT),
        CENTER(Gravity.CENTER);


        private int gravity;

        private Alignment(int gravity) {
            this.gravity = gravity;
        }

        public int getGravity() {
            return gravity;
        }
    }
}
