/*
 * Random subclass whose values all come from Math.random, so seeding the superclass does not
 * affect them. Only nextBoolean, nextDouble and the int methods return values; the others throw
 * RuntimeException.
 */
package co.syvizo.modules.puzzle.data;

import java.util.Random;

public class RandomCustom extends Random {

	private static final long serialVersionUID = 1L;

    /**
     * Scales a value from [0, 1) into [min, max), and returns null when min is greater than max.
     */
    public Double get(double min, double max) {
        return min > max ? null : get() * (max - min) + min;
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
		// Resolves to the int overload, which yields 0 or 1, so true and false are about equally
		// likely.
		return this.get(0, 1) == 0;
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
		return this.get(Integer.MIN_VALUE, Integer.MAX_VALUE);
	}

	@Override
	public int nextInt(int max) {
		// max must be at least 1; for 0 or less, get returns null and unboxing that null throws
		// NullPointerException.
		return this.get(0, max - 1);
	}

	@Override
	public long nextLong() {
		throw new RuntimeException("This method is not supported in this custom randomizer!");
	}

    /**
     * Example: get(1, 6) floors r * 6 to a value from 0 to 5 and adds 1, giving 1 to 6 inclusive.
     */
    public Integer get(int min, int max) {
        // range computed as long, so the full int range does not overflow
        return min > max ? null : (int) ((long) Math.floor(get() * ((long) max - min + 1)) + min);
    }

}
