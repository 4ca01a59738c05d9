/*
 * Loading-screen variant that detects app launches through AppDetectionService, which is given the
 * enabled Process records. startVariant and refresh both call AppDetectionService.start with the
 * enabled list read at that moment, and stopVariant stops the service. UI elements map to Process
 * rows, and toggling one writes its enabled flag back to the database. updateAndConquer disables
 * rows whose app is deleted or disabled. isItemDisabled also creates a missing Process row the
 * first time it sees a known app.
 */
package co.syvizo.m.addons.impl.loading_screen.variant;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.syvizo.m.addons.impl.loading_screen.app_detection.AppDetectionService;
import co.syvizo.m.addons.impl.loading_screen.database.App;
import co.syvizo.m.addons.impl.loading_screen.database.dao.AppDao;
import co.syvizo.m.addons.impl.loading_screen.database.Process;
import co.syvizo.m.addons.impl.loading_screen.database.ProcessDao;
import co.syvizo.m.addons.impl.loading_screen.exceptions.UiElementNotValidException;
import co.syvizo.m.addons.impl.loading_screen.misc.LaunchUtils;
import co.syvizo.m.addons.impl.loading_screen.ui.LoadingScreenUiDisplayable;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;
import java.util.List;

public class LoadingScreenProcessVariant
implements LoadingScreenVariant {

    private static final LLog LOG = LLogImpl.getLogger(LoadingScreenProcessVariant.class, true);

    private final Context context;

    public LoadingScreenProcessVariant(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public LoadingScreenVariants getIdentifier() {
        return LoadingScreenVariants.PROCESS_MONITORING;
    }

    @Override
    public void startVariant() {
        AppDetectionService.start(context, ProcessDao.getEnabledProcesses());
    }

    @Override
    public void stopVariant() {
        AppDetectionService.stop(context);
    }

    @Override
    public void refresh() {
        AppDetectionService.start(context, ProcessDao.getEnabledProcesses());
    }

    @Override
    public boolean isSupportedByDevice() {
        // Supported only on API levels below Lollipop (21): true on 19, false on 21 or above.
        return isLowerLollipop();
    }

    private boolean isLowerLollipop() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    private boolean isLollipoWithoutUpdate() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            String version = Build.VERSION.RELEASE;
            if (version != null && version.startsWith("5.1.1") == false) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void updateElement(LoadingScreenUiDisplayable element, LoadingScreenUiDisplayable.ChangeSource source) {
        Process p = ProcessDao.base().queryForId(element.getId());
        if (p != null) {
            p.setIsEnabled(element.isEnabled());
            // Only the database row changes here; this method does not itself pass a new list to
            // AppDetectionService.
            ProcessDao.base().update(p);
        }
        else {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Can't update process from Ui with unknown id:" + element));
        }
    }

    @Override
    public List<LoadingScreenUiDisplayable> getElementsForUi() {
        // The full list comes from getAvailableProcessesForMonitoring. getSelectedElementsForUi
        // below uses getEnabledProcesses instead, the same query that startVariant passes to the
        // detection service.
        List<Process> availableProcesses = ProcessDao.getAvailableProcessesForMonitoring();
        return convertProcessToUiElement(availableProcesses);
    }

    @Override
    public List<LoadingScreenUiDisplayable> getSelectedElementsForUi() {
        List<Process> availableProcesses = ProcessDao.getEnabledProcesses();
        return convertProcessToUiElement(availableProcesses);
    }

    @Override
    public boolean isItemDisabled(@NonNull String packageName, @Nullable String manifestName) {
        // Starts as disabled, so an unknown package with no App row returns true.
        boolean disabled = true;

        App app = AppDao.tryFindByPackageName(packageName);

        if (app != null) {
            Process process = ProcessDao.tryFindBy(app);
            // A known app without a Process row gets a new enabled row, so its first check returns
            // false and later checks find that row. An existing row returns its own enabled flag.
            if (process == null) {
                // the process does not exist yet, create an enabled one
                process = new Process(app);
                process.setIsEnabled(true);
                ProcessDao.base().create(process);
                disabled = false;
            } else if (process.isEnabled()) {
                disabled = false;
            }
        }

        return disabled;
    }

    @Override
    public void markUsageByShortcut(@NonNull String packageName, @Nullable String manifestName) {
        // Nothing to mark for process monitoring.
    }

    @NonNull
    private List<LoadingScreenUiDisplayable> convertProcessToUiElement(List<Process> availableProcesses) {
        List<LoadingScreenUiDisplayable> uiElements = new ArrayList<>();
        for (Process p : availableProcesses) {
            try {
                // Invalid processes are reported and skipped, and null results are dropped, so the
                // returned list may be shorter than the input.
                LoadingScreenUiDisplayable uiElement = p.toDisplayable();

                if (uiElement != null) {
                    uiElements.add(uiElement);
                }

            } catch (UiElementNotValidException e) {
                ExceptionHandler.logAndSendException(e);
            }
        }

        LOG.d("Returning " + uiElements.size() + " UI-Elements.");
        return uiElements;
    }

    @Override
    public void startApplication(LoadingScreenUiDisplayable element) {
        Process p = ProcessDao.base().queryForId(element.getId());
        if (p != null) {
            App app = p.getApp();
            // The app is launched only when LaunchUtils can resolve its package. Otherwise, or
            // when the id is unknown, the failure is reported via ExceptionHandler and nothing
            // starts.
            if (LaunchUtils.canAppBeResolved(context, app.getPackageName())) {
                LaunchUtils.startApplicationImplicit(context, app.getPackageName());
            }
            else {
                ExceptionHandler.logAndSendException(new IllegalArgumentException("Can't start shortcut from Ui. Could not resolve: " + element));
            }
        }
        else {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Can't start app from Ui with unknown id:" + element));
        }
    }

    @Override
    public void updateAndConquer() {

        List<Process> processes = ProcessDao.base().queryForAll();
        for (Process process : processes) {
            // This loop only disables. A process whose app is deleted or disabled is switched off
            // and saved; for example, an app that is deleted but still enabled. Nothing here turns
            // a process back on.
            if (process.getApp().isDeleted() || !process.getApp().isEnabled()) {
                LOG.d("Disable process: " + process);
                process.setIsEnabled(false);
                ProcessDao.base().update(process);
            }
        }
    }


}
