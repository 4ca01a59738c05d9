/*
 * Carries an optional target section id through an Intent, serialized by Jackson through the
 * annotated field. The value -1 marks no section. The public constructor rejects negative ids,
 * getEmpty and a failed Intent extraction yield -1, and hasValidId tells the two cases apart.
 * tryGetSection resolves the id through SectionDao.
 */
package co.syvizo.alg;

import android.content.Intent;

import co.syvizo.a.intents.IntentPackable;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.m.getpacks.data.api.json.Target;
import co.syvizo.m.getpacks.data.core.Section;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TargetInstallSection implements IntentPackable {

    private static final LLog LOG = LLogImpl.getLogger(TargetInstallSection.class);

    /*************************
     * Members
     *************************/

    @JsonProperty
    private int sectionId = -1;

    /*************************
     * Constructor / Factory
     *************************/

    private TargetInstallSection() { }

    public TargetInstallSection(int sectionId) {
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
        LOG.fCall("extractFrom[Intent]", intent);
        TargetInstallSection sectionPocket = new ExtractFactory().tryExtractFrom(intent);

        // Falls back to an empty instance when the factory yields null, so the result is never
        // null.
        if (sectionPocket == null) {
            sectionPocket = TargetInstallSection.getEmpty();
        }

        return sectionPocket;
    }

    /**
     * @param target Can be null.
     */
    public static TargetInstallSection extractFrom(Target target) {
        LOG.fCall("extractFrom[Target]", target);
        // A null target maps to an empty instance; otherwise the target's own section object is
        // returned as is.
        return (target != null) ? target.getSection() : getEmpty();
    }

    /*************************
     * Interface
     *************************/

    public boolean hasValidId() {
        LOG.fCall("hasValidId");
        // 0 counts as valid; the -1 default and any other negative value fail.
        return sectionId >= 0;
    }

    /*************************
     * IntentPackable
     *************************/

    @Override
    public Intent putInto(Intent intent) {
        LOG.fCall("putInto", intent);
        return JacksonIntentPackableHelper.putInto(intent, this);
    }

    private static class ExtractFactory implements TolerantFactory<TargetInstallSection> {
        @Override
        public TargetInstallSection tryExtractFrom(Intent intent) {
            return JacksonIntentPackableHelper.tryExtractFrom(intent, TargetInstallSection.class);
        }
    }

    /*************************
     * Getter
     *************************/

    public int getId() {
        return sectionId;
    }

    /*************************
     * Accessing
     *************************/

    public Section tryGetSection() {
        // With the -1 default, this looks up section id -1.
        return SectionDao.tryGetSectionById(sectionId);
    }

    /*************************
     * Debug
     *************************/

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " sectionId: " + sectionId;
    }

}
