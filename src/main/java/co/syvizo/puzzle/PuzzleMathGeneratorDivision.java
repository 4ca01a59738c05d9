package co.syvizo.puzzle;

import co.syvizo.controller.PuzzleController;
import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Generates division rounds built as quotient * divisor, so every dividend divides exactly.
 */
public class PuzzleMathGeneratorDivision extends PuzzleMathGenerator
{

	// Quotient
	private int getMinimumQuotient(int level)
	{
		// Level 0 gives max(2, floor(10^0.4 - 4) = -2) = 2. It first reaches 3 at level 120 and is
		// 5 at level 300.
		return Math.max(2, (int) (Math.floor(Math.pow(level + 10, 0.4)-4)));
	}


	// Dividend
	private int getMinimumDividend(int level)
	{
		// Level 0 gives 6, level 10 gives 11.
		return (int) Math.floor(level / 2.0 + 6.0);
	}

	private int getMaximumDividend(int level)
	{
		// Level 0 gives 10, level 10 gives 20.
		return 10 + (level * 1);
	}



	private PuzzleMathRound createPuzzleDivision(int dividend, int divisor, ArrayList<Integer> offeredSolutions)
	{
		// Integer division is exact here because generation builds dividend as quotient * divisor.
		return createPuzzle(PuzzleTypeDivision.getInstance(), dividend, divisor, dividend/divisor, offeredSolutions);
	}


	@Override
	public PuzzleMathRound generatePuzzle(int level, int maxOfferedSolutionsAmount, int lastSolution, boolean throwException) 
	{

		// Probability modifiers; they rise with the level
		double propabilityForPrimeOver10 = 1 - 300.0 / (level + 250);
		// propabilityForPrimeOver10 is negative below level 50, so the prime re-roll never happens
		// there; at level 350 it is 0.5.
		double propabilityForZero = 1 - 100.0 / (level + 100);

		int solutionAmount          = level + 4;
		// Same option-count curve as addition: level 0 gives 2, level 10 gives 3, capped by
		// maxOfferedSolutionsAmount.
		int maxOfferedSolutionCount = (int) Math.min(Math.floor(2 + (Math.log(solutionAmount) * 0.7)), maxOfferedSolutionsAmount);

		try
		{
			Integer dividend = null;
			Integer divisor  = null;
			Integer quotient = null;
			ArrayList<Integer> offeredSolutions = null;

			int minimumQuotient = getMinimumQuotient(level);
			int maximumDivident = getMaximumDividend(level);
			int minimumDivident = getMinimumDividend(level);


				int infinityPreventionCount = 0; // Prevent endless loop
				
				boolean operandsGenerated = false;
		    	do 
				{
					if (infinityPreventionCount > 1000)
					{
						throw new GenerationSeemsImpossibleException(generateExceptionMessage(PUZZLE_TYPE.DIVISION, dividend, divisor, quotient, offeredSolutions));
					}
					infinityPreventionCount += 1;
					
					// Generate the Quotient and Divident
					quotient = random.get(minimumQuotient, maximumDivident / minimumQuotient); // between minimumQuotient and maximumDivident / minimumQuotient
					int tempdividend = random.get(minimumDivident, maximumDivident);
					// divisor is rounded from tempdividend / quotient and kept at 2 or more, and
					// dividend becomes quotient * divisor. So dividend can leave the min/max
					// range: at level 0, quotient 4 and tempdividend 10 give round(2.5) = 3 and
					// dividend 12.
					divisor = Math.max(2, (int) Math.round((tempdividend * 1.0) / quotient));
					
					// Generating dividend...
					
					if (divisor != null) {
						
						dividend = quotient*divisor;
						
						// Re-roll if result equals last solution
		            	if (quotient == lastSolution){
		            		continue;
		            	}else if (containsZero(dividend) || containsZero(divisor)){
		            		// if it has a zero, generate a new one based on a probability
		            		if (random.get() < propabilityForZero) continue;
		            	}


						// Rounds where neither number has a prime factor over 10 are re-rolled
						// with propabilityForPrimeOver10, so higher levels favour factors such as
						// 11 or 13.
						if (!containsPrimeOver10(dividend) && !containsPrimeOver10(divisor)) {
							// if no prime over 10 is in both factors, generate a new one based on a probability
							if (random.get() < propabilityForPrimeOver10) continue;
						}

						operandsGenerated = true;
					}

				} while (!operandsGenerated);




			offeredSolutions = new ArrayList<Integer>(maxOfferedSolutionCount);



			// Holds the actions that returned null since the last added option. A success clears
			// it, and once it holds all three values generation throws.
			ArrayList<GenerationAction> notWorkingActions = new ArrayList<GenerationAction>();

			// Offered solutions lie between minimumQuotient and the smaller of
			// dividend - 1 and maximumDivident / minimumQuotient.
			NumberExclusion exclusion = new NumberExclusion();
			exclusion.setMax(dividend - 1);
			exclusion.tightenMax(maximumDivident / minimumQuotient);
			exclusion.setMin(minimumQuotient);

			// Add the solution to the offered solutions and previous offered solutions
			offeredSolutions.add(quotient);
			// Registering the quotient keeps every action from offering it again.
			exclusion.addNumber(quotient);


				// THE BIG LOOP! Generates solutions until maxOfferedSolutionCount is reached or functions don't work anymore.
			while (maxOfferedSolutionCount > offeredSolutions.size())
			{

				// Decide what to do
				GenerationAction action = null;
				
				// Each condition draws its own random number. RANDOM_DIVIDER needs 1 - 50 / (level
				// + 26)^0.9, which stays negative through level 51. ONE_DIFFERENT_DIGIT needs 1 -
				// 50 / (level + 26), which is 0 at level 24 and 0.5 at level 74. Lower levels fall
				// through to DEFAULT; once DEFAULT has failed, the other actions are tried in turn.
				if (!notWorkingActions.contains(GenerationAction.RANDOM_DIVIDER)
						&& random.get() <= 1 - (50.0 / Math.pow(level + 26, 0.9))){ // if we haven't already not worked, do with probability
					action = GenerationAction.RANDOM_DIVIDER;
				}else if (!notWorkingActions.contains(GenerationAction.ONLY_ONE_DIFFERENT_DIGIT)
						&& random.get() <= 1 - (50.0 / (level + 26))) {
					action = GenerationAction.ONLY_ONE_DIFFERENT_DIGIT;
				}else if (!notWorkingActions.contains(GenerationAction.DEFAULT)){
					action = GenerationAction.DEFAULT;
				}else if (!notWorkingActions.contains(GenerationAction.ONLY_ONE_DIFFERENT_DIGIT)){
					action = GenerationAction.ONLY_ONE_DIFFERENT_DIGIT;
				}else {
					// All three failing would have ended the loop below, so this one is left.
					action = GenerationAction.RANDOM_DIVIDER;
				}


				// Generate a new offered solution with the chosen action
				Integer newQuotient = 0;
				{
					// Retries the chosen action until it yields a non-excluded number or null, up
					// to 1000 times.
					int infinityCounter = 0; // Reset for the "sub-loop"

					do
					{
						//Infinity prevention
						if (infinityCounter > 1000)
						{
							throw new GenerationSeemsImpossibleException(generateExceptionMessage(PUZZLE_TYPE.DIVISION, dividend, divisor, quotient, offeredSolutions));
						}
						else infinityCounter += 1;

						switch (action)
						{
							case DEFAULT:

								// The possible solution options are non-excluded numbers between minimumQuotient and maximumDivident / divisor
								ArrayList<Integer> possibleSolutionOption = new ArrayList<Integer>();

								// E.g. level 10, divisor 3: maximumDivident / divisor = 6, so the
								// first range is 2..5. If all of those are excluded, the fallback
								// below tries 6..9.
								for (int i = minimumQuotient; i < maximumDivident / divisor; i++)
								{
									if (!exclusion.isNumberExcluded(i)) possibleSolutionOption.add(i);
								}

								if (possibleSolutionOption.size() <= 0)
								{
									// These are possible solutions but far off 
									for (int i = maximumDivident / divisor; i < maximumDivident / minimumQuotient; i ++)
									{
										if (!exclusion.isNumberExcluded(i)) possibleSolutionOption.add(i);
									}
								}

								// null marks DEFAULT as not working until the next success.
								if (possibleSolutionOption.size() > 0) newQuotient = possibleSolutionOption.get(random.get(0, possibleSolutionOption.size()-1));
								else newQuotient = null;

								break;

							case ONLY_ONE_DIFFERENT_DIGIT:
								newQuotient = getOneDifferentDigit(offeredSolutions, exclusion);
								break;

							case RANDOM_DIVIDER:
								// Offers divisors of the correct quotient, never 1 or the quotient
								// itself.
								newQuotient = getRandomDivider(quotient, exclusion);
								break;

							default:
								throw new GenerationSeemsImpossibleException(generateExceptionMessage(PUZZLE_TYPE.DIVISION, dividend, divisor, quotient, offeredSolutions));
						}
					}
					while (newQuotient != null && exclusion.isNumberExcluded(newQuotient));
				}



				// A value was produced...or not
				if (newQuotient == null)
				{
					notWorkingActions.add(action); // We just added a new not-working action

				}
				else
				{
					offeredSolutions.add(newQuotient);
					exclusion.addNumber(newQuotient);
					notWorkingActions.clear(); // Yay! That worked.
				}

				// Check if nothing else is possible: All Actions are not working
				if (notWorkingActions.containsAll(Arrays.asList(GenerationAction.values())))
				{
					throw new GenerationSeemsImpossibleException(generateExceptionMessage(PUZZLE_TYPE.DIVISION, dividend, divisor, quotient, offeredSolutions));
				}


			} // end while




			PuzzleMathRound puzzle = createPuzzleDivision(dividend, divisor, offeredSolutions);

			return puzzle;

		} 
		catch (GenerationSeemsImpossibleException e) 
		{			
			if (throwException)
			{
				// With throwException the failure propagates unchecked; otherwise it is reported
				// before the fallback.
				throw new RuntimeException(e);
			}
			else
			{
				ExceptionHandler.logAndSendException(e);

				// Fixed 15 / 3 = 5 with options 2, 4, 5, 6 after sorting. Level, lastSolution and
				// the option limit are ignored here.
				int dividend = 15;
				int divisor = 3;
				int quotient = dividend / divisor;

				ArrayList<Integer> offeredSolutions = new ArrayList<Integer>();
				offeredSolutions.add(quotient);
				offeredSolutions.add(2);
				offeredSolutions.add(6);
				offeredSolutions.add(4);

				PuzzleMathRound puzzle = createPuzzleDivision(dividend, divisor, offeredSolutions);

				return puzzle;
			}
		}
	}

	@Override
	public PuzzleRound generatePuzzle(PuzzleController controller, int lastSolution, boolean throwException) 
	{
		// Always allows at most 5 options.
		return this.generatePuzzle(controller.getCurrentPuzzleSettings().getLevel(), 5, lastSolution, throwException);
				
	}


}
