/*
 * A java.util.Random subclass that takes every supported value from Math.random() instead of the
 * inherited seeded generator. The double and int range helpers scale that value, nextBoolean,
 * nextDouble and both nextInt overloads delegate to them, and next, nextBytes, nextFloat,
 * nextGaussian and nextLong throw a RuntimeException.
 */
package co.syvizo.m.alg;

import java.util.Random;

public class RandomCustom extends Random {
	private static final long serialVersionUID = 1L;

	public Double get(double from, double to) {
		if (from > to) {
			return null;
		}
		// Scales the [0, 1) draw into [from, to): for from 2, to 5 and a draw of 0.5 the result is
		// 3.5.
		return get() * (to - from) + from;
	}

	public double get() {
		return Math.random();
	}

	@Override
	public synchronized int next(int bits) {
		throw new RuntimeException("This method is not supported in this custom randomizer!");
	}

	@Override
	public boolean nextBoolean() {
		// The int overload is chosen here, so the draw is 0 or 1, each about equally likely.
		return (this.get(0,1) == 0);
	}

	@Override
	public void nextBytes(byte[] buf) {
		throw new RuntimeException("This method is not supported in this custom randomizer!");
	}

	@Override
	public double nextDouble() {
		return this.get();
	}

	@Override
	public float nextFloat() {
		throw new RuntimeException("This method is not supported in this custom randomizer!");
	}

	@Override
	public synchronized double nextGaussian() {
		throw new RuntimeException("This method is not supported in this custom randomizer!");
	}

	@Override
	public int nextInt() {
		// The long arithmetic in get(int, int) makes the span 2^32, so any int value can come
		// back.
		return this.get(Integer.MIN_VALUE, Integer.MAX_VALUE);
	}

	@Override
	public int nextInt(int n) {
		// Yields 0 through n - 1 inclusive.
		return this.get(0, n - 1);
	}

	@Override
	public long nextLong() {
		throw new RuntimeException("This method is not supported in this custom randomizer!");
	}

	/**
	 * Both bounds are inclusive: for from 1, to 6 the span is 6, floor(r * 6) gives 0..5, and
	 * adding 1 gives 1..6.
	 */
	public Integer get(int from, int to) {
        if (from > to) {
            return null;
        }
        // long arithmetic so the full int range does not overflow
        return (int) ((long) Math.floor(this.get() * ((long) to - from + 1)) + from);
    }

}
