package co.syvizo.puzzle;

import co.syvizo.controller.PuzzleController;
import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

import java.util.ArrayList;

/**
 * Generates addition rounds; the operand range, result range and option count grow with the level.
 */
public class PuzzleMathGeneratorAddition extends PuzzleMathGenerator
{

	/**
	 * Returns the minimum for the left operand.
	 */
	private int getMinimumSummand(int level)
	{
		// Level 0 to 4 give 1, level 5 gives 2, level 20 gives 5.
		return (int) Math.floor( (level + 5) / 5.0 );
	}

	/**
	 * Returns the minimum for the result of the addition.
	 */
	private int getAdditionMinimum(int level)
	{
		// Level 0 gives 4, level 10 gives 9.
		return (int) (Math.floor(level / 2.0 + 4));
	}


	/**
	 * Returns the maximum for the result of the addition.
	 */
	private int getAdditionMaximum(int level)
	{
		// Level 0 gives 10, level 10 gives 20.
		return 10 + (level * 1);
	}


	private PuzzleMathRound createPuzzleAddition(int leftSummand, int rightSummand, ArrayList<Integer> offeredSolutions)
	{
		return createPuzzle(PuzzleTypeAddition.getInstance(), leftSummand, rightSummand, leftSummand + rightSummand, offeredSolutions);
	}



	@Override
	public PuzzleMathRound generatePuzzle(int level, int maxPossibleSolutionAmount, int lastSolution, boolean throwExceptions) {

		// Probability modifiers; at level == 0, both probabilities are 0 and they rise with the level
		double propabilityForCarry = 1 - 200.0 / (level + 200);
		// At level 200 the carry re-roll chance is 0.5, and at level 100 the zero re-roll chance
		// is 0.5. Higher levels thus favour carries and avoid zeros.
		double propabilityForZero = 1 - 100.0 / (level + 100);

		int solutionAmount          = level + 4;
		// Level 0: floor(2 + ln 4 * 0.7) = 2. Level 10 gives 3 and level 50 gives 4, never above
		// maxPossibleSolutionAmount.
		int maxOfferedSolutionCount = (int) Math.min(Math.floor(2 + (Math.log(solutionAmount) * 0.7)), maxPossibleSolutionAmount);

		try 
		{
			Integer summand1 = null;
			Integer summand2 = null;
			Integer result = null;
			ArrayList<Integer> offeredSolutions = null;


			// Generation of base numbers
			int infinityCounter = 0; // Prevent endless loop

			boolean operandsGenerated = false;
			do {
				// Infinity prevention:
				if (infinityCounter > 1000)
				{
					// Throws after 1001 rolls. The catch below turns this into a RuntimeException
					// or the fixed fallback round.
					throw new GenerationSeemsImpossibleException(generateExceptionMessage(PUZZLE_TYPE.ADDITION, summand1, summand2, result, offeredSolutions));
				}
				infinityCounter += 1;

				// Generate a result between minimum and maximum
				result = random.get(getAdditionMinimum(level), getAdditionMaximum(level));

				// Get a first summand between the minimum summand and maximum, decreased by the minimum
				summand1 = random.get(getMinimumSummand(level), getAdditionMaximum(level) - getMinimumSummand(level));
				// The second summand is now result minus the first summand
				summand2 = result - summand1;

				
			    // summand1 is drawn independently of result, so summand2 can come out below the
			    // minimum or negative; such rolls are rejected.
			    if (summand2 < this.getMinimumSummand(level) || summand1 < this.getMinimumSummand(level))
			    {
			    	continue; // re-roll since we need at least minimum digits
			    }
			    else if (result == lastSolution) 
				{
					continue; // re-roll since we need a new result
				} 
			    else if (containsZero(summand1) || containsZero(summand2)){
			    	// Reached only when the earlier checks pass. A pair containing a 0 is dropped
			    	// with propabilityForZero.
			    	if (random.get() < propabilityForZero) continue;
			    }

			    if (!hasCarry(summand1, summand2) && random.get() < propabilityForCarry) {
					continue; // re-roll for carry (more likely with higher level)
				}
			    
			    // Holds by construction because result is drawn in that range; checked only when
			    // assertions are enabled.
			    assert result <= getAdditionMaximum(level);
			    assert result >= getAdditionMinimum(level);
			    
			    operandsGenerated = true;
			    
			} while (!operandsGenerated);


			// Generation of offered solutions
			offeredSolutions = new ArrayList<Integer>(maxOfferedSolutionCount);

			NumberExclusion exclusion = new NumberExclusion();
			exclusion.tightenMin(summand1);
			exclusion.tightenMin(summand2);
			exclusion.tightenMin(getAdditionMinimum(level));
			exclusion.tightenMax(getAdditionMaximum(level));

			// Add the solution to the offered solutions
			offeredSolutions.add(result);
			// Registering the result lets both generation paths skip it.
			exclusion.addNumber(result);

			infinityCounter = 0; // Reset for the next loop

			while (maxOfferedSolutionCount > offeredSolutions.size())
			{
				// Infinity prevention
				if (++infinityCounter > 1000)
				{
					throw new GenerationSeemsImpossibleException(generateExceptionMessage(PUZZLE_TYPE.ADDITION, summand1, summand2, result, offeredSolutions));
				}

				// Determine to use the digit or random action
				double randomActionProbability = 70.0 / (level + 46);
				// Drawn once per option, so the sub-loop repeats the same path. 70 / (level + 46)
				// is at least 1 up to level 24, so the threshold 1 - p is at most 0 there. At
				// level 94 each path gets 0.5.
				double ran = random.get();

				Integer newProduct = 0;
				{
					int subLoopCounter = 0; // Counter for the "sub-loop"

					do
					{
						// Infinity prevention
						subLoopCounter += 1;
						if (subLoopCounter > 1000)
						{
							throw new GenerationSeemsImpossibleException(generateExceptionMessage(PUZZLE_TYPE.ADDITION, summand1, summand2, result, offeredSolutions));
						}

						if (ran <= 1-randomActionProbability) {
							// Returns null when no single-digit change is free. Nothing is added
							// then, and the outer loop counts another attempt.
							newProduct = getOneDifferentDigit(offeredSolutions, exclusion);
						}
						else {

							// extend the maximum until a matching number is found
							do
							{
								// This widening loop has no counter of its own; it ends only when
								// getRandomMatchingNumber returns a number.
								newProduct = exclusion.getRandomMatchingNumber(random);
								if (newProduct == null)
								{
									exclusion.extendMaxBy(1);
								}
							} while (newProduct == null);
						}
					}
					while (newProduct != null && exclusion.isNumberExcluded(newProduct));
				}





				// Add the new solution
				if (newProduct != null)
				{
					offeredSolutions.add(newProduct);
					exclusion.addNumber(newProduct);
				}


			}

			PuzzleMathRound puzzle = createPuzzleAddition(summand1, summand2, offeredSolutions);
			
			return puzzle;
			
		} 
		catch (GenerationSeemsImpossibleException e) 
		{	
			if (throwExceptions)
			{
				// With throwExceptions the failure propagates unchecked; otherwise it is reported
				// and a fixed round is returned.
				throw new RuntimeException(e);
			}
			else
			{
				ExceptionHandler.logAndSendException(e);
				/// if generation didn't work, fall back to safe values
				Integer summand1 = 10;
				Integer summand2 = 52;
				Integer product = summand1 + summand2;

				@SuppressWarnings("rawtypes")
				ArrayList<Integer> offeredSolutions = new ArrayList();
				offeredSolutions.add(product);
				offeredSolutions.add(42);
				offeredSolutions.add(47);
				offeredSolutions.add(66);

				PuzzleMathRound puzzle = createPuzzleAddition(summand1, summand2, offeredSolutions);
				return puzzle;
			}
		}
	}

	@Override
	public PuzzleRound generatePuzzle(PuzzleController controller, int lastSolution, boolean throwExceptions) {
		// Always allows at most 5 options.
		return this.generatePuzzle(controller.getCurrentPuzzleSettings().getLevel(), 5, lastSolution, throwExceptions);  
	}

}
