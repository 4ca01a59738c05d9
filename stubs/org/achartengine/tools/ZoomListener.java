// Stand-in for AChartEngine's org.achartengine.tools.ZoomListener (library not served).
package org.achartengine.tools;

public interface ZoomListener {

    void zoomApplied(ZoomEvent e);

    void zoomReset();
}
