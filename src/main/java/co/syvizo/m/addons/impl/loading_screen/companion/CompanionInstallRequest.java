/*
 * Runs as an asynchronous request that probes ten companion package names, each a fixed prefix
 * plus a single digit, and wakes any companion that is installed but not yet recorded in the alias
 * database. executeRequest drives checkForInstalledCompanions, which asks ChildAppAliasDao about
 * each name first and queries the PackageManager only when the name is unknown, then sends a
 * wakeup through App2AppSender. A 50 ms pause follows every name, known or not. An exception
 * escaping the loop is logged and reported and yields an Error response; otherwise the response is
 * Success.
 */
package co.syvizo.m.addons.impl.loading_screen.companion;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import co.syvizo.m.addons.impl.loading_screen.app2app.App2AppSender;
import co.syvizo.m.addons.impl.loading_screen.database.dao.ChildAppAliasDao;
import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.application.async.AsyncRequest;
import co.syvizo.m.application.async.AsyncResponse;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;

/**
 * Searches installed companion apps.
 * It checks by package names which are built like below.
 */
public class CompanionInstallRequest extends AsyncRequest<CompanionInstallRequest.Response> {
    private static final LLog LOG = LLogImpl.getLogger(CompanionInstallRequest.class, true);
    /**
     * Prefix for companion package names. An id from 0 to 9 is appended, e.g.
     * co.syvizo.alias3.
     */
    private static final String COMPANION_NAME_WITHOUT_ID = "co.syvizo.alias";

    public CompanionInstallRequest() {
        super(Response.class, TrackAsyncTimingDetails.ON);
    }

    @Override
    public long getExpectedDuration() {
        // Reported to the async framework; the ten 50 ms pauses alone take about 500 ms, which
        // leaves room for the database and PackageManager lookups.
        return 3000L;
    }

    @Override
    protected Response executeRequest() throws Exception {
        try {
            // Success only means the scan finished; it does not say whether any companion was
            // found or woken.
            checkForInstalledCompanions();
        } catch(Exception e) {
            ExceptionHandler.logAndSendException(e);
            return Response.forFailure();
        }

        return Response.forSuccess();
    }

    private void checkForInstalledCompanions() {
        LOG.d("checkForInstalledCompanions");

        // check for all id possible values
        for (int id = 0; id < 10; id++) {
            final String companionName = COMPANION_NAME_WITHOUT_ID + id;
            // Known names are skipped without touching the PackageManager.
            boolean known = isKnown(companionName);

            if(known) {
                LOG.i(companionName + " already known. Skip.");
            }
            else
            {
                LOG.d(companionName + " not bound. Check if installed.");
                if(isInstalled(companionName)) {
                    LOG.i("Found companion installed on device which we are not connected with!");
                    connectTo(companionName);
                }
                else
                {
                    LOG.d(companionName + " neither known nor installed.");
                }
            }

            // Runs after every id, including skipped ones, so a completed scan sleeps ten times.
            waitForPackageManager();
        }
    }

    private void connectTo(String companionName) {
        LOG.i("connectTo " + companionName + ", sending wakeup.");
        // Uses the request's inherited context to send the wakeup to the package name.
        App2AppSender sender = new App2AppSender(context);
        sender.sendWakeup(companionName);
    }

    private void waitForPackageManager() {
        try {
            LOG.d("Wait 50ms to calm down the packageManager");
            Thread.sleep(50);
        }
        catch(InterruptedException ie) {
            // An interrupted pause is reported, and the scan moves on to the next id.
            ExceptionHandler.logAndSendException(ie);
        }
    }

    private boolean isKnown(String companionPackageName) {
        final boolean known = ChildAppAliasDao.isCompanionAvailable(companionPackageName);
        LOG.d("isKnown " + companionPackageName + " = " + known);

        return known;
    }

    private boolean isInstalled(String companionPackageName) {
        LOG.v("isInstalled()");

        PackageManager packageManager = context.getPackageManager();
        try {
            // Flags 0 asks for no extra metadata; a package that is not installed throws
            // NameNotFoundException, which maps to false.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(companionPackageName, 0);
            if(applicationInfo != null) {
                return true;
            } else {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Result-only response tagged with the CompanionInstallationCheck identifier and built through
     * forSuccess or forFailure.
     */
    public static class Response extends AsyncResponse {

        protected Response(Result result) {
            super(result);
        }

        @Override
        public AsyncIdentifier getIdentifier() {
            return AsyncIdentifier.CompanionInstallationCheck;
        }


        public static Response forSuccess() {
            return new Response(Result.Success);
        }


        public static Response forFailure() {
            return new Response(Result.Error);
        }
    }
}
