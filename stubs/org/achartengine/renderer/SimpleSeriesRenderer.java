// Stand-in for AChartEngine's org.achartengine.renderer.SimpleSeriesRenderer (library not served): the color of a series, and its fills.
package org.achartengine.renderer;

public class SimpleSeriesRenderer {

    private int color;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    private boolean showLegendItem = true;

    public void setShowLegendItem(boolean showLegendItem) {
        this.showLegendItem = showLegendItem;
    }

    public boolean isShowLegendItem() {
        return showLegendItem;
    }

    /**
     * A fill between a line and the chart's bounds.
     */
    public static class FillOutsideLine {

        public enum Type {
            BOUNDS_ALL
        }

        private final Type type;
        private int color;

        public FillOutsideLine(Type type) {
            this.type = type;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public int getColor() {
            return color;
        }
    }
}
