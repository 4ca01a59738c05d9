/*
 * The default context for a pack added with no section or class target. It downloads through
 * PackDownloadService with itself attached and installs by handing the pack to
 * SectionUtils.sortNewPackIntoSection. A pack counts as installed once it belongs to any section.
 * prepareDownload is inherited, so vocabulary packs trigger the manner dialog from
 * PackInstallContextBase. Practice starts either a math quiz or a study session that has no class
 * attached.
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
import co.syvizo.m.practice.PracticeCoordinator;

/**
 * This PackInstallContext will register the new pack into our database and sort it into a section.
 */
public class NewPackInstallContext extends PackInstallContextBase {

    private static final LLog LOG = LLogImpl.getLogger(NewPackInstallContext.class, true);

    public static NewPackInstallContext create() {
        return  new NewPackInstallContext();
    }

    @Override
    public void download(Context context, GetPacksDetailsResponse response, Manner manner) {
        // Logs the whole response so the download start can be traced.
        LOG.d("download Pack: " + response);
        PackDownloadService.startDownloadFor(context, response.getId(), this, manner);
    }

    @Override
    public void install(Pack pack) {
        LOG.d("Install Pack: " + pack);

        SectionUtils.sortNewPackIntoSection(pack);
    }

    @Override
    public boolean isInstalled(int packId) {
        // Any section counts, not a particular one, because install does not choose the section
        // itself.
        return Pack_SectionDao.hasParentSections(packId);
    }

    @Override
    public boolean isValidContext() {
        // Has no id, so it is always usable.
        return true;
    }

    @Override
    public Intent putInto(Intent intent) {
        LOG.v("putInto");
        return IntentPackableHelper.putInto(intent, this);
    }

    @Override
    public void startPracticeFor(Context context, Pack pack) {
        // Math packs start a math quiz. Every other pack starts a study session without a class.
        if (pack.isMath()) {
            PracticeCoordinator.startMathQuiz(context, pack);
        } else {
            PracticeCoordinator.startStudy(context, pack);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }

    /**
     * Returns null when the Intent holds no NewPackInstallContext; extractFrom checks for this
     * before trying the bubbles context.
     */
    public static class ExtractFactory implements IntentPackable.TolerantFactory<NewPackInstallContext> {
        @Override
        public NewPackInstallContext tryExtractFrom(Intent intent) {
            return IntentPackableHelper.tryExtractFrom(intent, NewPackInstallContext.class);
        }
    }
}
