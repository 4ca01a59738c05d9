/*
 * Obtains and caches this device's GCM registration id. getGcmRegistrationId checks the in-memory
 * regId first, then the newest stored device record. When the stored id is empty, it starts a
 * background RegisterGcmIdAsyncTask whose callback later writes the new id into regId and the
 * device record. regId and the session-disable flag are static and shared by all controllers,
 * while the registration task belongs to one instance.
 */
package co.syvizo.m.gcm;

import android.content.Context;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.device.Device;
import co.syvizo.m.application.device.DeviceDao;
import co.syvizo.m.application.events.ApplicationEvent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public class GcmController
{
    private static final LLog LOG = LLogImpl.getLogger(GcmController.class, true);
    private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    private static boolean gcmDisabledForSession = false;

    /**
     * Three states: null means not loaded yet, "" means loaded but unregistered, and anything else
     * is the id returned to callers.
     */
    private static String regId = null; // gcm identifier of this client, associated to transmit target
    private Context context;
    private RegisterGcmIdAsyncTask registerTask;

    public GcmController(Context context)
    {
        this.context = context;
    }

    private SimpleCallback<String> createSimpleCallback()
    {
        return new SimpleCallback<String>()
        {
            @Override
            public void onSuccess(String gcmId)
            {
                // "NULL" is registerGcm's result after an unexpected exception. Ignoring it leaves
                // regId empty, so a later getGcmRegistrationId call can start a new attempt.
                if ("NULL".equals(gcmId))
                {
                    return;
                }
                regId = gcmId;
                DeviceDao.tryUpdateGcmId(regId);
            }

            @Override
            public void onFail(Exception exception)
            {
                ExceptionHandler.logAndSendException(exception);
            }

        };
    }

    public static void disableGcmForSession()
    {
        gcmDisabledForSession = true;
    }

    /** Register device at the GCM server
     *
     *  @param context A valid context
     *  @return GCM identifier, an empty string if unavailable or "NULL" on error
     */
    public static String registerGcm(Context context)
    {
        String registrationId = "NULL";

        try
        {
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);

            if (gcm == null)
            {
                // With the flag set, getGcmRegistrationId returns "" for the rest of the process
                // without starting further tasks.
                disableGcmForSession();
                LOG.i("registerGcm - no gcm service available!");
                registrationId = "";
            }
            else
            {
                try
                {
                    registrationId = gcm.register(SENDER_ID);
                }
                catch (IOException e)
                {
                    ExceptionHandler.logAndSendException(e);
                    registrationId = "";
                }

                // Reached whether register succeeded or failed with IOException. Any other
                // exception skips it and goes to the outer catch, which yields "NULL".
                gcm.close();

                LOG.i("Device GCM registered, registration ID=" + registrationId);
            }
        }
        catch (Exception e)
        {
            ApplicationEvent.get().trackExceptionInGcmRegister(e);
            registrationId = "NULL";
        }

        return registrationId;
    }

    private void registerInBackground() throws IOException
    {
        // A new task starts only when none exists yet or the previous one neither runs nor ended
        // in FailedNoGcm. After FailedNoGcm, this controller never retries.
        if (null != registerTask)
        {
            if (registerTask.isRunning())
            {
                LOG.v("registerTask.inRunning() - skipping execution");
                // Do nothing | Still running
            }
            else if (registerTask.skipRetry())
            {
                LOG.d("registerTask.skipRetry() - aborting execution");
                // GCM service is not available
            }
            else
            {
                LOG.d("Old task finished, creating new instance");
                registerTask = new RegisterGcmIdAsyncTask(context, createSimpleCallback());
                registerTask.execute();
            }
        }
        else
        {
            LOG.i("registerInBackground() - first run");
            registerTask = new RegisterGcmIdAsyncTask(context, createSimpleCallback());
            registerTask.execute();
        }
    }


    /**
     * @return Previously loaded GCM identifier (in memory)
     */
    public static String tryGetGcmRegistrationIdStatic()
    {
        return regId;
    }

    /**
     * @return GCM identifier from device, stored in DB
     */
    public static String tryLoadGcmRegistrationIdFromDevice()
    {
        Device device = DeviceDao.tryGetNewestDevice();
        if (null != device)
        {
            String gcmRegistrationId = device.getGcmRegistrationId();

            // The two results differ on purpose: "" means a device record without an id, which
            // triggers registration, while null means there is no record at all.
            if (gcmRegistrationId.isEmpty())
            {
                LOG.d("Could load device, but gcmRegistrationId is empty string");
                return "";
            }
            else
            {
                LOG.v("tryLoadGcmRegistrationIdFromDevice() OK, will return " + gcmRegistrationId);
                return gcmRegistrationId;
            }
        }
        else
        {
            LOG.d("Could not load device, will return NULL as gcmRegistrationId");
            return null;
        }
    }

    /** Returns last found GCM registration id, triggers re-registration if none is found **/
    public String getGcmRegistrationId() throws IOException
    {
        if (null == regId)
        {
            // Trace: on the first call regId is null and the record holds "", so regId becomes "",
            // registration starts and "" is returned. Once the callback stores the real id, later
            // calls return it directly.
            regId = tryLoadGcmRegistrationIdFromDevice();
        }

        // Take controlled action if regId is still null, nothing to do here without database access

        if (null == regId)
        {
            // regId stays null here, so the next call tries the database again.
            LOG.e("Could not load device, even trigger a registration now might lead to unexpected behaviour, aborting");
            return "";
        }
        else if (regId.isEmpty())
        {

            if (gcmDisabledForSession)
            {
                LOG.v("GcmRegistration is disabled for this session due to earlier errors");
                return "";
            }
            else
            {
                LOG.d("Starting registration, async process, returning empty string in the meantime");
                registerInBackground();
                // regId is still "" here, since the task finishes asynchronously.
                return regId;
            }
        }
        else
        {
            // There is indeed a gcmRegistrationId
            LOG.v("getGcmRegistrationId() OK, will return: " + regId);
        }

        return regId;
    }

    public String tryGetGcmRegistrationId()
    {
        try
        {
            return this.getGcmRegistrationId();
        }
        catch (IOException e)
        {
            // Only registerInBackground's declared IOException lands here, and the caller then
            // gets "".
            ExceptionHandler.logException(e);
        }

        return "";
    }

}
