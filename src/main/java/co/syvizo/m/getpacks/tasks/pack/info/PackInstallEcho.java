/*
 * Carries the install state of one pack: its pack id, target install section, an optional title
 * and a download progress value. The id is checked by PackEcho's constructor, which throws
 * IllegalStateException for any id of 0 or below. The class is serialized with Jackson and moved
 * in and out of an Android Intent through JacksonIntentPackableHelper.
 */
package co.syvizo.m.getpacks.tasks.pack.info;

import android.content.Intent;

import co.syvizo.a.intents.IntentPackable;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.TargetInstallSection;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PackInstallEcho extends PackEcho implements IntentPackable {

    private static final LLog LOG = LLogImpl.getLogger(PackInstallEcho.class);

    private static final String PROGRESS = "progress";
    private static final String FALLBACK_TITLE_PREFIX = "Pack ";



    private static final String TARGET_INSTALL_SECTION = "installSection";

    @JsonProperty(PROGRESS)
    private int progress;

    @JsonProperty
    private String packTitle;

    @JsonProperty(TARGET_INSTALL_SECTION)
    private TargetInstallSection installSection;

    /**
     * Jackson builds instances through this constructor from the packId and installSection
     * properties, then sets progress and packTitle from their own annotated fields.
     */
    @JsonCreator
    public PackInstallEcho(@JsonProperty(PACK_ID) int packId, @JsonProperty(TARGET_INSTALL_SECTION) TargetInstallSection installSection) {
        super(packId);
        this.installSection = installSection;
    }

    // === Setter === //
    public PackInstallEcho setTitle(String title) {
        this.packTitle = title;
        // Returns this, so the title can be set in the same expression that creates the echo.
        return this;
    }

    // === Intent === //
    @Override
    public Intent putInto(Intent intent) {
        return JacksonIntentPackableHelper.putInto(intent, this);
    }

    /**
     * Wraps the Jackson extraction in an anonymous TolerantFactory and calls it at once, so the
     * result for an intent without this echo is whatever that factory returns.
     */
    public static PackInstallEcho tryExtractFrom(Intent intent) {
        return new TolerantFactory<PackInstallEcho>() {
            @Override
            public PackInstallEcho tryExtractFrom(Intent intent) {
                return JacksonIntentPackableHelper.tryExtractFrom(intent, PackInstallEcho.class);
            }
        }.tryExtractFrom(intent);
    }

    // === Getter === //
    public String getTitle() {
        // A missing title falls back to the prefix plus the id, so packId 42 gives "Pack 42".
        if (packTitle == null) {
            return FALLBACK_TITLE_PREFIX + packId;
        }

        return packTitle;
    }

    public int getProgress() {
        return progress;
    }

    public TargetInstallSection getInstallSection() {
        return installSection;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " packId: " + packId + " | packTitle: " + packTitle;
    }

    public void setDownloadProgress(int currentProgress) {
        // Stores the value unchecked, with no range or clamping applied.
        this.progress = currentProgress;
    }

}
