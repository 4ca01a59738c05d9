/*
 * Adapts java.util.Random so its supported draws all come from the subclass's get(): ranged
 * doubles and ints scale that value, nextDouble, nextInt and nextBoolean route through them, and
 * the other Random methods throw.
 */
package co.syvizo.puzzle;

import java.util.Random;

/**
 * Random whose values all come from the subclass's implementation of get().
 */
public abstract class Randomizer extends Random {
	private static final long serialVersionUID = 1L;

	public abstract double get();

	/**
	 * Returns null instead of throwing when min exceeds max, so nextInt(0), which asks for get(0,
	 * -1), fails with a NullPointerException on unboxing.
	 */
	public Double get(double min, double max) {
		if (min > max) {
			return null;
		}
		return get() * (max - min) + min;
	}

	public Integer get(int min, int max) {
		if (min > max) {
			return null;
		}
		// The span is a long because max - min + 1 is 2^32 for the full int range; with min 1, max
		// 6 and get() at 0.5, floor(3.0) + 1 gives 4.
		return (int) (Math.floor(get() * ((long) max - min + 1)) + min);
	}

	// override Random functions
	
	@Override
	public double nextDouble() {
		return get();
	}

	@Override
	public int nextInt() {
		return get(Integer.MIN_VALUE, Integer.MAX_VALUE);
	}

	@Override
	public int nextInt(int range) {
		return get(0, range - 1);
	}

	/**
	 * Picks an integer of 0 - 1 and checks if that integer == 0
	 */
	@Override
	public boolean nextBoolean() {
		return get(0,1) == 0;
	}
	
	@Override
	public float nextFloat() {
		throw new RuntimeException("This method is not supported in this custom randomizer!");
	}
	
	@Override
	public void nextBytes(byte[] buf) {
		throw new RuntimeException("This method is not supported in this custom randomizer!");
	}
	
	@Override
	public long nextLong() {
		throw new RuntimeException("This method is not supported in this custom randomizer!");
	}
	
	@Override
	public synchronized double nextGaussian() {
		throw new RuntimeException("This method is not supported in this custom randomizer!");
	}
	
	@Override
	public synchronized int next(int bits) {
		throw new RuntimeException("This method is not supported in this custom randomizer!");
	}
}
