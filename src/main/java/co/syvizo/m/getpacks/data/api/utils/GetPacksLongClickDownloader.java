/*
 * Runs one GetPacks details request on a newly started spice manager. A successful response is
 * handed to its own install context to download, and a failure shows a generic error toast. The
 * manager is asked to stop in both cases. The field remembers the latest manager so that
 * isDownloading can ask whether it is still started.
 */
package co.syvizo.m.getpacks.data.api.utils;

import android.content.Context;

import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsRequest;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsResponse;
import co.syvizo.m.notification.ToastCreator;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * - Encapsulates the
 *  - {@link UybSpiceManager.GetPacksSpiceManager}
 *  - and {@link GetPacksDetailsRequest}
 * - Starts, execute and stops the spice manager
 */
public class GetPacksLongClickDownloader
{

    /**
     * Latest manager created by download; a callback clears it only while no newer download has
     * replaced it.
     */
    private UybSpiceManager spiceManager;

    public void download(final Context context, GetPacksDetailsRequest request)
    {
        // A fresh manager per call; the callbacks capture this local, so each request stops its
        // own manager even after the field moves on.
        final UybSpiceManager manager = new UybSpiceManager.GetPacksSpiceManager();
        spiceManager = manager;
        manager.start(context);
        manager.execute(request, new RequestListener<GetPacksDetailsResponse>()
        {
            @Override
            public void onRequestFailure(SpiceException spiceException)
            {
                ToastCreator.showSomethingWentWrong(context);
                manager.shouldStop();
                // The identity check keeps an older request that finishes late from clearing the
                // field now owned by a newer download.
                if (spiceManager == manager) spiceManager = null;
            }

            @Override
            public void onRequestSuccess(GetPacksDetailsResponse response)
            {
                // No listener is passed (null) to the install context's download.
                response.getInstallContext().download(context, response, null);
                manager.shouldStop();
                if (spiceManager == manager) spiceManager = null;
            }
        });
    }

    public boolean isDownloading()
    {
        // False when nothing was started or the last request finished; otherwise the answer is
        // whether that manager is still started.
        return (spiceManager != null) ? spiceManager.isStarted() : false;
    }
}
