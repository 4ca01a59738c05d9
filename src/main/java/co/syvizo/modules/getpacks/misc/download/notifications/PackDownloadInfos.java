/*
 * Carries the state of one pack download between the download code and its notification and intent
 * layers. It is mutable and chainable: setters update progress, action and result in place. It is
 * passed through Intents as a `Parcelable`. `writeToParcel` and the private parcel constructor
 * must read and write the same fields in the same order. Pack identity, title and URL are
 * delegated to the wrapped details response.
 */
package co.syvizo.modules.getpacks.misc.download.notifications;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import co.syvizo.m.getpacks.data.api.GetPacksDetailsResponse;
import co.syvizo.modules.getpacks.misc.download.services.info.DownloadAction;
import co.syvizo.modules.getpacks.misc.download.services.info.DownloadResult;
import co.syvizo.m.application.intents.IntentPackableHelper;

public class PackDownloadInfos implements Parcelable {

    // fields //////////////////////////////////////////////////////////////////////////////////////

    private GetPacksDetailsResponse packsDetailsResponse;
    /**
     * Starts as an empty string rather than null, so a fresh instance parcels a non-null string.
     */
    private String remoteEtag = "";
    private int progress;
    private DownloadResult result;
    private DownloadAction action;
    private boolean isCustom;

    /**
     * Leaves the details response null. Any getter that reads from it (URL, title, id) then throws
     * a `NullPointerException`.
     */
    public PackDownloadInfos() {

    }

    public PackDownloadInfos(GetPacksDetailsResponse packsDetailsResponse) {
        this.packsDetailsResponse = packsDetailsResponse;
    }

    @Override
    public String toString() {
        return "PackDownloadInfos{" +
                "packsDetailsResponse=" + packsDetailsResponse +
                ", remoteEtag='" + remoteEtag + '\'' +
                ", progress=" + progress +
                ", result=" + result +
                ", action=" + action +
                ", isCustom=" + isCustom +
                '}';
    }

    // parcelable //////////////////////////////////////////////////////////////////////////////////

    public static final Parcelable.Creator<PackDownloadInfos> CREATOR = new Creator<PackDownloadInfos>() {
        @Override
        public PackDownloadInfos createFromParcel(Parcel source) {
            return new PackDownloadInfos(source);
        }

        @Override
        public PackDownloadInfos[] newArray(int size) {
            return new PackDownloadInfos[size];
        }
    };

    /**
     * The reads must match `writeToParcel` field by field. Reading one field out of order shifts
     * every value after it.
     */
    private PackDownloadInfos(Parcel src) {
        // The details response travels wrapped inside an Intent, via `putInto` when written and
        // `tryExtractFrom` when read.
        this.packsDetailsResponse = IntentPackableHelper.tryExtractFrom((Intent) src.readParcelable(Intent.class.getClassLoader()), GetPacksDetailsResponse.class);
        this.remoteEtag = src.readString();
        this.progress = src.readInt();

        int temp = src.readInt();
        // -1 stands for null; any other value is an ordinal. Both ends must share the same enum
        // declaration order, or an index maps to the wrong constant or goes out of range.
        this.result = (temp == -1) ? null : DownloadResult.values()[temp];

        temp = src.readInt();
        this.action = (temp != -1) ? DownloadAction.values()[temp] : null;

        // The boolean is stored as one byte: 1 for true, 0 for false.
        this.isCustom = src.readByte() != 0;
    }

    // setter //////////////////////////////////////////////////////////////////////////////////////

    public PackDownloadInfos setProgress(int progress) {
        this.progress = progress;
        return this;
    }

    public PackDownloadInfos setAction(DownloadAction action) {
        this.action = action;
        return this;
    }

    // getter //////////////////////////////////////////////////////////////////////////////////////

    public String getDownloadUrl() {
        return packsDetailsResponse.getDownloadUrl();
    }

    /**
     * True only for a non-null, non-empty URL. An empty string counts as invalid.
     */
    public boolean hasValidUrl() {
        return (getDownloadUrl() != null && !getDownloadUrl().isEmpty());
    }

    public String getPackTitle() {
        return packsDetailsResponse.getTitle();
    }

    public int getProgress() {
        return this.progress;
    }

    public DownloadResult getResult() {
        return result;
    }

    public PackDownloadInfos setResult(DownloadResult result) {
        this.result = result;
        return this;
    }

    public int getPackId() {
        return packsDetailsResponse.getId();
    }

    public String getRemoteEtag() {
        return remoteEtag;
    }

    /**
     * Unlike the other setters, this returns nothing and cannot be chained.
     */
    public void setRemoteEtag(String remoteEtag) {
        this.remoteEtag = remoteEtag;
    }

    public DownloadAction getAction() {
        return action;
    }

    public GetPacksDetailsResponse getPacksDetailsResponse() {
        return packsDetailsResponse;
    }

    // parcelable stuff ////////////////////////////////////////////////////////////////////////////

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null details response is written as a null parcelable, so the reader gets a null
        // Intent back.
        dest.writeParcelable(this.packsDetailsResponse == null ? null : this.packsDetailsResponse.putInto(new Intent()), flags);
        dest.writeString(this.remoteEtag);
        dest.writeInt(this.progress);

        // Example: a null result is written as -1; a result with ordinal 2 is written as 2.
        dest.writeInt(this.result == null ? -1 : this.result.ordinal());
        dest.writeInt(this.action != null ? this.action.ordinal() : -1);

        dest.writeByte(this.isCustom ? (byte)1 : 0);
    }

}
