/*
 * Bundles the parameters of one request to install or update a pack, and carries them between
 * components by packing itself into an Intent and extracting itself again through
 * IntentPackableHelper, using the Jackson-annotated public fields. The public constructors chain:
 * the two-argument one checks the id, stamps the creation time and sets a no-context default, and
 * the longer ones override the context and the manner. The request origin decides whether install
 * notifications are shown.
 */
package co.syvizo.m.getpacks.install;

import android.content.Intent;
import android.support.annotation.Nullable;

import co.syvizo.m.alg.enums.Manner;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.application.misc.Wish;
import co.syvizo.m.getpacks.data.packcontext.PackInstallContextBase;
import co.syvizo.m.getpacks.enums.PackInstallRequestOrigin;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Models the wish to install or update a pack, binding all parameters of the request.
 *
 */
public class PackInstallWish extends Wish implements IntentPackable {
    @JsonProperty
    public int packId;

    @JsonProperty
    public long creationTime;

    @JsonProperty
    public PackInstallRequestOrigin requestOrigin;

    @JsonProperty
    public PackInstallContextBase packInstallContext;

    @JsonProperty
    @Nullable
    public Manner manner;

    /**
     * Leaves every field at its default and skips the id check and the creation timestamp.
     */
    private PackInstallWish() {
    }

    public PackInstallWish(int packId, PackInstallRequestOrigin requestOrigin) {
        if (packId <= 0) throw new IllegalArgumentException("illegal pack id: " + packId);
        this.packId = packId;
        this.requestOrigin = requestOrigin;
        this.creationTime = System.currentTimeMillis();
        // A no-context object is used rather than null when no install context is given.
        this.packInstallContext = PackInstallContextBase.noContext();
    }

    public PackInstallWish(int packId, PackInstallRequestOrigin requestOrigin, PackInstallContextBase packInstallContext) {
        this(packId, requestOrigin);
        // Replaces the default context set by the two-argument constructor.
        this.packInstallContext = packInstallContext;
    }

    public PackInstallWish(int packId, PackInstallRequestOrigin requestOrigin, PackInstallContextBase installContext, @Nullable Manner manner) {
        this(packId, requestOrigin, installContext);
        this.manner = manner;
    }

    @Override
    public Intent putInto(Intent intent) {
        return IntentPackableHelper.putInto(intent, this);
    }

    public static PackInstallWish tryExtractFrom(Intent intent) {
        return new TolerantFactory<PackInstallWish>() {
            @Override
            public PackInstallWish tryExtractFrom(Intent intent) {
                return IntentPackableHelper.tryExtractFrom(intent, PackInstallWish.class);
            }
        }.tryExtractFrom(intent);
    }

    /**
     * @return Whether install notifications should be shown for this request's origin
     */
    public boolean shouldShowNotifications() {
        // Only the two background origins suppress notifications; every other origin shows them. A
        // null requestOrigin makes the switch throw a NullPointerException.
        switch (requestOrigin) {
            case BACKGROUND_AUTO_UPDATE_PACKS:
            case BACKGROUND_MACRO_DOWNLOAD:
                return false;
            default:
                return true;
        }
    }

}
