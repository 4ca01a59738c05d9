/*
 * Field-by-field rules for combining a server copy and a client copy of one knowledge record.
 * Counters and the last-time and display-time fields keep the larger value, while first-seen and
 * learned-since keep the earlier known value. The average solve time is re-weighted by the solve
 * counts, and checkpoint flags are combined through BitFlagTool.
 */
package co.syvizo.alg.knowledge;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.syvizo.a.util.BitFlagTool;
import co.syvizo.alg.enums.PuzzleMode;

public class KnowledgeMergeUtils {

    /**
     * Taking the maximum gives the same value whichever side comes first, and merging the same
     * pair again changes nothing.
     */
    public static int flow(int flowServer, int flowClient) {
        return Math.max(flowServer, flowClient);
    }

    public static double proficiency(double proficiencyServer, double proficiencyClient) {
        return Math.max(proficiencyServer, proficiencyClient);
    }

    public static long lastTimeSeen(long lastTimeSeenServer, long lastTimeSeenClient) {
        return Math.max(lastTimeSeenServer, lastTimeSeenClient);
    }

    public static long lastTimeSolved(long lastTimeSolvedServer, long lastTimeSolvedClient) {
        return Math.max(lastTimeSolvedServer, lastTimeSolvedClient);
    }

    public static int seenCount(int seenCountServer, int seenCountClient) {
        return Math.max(seenCountServer, seenCountClient);
    }

    public static int solvedCorrectCount(int solvedCountServer, int solvedCountClient) {
        return Math.max(solvedCountServer, solvedCountClient);
    }

    public static long timeSpent(long timeSpentServer, long timeSpentClient) {
        return Math.max(timeSpentServer, timeSpentClient);
    }

    public static int wrongCount(int wrongCountServer, int wrongCountClient) {
        return Math.max(wrongCountServer, wrongCountClient);
    }

    public static long displayTime(long displayTimeServer, long displayTimeClient) {
        return Math.max(displayTimeServer, displayTimeClient);
    }

    /**
     * A client value of 0 leaves the server value as is, and a server value of 0 takes the client
     * value; otherwise the earlier one wins. For example, server 0 and client 500 give 500, while
     * server 300 and client 500 give 300.
     */
    public static long firstTimeSeen(long firstTimeSeenServer, long firstTimeSeenClient) {
        if(0 != firstTimeSeenClient) {
            if(0 == firstTimeSeenServer) {
                firstTimeSeenServer = firstTimeSeenClient;
            } else {
                firstTimeSeenServer = Math.min(firstTimeSeenServer, firstTimeSeenClient);
            }
        }
        return firstTimeSeenServer;
    }

    public static long firstTimeSolved(long firstTimeSolvedServer, long firstTimeSolvedClient) {
        return Math.min(firstTimeSolvedServer, firstTimeSolvedClient);
    }

    /**
     * Weighted mean rounded to the nearest unit: for example, 1000 over 3 solves and 2000 over 1
     * solve give 5000 / 4 = 1250. With both counts 0 the division yields NaN, which Math.round
     * turns into 0.
     */
    public static long averageSolveTime(long averageSolveTimeServer, long averageSolveTimeClient,
                                        long timesSolvedServer, long timesSolvedClient) {
        return Math.round((double) (averageSolveTimeServer * timesSolvedServer + averageSolveTimeClient * timesSolvedClient)
                            / (timesSolvedServer + timesSolvedClient));
    }

    /**
     * Null means unknown: a single known value is kept, two known values give the earlier one, and
     * two nulls stay null.
     */
    @Nullable
    public static Long learnedSince(@Nullable Long learnedSinceServer, @Nullable Long learnedSinceClient) {
        if(null == learnedSinceServer && null == learnedSinceClient) {
            return null;
        } else if(null != learnedSinceServer && null != learnedSinceClient){
            return Math.min(learnedSinceServer, learnedSinceClient);
        } else if(null == learnedSinceClient) {
            return learnedSinceServer;
        } else {
            return learnedSinceClient;
        }
    }

    /**
     * Keeps the smaller of the two totals.
     */
    public static long totalTimeForLearning(long timeForLearningServer, long timeForLearningClient) {
        return Math.min(timeForLearningServer, timeForLearningClient);
    }

    public static int timesSkipped(int timesSkippedOnServer, int timesSkippedOnClient) {
        return Math.max(timesSkippedOnServer, timesSkippedOnClient);
    }

    public static int timesSeenMode(@NonNull PuzzleMode mode, int timesSeenModeOnServer, int timesSeenModeOnClient) {
        return Math.max(timesSeenModeOnServer, timesSeenModeOnClient);
    }

    public static int checkpointPassedFlags(int checkpointPassedFlagServer, int checkpointPassedFlagClient) {
        return BitFlagTool.set(checkpointPassedFlagServer, checkpointPassedFlagClient);
    }

    /**
     * Combines both sides' declined flags with BitFlagTool.set, then passes the client's passed
     * flags to BitFlagTool.clear on that result; the server's passed flags play no part.
     */
    public static int checkpointDeclinedFlags(int serverDeclinedFlags, int clientDeclinedFlags, int clientPassedFlags) {
        int newDeclineed = BitFlagTool.set(serverDeclinedFlags, clientDeclinedFlags);
        return BitFlagTool.clear(newDeclineed, clientPassedFlags);
    }
}
