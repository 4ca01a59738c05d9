package co.syvizo.m.getpacks.data.packcontext;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsResponse;
import co.syvizo.m.getpacks.data.core.Pack;

/**
 * The packInstallContext is a place holder for places where using a PackInstallContext is optional
 * but a non existing is not supported.
 */
class NoInstallContext extends PackInstallContextBase {

    /**
     * Every operation does nothing, and isInstalled and isValidContext both return false, so
     * callers can tell this placeholder apart without a null check.
     */
    @Override
    public void install(Pack pack) {

    }

    @Override
    public boolean isInstalled(int packId) {
        return false;
    }

    @Override
    public boolean isValidContext() {
        return false;
    }

    /**
     * The listener is never called, so a download flow started with this context does not go on.
     */
    @Override
    public void prepareDownload(Context context, GetPacksDetailsResponse response, PrePackDownloadFlow.Listener downloadFlowListener) {

    }

    @Override
    public Intent putInto(Intent intent) {
        return IntentPackableHelper.putInto(intent, this);
    }

    @Override
    public void startPracticeFor(Context context, Pack pack) {

    }
}
