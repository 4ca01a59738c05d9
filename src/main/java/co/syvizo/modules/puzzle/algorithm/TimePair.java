/*
 * Holds a round's solve time and reset-after value, with no setters after construction.
 */
package co.syvizo.modules.puzzle.algorithm;

import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

public class TimePair {

    private static final LLog LOG = LLogImpl.getLogger(TimePair.class);

    private long solveTime;
    private long resetAfter;


    public TimePair(long solveTime, long resetAfter) {
        this.solveTime = solveTime;
        this.resetAfter = resetAfter;

        // Negative values are only logged and kept as given.
        if(solveTime < 0){
            LOG.e("solveTime negative");
        }

        if(resetAfter < 0){
            LOG.e("resetAfter negative");
        }
    }


    public long getResetAfter() {
        return resetAfter;
    }


    public long getSolveTime() {
        return solveTime;
    }


}
