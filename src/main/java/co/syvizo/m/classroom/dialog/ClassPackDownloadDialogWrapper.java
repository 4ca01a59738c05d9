/*
 * Wraps a progress dialog and feeds it pack merge progress events taken from the event bus. show
 * registers this wrapper for events and cancel unregisters it, so each show needs a matching
 * cancel to stop updates. Each event's per-pack map is folded into one shared PackDownloads
 * object, and the dialog is redrawn from it.
 */
package co.syvizo.m.classroom.dialog;

import android.content.Context;

import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.classroom.sync.requests.merge.tasks.MergeNewPacksTask;
import co.syvizo.m.ui.dialog.semperprogress.SemperProgressDialog;
import co.syvizo.m.ui.dialog.semperprogress.data.PackDownloads;

import java.util.Map;

/**
 * Manages UI for pack download process.
 */
public class ClassPackDownloadDialogWrapper implements MergeNewPacksTask.ClassPackDownload.ReceiverUi {

    private final SemperProgressDialog progressDialog;
    /**
     * Accumulates state across events, and the same instance is handed to the dialog every time.
     */
    private final PackDownloads downloads = new PackDownloads();

    public ClassPackDownloadDialogWrapper(Context context, String title) {
        progressDialog = new SemperProgressDialog(context, title);
    }

    public void cancel() {
        progressDialog.cancel();
        UybEventBus.unregister(this);
    }

    public boolean isShowing() {
        return progressDialog.isShowing();
    }

    @Override
    public void onEventMainThread(MergeNewPacksTask.ClassPackDownload event) {
        int currentPackId = event.currentMergingPackId;
        Map<Integer, MergeNewPacksTask.ProgressPack> packMap = event.packdProgress;
        // The current pack is found by its id in the event's map, and Map.get gives null if that
        // id is absent.
        MergeNewPacksTask.ProgressPack current = packMap.get(currentPackId);

        downloads.updateWith(packMap);
        downloads.updateCurrent(current);

        // START only switches on the indeterminate bar, with no figures yet. PROGRESS and
        // FINISH_FAILURE show the figures with a determinate bar. FINISH_SUCCESS shows the final
        // figures but returns to an indeterminate bar.
        switch (event.type) {
            case START:
                progressDialog.indeterminateProgress(true);
                break;
            case PROGRESS:
                progressDialog.indeterminateProgress(false);
                progressDialog.updateDownloadProgress(downloads);
                break;
            case FINISH_SUCCESS:
                progressDialog.indeterminateProgress(true);
                progressDialog.updateDownloadProgress(downloads);
                break;
            case FINISH_FAILURE:
                progressDialog.indeterminateProgress(false);
                progressDialog.updateDownloadProgress(downloads);
                break;
        }
    }

    public void setInfo(String text) {
        progressDialog.setInfo(text);
    }

    public void show() {
        progressDialog.show();
        // Registered after showing, so events only reach a visible dialog.
        UybEventBus.register(this);
    }
}
