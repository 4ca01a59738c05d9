package co.syvizo.puzzle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Exclude specific numbers and ranges from random number generation.
 * 
 */
public class NumberExclusion {
	/**
	 * A null bound means unbounded in isNumberExcluded. getMax, getMin, extendMaxBy and
	 * extendMinBy throw NullPointerException while it is unset.
	 */
	private Integer mMax = null;
	private Integer mMin = null;
	private final ArrayList<Integer> mNumbers = new ArrayList<Integer>();

	/**
	 * Special minimum or maximum behavior is not considered here.
	 * 
	 * @param number
	 */
	public void addNumber(int number) {
		this.mNumbers.add(number);
	}

	/**
	 * Expand maximum border. The maximum must be defined.
	 * 
	 * @param relaxation
	 */
	public void extendMaxBy(int relaxation) {
		this.mMax = this.mMax + relaxation;
	}

	/**
	 * Expand minimum border (beware that negative values will result in an
	 * increased lower border). The minimum must be defined.
	 * 
	 * @param relaxation
	 */
	public void extendMinBy(int relaxation) {
		this.mMin = this.mMin - relaxation;
	}

	/**
	 * 
	 * @return the maximum number that may be chosen
	 */
	public int getMax() {
		return this.mMax;
	}

	/**
	 * Get the minimum
	 * 
	 * @return
	 */
	public int getMin() {
		return this.mMin;
	}

	/**
	 * Return all of the numbers excluded
	 * 
	 * @return
	 */
	public List<Integer> getNumbers() {
		// Returns the internal list itself, so changes by the caller alter the exclusions.
		return this.mNumbers;
	}

	/**
	 * Calculate random number to result 0...[maximum - minimum] substract the
	 * number of colliding excluded numbers and return a random one that can be
	 * 
	 * @param random
	 * @return the number or null if no such number could exist
	 */
	public Integer getRandomMatchingNumber(Randomizer random) {
		// Subtracting minimum gives the range in use.
		final ArrayList<Integer> collidingNumbers = new ArrayList<Integer>();
		// Both bounds must be set; unboxing a null bound throws NullPointerException.
		for (int number : this.mNumbers) {
			if (number >= this.mMin && number <= this.mMax) {
				collidingNumbers.add(number);
			}
		}

		// Treat the remaining numbers in ascending order.
		Collections.sort(collidingNumbers);
		// Example: min 1, max 5, excluded 2 and 4 gives span 3. The offsets 0, 1 and 2 are shifted
		// past the exclusions to 1, 3 and 5.
		int span = this.mMax - this.mMin - collidingNumbers.size() + 1;
		if (span > 0) {
			int result = this.mMin + random.get(0, span - 1);
			for (final int number : collidingNumbers) {
				// Shift upward for every excluded number this may hit.
				if (number > result) {
					return result;
				}
				result++;
			}
			return result;
		}
		// This is reached when every number in the range is excluded or min exceeds max.
		return null;
	}

	public boolean isNumberExcluded(int n) {
		return (this.mMin != null && n < this.mMin)
				|| (this.mMax != null && n > this.mMax)
				|| this.mNumbers.contains(n) ? true : false;
	}

	public void setMax(int max) {
		this.mMax = max;
	}

	/**
	 * Hard setter for minimum.
	 * 
	 * @param min
	 */
	public void setMin(int min) {
		this.mMin = min;
	}

	/**
	 * Replace all excluded numbers with the given ones.
	 * 
	 * @param numbers
	 */
	public void setNumbers(ArrayList<Integer> numbers) {
		this.mNumbers.clear();
		this.mNumbers.addAll(numbers);
	}

	/**
	 * Lower the maximum to the given value. If not set, the given value is used.
	 * 
	 * @param absoluteMax
	 */
	public void tightenMax(int absoluteMax) {
		// This only ever narrows the range and never widens an existing maximum.
		if (this.mMax == null) {
			this.mMax = absoluteMax;
		} else {
			this.mMax = Math.min(this.mMax, absoluteMax);
		}
	}

	/**
	 * Raise the minimum to the given value. If not set, the given value is used.
	 * 
	 * @param absoluteMin
	 */
	public void tightenMin(int absoluteMin) {
		if (this.mMin == null) {
			this.mMin = absoluteMin;
		} else {
			this.mMin = Math.max(this.mMin, absoluteMin);
		}
	}
}
