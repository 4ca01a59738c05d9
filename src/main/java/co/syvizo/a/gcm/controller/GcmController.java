package co.syvizo.a.gcm.controller;

import android.content.Context;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.gcm.SimpleCallback;
import co.syvizo.a.gcm.helpers.RegisterGcmIdAsyncTask;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.m.database.dao.DeviceDao;
import co.syvizo.m.database.model.Device;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Google Cloud Messaging for cloud to app communication
 */
public class GcmController {


    /**
     * GCM registration id for this device
     */
    private static String regId = null;

    /**
     * Instance of logger
     */
    private static final LLog LOG = LLogImpl.getLogger(GcmController.class);

    /**
     * Context getApplicationContext() for this session
     */
    private Context context;

    /**
     * Local instance of AsyncTask
     */
    private RegisterGcmIdAsyncTask registerTask;

    /**
     * Set when GCM failed, disables registration for the rest of the session
     */
    private static boolean gcmDisabledForSession = false;

    /**
     * If something fails with GCM, GCM will be disabled for this whole session
     */
    public static void disableGcmForSession() {
        // The flag is static, so it stops new registrations from every controller until the
        // process ends.
        gcmDisabledForSession = true;
    }

    /**
     * Constructor for GcmController
     * @param applicationContext Application context used in this instance
     */
    public GcmController(Context applicationContext) {
        this.context = applicationContext;
    }

    /**
     * If no GCM service is available or GCM registration failes,
     * empty string will be returned
     * @param temporaryContext temporary Context
     * @return Returns "" on failure, "NULL" on unexpected errors
     */
    public static String registerGcm(Context temporaryContext) {
        // There are three outcomes: the registration id, "" when there is no service or register
        // throws IOException, and "NULL" when anything else throws.
        String id = null;

        try {
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(temporaryContext);

            if (gcm == null) {
                GcmController.disableGcmForSession();
                LOG.i("registerGcm - no gcm service available!");

                id = "";
            } else {
                // Preset to "" so that an IOException from register leaves an empty id rather than
                // null.
                id = "";
                try {
                    id = gcm.register("YOUR_GCM_SENDER_ID");
                } catch (IOException e) {
                    ExceptionHandler.logExceptionInSingleLine(e);
                }

                // Runs after both a successful register and a caught IOException.
                gcm.close();
                LOG.i("Device GCM registered, registration ID=" + id);
            }

        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            id = "NULL";
        }
        return id;
    }

    /**
     * Look for the static value or the value in the database (loaded in the memory)
     * If both don't exists - initiate retrieve process in background
     *
     * If anything failes an empty string will be returned
     * @return Returns the google cloud messaging id or an empty string in background
     */
    public String tryGetGcmRegistrationId() {
        String id = null;
        try {
            id = getGcmRegistrationId();
        } catch (IOException e) {
            ExceptionHandler.logException(e);
            id = "";
        }
        return id;
    }


    /**
     * Gets gcm registration save locally id from memory.
     * On first call, loads it from device.
     *
     * If the loaded id is empty, registerInBackground() will be called!
     * @return Returns a String in all cases, but can be empty!
     * @throws IOException due to registering
     */
    public String getGcmRegistrationId() throws IOException {
        String result = "";

        // Use id in memory
        if (regId == null) {
            // The database is read only while the static cache is null. Once set, later calls
            // never read it again.
            regId = tryLoadGcmRegistrationIdFromDevice();
            if ("EMPTY".equals(regId)) {
                regId = "";
            }
        }

        // null here means no Device row exists, as opposed to a row with an empty id.
        if (regId == null) {
            // If we don't have any device, it's not safe to trigger a new registration
            LOG.e("Could not load device, even trigger a registration now might lead to unexpected behaviour, aborting");
            result = "";
        } else if (regId.isEmpty()) {
            // While disabled, no task is started and the empty id is returned unchanged.
            if (gcmDisabledForSession) {
                LOG.v("GcmRegistration is disabled for this session due to earlier errors");

                // Needs no further actions or code
                result = regId;
            } else {
                LOG.d("Starting registration, async process, returning empty string in the meantime");
                // The task stores its result through the callback later, so this call still
                // returns the empty value.
                registerInBackground();

                // Returning empty string in the meantime
                result = regId;
            }

        } else {
            LOG.v("getGcmRegistrationId() OK, will return: " + regId);
            result = regId;
        }

        return result;
    }

    /**
     * Tries to load GCM registration id from device,
     * @return Returns null iff no device was found in DB.
     * Returns "EMPTY" if the device's gcmRegistrationId is an empty string
     */
    public static String tryLoadGcmRegistrationIdFromDevice() {
        String result;

        // Only the newest Device row is consulted.
        Device device = DeviceDao.tryGetNewestDevice();

        if (device != null)
        {
            String gcmRegistrationId = device.getGcmRegistrationId();

            // Requires a non-null id on the row, since isEmpty would throw on null.
            if (gcmRegistrationId.isEmpty())
            {
                LOG.d("Could load device, but gcmRegistrationId is empty string");
                // An empty stored id is reported as the marker "EMPTY", not as "".
                result = "EMPTY";
            } else {
                LOG.v("tryLoadGcmRegistrationIdFromDevice() OK, will return " + gcmRegistrationId);
                result = gcmRegistrationId;
            }
        } else {
            LOG.d("Could not load device, will return NULL as gcmRegistrationId");
            result = null;
        }

        return result;
    }

    /**
     * If we don't have a registration id, initialize
     * Creates a new task instance or cancels for some reasons
     * @throws IOException Due to registering
     */
    private void registerInBackground() throws IOException {
        // At most one task runs per controller. A running task is left alone, a FailedNoGcm task
        // blocks further attempts, and any other state starts a new task.
        if (registerTask != null) {
            if (registerTask.isRunning()) {
                LOG.v("registerTask.inRunning() - skipping execution");
            } else if (registerTask.skipRetry()) {
                LOG.d("registerTask.skipRetry() - aborting execution");
            } else {
                LOG.d("Old task finished, creating new instance");
                // An AsyncTask can be executed only once, so every retry needs a fresh instance.
                registerTask = new RegisterGcmIdAsyncTask(context, createSimpleCallback());
                registerTask.execute();
            }
        } else {
            LOG.i("registerInBackground() - first run");
            registerTask = new RegisterGcmIdAsyncTask(context, createSimpleCallback());
            registerTask.execute();
        }
    }

    /**
     * @return Callback that stores the received id in memory and on the device
     */
    private SimpleCallback<String> createSimpleCallback() {
        return new SimpleCallback<String>() {
            @Override
            public void onSuccess(String message) {
                if ("NULL".equals(message)) {
                    return;
                }
                // Updates both the static cache and the newest device row, so later calls and
                // later sessions see the id.
                regId = message;
                DeviceDao.tryUpdateGcmId(regId);
            }

            @Override
            public void onFail(Exception ex) {
                ExceptionHandler.logAndSendException(ex);
            }
        };
    }
}
