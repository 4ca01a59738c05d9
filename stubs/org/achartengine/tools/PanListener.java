// Stand-in for AChartEngine's org.achartengine.tools.PanListener (library not served).
package org.achartengine.tools;

public interface PanListener {

    void panApplied();
}
