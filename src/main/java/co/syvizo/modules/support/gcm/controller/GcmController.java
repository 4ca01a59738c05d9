/*
 * Supplies the device's GCM registration id, caching it in memory after loading it from the newest
 * stored Device. When the stored id is empty, it starts one background registration task and
 * returns "" for now. The task's success callback later stores the new id in both the cache and
 * the database, so later calls return it. A static flag, shared by every instance, can block
 * further registration attempts for the rest of the process.
 */
package co.syvizo.modules.support.gcm.controller;

import android.content.Context;

import co.syvizo.database.dao.DeviceDao;
import co.syvizo.database.model.Device;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.gcm.SimpleCallback;
import co.syvizo.modules.support.gcm.helpers.RegisterGcmIdAsyncTask;

import java.io.IOException;

public class GcmController {

    private static final LLog LOG = LLog.getLogger(GcmController.class);

    /**
     * Static, so one call to disableGcmForSession affects every controller; nothing shown resets
     * it.
     */
    private static boolean gcmDisabledForSession;

    private Context context;
    /**
     * null means not loaded yet or no device stored, and "" means no registration id is known.
     */
    private String regId;
    private RegisterGcmIdAsyncTask registerTask;

    public GcmController(Context temporaryContext) {
        context = temporaryContext;
    }

    /**
     * Same as getGcmRegistrationId, but an IOException is logged and "" is returned instead.
     */
    public String tryGetGcmRegistrationId() {
        String gcmId = "";
        try {
            gcmId = getGcmRegistrationId();
        } catch (IOException e) {
            ExceptionHandler.logException(e);
        }

        return gcmId;
    }

    /**
     * @return Returns gcm registration id, "" if no device was found in db, or "" if no registration yet and triggered registration
     * @throws IOException
     */
    public String getGcmRegistrationId() throws IOException {
        // Loaded only while still null, so a device without an id ("") is not reloaded; the task
        // callback fills it in instead.
        if (regId == null) {
            regId = tryLoadGcmRegistrationIdFromDevice();
        }

        // Still null here only when no Device row exists at all.
        if (regId == null) {
            LOG.e("Could not load device, even trigger a registration now might lead to unexpected behaviour, aborting");
            return "";
        } else if (regId.isEmpty()) {

            if (gcmDisabledForSession) {
                LOG.v("GcmRegistration is disabled for this session due to earlier errors");
                return "";
            } else {
                LOG.d("Starting registration, async process, returning empty string in the meantime");
                registerInBackground();
            }

        } else {
            LOG.v("getGcmRegistrationId() OK, will return: " + regId);
        }

        // Right after a registration is triggered, regId is still "", so the caller gets "" until
        // onSuccess runs.
        return regId;
    }

    /**
     * Note: Has nothing to do with play_services (isPlayServicesAvailable() or checkPlayServices())
     * @return Returns GcmRegistrationId string saves as of the last registration
     * null if no device was found, "" empty if no gcm id was found
     */
    public static String tryLoadGcmRegistrationIdFromDevice() {

        String gcmRegistrationId = null;

        Device device = DeviceDao.tryGetNewestDevice();

        if (device != null) {

            // Stored empty ids become "", which callers treat as not registered, distinct from
            // null meaning no device.
            gcmRegistrationId = device.getGcmRegistrationId();
            if (gcmRegistrationId.isEmpty()) {
                LOG.d("Could load device, but gcmRegistrationId is empty string");
                gcmRegistrationId = "";
            }  else {
                LOG.v("tryLoadGcmRegistrationIdFromDevice() OK, will return " + gcmRegistrationId);
            }
        } else {
            LOG.d("Could not load device, will return NULL as gcmRegistrationId");
        }

        return gcmRegistrationId;
    }

    private void registerInBackground() throws IOException {
        // A running task is left alone, and a task that ended in FailedNoGcm blocks retries for
        // this controller. Any other finished task is replaced, since an AsyncTask instance can be
        // executed only once.
        if (registerTask != null) {
            if (registerTask.isRunning()) {
                LOG.v("registerTask.inRunning() - skipping execution");
                return;
            } else {

                if (registerTask.skipRetry()) {
                    LOG.d("registerTask.skipRetry() - aborting execution");
                    return;
                }

                LOG.d("Old task finished, creating new instance");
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
     * Called from RegisterGcmIdAsyncTask
     */
    private SimpleCallback<String> createSimpleCallback() {
        return new SimpleCallback<String>() {

            @Override
            public void onSuccess(String registrationId) {
                // "NULL" is what the registration helper returns when registration throws; it is
                // dropped so it is never cached or saved as an id.
                if ("NULL".equals(registrationId)) {
                    return;
                }
                // Cached here and persisted, so later calls skip the database load and the next
                // process starts with the id.
                GcmController.this.regId = registrationId;
                DeviceDao.tryUpdateGcmId(GcmController.this.regId);
            }

            @Override
            public void onFail(Exception ex) {
                ExceptionHandler.logAndSendException(ex);
            }
        };
    }

    /**
     * Makes later getGcmRegistrationId calls return "" without starting registration.
     */
    public static void disableGcmForSession() {
        gcmDisabledForSession = true;
    }
}
