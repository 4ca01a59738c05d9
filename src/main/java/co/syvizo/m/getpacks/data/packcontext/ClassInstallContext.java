/*
 * Installs packs into a class identified by classId. For download, a response with a legacy
 * mapping uses PackDownloadService; any other response schedules a ClassUpdateSpiceRequest through
 * UybSpiceManager so the pack is added to the class by that request. Install places math packs
 * into a section instead of the class, while other packs get a Pack_ClassDao relation and have the
 * lock screen and loading screen puzzle modes enabled. classId is a Jackson property, so it
 * survives the Intent round trip through putInto and ExtractFactory. equals and hashCode depend
 * only on classId.
 */
package co.syvizo.m.getpacks.data.packcontext;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.alg.enums.Manner;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.database.Pack_ClassDao;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.sync.requests.ClassUpdateSpiceRequest;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsResponse;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.dao.Pack_SectionDao;
import co.syvizo.m.getpacks.data.section.SectionUtils;
import co.syvizo.m.getpacks.services.PackDownloadService;
import co.syvizo.m.practice.PracticeCoordinator;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * This PackInstallContext will register the new pack into the class.
 */
public class ClassInstallContext extends PackInstallContextBase {

    private static final LLog LOG = LLogImpl.getLogger(ClassInstallContext.class);

    /**
     * Stays -1 when Jackson builds the object without a classId in the JSON; isValidContext
     * reports such an instance as invalid.
     */
    @JsonProperty
    private int classId = -1;

    /* Default Constructor used by Jackson */
    public ClassInstallContext() {
    }

    /**
     * Zero is accepted and negatives throw, so instances built in code always pass isValidContext.
     */
    public ClassInstallContext(int classId) {
        if (classId < 0) {
            throw new IllegalArgumentException("section id must not be negative!");
        }

        this.classId = classId;
    }

    public static ClassInstallContext forId(int classId) {
        return new ClassInstallContext(classId);
    }


    @Override
    public void download(Context context, GetPacksDetailsResponse response, Manner manner) {
        int packId = response.getId();

        // A non-null legacy mapping selects the local download service. Otherwise the class update
        // request is given this context and does the adding.
        if (response.getLegacyMapping() != null) {
            PackDownloadService.startDownloadFor(context, response.getId(), this, manner);

        } else {
            ClassUpdateSpiceRequest request = ClassUpdateSpiceRequest.createForAddNewPack(packId, this.classId, this);
            UybSpiceManager.schedule(request);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes keeps a ClassInstallContext from ever equalling another context
        // type, even with the same number.
        if (o == null || getClass() != o.getClass()) return false;

        ClassInstallContext that = (ClassInstallContext) o;

        return classId == that.classId;

    }

    public int getId() {
        return classId;
    }

    @Override
    public int hashCode() {
        // Using the id as the hash matches equals: equal ids give equal hashes.
        return classId;
    }

    @Override
    public void install(Pack pack) {
        // Math packs are never linked to the class. They are sorted into a section and the method
        // returns early, skipping the puzzle mode changes.
        if (pack.isMath()) {
            LOG.v("Move math pack into new section.");
            SectionUtils.sortNewPackIntoSection(pack);
            return;
        }

        // If no class has this id, nothing is recorded and the puzzle modes stay unchanged.
        SemperClass sc = SemperClass.tryFindById(this.classId);
        if (sc != null) {
            LOG.d("pack.createRelation(..) with " + sc);
            Pack_ClassDao.createRelation(pack, sc);

            // The modes are enabled only after the class relation exists.
            pack.enable(PuzzleMode.LOCK_SCREEN);
            pack.enable(PuzzleMode.LOADING_SCREEN);
        }
    }


    @Override
    public boolean isInstalled(int packId) {
        // Mirrors install: math packs end up in a section, so section membership counts for them.
        // For example, a math pack in a section returns true, while a non-math pack in a section
        // but not in class 3 falls through and returns false for classId 3.
        if (Pack_SectionDao.hasParentSections(packId)) {
            Pack pack = PackDao.tryGetPackById(packId);
            if (pack != null && pack.isMath()) {
                return true;
            }
        }

        return Pack_ClassDao.isInParentClass(packId, this.classId);
    }

    @Override
    public boolean isValidContext() {
        // For example, classId 0 is valid, while the Jackson default of -1 is not.
        if(this.classId >= 0) {
            LOG.v("has valid id:" + this.classId);
            return true;
        } else {
            LOG.v("has invalid id:" + this.classId);
            return false;
        }
    }

    @Override
    public void prepareDownload(Context context, GetPacksDetailsResponse response, PrePackDownloadFlow.Listener downloadFlowListener) {
        // Vocabulary packs get the payment check for their target language and are switched to
        // MIXED without the base class dialog. Other packs only get the login check.
        if (response.getManner() == Manner.VOCABULARY) {
            downloadFlowListener.onFlowAdjustmentDone(PrePackDownloadFlow.adjustFor(response.getTargetLanguage()), Manner.MIXED);
        } else {
            downloadFlowListener.onFlowAdjustmentDone(PrePackDownloadFlow.adjustForLogin(), null);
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
            // The lookup result is passed to startStudy as is, even when no class was found.
            SemperClass sc = SemperClass.tryFindById(this.classId);
            PracticeCoordinator.startStudy(context, sc, pack);
        }
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " classId: " + this.classId;
    }

    /**
     * Returns null when the Intent holds no ClassInstallContext, which lets extractFrom try the
     * next type.
     */
    public static class ExtractFactory implements IntentPackable.TolerantFactory<ClassInstallContext> {
        @Override
        public ClassInstallContext tryExtractFrom(Intent intent) {
            return IntentPackableHelper.tryExtractFrom(intent, ClassInstallContext.class);
        }
    }
}
