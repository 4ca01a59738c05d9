/*
 * Stores a pack recommended inside a section as a row of packs_recommendations. The main
 * constructor copies the fields of a GetPacksDetailsResponse, turns manner and pack type into
 * ints, and records the section foreign key and the title of the pack the recommendation came
 * from. Jackson keys match the column names except parentSection, which is read as
 * parentSectionID. createdAt and sourcePackTitle have no JSON name at all. The getters return the
 * stored values, and getPackType maps its int back through PackType.fromInt.
 */
package co.syvizo.m.getpacks.data.core;

import co.syvizo.m.alg.enums.PackType;
import co.syvizo.m.application.database.model.NonSequentialModelParent;
import co.syvizo.m.application.database.model.Syncable;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsResponse;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Pack recommendation
 */
@DatabaseTable(tableName="packs_recommendations")
public class PackRecommendation extends NonSequentialModelParent implements Syncable {

    private static final LLog LOG = LLogImpl.getLogger(PackRecommendation.class, true);

    public static final String AUTHOR = "author";
    @JsonProperty("author")
    @DatabaseField(columnName=AUTHOR)
    private String author;

    public static final String DESCRIPTION = "description";
    @JsonProperty("description")
    @DatabaseField(columnName=DESCRIPTION)
    private String description;

    public static final String DOWNLOAD_URL = "downloadUrl";
    @JsonProperty("downloadUrl")
    @DatabaseField(columnName=DOWNLOAD_URL)
    private String downloadUrl;

    public static final String DOWNLOADS = "downloads";
    @JsonProperty("downloads")
    @DatabaseField(columnName=DOWNLOADS)
    private long downloads;

    public static final String ICON_URL = "iconUrl";
    @JsonProperty("iconUrl")
    @DatabaseField(columnName=ICON_URL)
    private String iconUrl;

    /**
     * Null means no legacy mapping, and both hasLegacyMapping and isLegacy test exactly that.
     */
    public static final String LEGACY_MAPPING = "legacyMapping";
    @JsonProperty("legacyMapping")
    @DatabaseField(columnName=LEGACY_MAPPING)
    private String legacyMapping;

    public static final String NUMBER_OF_TERMS = "numberOfTerms";
    @JsonProperty("numberOfTerms")
    @DatabaseField(columnName=NUMBER_OF_TERMS)
    private int numberOfTerms;

    public static final String PACK_TYPE = "packType";
    /**
     * Holds PackType's enum id, as set by the constructor and decoded in getPackType.
     */
    @JsonProperty("packType")
    @DatabaseField(columnName=PACK_TYPE)
    private int packType;

    public static final String RATING = "rating";
    @JsonProperty("rating")
    @DatabaseField(columnName=RATING)
    private double rating;

    public static final String ROUNDS_SOLVED = "roundsSolved";
    @JsonProperty("roundsSolved")
    @DatabaseField(columnName=ROUNDS_SOLVED)
    private long roundsSolved;

    public static final String TITLE = "title";
    @JsonProperty("title")
    @DatabaseField(columnName=TITLE)
    private String title;

    public static final String MANNER = "manner";
    /**
     * Holds the int form of the response's manner, and no getter here reads it.
     */
    @JsonProperty("manner")
    @DatabaseField(columnName=MANNER)
    private int manner;

    public static final String CREATED_AT = "createdAt";
    /**
     * No JsonProperty, so the value comes only from the response in the constructor.
     */
    @DatabaseField(columnName=CREATED_AT)
    private long createdAt;

    public static final String SOURCE_PACK_TITLE = "sourcePackTitle";
    /**
     * Filled from the constructor's fromPackTitle argument or from setSourcePackTitle, never from
     * JSON.
     */
    @DatabaseField(columnName = SOURCE_PACK_TITLE)
    private String sourcePackTitle;

    public static final String PARENT_SECTION = "parentSection";
    @JsonProperty("parentSectionID")
    @DatabaseField(columnName = PARENT_SECTION)
    private int parentSection;

    public static final String SECTION_NAME = "sectionName";
    @JsonProperty("sectionName")
    @DatabaseField(columnName = SECTION_NAME)
    private String sectionName;

    public static final String FOR_SECTION_ID = "section_id_fk";
    /**
     * The section this recommendation belongs to, taken from the constructor's first argument and
     * returned by getSectionIDForeignKey.
     */
    @JsonProperty("section_id_fk")
    @DatabaseField(columnName = FOR_SECTION_ID)
    private int section_id_fk;

    /**
     * ORMLite constructor
     */
    public PackRecommendation() {

    }

    /**
     * getManner() and getPackType() are dereferenced, so a response missing either of them throws
     * a NullPointerException here.
     */
    public PackRecommendation(int for_section_id_fk, GetPacksDetailsResponse response, String fromPackTitle) {
        // Passes the recommended pack's id from the response to the superclass constructor.
        super(response.getId());

        this.section_id_fk = for_section_id_fk;
        this.downloads = response.getDownloads();
        this.roundsSolved = response.getRoundsSolved();
        this.createdAt = response.getCreatedAt();
        this.iconUrl = response.getIconUrl();
        this.title = response.getTitle();
        this.description = response.getDescription();
        this.author = response.getAuthor();
        this.numberOfTerms = response.getNumberOfTerms();
        this.downloadUrl = response.getDownloadUrl();
        this.legacyMapping = response.getLegacyMapping();
        this.rating = response.getRating();
        this.manner = response.getManner().getInt();
        this.packType = response.getPackType().getEnumId();
        this.sectionName = response.getSectionName();
        this.sourcePackTitle = fromPackTitle;
    }

    public static PackRecommendation createDummy() {
        // Starts from an empty response and sets only the title, so every other copied field keeps
        // whatever createEmptyObject supplies.
        GetPacksDetailsResponse details = GetPacksDetailsResponse.createEmptyObject();
        details.setTitle("A dummy pack recommendation");
        return new PackRecommendation(123, details, "Dummy Source");
    }

    @Override
    public void verifyObject() {
    }

    public String getAuthor() {
        return this.author;
    }

    public String getDescription() {
        return this.description;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public long getDownloads() {
        return this.downloads;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getLegacyMapping() {
        return this.legacyMapping;
    }

    public int getNumberOfTerms() {
        return this.numberOfTerms;
    }

    public PackType getPackType() {
        return PackType.fromInt(this.packType);
    }

    public int getParentSection() {
        return this.parentSection;
    }

    public double getRating() {
        return this.rating;
    }

    public int getSectionIDForeignKey() {
        return this.section_id_fk;
    }

    public String getSourcePackTitle() {
        return this.sourcePackTitle;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean hasLegacyMapping() {
        // Gives the same result as isLegacy, since both test legacyMapping for null.
        return this.legacyMapping != null;
    }

    public boolean isLegacy() {
        return this.getLegacyMapping() != null;
    }

    public void setParentSection(int sectionId) {
        this.parentSection = sectionId;
    }

    public void setSourcePackTitle(String sourcePackTitle) {
        this.sourcePackTitle = sourcePackTitle;
    }

    @Override
    public String toString() {
        // Prints most stored fields, but leaves out packType, manner and sectionName.
        final StringBuffer sb = new StringBuffer("PackRecommendationDao{");
        sb.append("downloads=").append(downloads);
        sb.append(", for_section_id_fk=").append(section_id_fk);
        sb.append(", roundsSolved=").append(roundsSolved);
        sb.append(", createdAt=").append(createdAt);
        sb.append(", iconUrl='").append(iconUrl).append('\'');
        sb.append(", title='").append(title).append('\'');
        sb.append(", description='").append(description).append('\'');
        sb.append(", author='").append(author).append('\'');
        sb.append(", numberOfTerms=").append(numberOfTerms);
        sb.append(", rating=").append(rating);
        sb.append(", downloadUrl='").append(downloadUrl).append('\'');
        sb.append(", legacyMapping='").append(legacyMapping).append('\'');
        sb.append(", parentSection=").append(parentSection);
        sb.append(", sourcePackTitle=").append(sourcePackTitle);
        sb.append('}');
        return sb.toString();
    }
}
