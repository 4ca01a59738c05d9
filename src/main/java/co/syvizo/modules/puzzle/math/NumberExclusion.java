package co.syvizo.modules.puzzle.math;

import co.syvizo.m.alg.RandomCustom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Provides functionality to find a random number that does not collide with excluded values or ranges
 */
public class NumberExclusion {

    /**
     * Values to skip; duplicates are kept, and only those inside the min..max range matter when
     * drawing.
     */
    private final ArrayList<Integer> mNumbers;
    /**
     * Null means the bound is unset; isNumberExcluded then treats that side as open.
     */
    private Integer mMax, mMin;

    {
        mNumbers = new ArrayList<Integer>();
        mMax = null;
        mMin = null;
    }

    public void addNumber(int number) {
        this.mNumbers.add(number);
    }

    /**
     * The max must already be set, since adding to a null Integer throws a NullPointerException.
     */
    public void extendMaxBy(int amount) {
        mMax += amount;
    }

    /**
     * The min must already be set, for the same unboxing reason as extendMaxBy.
     */
    public void extendMinBy(int amount) {
        mMin -= amount;
    }

    public int getMax() {
        return mMax;
    }

    public void setMax(int max) {
        this.mMax = max;
    }

    public int getMin() {
        return mMin;
    }

    public void setMin(int min) {
        this.mMin = min;
    }

    public List<Integer> getNumbers() {
        return mNumbers;
    }

    public void setNumbers(ArrayList<Integer> numbers) {
        this.mNumbers.clear();
        this.mNumbers.addAll(numbers);
    }

    /**
     * Both bounds must be set. Returns null when every value in min..max is excluded.
     */
    public Integer getRandomMatchingNumber(RandomCustom rand) {
        List<Integer> relevantNumbers = new ArrayList<Integer>();
        for (int number : mNumbers) {
            if (number >= mMin && number <= mMax) {
                relevantNumbers.add(number);
            }
        }

        Collections.sort(relevantNumbers);

        // Count of free values. Example: min 1, max 5, excluded {2, 4} gives 5 - 1 - 2 + 1 = 3.
        int amount = mMax - mMin - relevantNumbers.size() + 1;
        if (amount > 0) {
            int index = rand.get(0, amount - 1);
            int result = mMin + index;

            //Fit result to excluded numbers
            for (int number : relevantNumbers) {
                if (number <= result) {
                    result++;
                } else {
                    break;
                }
            }
            return result;
        } else {
            return null;
        }
    }

    public boolean isNumberExcluded(int number) {
        return (mMin != null && number < mMin) || (mMax != null && number > mMax) || mNumbers.contains(number);
    }

    /**
     * Only ever narrows the range: an unset max takes the given value, otherwise the smaller one
     * wins.
     */
    public void tightenMax(int max) {
        if (mMax == null) {
            mMax = max;
        } else {
            mMax = Math.min(mMax, max);
        }
    }

    /**
     * Only ever narrows the range: an unset min takes the given value, otherwise the larger one
     * wins.
     */
    public void tightenMin(int min) {
        if (mMin == null) {
            mMin = min;
        } else {
            mMin = Math.max(mMin, min);
        }
    }

}
