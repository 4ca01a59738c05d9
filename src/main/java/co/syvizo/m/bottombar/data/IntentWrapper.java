/*
 * Holds one intent and starts it as an activity when execute is called with a context.
 */
package co.syvizo.m.bottombar.data;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class IntentWrapper {

    private final static LLog LOG = LLogImpl.getLogger(IntentWrapper.class, true);

    protected final Intent intent;

    public IntentWrapper(Intent intent) {
        this.intent = intent;
    }

    public void execute(Context context) {
        LOG.i("execute()");
        try {
            // setFlags replaces any flags the intent already had, so only single-top plus new-task
            // remain. New-task lets the start work from a context that is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

}
