/*
 * Background task that, for one chosen debug math pack type, fetches that pack's details off the
 * UI thread through a ConstantsQuality helper, then starts the pack download on the UI thread.
 * doInBackground maps the enum to a fetch method, and onPostExecute either hands the result to
 * PackDownloadService or shows a failure toast when nothing came back.
 */
package co.syvizo.modules.ccc.debug;

import android.content.Context;
import android.os.AsyncTask;

import co.syvizo.m.constants.ConstantsQuality;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsResponse;
import co.syvizo.m.getpacks.services.PackDownloadService;
import co.syvizo.m.notification.ToastCreator;

public class AsyncDebugPackTypeDownloader extends AsyncTask<Void, Void, GetPacksDetailsResponse> {

    private final Context context;
    /**
     * Fixed at construction; it decides which pack the task fetches and is also used as the name
     * in both toasts.
     */
    private final DebugHelper.DebugDownloadPackType debugDownloadPackType;

    public AsyncDebugPackTypeDownloader(Context context, DebugHelper.DebugDownloadPackType debugDownloadPackType) {
        this.context = context;
        this.debugDownloadPackType = debugDownloadPackType;
    }

    @Override
    protected GetPacksDetailsResponse doInBackground(Void... params) {
        // Stays null if the type matches none of the cases or the chosen helper returns null, and
        // onPostExecute then takes the failure path.
        GetPacksDetailsResponse packsDetailsResponse = null;

        // A null type would throw a NullPointerException here, because a switch on an enum
        // dereferences its value.
        switch (debugDownloadPackType) {
            case Debug_Math_Addition:
                packsDetailsResponse = ConstantsQuality.tryGetMathPackAddition();
                break;
            case Debug_Math_Division:
                packsDetailsResponse = ConstantsQuality.tryGetMathPackDivision();
                break;
            case Debug_Math_Multiplication:
                packsDetailsResponse = ConstantsQuality.tryGetMathPackMultiplication();
                break;
            case Debug_Math_Substraction:
                packsDetailsResponse = ConstantsQuality.tryGetMathPackSubstraction();
                break;
            case Debug_Math_Roman:
                packsDetailsResponse = ConstantsQuality.tryGetMathPackRoman();
                break;
        }

        return packsDetailsResponse;
    }

    @Override
    protected void onPostExecute(GetPacksDetailsResponse packsDetailsResponse) {
        // Runs on the UI thread with the value that doInBackground returned, so toasts and
        // starting the service are done from the main thread.
        if (packsDetailsResponse != null) {
            ToastCreator.showLongToast(context, "Download started for pack: " + debugDownloadPackType.name());
            PackDownloadService.startDownload(context, packsDetailsResponse, true, false);
        } else {
            ToastCreator.showLongToast(context, "Failed to download pack: " + debugDownloadPackType.name());
        }
    }
}
