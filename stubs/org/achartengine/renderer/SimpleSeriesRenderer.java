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
