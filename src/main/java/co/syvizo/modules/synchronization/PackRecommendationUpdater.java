/*
 * Fetches a pack recommendation from the server for one section and stores it. SectionDao picks
 * the section, and no request is made if it returns none or the section has no packs. On success,
 * the stored recommendation is replaced, a success event is tracked and the last-update timestamp
 * preference is written. On a PackRecommendException nothing is stored and a failure event is
 * tracked instead.
 */
package co.syvizo.modules.synchronization;

import co.syvizo.m.alg.pack.PackRecommendationDao;
import co.syvizo.m.getpacks.data.section.SectionDao;
import co.syvizo.m.getpacks.data.core.PackRecommendation;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.analytics.tracers.BridgingTracer;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsResponse;
import co.syvizo.m.getpacks.data.api.GetPacksRecommendRequest;
import co.syvizo.m.getpacks.exceptions.PackRecommendException;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.application.log.LLogImpl;

public class PackRecommendationUpdater
{
    private static final LLog LOG = LLogImpl.getLogger(PackRecommendationUpdater.class);

    // -------------------------------------------------------------------------------------------
    // Constructor
    // -------------------------------------------------------------------------------------------

    public PackRecommendationUpdater()
    {

    }

    // -------------------------------------------------------------------------------------------
    // Public methods
    // -------------------------------------------------------------------------------------------

    public void executeUpdate()
    {
        // A null section ends the update without a request, tracking or error report.
        Section sectionForPackRecommendation = SectionDao.tryGetSectionForPackRecommendation();
        if (sectionForPackRecommendation == null)
        {
            LOG.i("Either only math or no sections, aborting suggestions");
            return;
        }

        LOG.v("Try to get suggestion for " + sectionForPackRecommendation);
        // The request is built from the section's packs, so an empty pack list is never sent; the
        // else branch below reports that case as an error.
        if (sectionForPackRecommendation.getPacks().isEmpty() == false)
        {
            LOG.d("A sectionForPackRecommendation found! ID: " +
                    sectionForPackRecommendation.getSectionId() +
                    ". Now we try to get a recommendation for it.");

            try
            {
                GetPacksRecommendRequest translationsRequest = new GetPacksRecommendRequest(sectionForPackRecommendation.getPacks());
                // Failures raised as PackRecommendException go to the catch below, so nothing is
                // stored and the timestamp is left alone.
                GetPacksDetailsResponse packsDetailsResponse = translationsRequest.tryLoadFromNetwork();
                LOG.d("GetPacksRecommendRequest for section with ID " + sectionForPackRecommendation.getSectionId() + " was a success! GetPacksDetailsResponse = " + packsDetailsResponse.toString());

                // Pairs the section id with the whole response as one record.
                PackRecommendation packRecommendation = new PackRecommendation(
                        sectionForPackRecommendation.getSectionId(),
                        packsDetailsResponse
                );

                PackRecommendationDao.replaceCurrentRecommendation(packRecommendation);

                // Track successful pack sync
                BridgingTracer.trackPackRecommendationUpdate(
                        EventLabel.SUCCESS, sectionForPackRecommendation.getSectionId(),
                        packsDetailsResponse.getId());

                // Written only after storing and success tracking, so a failed request never
                // advances this timestamp.
                ProxyPreferences.setPreferenceLong(APP_PREFERENCE.SYNC_LastPackRecommendationUpdateTimestamp, System.currentTimeMillis());
            }
            catch (PackRecommendException exception)
            {
                LOG.e("GetPacksRecommendRequest for section with ID " + sectionForPackRecommendation.getSectionId() + " failed! - " + exception.toString());

                // IoGeneric failures are only logged and tracked; every other type is also sent to
                // the exception handler.
                if (exception.getType() != PackRecommendException.Type.IoGeneric)
                {
                    ExceptionHandler.logAndSendException(exception);
                }

                // Track failed pack sync
                BridgingTracer.trackPackRecommendationUpdate(
                        EventLabel.FAIL, sectionForPackRecommendation.getSectionId(), -1);
            }
        }
        else
        {
            // A section without packs is reported with type NoSourceContent, but no failure event
            // is tracked and the timestamp is not changed.
            ExceptionHandler.logAndSendException(new PackRecommendException("NO_URL", PackRecommendException.Type.NoSourceContent));
            LOG.d("There is no content in this section which we could get a recommendation for.");
        }


    }
}
