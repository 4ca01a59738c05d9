package co.syvizo.m.getpacks.tasks.pack.info;

import co.syvizo.a.comm.event.Echo;
import co.syvizo.m.application.log.misc.UybStringBuilder;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Represents a Echo with an pack identifier attached to it.
 */
public abstract class PackEcho extends Echo {

    public static final String PACK_ID = "packId";

    @JsonProperty(PACK_ID)
    protected final int packId;

    /**
     * Basic constructor
     * @param packId The pack identifier to bind.
     */
    @JsonCreator
    public PackEcho(@JsonProperty(PACK_ID) int packId) {
        // Pack ids must be positive: zero or a negative id throws, and this also fails Jackson
        // deserialization through the creator below.
        if (packId <= 0) {
            throw new IllegalStateException("invalid pack id: " + packId);
        }
        this.packId = packId;
    }


    public int getPackId() {
        return packId;
    }

    /**
     * Checks if this {@link PackEcho} is valid for this id.
     * @param packId Identifies the pack which is checked.
     * @return True if {@link PackEcho} is for pack with this id.
     */
    public boolean isForPack(int packId) {
        // Compares ids only, so the concrete subclass and any other fields are ignored.
        return this.packId == packId;
    }


    @Override
    public String toString() {
        UybStringBuilder sb = UybStringBuilder.autoNewlines();
        sb.append("PackEcho");
        sb.append(PACK_ID + "=").append(packId);
        return sb.toString();
    }

    /**
     * Unlike toString, this always gives a single-line "PackId: 7" form.
     */
    public String getStringValue() {
        return "PackId: " + this.packId;
    }

}
