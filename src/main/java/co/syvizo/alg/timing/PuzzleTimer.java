package co.syvizo.alg.timing;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;

/**
 * Times one puzzle round in epoch milliseconds; zero in any time field means that step has not
 * happened yet.
 */
public class PuzzleTimer {

	private static final LLog LOG = LLogImpl.getLogger(PuzzleTimer.class);

	private static final long SOLVE_TIME_INTERCEPT_BEFORE_REVEALING = 3500;
	private static final float SOLVE_TIME_SLOPE_BEFORE_REVEALING = 1.0f;

	private static final long SOLVE_TIME_INTERCEPT_AFTER_REVEALING = 1000;
	private static final float SOLVE_TIME_SLOPE_AFTER_REVEALING = 0.5f;

	private long startTime = 0L;
	private long solutionTime = 0L;
	private long resetAfter = 0L; //Time between the first and the latest startRound


	private long revealTime = 0L;

	/**
	 * Only the first call sets startTime; a later call more than 500 ms after it moves resetAfter,
	 * so it shifts the measured start forward.
	 */
	public void startRound() {
        LOG.v("start round");
		
		if(this.startTime == 0) {
			this.startTime = System.currentTimeMillis();
		}
		
        final long waitBufferForFirstSolveBtnClick = 500;
		if (System.currentTimeMillis() > startTime + waitBufferForFirstSolveBtnClick) {
			this.resetAfter = System.currentTimeMillis() - startTime;
        }

	}

    public void resumeRound() {
        startRound();
    }

	/**
	 * Logs but still records; a second call overwrites the earlier reveal time.
	 */
	public void revealItem() {
		if (startTime == 0) {
			ExceptionHandler.logAndSendException(new IllegalArgumentException("round not started"));
		}
		this.revealTime = System.currentTimeMillis();
	}
	
	public void finishRound() {
		if (startTime == 0) {
			ExceptionHandler.logAndSendException(new IllegalArgumentException("round not started"));
			this.startTime = 946749438100L; // fallback start time so the duration stays computable
		}
		this.solutionTime = System.currentTimeMillis();
	} 
	
	/**
	 * Measures from the latest startRound: start 1000, restart at 4000, finish at 9000 gives 9000
	 * - (1000 + 3000) = 5000. Missing steps are only logged, so zeros flow into the result.
	 */
	public long getPuzzleDuration() {
		if (startTime == 0) {
			ExceptionHandler.logAndSendException(new IllegalArgumentException("round not started"));
		}
		if (solutionTime == 0) {
			ExceptionHandler.logAndSendException(new IllegalArgumentException("finish round not called"));
		}
		
		return solutionTime - (startTime + resetAfter);
	}

    /**
     * Clamps the time between revealing an item and finding the solution to a range derived from the average.
     *
     * @param averageTimeAfterRevealing the average time a user needs after revealing an item.
     * @return the time after revealing, clamped to the range derived from the average
     */
	public long getAdjustedTimeAfterRevealing(long averageTimeAfterRevealing) {
        LOG.d("time after revealing (unadjusted): " + getTimeAfterRevealing());
				
		// Lower bound is average² / upper bound: average 1000 gives 666 to 1500. Average 0 gives 0
		// to 1000.
		double target_range_size_offset = SOLVE_TIME_SLOPE_AFTER_REVEALING + (double) SOLVE_TIME_INTERCEPT_AFTER_REVEALING / averageTimeAfterRevealing;
		
		long result = getTimeAfterRevealing();
		result = (long)Math.max(result, averageTimeAfterRevealing / target_range_size_offset);
		// min runs last, so once bounds cross (average above 2000) the upper bound wins: average
		// 4000 always yields 3000.
		result = (long)Math.min(result, SOLVE_TIME_INTERCEPT_AFTER_REVEALING + averageTimeAfterRevealing * SOLVE_TIME_SLOPE_AFTER_REVEALING);

        LOG.d("adjusted time after revealing : " + result);
		return result;
	}

    /**
     * Clamps the time between starting the round and revealing an item to a range derived from the average.
     *
     * @param averageTimeBeforeRevealing the average time a user needs before revealing an item.
     * @return the time before revealing, clamped to the range derived from the average
     */
	public long getAdjustedTimeBeforeRevealing(long averageTimeBeforeRevealing) {
        LOG.d("time before revealing (unadjusted): " + getTimeBeforeRevealing());
		
		// Average 3500: offset 2.0, range 1750 to 7000; the upper bound always exceeds the average
		// here.
		double target_range_size_offset = SOLVE_TIME_SLOPE_BEFORE_REVEALING + (double) SOLVE_TIME_INTERCEPT_BEFORE_REVEALING / averageTimeBeforeRevealing;
		
		long result = getTimeBeforeRevealing();
		result = (long)Math.max(result, averageTimeBeforeRevealing / target_range_size_offset);
		result = (long)Math.min(result, SOLVE_TIME_INTERCEPT_BEFORE_REVEALING + averageTimeBeforeRevealing * SOLVE_TIME_SLOPE_BEFORE_REVEALING);

        LOG.d("adjusted time before revealing : " + result);
		return result;
	}

	private long getTimeBeforeRevealing() {
		if (revealTime == 0) {
			ExceptionHandler.logAndSendException(new IllegalStateException("reveal time is 0"));
		}
		// This check throws instead of only logging.
		if(startTime == 0) {
			throw new IllegalStateException("startTime is 0");
        }
		
		long result = revealTime - startTime;
		
		if (result < 0) {
			ExceptionHandler.logAndSendException(new IllegalStateException("timeAfterRevealing was negative - are we playing rounds before 01.01.1970?!"));
		}
		
		return result;
	}

	private long getTimeAfterRevealing() {
		if (revealTime == 0) {
			ExceptionHandler.logAndSendException(new IllegalStateException("reveal time is 0"));
		}
		if (solutionTime == 0) {
			ExceptionHandler.logAndSendException(new IllegalStateException("solutionTime time is 0"));
		}
		
		long result = solutionTime - revealTime;
		
		if (result < 0) {
			ExceptionHandler.logAndSendException(new IllegalStateException("timeAfterRevealing was negative - are we playing rounds before 01.01.1970?!"));
		}
		
		return result;
	}

    public long getResetAfter() {
        return resetAfter;
    }

    public long getStartTime() {
        return startTime;
    }

    @Override
    public String toString() {
        return "PuzzleTimer{" +
                ", startTime=" + startTime +
                ", solutionTime=" + solutionTime +
                ", resetAfter=" + resetAfter +
                '}';
    }

    /**
     * Equals solutionTime - resetAfter; in the example above, 6000.
     */
    public long getEndTime() {
        return getStartTime() + getPuzzleDuration();
    }
}
