/*
 * Holds one pack recommendation for a section, stored in the packs_recommendations table and
 * mapped to JSON by Jackson. The second constructor fills it from a GetPacksDetailsResponse: it
 * copies the plain values and turns the manner name into a Manner int, falling back to VOCABULARY
 * when the name is unknown. It also picks the pack type from whether a legacy mapping is present.
 * The ORM needs the no-argument constructor, and the public column-name constants are the names
 * used in the field annotations. hasTimeErrors adds a createdAt check before running the parent's
 * checks.
 */
package co.syvizo.database.model;

import co.syvizo.database.dao.PackType;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.getpacks.data.api.GetPacksDetailsResponse;
import co.syvizo.modules.log.LLog;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "packs_recommendations")
public class PackRecommendation extends NonSequentialModelParent {

    private static final LLog LOG = LLog.getLogger(PackRecommendation.class);

    /**
     * Column names for the annotations below; they match the JSON property names except
     * parentSection, which is read from the JSON key parentSectionID.
     */
    public static final String FOR_SECTION_ID = "section_id_fk";
    public static final String DOWNLOADS = "downloads";
    public static final String ROUNDS_SOLVED = "roundsSolved";
    public static final String CREATED_AT = "createdAt";
    public static final String ICON_URL = "iconUrl";
    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";
    public static final String AUTHOR = "author";
    public static final String NUMBER_OF_TERMS = "numberOfTerms";
    public static final String RATING = "rating";
    public static final String DOWNLOAD_URL = "downloadUrl";
    public static final String LEGACY_MAPPING = "legacyMapping";
    public static final String PARENT_SECTION = "parentSection";
    public static final String SECTION_NAME = "sectionName";
    public static final String MANNER = "manner";
    public static final String PACK_TYPE = "packType";


    @JsonProperty("downloads")
    @DatabaseField(columnName = DOWNLOADS)
    private long downloads;

    @JsonProperty("section_id_fk")
    @DatabaseField(columnName = FOR_SECTION_ID)
    private int section_id_fk;

    @JsonProperty("roundsSolved")
    @DatabaseField(columnName = ROUNDS_SOLVED)
    private long roundsSolved;

    @DatabaseField(columnName = CREATED_AT)
    private long createdAt;

    @JsonProperty("iconUrl")
    @DatabaseField(columnName = ICON_URL)
    private String iconUrl;

    @JsonProperty("title")
    @DatabaseField(columnName = TITLE)
    private String title;

    @JsonProperty("description")
    @DatabaseField(columnName = DESCRIPTION)
    private String description;

    @JsonProperty("author")
    @DatabaseField(columnName = AUTHOR)
    private String author;

    @JsonProperty("numberOfTerms")
    @DatabaseField(columnName = NUMBER_OF_TERMS)
    private int numberOfTerms;

    @JsonProperty("rating")
    @DatabaseField(columnName = RATING)
    private double rating;

    @JsonProperty("downloadUrl")
    @DatabaseField(columnName = DOWNLOAD_URL)
    private String downloadUrl;

    @JsonProperty("legacyMapping")
    @DatabaseField(columnName = LEGACY_MAPPING)
    private String legacyMapping;

    /**
     * Neither constructor sets this field; it changes only through setParentSection or when the
     * ORM or Jackson fills the object.
     */
    @JsonProperty("parentSectionID")
    @DatabaseField(columnName = PARENT_SECTION)
    private int parentSection;

    @JsonProperty("sectionName")
    @DatabaseField(columnName = SECTION_NAME)
    private String sectionName;

    /**
     * Stored as the int from Manner.getInt(), not as the manner name.
     */
    @JsonProperty("manner")
    @DatabaseField(columnName = MANNER)
    private int manner;

    public PackRecommendation() {
        // ORM
    }

    /**
     * The response id goes to the parent, which makes it this row's non-sequential key; the
     * section id comes from the caller, not from the response.
     */
    public PackRecommendation(int forSectionID, GetPacksDetailsResponse response) {
        super(response.getId());
        this.section_id_fk = forSectionID;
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

        Manner mannerEnum;
        try {
            // Manner.valueOf only accepts the exact name of a constant, so any other spelling or
            // casing lands in the catch below.
            mannerEnum = Manner.valueOf(response.getManner());
        } catch (IllegalArgumentException e) {
            // An unknown manner is reported and replaced with VOCABULARY, so a bad value from the
            // server still gives a usable recommendation.
            ExceptionHandler.logAndSendException(e);
            mannerEnum = Manner.VOCABULARY;
        }
        this.manner = mannerEnum.getInt();

        // Only null counts as no mapping: an empty legacyMapping string still makes the pack
        // Legacy, and hasLegacyMapping and isLegacy then return true.
        if (legacyMapping != null) {
            this.packType = PackType.Legacy.getValue();
        } else {
            this.packType = PackType.Vocab.getValue();
        }

        this.sectionName = response.getSectionName();

        // Reached only after every field above is set; the manner fallback is the only error this
        // constructor handles.
        LOG.v("PackRecommendation constructor done");
    }

    /**
     * A negative createdAt fails straight away without running the parent's checks; zero passes
     * this check.
     */
    @Override
    public boolean hasTimeErrors() {

        if (createdAt < 0) {
            LOG.w("createdAt negative");
            return true;
        }


        return super.hasTimeErrors();
    }

    public int getSectionIDForeignKey() {
        return section_id_fk;
    }

    /**
     * The stored int is turned back into the enum on each call, so a stored value that PackType
     * does not know depends on how fromInt handles it.
     */
    public PackType getPackType() {
        return PackType.fromInt(packType);
    }

    public String getLegacyMapping() {
        return legacyMapping;
    }

    /**
     * Set only in the constructor, from the legacyMapping test, and stored as PackType.getValue().
     */
    @JsonProperty("packType")
    @DatabaseField(columnName = PACK_TYPE)
    private int packType;

    public boolean hasLegacyMapping() {
        return legacyMapping != null;
    }

    public long getDownloads() {
        return downloads;
    }

    public double getRating() {
        return rating;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAuthor() {
        return author;
    }

    public int getNumberOfTerms() {
        return numberOfTerms;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getParentSection() {
        return parentSection;
    }

    public void setParentSection(int parentSectionID) {
        this.parentSection = parentSectionID;
    }

    /**
     * Same test as hasLegacyMapping, done through the getter.
     */
    public boolean isLegacy() {
        return (getLegacyMapping() != null);
    }

    @Override
    public String toString() {
        // Leaves out manner, sectionName and packType; the section foreign key is printed under
        // the label for_section_id_fk.
        final StringBuffer sb = new StringBuffer("PackRecommendation{");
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
        sb.append('}');
        return sb.toString();
    }
}
