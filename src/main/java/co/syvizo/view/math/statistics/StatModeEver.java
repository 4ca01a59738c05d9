/*
 * The start is epoch millisecond 1 and the window runs up to now, so it covers almost all recorded
 * time.
 */
package co.syvizo.view.math.statistics;

public class StatModeEver extends StatMode {
	@Override
	public long getStartTime() {
		return 1;
	}

	@Override
	public long getDuration() {
		return System.currentTimeMillis() - getStartTime();
	}
}
