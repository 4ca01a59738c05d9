/*
 * Handles the finish event of a class creation request for the activities in the creation flow. On
 * Failed it shows a generic error toast. On Success it opens ClassInviteActivity for the new class
 * and then, if the caller gave a callback, signals that the caller may finish. The two-argument
 * overload passes no callback, so the calling activity stays open.
 */
package co.syvizo.m.classroom.activities.helper;

import android.content.Context;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.activities.ClassInviteActivity;
import co.syvizo.m.classroom.sync.requests.ClassCreateSpiceRequest;
import co.syvizo.m.notification.ToastCreator;

/**
 * Reusable code fragments for class flow activities.
 */
public final class ClassCreationFlowHelper
{

    private static final LLog LOG = LLogImpl.getLogger(ClassCreationFlowHelper.class);

    public static void handleFinishEvent(Context context, ClassCreateSpiceRequest.FinishEvent event)
    {
        // A null callback means the caller is never told it may finish.
        ClassCreationFlowHelper.handleFinishEvent(context, event, null);
    }

    public static void handleFinishEvent(Context context, ClassCreateSpiceRequest.FinishEvent event, FinishActivityCallback finishActivityCallback)
    {

        LOG.i("received: " + event.result);

        // Results other than Failed and Success have no case, so they fall through without any
        // action.
        switch (event.result)
        {
            case Failed:
                LOG.i("Failed.");
                ToastCreator.showSomethingWentWrong(context);
                break;

            case Success:
                // A success without a class object is reported and shown as an error, and the
                // callback is not called, so the caller stays open.
                if (event.classObject == null)
                {
                    ExceptionHandler.logAndSendException(new IllegalStateException("ClassObject is null, but the event result was success, please check code!"));
                    ToastCreator.showSomethingWentWrong(context);
                    return;
                }

                LOG.i("Start ClassInviteActivity.");
                ClassInviteActivity.start(context, event.classObject.getId());

                // Called only after the invite screen has been started, so the caller closes only
                // once there is a screen to show.
                if (finishActivityCallback != null)
                {
                    finishActivityCallback.onFinishCanCalled();
                }

                break;
        }
    }

    public interface FinishActivityCallback
    {
        void onFinishCanCalled();
    }
}
