/*
 * Static rules for merging two copies of the same knowledge, field by field, taking one value from
 * each side. Counters and latest times keep the larger value, so a merge never lowers them.
 * Earliest times keep the smaller value, and firstTimeSeen and learnedSince skip a side that is
 * unset. The solve time is a weighted mean.
 */
package co.syvizo.m.alg.knowledge;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.application.util.BitFlagTool;

public class KnowledgeMergeUtils {


    public static long averageSolveTime(long first, long firstWeight, long second, long secondWeight) {
        // Weighted mean, rounded: 1000 ms with weight 3 and 2000 ms with weight 1 give 5000 / 4 =
        // 1250. If both weights are 0 the result is NaN, which Math.round turns into 0.
        return Math.round(((first * firstWeight) + (second * secondWeight)) / ((double) firstWeight + secondWeight));
    }

    public static int checkpointDeclinedFlags(int clientFlags, int brokenFlag, int initFlag) {
        // Sets brokenFlag first, then clears initFlag; if both name the same bit, that bit ends up
        // cleared.
        clientFlags = BitFlagTool.set(clientFlags, brokenFlag);
        clientFlags = BitFlagTool.clear(clientFlags, initFlag);
        return clientFlags;
    }

    public static int checkpointPassedFlags(int clientFlags, int flag) {
        return BitFlagTool.set(clientFlags, flag);
    }

    public static long displayTime(long first, long second) {
        return Math.max(first, second);
    }

    public static long firstTimeSeen(long first, long second) {
        // 0 counts as never seen, so (0, 500) gives 500 rather than 0; only (0, 0) returns 0.
        if(second == 0) {
            return first;
        }
        else if(first == 0) {
            return second;
        }

        return Math.min(first, second);
    }

    public static long firstTimeSolved(long first, long second) {
        // Plain minimum: unlike firstTimeSeen, a 0 on either side wins.
        return Math.min(first, second);
    }

    public static int flow(int first, int second) {
        return Math.max(first, second);
    }

    public static long lastTimeSeen(long first, long second) {
        return Math.max(first, second);
    }

    public static long lastTimeSolved(long first, long second) {
        return Math.max(first, second);
    }

    @Nullable
    public static Long learnedSince(@Nullable Long first, @Nullable Long second) {
        // Null means unset: one null side yields the other, two nulls yield null, and two values
        // yield the earlier one.
        if(first == null && second == null) {
            return null;
        }
        else if(first != null && second != null) {
            return Math.min(first, second);
        }
        else if(second != null) {
            return second;
        }
        else {
            return first;
        }
    }

    public static double proficiency(double first, double second) {
        return Math.max(first, second);
    }

    public static int seenCount(int first, int second) {
        return Math.max(first, second);
    }

    public static int solvedCorrectCount(int first, int second) {
        return Math.max(first, second);
    }

    public static long timeSpent(long first, long second) {
        return Math.max(first, second);
    }

    public static int timesPushed(int first, int second) {
        return Math.max(first, second);
    }

    public static int timesSeenMode(@NonNull PuzzleMode puzzleMode, int first, int second) {
        return Math.max(first, second);
    }

    public static int timesSkipped(int first, int second) {
        return Math.max(first, second);
    }

    public static long totalTimeForLearning(long first, long second) {
        return Math.min(first, second);
    }

    public static int wrongCount(int first, int second) {
        return Math.max(first, second);
    }
}
