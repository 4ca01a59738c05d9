package co.syvizo.m.success.graph.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.success.graph.data.LegendItem;

import java.util.List;

public class V543_HorizontalGraphLegend extends LinearLayout {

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

        // Replays items that were passed in before inflation.
        if (this.items != null && this.itemAlignment != null) {
            initLegend(this.items, this.itemAlignment);
        }

    }

    /**
     * Item views are created only on the first call. Later calls just replace the stored list and
     * alignment, and the displayed items stay the same.
     */
    public void initLegend(List<LegendItem> items, Alignment alignment) {
        if (this.items == null) {
            this.items = items;
            this.itemAlignment = alignment;

            setAlignment(alignment);

            LayoutInflater layoutInflater = LayoutInflater.from(getContext());

            for (int i = 0; i < items.size(); i++) {
                // Not attached during inflation, so the parent's layout params apply and addView
                // below adds it exactly once.
                V544_LegendItemView view = (V544_LegendItemView) layoutInflater.inflate(R.layout.v544_legend_item, this, false);
                view.attachData(items.get(i));

                addView(view);
            }
        } else {
            this.items = items;
            this.itemAlignment = alignment;
        }
    }

    private void setAlignment(Alignment alignment) {
        // The horizontal alignment is always combined with vertical centering.
        setGravity(alignment.getGravity() | Gravity.CENTER_VERTICAL);
    }


    public enum Alignment {
        LEFT(Gravity.LEFT),
        RIGHT(Gravity.RIGHT),
        CENTER(Gravity.CENTER);

        private int gravity;

        Alignment(int gravity) {
            this.gravity = gravity;

        }

        public int getGravity() {
            return gravity;
        }
    }
}
