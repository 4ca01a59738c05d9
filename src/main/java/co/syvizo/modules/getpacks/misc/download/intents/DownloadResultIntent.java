/*
 * Wraps a finished-download report in an Intent with its own result action, built from a
 * `PackDownloadInfos`. Receivers filter with `getIntentFilter()` and recover the typed wrapper
 * with `tryGetfromUntypedIntent`.
 */
package co.syvizo.modules.getpacks.misc.download.intents;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import co.syvizo.modules.getpacks.misc.download.notifications.PackDownloadInfos;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class DownloadResultIntent extends Intent {

    private static final LLog LOG = LLogImpl.getLogger(DownloadResultIntent.class);

    private static final String ACTION = "co.syvizo.service.ACTION.RESULT";
    /**
     * The same key as the progress intent; only the action string differs between the two.
     */
    private static final String DATA = "co.syvizo.service.packDownload.DATA";


    public DownloadResultIntent(PackDownloadInfos result) {
        super(ACTION);
        putExtra(DATA, result);
    }

    /**
     * Gives back the same object when it is already this type. Otherwise it checks the action
     * first, then the extra. Any mismatch or missing payload is logged and returns null.
     */
    public static DownloadResultIntent tryGetfromUntypedIntent(Intent intent) {
        DownloadResultIntent ret = null;

        if (intent instanceof DownloadResultIntent) {
            return (DownloadResultIntent) intent;
        }

        if (false == ACTION.equals(intent.getAction())) {
            LOG.e("Wrong action in intent, which was: " + intent.getAction());
        } else {

            if (intent.hasExtra(DATA)) {
                Bundle data = intent.getExtras();
                PackDownloadInfos payLoad = data.getParcelable(DATA);
                if (null == payLoad) {
                    LOG.e("Could not extract parceable");
                } else {
                    ret = new DownloadResultIntent(payLoad);
                }
            } else {
                LOG.e("Data not found, intent might be different type");
            }
        }

        return ret;
    }

    /**
     * Reads the payload stored under `DATA`; null if the extra was never set.
     */
    public PackDownloadInfos getPackDownloadInfo() {
        return getParcelableExtra(DATA);
    }

    public static IntentFilter getIntentFilter() {
        return new IntentFilter(ACTION);
    }

}
