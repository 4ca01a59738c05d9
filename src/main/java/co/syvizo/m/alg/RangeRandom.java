package co.syvizo.m.alg;

import java.util.Random;

/**
 * Overwriting/Inherits from the default, Java Random class. Add the possibility to get random
 * doubles (get()) between a specific range (get(min, max))
 *
 */
public class RangeRandom extends Random {

    /**
     * java default serial.
     */
    private static final long serialVersionUID = 1L;
	
	public RangeRandom() 
	{
		// default Random constructor
	}
	
	/**
	 * This forbidden method is not supported in this Random object.
	 */
	@Override
	public void nextBytes(byte[] bytes) 
	{
		// nextDouble and nextInt stay available, and get() relies on nextDouble.
		throw new RuntimeException("This method is not supported in this custom randomizer!");
	}
	
	/**
	 * This forbidden method is not supported in this Random object.
	 */
	@Override
	public float nextFloat() 
	{
		throw new RuntimeException("This method is not supported in this custom randomizer!");
	}
	
	/**
	 * This forbidden method is not supported in this Random object.
	 */
	@Override
	public synchronized double nextGaussian() 
	{
		throw new RuntimeException("This method is not supported in this custom randomizer!");
	}
	
	/**
	 * This forbidden method is not supported in this Random object.
	 */
	@Override
	public long nextLong() 
	{
		throw new RuntimeException("This method is not supported in this custom randomizer!");
	}
	
	/**
	 * In this custom Random object version, this method is different, because you can directly 
	 * retrieve a random value from 0-1. This is not advised, because it often leads to errors 
	 * when using this object. You should always use the get method which offers you a min, max 
	 * properties.
	 * @return a double value between 0 and 1.
	 */
	public double get() {
		return nextDouble();
	}
	
	/**
	 * Retrieves a randomly generated double value between two range values.
	 * @param min the minimum possible value
	 * @param max the maximum possible value
	 * @return a double value in between the specified values.
	 */
	public Double get(double min, double max) {
		if (min > max)
			throw new IllegalArgumentException(min + " is bigger than " + max);
			
		// The result lies in [min, max) because nextDouble is below 1; min == max returns min.
		return get() * (max - min) + min;
	}


    @SuppressWarnings({"MagicNumber", "IntegerDivisionInFloatingPointContext"})
	public Integer get(int min, int max) {

        // Equal bounds are allowed and return that value.
        if (min > max) {
            throw new IllegalArgumentException(min + " is bigger than " + max);
        }

        double random = get();

        // Both ends are inclusive: for get(1, 6), floor(r × 6) is 0..5, giving 1..6. max − min + 1
        // must fit in an int.
        int result = (int) Math.floor(random * (1 + max - min)) + min;

        return result;
    }
}
