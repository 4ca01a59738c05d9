/*
 * Installs packs into one section identified by sectionId. Non-math packs are linked to that
 * section through Pack_SectionDao and then given the section's enabled-pack settings via
 * SectionUtils.prepareEnabledPackSettingForSection. Math packs bypass the id and go to
 * SectionUtils.sortNewPackIntoSection. sectionId is a Jackson property, so it survives the Intent
 * round trip, and equals and hashCode depend only on it. prepareDownload is inherited, so
 * vocabulary packs get the manner dialog.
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
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.getpacks.data.section.SectionDao;
import co.syvizo.m.getpacks.data.section.SectionUtils;
import co.syvizo.m.getpacks.services.PackDownloadService;
import co.syvizo.m.practice.PracticeCoordinator;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * This PackInstallContext will register the new pack into the section db.
 * It will also be associated with a section and will 'inherit' the enabled packs.
 */
public class SectionInstallContext extends PackInstallContextBase {

    private static final LLog LOG = LLogImpl.getLogger(SectionInstallContext.class, true);

    /**
     * Stays -1 when Jackson builds the object without a sectionId in the JSON, which
     * isValidContext reports as invalid.
     */
    @JsonProperty
    private int sectionId = -1;

    /* Default Constructor used by Jackson */
    public SectionInstallContext() {
    }

    /**
     * Zero is accepted and negatives throw, so instances built in code always pass isValidContext.
     */
    public SectionInstallContext(int sectionId) {
        if (sectionId < 0) {
            throw new IllegalArgumentException("section id must not be negative!");
        }

        this.sectionId = sectionId;
    }

    public static SectionInstallContext forId(int sectionId) {
        return new SectionInstallContext(sectionId);
    }


    @Override
    public void download(Context context, GetPacksDetailsResponse response, Manner manner) {
        PackDownloadService.startDownloadFor(context, response.getId(), this, manner);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes keeps a SectionInstallContext from ever equalling a
        // ClassInstallContext that has the same number.
        if (o == null || getClass() != o.getClass()) return false;

        SectionInstallContext that = (SectionInstallContext) o;

        return sectionId == that.sectionId;

    }

    public int getId() {
        return sectionId;
    }

    @Override
    public int hashCode() {
        // Using the id as the hash matches equals.
        return sectionId;
    }

    @Override
    public void install(Pack pack) {
        // Math packs ignore sectionId: they are sorted elsewhere, and the early return skips the
        // relation and settings steps.
        if (pack.isMath()) {
            LOG.v("Move math pack into new section.");
            SectionUtils.sortNewPackIntoSection(pack);
            return;
        }

        // An unknown id leaves the pack unlinked and without settings, and no error is raised.
        Section section = SectionDao.tryGetSectionById(this.sectionId);
        if (section != null) {
            LOG.d("createRelation(..) with " + this);
            Pack_SectionDao.createRelation(pack, section);
            // Runs after the relation is created and receives both the section and the pack.
            SectionUtils.prepareEnabledPackSettingForSection(section, pack);
        }
    }

    @Override
    public boolean isInstalled(int packId) {
        // Any section counts, not just this sectionId, so a pack already in another section
        // reports installed.
        return Pack_SectionDao.hasParentSections(packId);
    }

    @Override
    public boolean isValidContext() {
        // For example, sectionId 0 is valid, while the Jackson default of -1 is not.
        if(this.sectionId >= 0) {
            LOG.v("has valid id:" + this.sectionId);
            return true;
        } else {
            LOG.v("has invalid id:" + this.sectionId);
            return false;
        }
    }

    @Override
    public Intent putInto(Intent intent) {
        LOG.v("putInto");
        return IntentPackableHelper.putInto(intent, this);
    }

    @Override
    public void startPracticeFor(Context context, Pack pack) {
        if (pack.isMath()) {
            PracticeCoordinator.startMathQuiz(context, pack);
        } else {
            PracticeCoordinator.startStudy(context, pack);
        }
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " sectionId: " + this.sectionId;
    }

    /**
     * Returns null when the Intent holds no SectionInstallContext; extractFrom tries this factory
     * first.
     */
    public static class ExtractFactory implements IntentPackable.TolerantFactory<SectionInstallContext> {
        @Override
        public SectionInstallContext tryExtractFrom(Intent intent) {
            return IntentPackableHelper.tryExtractFrom(intent, SectionInstallContext.class);
        }
    }
}
