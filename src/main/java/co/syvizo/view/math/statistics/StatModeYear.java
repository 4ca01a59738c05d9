/*
 * A sliding 365-day window ending now: DURATION is 31,536,000,000 ms, which is beyond int range,
 * so the long suffixes are needed.
 */
package co.syvizo.view.math.statistics;

public class StatModeYear extends StatMode {
	private static final long DURATION = 365L * 24L * 60L * 60L * 1000L;

	@Override
	public long getStartTime() {
		return System.currentTimeMillis() - getDuration();
	}

	@Override
	public long getDuration() {
		return DURATION;
	}
}
