/*
 * Holds the details of one pack as bound by Jackson from a server JSON object, and hands them to
 * the rest of the app through getters that smooth over missing data. The getters for title,
 * author, both dates and the two kind codes send a PackDetailsJsonEvent when the value is empty
 * and then return a fallback, so reading a field can have a reporting side effect. After binding,
 * setRequest attaches the request and copies its install context into a field. getInstallContext
 * prefers the live request and falls back to that field. The object can also be packed into an
 * Android Intent through IntentPackable.
 */
package co.syvizo.m.getpacks.data.api;

import android.content.Intent;

import co.syvizo.m.alg.enums.Manner;
import co.syvizo.m.alg.enums.PackType;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;
import co.syvizo.m.application.util.StringUtils;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.getpacks.data.core.AuthorKind;
import co.syvizo.m.getpacks.data.core.ContentKind;
import co.syvizo.m.getpacks.data.packcontext.PackInstallContextBase;
import co.syvizo.m.getpacks.events.fabric.PackDetailsJsonEvent;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.text.ParseException;
import java.util.Calendar;

/**
 * Unknown JSON keys are skipped instead of failing the bind, and JsonTypeInfo NONE means no type
 * id is read or written.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
public class GetPacksDetailsResponse implements IntentPackable
{
    private static final LLog LOG = LLogImpl.getLogger(GetPacksDetailsResponse.class, true);

    /**
     * Defaults to -1 rather than 0. An object that was never bound keeps -1, while isValid treats
     * an id of 0 as an empty response; createEmptyObject also leaves it at -1.
     */
    @JsonProperty private int           id      = -1;
    @JsonProperty private int           sourceLanguageId;
    @JsonProperty private int           targetLanguageId;
    @JsonProperty private long          roundsSolved;
    @JsonProperty private String        createdAt           = "";
    @JsonProperty private String        iconUrl             = "";
    @JsonProperty private String        description         = "";
    @JsonProperty private String        author              = null;

    @JsonProperty private String        title               = "";
    @JsonProperty private long          downloads           = 0;

    @JsonProperty private String        downloadUrl         = "";
    /**
     * Zero means absent here: an int omitted from the JSON keeps the Java default 0, which
     * getAuthorKind and getContentKind report as empty.
     */
    @JsonProperty private int          authorKind;
    @JsonProperty private int          contentKind;
    @JsonProperty private String        eTag;

    @JsonProperty private boolean       isTtsDisabled;

    @JsonProperty private String       updatedAt           = "";

    @JsonProperty private int           numberOfTerms;
    @JsonProperty private double        rating;
    /**
     * Kept as the raw string; getManner converts it through Manner.getFromString on every call.
     */
    @JsonProperty private String        manner;
    @JsonProperty private String        legacyMapping;
    @JsonProperty private String        termsUrl;
    @JsonProperty private String        sectionName;

    // ===== ============= =====
    // ===== For internal tracking =====
    // ===== ============= =====

    /**
     * Set via setRequest after deserialization, null otherwise
     */
    private GetPacksDetailsRequest request;

    /**
     * Used for local serialization via Intent
     *
     * @see IntentPackable
     */
    @JsonProperty private PackInstallContextBase packInstallContext = PackInstallContextBase.noContext();


    // ===== ============= =====
    // ===== Constructors =====
    // ===== ============= =====
    public static GetPacksDetailsResponse createEmptyObject() {
        // Builds a filled-in placeholder without any server data. id stays -1 and sectionName
        // stays null, so isValid on this object fails through the sectionName check and sends a
        // SectionName event.
        GetPacksDetailsResponse createResponse = new GetPacksDetailsResponse();

        createResponse.manner = Manner.FLASHCARD.getName();
        createResponse.roundsSolved = 0l;
        createResponse.createdAt = "2015-05-06T10:37:29.000Z"; // No 'unknown' default necessary
        createResponse.description = "This is a test pack for our team :)";
        createResponse.author = "TD001";
        createResponse.numberOfTerms = 10;
        createResponse.downloads = 0l;
        createResponse.iconUrl = "http://images-stage.example/packs/hdpi_default.png";
        // rating is a double, so the long literal 0 widens to 0.0.
        createResponse.rating = 0l;
        createResponse.legacyMapping = null;
        createResponse.termsUrl = "https://marketplace-api.example/v2/packs/48065/terms";
        createResponse.sectionName = null;
        createResponse.isTtsDisabled = false;

        return createResponse;
    }


    // ===== ============= =====
    // ===== Getter/Setter =====
    // ===== ============= =====
    public boolean isNotValid() {
        return isValid() == false;
    }


    /**
     * Runs two checks in order. An id of 0 fails first and is only logged, since that is what an
     * empty response binds to. Otherwise a null or empty sectionName fails and is reported as an
     * event. The default id of -1 passes the first check.
     */
    public boolean isValid() {
        if (this.getId() == 0) {
            LOG.v("isValid() == false, id == 0, most likely empty response");
            return false;
        }

        if (StringUtils.nullOrEmpty(this.sectionName)) {
            new PackDetailsJsonEvent(this, PackDetailsJsonEvent.EmptyType.SectionName).send();
            return false;
        }

        return true;
    }


    public int getId() {
        return id;
    }

    public double getRating() {
        return rating;
    }

    public void setId(int id) {
        this.id = id;
    }


    /**
     * Besides keeping the request, copies its install context into the stored field so
     * getInstallContext can fall back to it later. A null request clears the reference but leaves
     * the previously stored context unchanged.
     */
    public void setRequest(GetPacksDetailsRequest request) {
        this.request = request;
        if (request != null) this.packInstallContext = request.getPackInstallContext();
    }

    /**
     * Empty values are reported to the server via fabric
     */
    public String getTitle() {
        // Null and empty titles are both reported and normalized to "", so callers never receive
        // null.
        if (StringUtils.nullOrEmpty(this.title)) {
            new PackDetailsJsonEvent(this, PackDetailsJsonEvent.EmptyType.Title).send();
            return "";

        }

        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getDescription() {
        // Unlike getTitle, an empty description is normalized to "" without sending an event.
        if (StringUtils.nullOrEmpty(this.description)) {
            return "";
        }

        return this.description;
    }


    public int getTargetLanguage() {
        return this.targetLanguageId;
    }


    public String getLastUpdate() {
        // Formats the creation timestamp: getCreatedAt yields milliseconds, and dividing by 1000
        // passes seconds to createShortDateString.
        return TimeValueUtils.createShortDateString(getCreatedAt() / 1000);
    }

    /**
     * Parses createdAt as ISO 8601 into epoch milliseconds. Missing text sends a CreatedAt event,
     * and a parse failure is logged and reported. Both cases return the same fixed fallback
     * instead of throwing, so callers always get a number.
     */
    public long getCreatedAt() {
        try {

            if (StringUtils.nullOrEmpty(this.createdAt)) {
                new PackDetailsJsonEvent(this, PackDetailsJsonEvent.EmptyType.CreatedAt).send();
                return 946749438000L; // No Exception
            }

            Calendar calendar = TimeValueUtils.ISO8601.toCalendar(createdAt);
            return calendar.getTimeInMillis();

        } catch (ParseException e) {
            LOG.e("Could not parse " + this.createdAt);
            ExceptionHandler.logAndSendException(e);
            return 946749438000L;
        }
    }

    /**
     * Uses the same scheme as getCreatedAt, applied to updatedAt with an UpdatedAt event and the
     * same fixed fallback.
     */
    public long getUpdatedAt() {
        try {

            if (StringUtils.nullOrEmpty(this.updatedAt)) {
                new PackDetailsJsonEvent(this, PackDetailsJsonEvent.EmptyType.UpdatedAt).send();
                return 946749438000L; // No Exception
            }

            Calendar calendar = TimeValueUtils.ISO8601.toCalendar(updatedAt);
            return calendar.getTimeInMillis();

        } catch (ParseException e) {
            LOG.e("Could not parse " + this.updatedAt);
            ExceptionHandler.logAndSendException(e);
            return 946749438000L;
        }
    }

    /**
     * Empty values are reported to the server via fabric
     */
    public String getAuthor() {

        // The field defaults to null when the JSON omits it, so this is the usual path for a
        // missing author.
        if (StringUtils.nullOrEmpty(this.author)) {
            new PackDetailsJsonEvent(this, PackDetailsJsonEvent.EmptyType.Author).send();
            return "";
        }
        return this.author;
    }

    /**
     * Empty values are reported to the server via fabric
     */
    public int getAuthorKind() {

        // Sends the event but still returns 0, so callers must handle the 0 themselves.
        if (this.authorKind == 0) {
            new PackDetailsJsonEvent(this, PackDetailsJsonEvent.EmptyType.AuthorKind).send();
        }

        return this.authorKind;
    }

    /**
     * Empty values are reported to the server via fabric
     */
    public int getContentKind() {

        // Behaves like getAuthorKind: a 0 is reported and then returned unchanged.
        if (this.contentKind == 0) {
            new PackDetailsJsonEvent(this, PackDetailsJsonEvent.EmptyType.ContentKind).send();
        }

        return this.contentKind;
    }

    public String getIconUrl() {
        return iconUrl;
    }


    public long getDownloads() {
        return downloads;
    }



    public int getNumberOfTerms() {
        return numberOfTerms;
    }

    public Manner getManner() {
        return Manner.getFromString(this.manner);
    }


    public PackType getPackType() {
        // Only the nullness of legacyMapping matters: null gives Vocab, and any other value, even
        // an empty string, gives Math.
        if (this.legacyMapping == null) {
            return PackType.Vocab;
        } else {
            return PackType.Math;
        }
    }

    public String getEtag() {
        return eTag;
    }


    public void setEtag(String eTag) {
        this.eTag = eTag;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }


    public String getLegacyMapping() {
        return legacyMapping;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public String getSectionName() {
        return sectionName;
    }


    public long getRoundsSolved() {
        return roundsSolved;
    }

    /**
     * Returns the install context of the request, or the stored context if no request was set
     */
    public PackInstallContextBase getInstallContext() {
        // Reads the context from the request set via setRequest, else from the packInstallContext
        // field, which survives the Intent path.
        LOG.v("getInstallContext");
        if (this.request != null) {
            return this.request.getPackInstallContext();
        } else {
            LOG.d("No InstallContext, request == null");
            return this.packInstallContext;
        }
    }

    public boolean getIsTtsDisabled() {
        return isTtsDisabled;
    }

    // ===================== //
    //
    //    OVERRIDE
    //
    // ===================== //

    @Override
    public Intent putInto(Intent intent) {
        // Delegates to IntentPackableHelper with this object as the payload.
        return IntentPackableHelper.putInto(intent, this);
    }


    @Override
    public String toString() {
        // Builds a single-line dump for logging, with the newline config set to false. request.url
        // appears only when a request is attached, and both kind codes are printed raw and again
        // through fromIntForToString.
        UybStringBuilder b = UybStringBuilder.forNewlineConfig(false);
        b.first(getClass().getSimpleName());

        b.append(" id=", this.id);
        if (request != null) b.append(" request.url =", this.request.url);
        b.append(" sourceLanguageId=", this.sourceLanguageId);
        b.append(" targetLanguageId=", this.targetLanguageId);
        b.append(" roundsSolved=", this.roundsSolved);

        b.append(" createdAt=", this.createdAt);
        b.append(" iconUrl=", this.iconUrl);
        b.append(" description=", this.description);
        b.append(" author=", this.author);

        b.append(" title=", this.title);
        b.append(" downloads=", this.downloads);

        b.append(" numberOfTerms=", this.numberOfTerms);
        b.append(" rating=", this.rating);
        b.append(" downloadUrl=", this.downloadUrl);
        b.append(" legacyMapping=", this.legacyMapping);

        b.append(" termsUrl=", this.termsUrl);
        b.append(" sectionName=", this.sectionName);
        b.append(" manner=", this.manner);

        b.append(" packInstallContext=", this.packInstallContext);
        b.append(" authorKind=", this.authorKind);
        b.append(" contentKind=", this.contentKind);
        b.append(" authorKindEnum=", AuthorKind.fromIntForToString(this.authorKind));
        b.append(" contentKindEnum=", ContentKind.fromIntForToString(this.contentKind));
        b.append(" etag=", this.eTag);
        b.append(" isTtsDisabled=", this.isTtsDisabled);

        return b.toString();
    }

}
