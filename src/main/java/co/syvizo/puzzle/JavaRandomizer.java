/*
 * Randomizer backed by Math.random, yielding doubles in [0, 1).
 */
package co.syvizo.puzzle;

public class JavaRandomizer extends Randomizer {

	private static final long	serialVersionUID	= 1L;

	@Override
	public double get() {
		return Math.random();
	}
}
