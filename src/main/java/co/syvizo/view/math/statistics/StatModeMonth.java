/*
 * A sliding 30-day window ending now: DURATION is 2,592,000,000 ms, and the start is now minus
 * that.
 */
package co.syvizo.view.math.statistics;

public class StatModeMonth extends StatMode {
	private static final long DURATION = 30L * 24L * 60L * 60L * 1000L;

	@Override
	public long getStartTime() {
		return System.currentTimeMillis() - getDuration();
	}

	@Override
	public long getDuration() {
		return DURATION;
	}
}
