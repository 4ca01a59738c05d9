/*
 * Background network job that refreshes the available languages when language sync is enabled and
 * the schedule or a forced refresh calls for it. executeRequest checks in order whether language
 * sync is switched off, whether LanguageDao reports a needed update, which forces a download, and
 * whether the schedule or force flag allows one. It then downloads the available languages and
 * reads or guesses the selected ones through SourceLanguageController. Each normal exit returns a
 * Disabled, NotRequired or Success LanguageDownloadResponse, and exceptions from the download
 * leave executeRequest uncaught.
 */
package co.syvizo.m.languages.spice;

import co.syvizo.m.application.async.AsyncNetworkRequest;
import co.syvizo.m.application.async.Priority;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.LanguageDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.constants.ConstantsSync;
import co.syvizo.m.languages.SourceLanguageController;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.sync.misc.SyncFlag;
import co.syvizo.m.sync.misc.SyncManager;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;
import co.syvizo.m.sync.spice.exception.IgnoreSyncFlagInReleaseException;

public class LanguageDownloadRequest extends AsyncNetworkRequest<LanguageDownloadResponse>
{

    private static final LLog LOG = LLogImpl.getLogger(LanguageDownloadRequest.class, true);
    /**
     * Set by the constructor; executeRequest may switch it to true, and it then stays true for
     * later runs of this instance.
     */
    private boolean forceDownload;


    /**
     * Without an argument, the download only happens when the schedule or a required update calls
     * for it.
     */
    public LanguageDownloadRequest()
    {
        this(false);
    }

    public LanguageDownloadRequest(boolean forceDownload)
    {
        super(LanguageDownloadResponse.class, TrackAsyncTimingDetails.ON, Priority.Highest);
        this.forceDownload = forceDownload;
    }

    @Override
    protected LanguageDownloadResponse executeRequest() throws Exception
    {
        LOG.v("executeRequest");

        // This check comes first, so even a required update is skipped when sync is off; the
        // exception is only logged, not thrown.
        if(ConstantsSync.SYNC_SETTING_FOR_Language == SyncFlag.NO_SYNC)
        {
            ExceptionHandler.logException(new IgnoreSyncFlagInReleaseException("ConstantsSync.SYNC_SETTING_FOR_Language"));
            return LanguageDownloadResponse.forDisabled();
        }

        // ###########################################
        // If the languages require an update, reset etag and download
        if(LanguageDao.requiresUpdate() == true)
        {
            // The stored etag is emptied before the download is forced.
            ProxyPreferences.setPreferenceString(APP_PREFERENCE.VOCABULARY_LANGUAGES_ETAG, "");
            LOG.i("LanguageDao.requiresUpdate() == true, will download languages now even if not scheduled");
            forceDownload = true;
        }
        // ###########################################


        if (SyncManager.isTimeToSynchronizeLanguages(getContext()) == false && forceDownload == false)
        {
            // Reached only when the schedule says no and nothing forced the download.
            return LanguageDownloadResponse.forNotRequired();
        }

        LOG.i("isTimeToSynchronizeLanguages == true || forceDownload == true");

        // Runs before the selection step; an exception here ends executeRequest without returning
        // a response.
        SourceLanguageController.downloadAvailableLanguages(getContext(), SourceLanguageController.CallOrigin.Update, 5);


        // Read the selected languages now, guessing them if none are selected
        SourceLanguageController.getSelectedOrGuessedLanguages(getContext(), SourceLanguageController.CallOrigin.Update);


        return LanguageDownloadResponse.forSuccess();
    }




}
