package co.syvizo.modules.support.gcm.helpers;

import android.content.Context;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.gcm.GcmController;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import co.syvizo.m.application.log.LLogImpl;

 /**
  * Blocking GCM registration, meant to run off the main thread.
  */
 public final class GcmRegistrationUtil {

     private static final LLog LOG = LLogImpl.getLogger(GcmRegistrationUtil.class);

    /**
     * This method should be called only from if in a background thread!
     * @param temporaryContext At this point we should use temporary context, to avoid memory leaks
     * @return GcmRegistrationId String OR "" if error or "NULL" if exception
     */
    public static String registerGcm(Context temporaryContext) {

        // Outcomes: the id on success, "" when no GCM instance exists or register throws
        // IOException, and "NULL" for any other exception.
        String regId;

        try {
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(temporaryContext);
            // No GCM instance disables registration for the whole session, so GcmController stops
            // starting tasks.
            if (gcm == null) {
                GcmController.disableGcmForSession();
                regId = "";
                LOG.i("registerGcm - no gcm service available!");
            } else {
                regId = "";
                try {
                    regId = gcm.register("YOUR_GCM_SENDER_ID");
                } catch (IOException e) {
                    ExceptionHandler.logExceptionInSingleLine(e);
                }

                // Still reached after a failed register, because that IOException is caught above.
                gcm.close();
                LOG.i("Device GCM registered, registration ID=" + regId);
            }

        } catch (Exception exception) {
            regId = "NULL";
            ExceptionHandler.logAndSendException(exception);
        }

        return regId;
    }
}
