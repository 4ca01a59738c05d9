/*
 * Handles packs installed from the bubbles entry point. Downloads go through PackDownloadService
 * with this context attached, and install hands the pack to SectionUtils.sortNewPackIntoSection. A
 * pack counts as installed once Pack_SectionDao reports any parent section for it. Unlike the base
 * class, prepareDownload never shows a dialog and never runs the payment or login checks. The
 * context holds no state, travels inside an Intent through IntentPackableHelper, and is read back
 * by its ExtractFactory.
 */
package co.syvizo.m.getpacks.data.packcontext;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.alg.enums.Manner;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsResponse;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.dao.Pack_SectionDao;
import co.syvizo.m.getpacks.data.section.SectionUtils;
import co.syvizo.m.getpacks.services.PackDownloadService;

/**
 * This PackInstallContext will register the new pack into our database.
 */
public class BubblesInstallContext extends PackInstallContextBase {

    private static final LLog LOG = LLogImpl.getLogger(BubblesInstallContext.class, true);

    public static BubblesInstallContext create() {
        return  new BubblesInstallContext();
    }

    @Override
    public void download(Context context, GetPacksDetailsResponse response, Manner manner) {
        PackDownloadService.startDownloadFor(context, response.getId(), this, manner);
    }

    @Override
    public void install(Pack pack) {
        // Not tied to a section id, so placement is left entirely to
        // SectionUtils.sortNewPackIntoSection.
        SectionUtils.sortNewPackIntoSection(pack);
    }

    @Override
    public boolean isInstalled(int packId) {
        // Membership in any section counts, matching where install puts the pack.
        return Pack_SectionDao.hasParentSections(packId);
    }

    @Override
    public boolean isValidContext() {
        // There is no id to check, so every instance is usable.
        return true;
    }

    @Override
    public void prepareDownload(Context context, GetPacksDetailsResponse response, PrePackDownloadFlow.Listener downloadFlowListener) {
        // Vocabulary packs are switched to MIXED without asking the user and go straight to
        // InstallPack, skipping payment and login.
        if (response.getManner() == Manner.VOCABULARY) {
            downloadFlowListener.onFlowAdjustmentDone(PrePackDownloadFlow.InstallPack, Manner.MIXED);
        } else {
            // Other packs also go straight to InstallPack; null passes on no manner change.
            downloadFlowListener.onFlowAdjustmentDone(PrePackDownloadFlow.InstallPack, null);
        }
    }

    @Override
    public Intent putInto(Intent intent) {
        LOG.v("putInto");
        // Only the type is serialized because there are no fields, so any two extracted instances
        // behave the same.
        return IntentPackableHelper.putInto(intent, this);
    }

    @Override
    public void startPracticeFor(Context context, Pack pack) {
        // not needed here
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }

    /**
     * Used by PackInstallContextBase.extractFrom, which treats a null result as "no bubbles
     * context in this Intent" and moves on.
     */
    public static class ExtractFactory implements IntentPackable.TolerantFactory<BubblesInstallContext> {
        @Override
        public BubblesInstallContext tryExtractFrom(Intent intent) {
            return IntentPackableHelper.tryExtractFrom(intent, BubblesInstallContext.class);
        }
    }
}
