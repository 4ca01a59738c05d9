/*
 * Wraps the target section id for a pack install, with -1 meaning no section. The id constructor
 * rejects negatives, and a missing Intent entry or a target that is not bound to a section falls
 * back to the empty instance. hasValidId separates these two cases.
 */
package co.syvizo.m.alg;

import android.content.Intent;

import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.api.json.Target;
import co.syvizo.m.getpacks.data.packcontext.SectionInstallContext;
import co.syvizo.m.getpacks.data.core.Section;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Holds the id of the section a pack is to be installed into,
 * packable into an Intent.
 */
public class TargetInstallSection implements IntentPackable
{
    private static final LLog LOG = LLogImpl.getLogger(TargetInstallSection.class, true);

    /**
     * Marked for Jackson serialization; it starts at -1, the no-section value that the private
     * constructor leaves in place.
     */
    @JsonProperty
    private int sectionId = -1;

    /**
     * Used by getEmpty; it keeps the -1 default, which the public constructor would refuse.
     */
    private TargetInstallSection() {
    }

    public TargetInstallSection(int sectionId) {
        // 0 is accepted; only negative ids are rejected.
        if (sectionId < 0) {
            throw new IllegalArgumentException("section id must not be negative!");
        }

        this.sectionId = sectionId;
    }

    public static TargetInstallSection forId(int sectionId) {
        return new TargetInstallSection(sectionId);
    }

    public static TargetInstallSection getEmpty() {
        return new TargetInstallSection();
    }



    public static TargetInstallSection extractFrom(Intent intent) {
        LOG.v("extractFrom[Intent]");
        // The caller does not get null: a missing or unreadable entry becomes the empty instance
        // with id -1.
        TargetInstallSection sectionPocket = new ExtractFactory().tryExtractFrom(intent);

        //Convenience, in case there is no such pocket, we get on and return something
        if (null == sectionPocket) {
            sectionPocket = getEmpty();
        }

        return sectionPocket;
    }

    public static TargetInstallSection extractFrom(Target target) {

        LOG.v("extractFrom[Target]");

        // A null target, or one not bound to a section, gives an instance with id -1.
        if (null != target && target.getPackInstallContext() instanceof SectionInstallContext) {
            return new TargetInstallSection(((SectionInstallContext) target.getPackInstallContext()).getId());
        } else {
            return TargetInstallSection.getEmpty();
        }
    }

    private static class ExtractFactory implements TolerantFactory<TargetInstallSection> {

        @Override
        public TargetInstallSection tryExtractFrom(Intent intent) {
            return IntentPackableHelper.tryExtractFrom(intent, TargetInstallSection.class);
        }
    }

    /**
     * @return true if id is valid
     */
    public boolean hasValidId() {

        // Valid means not negative, so id 0 passes and any negative id, such as the -1 default,
        // fails.
        if (sectionId >= 0) {
            LOG.v("has valid id:" + sectionId);
            return true;
        } else {
            LOG.v("has invalid id:" + sectionId);
            return false;
        }
    }

    @Override
    public Intent putInto(Intent intent) {
        LOG.v("putInto");
        return IntentPackableHelper.putInto(intent, this);
    }

    public int getId() {
        return this.sectionId;
    }

    public Section tryGetSection() {
        // Queries even when the id is -1; the result is whatever the DAO returns for that id.
        return SectionDao.tryGetSectionById(this.sectionId);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + "sectionId: " + this.sectionId;
    }
}
