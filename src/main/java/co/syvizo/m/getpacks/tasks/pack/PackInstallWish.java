/*
 * Carries one pack install request (pack id, origin, creation time and target section) inside an
 * Android Intent, serialized by Jackson through the @JsonProperty fields. tryExtractFrom reads it
 * back through a tolerant factory, and the request origin decides whether install notifications
 * are shown.
 */
package co.syvizo.m.getpacks.tasks.pack;

import android.content.Intent;

import co.syvizo.a.comm.misc.Wish;
import co.syvizo.a.intents.IntentPackable;
import co.syvizo.alg.TargetInstallSection;
import co.syvizo.m.getpacks.enums.PackInstallRequestOrigin;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Start Install Intent
 */
public class PackInstallWish extends Wish implements IntentPackable {

    @JsonProperty
    public int packId;

    @JsonProperty
    public PackInstallRequestOrigin requestOrigin;

    @JsonProperty
    public long creationTime;

    @JsonProperty
    public TargetInstallSection targetInstallSection;

    /**
     * A no-argument constructor that the Jackson-based extraction can use, since the public
     * constructors validate the id.
     */
    private PackInstallWish() {}

    public PackInstallWish(int packId, PackInstallRequestOrigin requestOrigin, TargetInstallSection targetInstallSection) {
        this(packId, requestOrigin);
        this.targetInstallSection = targetInstallSection;
    }

    public PackInstallWish(int packId, PackInstallRequestOrigin requestOrigin) {
        super();

        if (packId <= 0)
            throw new IllegalArgumentException("illegal pack id: " + packId);

        this.packId = packId;
        this.requestOrigin = requestOrigin;
        this.creationTime = System.currentTimeMillis();
        // The two-argument constructor defaults to an empty target section. The three-argument
        // constructor then overwrites it with whatever it was given.
        this.targetInstallSection = TargetInstallSection.getEmpty();
    }

    public static PackInstallWish tryExtractFrom(Intent intent) {
        IntentPackable.TolerantFactory<PackInstallWish> factory = new IntentPackable.TolerantFactory<PackInstallWish>() {
            @Override
            public PackInstallWish tryExtractFrom(Intent intent) {
                return IntentPackable.JacksonIntentPackableHelper.tryExtractFrom(intent, PackInstallWish.class);
            }
        };

        return factory.tryExtractFrom(intent);
    }

    @Override
    public Intent putInto(Intent intent) {
        return IntentPackable.JacksonIntentPackableHelper.putInto(intent, this);
    }

    /* NOTIFICATION DECISION */

    public boolean shouldShowNotifications() {
        // Only BACKGROUND_AUTO_UPDATE_PACKS suppresses notifications; every other origin falls to
        // the default and shows them.
        switch (requestOrigin) {
            case BACKGROUND_AUTO_UPDATE_PACKS:
                return false;

            default:
                return true;
        }
    }
}
