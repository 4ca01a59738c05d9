package co.syvizo.m.success.graph;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class HorizontalGraphLegendView extends LinearLayout {

    private List<LegendItem> items;
    private Alignment itemAlignment;

    public HorizontalGraphLegendView(Context context) {
        super(context);
    }

    public HorizontalGraphLegendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalGraphLegendView(Context context, AttributeSet attrs, int defStyleAttr) {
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

            int swatchSize = Math.round(12 * getResources().getDisplayMetrics().density);

            for (int i = 0; i < items.size(); i++) {
                // One entry: a color swatch plus its label text.
                View swatch = new View(getContext());
                swatch.setBackgroundResource(items.get(i).getColorResId());
                TextView text = new TextView(getContext());
                text.setText(items.get(i).getTextResId());
                text.setPadding(swatchSize / 2, 0, swatchSize, 0);

                addView(swatch, new LayoutParams(swatchSize, swatchSize));
                addView(text);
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
