/*
 * Holds one pack's details as parsed from JSON and carries them between Android components as a
 * Parcelable. Jackson fills only the @JsonProperty fields, and sectionId is set afterwards through
 * setSectionId. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order, and putIntoIntent and fromIntent share one extra key. The getters smooth over missing
 * data: the text getters turn null into "", and getCreatedAt turns a missing or unparsable date
 * into a fixed fallback time.
 */
package co.syvizo.modules.getpacks.data.api;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import co.syvizo.database.model.Manner;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.getpacks.exceptions.EmptyCreateAtPackDetailsException;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.time.TimeValueUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.text.ParseException;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
public class GetPacksDetailsResponse implements Parcelable {

    private static final LLog LOG = LLog.getLogger(GetPacksDetailsResponse.class);
    /**
     * Built from the fully qualified class name, so the key that putIntoIntent writes is always
     * the one that fromIntent looks up.
     */
    private static final String KEY_INTENT_PARCEABLE = "KEY_" + GetPacksDetailsResponse.class.getName();

    /**
     * Marks a pack that has no section to install into, and it is the default value of sectionId.
     */
    public static final int NO_SECTION = -1;

    // ############################################################
    // # Fields
    // ############################################################
    @JsonProperty
    private int id = -1;

    @JsonProperty
    private long roundsSolved;

    /**
     * Defaults to "" so that a JSON body without createdAt also takes the fallback path in
     * getCreatedAt, and an explicit JSON null takes that path too.
     */
    @JsonProperty
    private String createdAt = "";

    @JsonProperty
    private String iconUrl = "";

    @JsonProperty
    private String description = "";

    @JsonProperty
    private String author = "";

    @JsonProperty
    private String title = "";

    @JsonProperty
    private long downloads = 0;

    @JsonProperty
    private int numberOfTerms;

    @JsonProperty
    private double rating;

    @JsonProperty
    private String downloadUrl = "";

    /**
     * legacyMapping, termsUrl, sectionName and manner have no default, so they stay null when the
     * JSON leaves them out.
     */
    @JsonProperty
    private String legacyMapping;

    @JsonProperty
    private String termsUrl;

    @JsonProperty
    private String sectionName;

    private int sectionId = NO_SECTION;

    @JsonProperty
    private String manner;

    // ############################################################
    // # Getter
    // ############################################################
    public long getDownloads() {
        return this.downloads;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getId() {
        return id;
    }

    public double getRating() {
        return rating;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    /**
     * Converts createdAt from ISO 8601 to epoch milliseconds. A null or empty string reports an
     * EmptyCreateAtPackDetailsException and returns the fallback. A string that fails to parse is
     * logged, reported and also returns the fallback, so callers always get a number.
     */
    public long getCreatedAt() {

        // 2000-01-01 17:57:18 UTC
        long fallback =  946749438000L;

        try {
            if(createdAt == null || createdAt.isEmpty()) {
                String packKey = "PACK_" + id;
                ExceptionHandler.logAndSendException(new EmptyCreateAtPackDetailsException());
                return fallback;
            } else {
                return TimeValueUtils.ISO8601.toCalendar(createdAt).getTimeInMillis();
            }
        } catch (ParseException e) {
            LOG.e("Could not parse " + createdAt);
            ExceptionHandler.logAndSendException(e);
            return fallback;
        }

    }

    public String getTitle() {
        // A null title comes back as "", so callers can use the result without a null check, and
        // getDescription and getAuthor behave the same way.
        if (title == null || title.isEmpty()) {
            return "";
        } else {
            return title;
        }
    }

    public String getDescription() {
        if (description == null || description.isEmpty()) {
            return "";
        } else {
            return description;
        }
    }

    public String getAuthor() {
        if (this.author == null || this.author.isEmpty()) {
            return "";
        } else {
            return this.author;
        }
    }

    /**
     * Unlike the text getters above, this can return null when the JSON had no manner.
     */
    public String getManner() {
        return manner;
    }

    public int getNumberOfTerms() {
        return numberOfTerms;
    }

    public long getRoundsSolved() {
        return roundsSolved;
    }

    public String getLegacyMapping() {
        return legacyMapping;
    }

    @Override
    public String toString() {
        return "GetPacksDetailsResponse{" +
                "id=" + id +
                ", roundsSolved=" + roundsSolved +
                ", createdAt='" + createdAt + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", description='" + description + '\'' +
                ", author='" + author + '\'' +
                ", title='" + title + '\'' +
                ", downloads=" + downloads +
                ", numberOfTerms=" + numberOfTerms +
                ", rating=" + rating +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", legacyMapping='" + legacyMapping + '\'' +
                ", termsUrl='" + termsUrl + '\'' +
                ", sectionName='" + sectionName + '\'' +
                ", sectionId=" + sectionId +
                '}';
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    /**
     * Formats the result of getCreatedAt, so a missing or bad date shows the fallback date and
     * also triggers another exception report on every call.
     */
    public String getLastUpdate() {
        return TimeValueUtils.createShortDateString(getCreatedAt());
    }

    // ############################################################
    // # Setter
    // ############################################################

    public void setTitle(String title) {
        this.title = title;
    }

    @Deprecated
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setId(int id) {
        this.id = id;
    }


    // ############################################################
    // # Default Constructor
    // ############################################################
    public GetPacksDetailsResponse() { }



    // ############################################################
    // # Parcelable IMPL
    // ############################################################


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field, sectionId included, in a fixed order that the Parcel constructor reads
     * back one for one. A new field must be added at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeLong(roundsSolved);
        dest.writeString(createdAt);
        dest.writeString(iconUrl);
        dest.writeString(description);
        dest.writeString(author);
        dest.writeString(title);
        dest.writeLong(downloads);
        dest.writeInt(numberOfTerms);
        dest.writeDouble(rating);
        dest.writeString(downloadUrl);
        dest.writeString(legacyMapping);
        dest.writeString(termsUrl);
        dest.writeString(sectionName);
        dest.writeInt(sectionId);
        dest.writeString(manner);
    }

    /**
     * Creates from parcel
     * @param in The parcel
     */
    private GetPacksDetailsResponse(Parcel in) {
        // Reads the fields in exactly the order writeToParcel wrote them, because a mismatch would
        // assign every later value to the wrong field.
        id = in.readInt();
        roundsSolved = in.readLong();
        createdAt = in.readString();
        iconUrl = in.readString();
        description = in.readString();
        author = in.readString();
        title = in.readString();
        downloads = in.readLong();
        numberOfTerms = in.readInt();
        rating = in.readDouble();
        downloadUrl = in.readString();
        legacyMapping = in.readString();
        termsUrl = in.readString();
        sectionName = in.readString();
        sectionId = in.readInt();
        manner = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild instances, for example when fromIntent calls
     * getParcelableExtra.
     */
    public static final Parcelable.Creator<GetPacksDetailsResponse> CREATOR= new Parcelable.Creator<GetPacksDetailsResponse>() {

        @Override
        public GetPacksDetailsResponse createFromParcel(Parcel source) {
            return new GetPacksDetailsResponse(source);
        }

        @Override
        public GetPacksDetailsResponse[] newArray(int size) {
            return new GetPacksDetailsResponse[size];
        }

    };

    // ############################################################
    // # Static access to Intent
    // ############################################################
    public static GetPacksDetailsResponse fromIntent(Intent intent) {
        GetPacksDetailsResponse extracedPack;

        // Logs and returns null when the intent is null or holds no extra under the shared key.
        if(null != intent && intent.hasExtra(KEY_INTENT_PARCEABLE)) {
             extracedPack = intent.getParcelableExtra(KEY_INTENT_PARCEABLE);
        } else {
            LOG.e("Could not extract from intent");
            extracedPack = null;
        }

        return extracedPack;
    }

    public static void putIntoIntent(GetPacksDetailsResponse answer, Intent intent) {
        // A null intent is only logged: nothing is stored and no exception is thrown.
        if(null == intent) {
            LOG.e("Intent can not be null");
        } else {
            intent.putExtra(KEY_INTENT_PARCEABLE, answer);
        }
    }


    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    /**
     * Returns NO_SECTION unless setSectionId was called or the value arrived through a parcel.
     */
    public int getSectionToInstallInto() {
        return sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public static GetPacksDetailsResponse createEmptyObject() {
        // Builds a fixed sample whose createdAt parses cleanly. From the field defaults, id stays
        // -1, title and downloadUrl stay "" and sectionId stays NO_SECTION.
        GetPacksDetailsResponse empty = new GetPacksDetailsResponse();

        empty.manner = Manner.FLASHCARD.getName();
        empty.roundsSolved = 0;
        empty.createdAt = "2015-05-06T10:37:29.000Z";
        empty.description = "This is a test pack for our team :)";
        empty.author = "TD001";
        empty.numberOfTerms = 10;
        empty.downloads = 0;
        empty.iconUrl = "http://images-stage.example/packs/hdpi_default.png";
        empty.rating = 0;
        empty.legacyMapping = null;
        empty.termsUrl = "https://marketplace-api.example/v2/packs/48065/terms";
        empty.sectionName = null;

        return empty;
    }
}
