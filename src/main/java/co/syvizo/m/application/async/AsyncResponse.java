/*
 * A base for the results of async requests. Each response holds a Result that is set at
 * construction and can be changed through markResponseAs. Entering Error at either point counts
 * the failure per identifier in AsyncResultCounter.Fail. An AsyncOperationFailEvent is sent only
 * when the count before this failure is a multiple of the identifier's modulo. wasSuccess treats
 * Success, NotRequired and Disabled as success, and everything else as failure.
 */
package co.syvizo.m.application.async;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public abstract class AsyncResponse {
    // ========================================
    // Member
    // ========================================


    /**
     * @see AsyncResponse#wasSuccess()
     * @see AsyncResponse#wasFailure()
     */
    public enum Result {
        /**
         * Operation == OK
         */
        Success,

        /**
         * Operation == FAIL
         */
        Error,

        /**
         * Operation == NO OP
         */
        Disabled,

        /**
         * Operation == NO OP
         */
        NotRequired,

        /**
         * Operation == NO OP
         */
        PendingExecution
    }

    protected Result result;
    private LLog LOG;


    // ========================================
    // Constructors
    // ========================================

    protected AsyncResponse(Result result) {
        this.result = result;

        // The logger must exist before logError runs, because logError's else branch writes
        // through LOG.
        LOG = LLogImpl.getLogger(this.getClass(), true);
        LOG.d("Created response with result: " +  result);

        // This calls getIdentifier from the constructor, so the subclass implementation runs
        // before the subclass's own constructor body.
        if (result == Result.Error) {
            logError();
        }
    }

    private void logError() {
        LLogImpl.getLogger(this.getClass()).w("Request failed");
        // Every error is counted, but sending is thinned by the modulo. With a modulo of 5, counts
        // 0, 5 and 10 send an event, while 1 to 4 only log.
        AsyncResultCounter.ModuloAndCount moduloAndCount = AsyncResultCounter.Fail.storeAndCheckEventModulo(this.getIdentifier());

        if (moduloAndCount.moduloZero) {
            new AsyncOperationFailEvent(this.getClass(), moduloAndCount.count).send();
        } else {
            LOG.w("No event send, modulo limit for " + this.getIdentifier() + " | Count: " + moduloAndCount.count + " | Modulo: " + moduloAndCount.modulo);
        }
    }


    // ========================================
    // Abstract Methods
    // ========================================


    public abstract AsyncIdentifier getIdentifier();


    // ========================================
    // Getter
    // ========================================


    public Result getResult() {
        return result;
    }

    // ========================================
    // Active Methods
    // ========================================

    protected void markResponseAs(Result result) {
        // logError runs before the new result is stored, so marking Error twice counts two
        // failures.
        if (result == Result.Error) {
            logError();
        }

        LOG = LLogImpl.getLogger(this.getClass(), true);
        LOG.i("markResponseAs: " + result);
        this.result = result;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " " + result;
    }

    public boolean wasFailure() {
        // Anything wasSuccess rejects is a failure, including PendingExecution and Error.
        return ! wasSuccess();
    }

    public boolean wasSuccess() {
        boolean wasSuccess = (this.result == Result.Success || this.result == Result.NotRequired ||this.result == Result.Disabled);

        if (! wasSuccess) {
            LOG.w("wasSuccess == false | " + result);
        }

        // Disabled still counts as success but also leaves a warning.
        if (this.result == Result.Disabled) {
            LOG.w(this.getClass().getSimpleName() + ".result == Result.Disabled");
        }

        return wasSuccess;
    }
}
