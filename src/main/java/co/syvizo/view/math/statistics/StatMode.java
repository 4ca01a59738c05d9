/*
 * A statistics time window, given as a start time and a duration in milliseconds.
 */
package co.syvizo.view.math.statistics;

import java.io.Serializable;

public abstract class StatMode implements Serializable {
	public abstract long getStartTime();
	public abstract long getDuration();
}
