/*
 * Wraps a download-progress report in an Intent carrying one fixed action, with the payload stored
 * under one extra key. A sender builds it from a `PackDownloadInfos`. A receiver registers with
 * `getIntentFilter()` and turns whatever Intent it gets back into this type with
 * `tryGetfromUntypedIntent`.
 */
package co.syvizo.modules.getpacks.misc.download.intents;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import co.syvizo.modules.getpacks.misc.download.notifications.PackDownloadInfos;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class DownloadProgressIntent extends Intent {

    private static final LLog LOG = LLogImpl.getLogger(DownloadProgressIntent.class);

    private static final String ACTION = "co.syvizo.service.ACTION.PROGRESS";
    private static final String DATA = "co.syvizo.service.packDownload.DATA";

    public DownloadProgressIntent(PackDownloadInfos result) {
        super(ACTION);
        putExtra(DATA, result);
    }

    /**
     * Returns the intent itself if it already has this type. Otherwise it rebuilds one from the
     * action and the extra, or logs an error and returns null. Callers must handle the null.
     */
    public static DownloadProgressIntent tryGetfromUntypedIntent(Intent intent) {
        DownloadProgressIntent ret = null;

        if (intent instanceof  DownloadProgressIntent) {
            return (DownloadProgressIntent) intent;
        }

        // The extra key is the same string the result intent uses, so the action is what tells the
        // two kinds apart.
        if (false == ACTION.equals(intent.getAction())) {
            LOG.e("Wrong action in intent, which was: " + intent.getAction());
        } else {

            if (intent.hasExtra(DATA)) {
                Bundle data = intent.getExtras();
                // A present extra can still come back null, for example when the stored value is
                // null; that case is logged and yields null.
                PackDownloadInfos payLoad = data.getParcelable(DATA);
                if (null == payLoad) {
                    LOG.e("Could not extract parceable");
                } else {
                    ret = new DownloadProgressIntent(payLoad);
                }
            } else {
                LOG.e("Data not found, intent might be different type");
            }
        }

        return ret;
    }


    public PackDownloadInfos getPackDownloadInfo() {
        return getParcelableExtra(DATA);
    }

    public static IntentFilter getIntentFilter() {
        return new IntentFilter(ACTION);
    }
}
