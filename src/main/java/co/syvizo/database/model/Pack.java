/*
 * Persists a workshop pack as a row of the "packs" table through ORMLite and serializes the same
 * fields to JSON through Jackson. A pack is built either empty, for the ORM to fill, or from a
 * pack-details response. Putting it into a section appends it to the end of that section. Its
 * activation state is not held here: the enable, disable and isEnabled methods turn a location
 * flag, location profile or activity type into calls on the matching selection DAO. Some setters
 * save the pack through PackDao at once; others only change the object and the caller must save
 * it.
 */
package co.syvizo.database.model;

import co.syvizo.database.dao.ActivityPackSelectionDao;
import co.syvizo.database.dao.ActivityRecognitionProfileDao;
import co.syvizo.database.dao.DaoManager;
import co.syvizo.database.dao.LocationPackSelectionDao;
import co.syvizo.database.dao.LocationProfileDao;
import co.syvizo.database.dao.PackDao;
import co.syvizo.database.dao.PackSelectionDao;
import co.syvizo.database.dao.PackType;
import co.syvizo.database.dao.SectionDao;
import co.syvizo.database.dao.VocabularySectionItemDao;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.addons.impl.place.data.StaticLocationProfiles;
import co.syvizo.modules.getpacks.data.api.GetPacksDetailsResponse;
import co.syvizo.modules.home.objects.ActiveOn;
import co.syvizo.modules.home.objects.ActivityType;
import co.syvizo.modules.home.objects.LocationFlag;
import co.syvizo.modules.home.objects.SettingDisplayable;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.preferences.APP_PREFERENCE;
import co.syvizo.modules.preferences.ProxyPreferences;
import co.syvizo.modules.puzzle.enums.PUZZLE_TYPE;
import co.syvizo.modules.puzzle.math.MathLegacyMapping;
import co.syvizo.modules.support.sections.SectionNamingUtil;
import co.syvizo.m.getpacks.data.section.Category;
import co.syvizo.modules.support.sections.exploding.ICategoryDivisible;
import co.syvizo.modules.support.sections.exploding.SectionNameExplodeUtil;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.List;

/**
 * Object describing a pack from the workshop with all its details
 */
@DatabaseTable(tableName = "packs")
public class Pack extends NonSequentialModelParent
        implements SectionNameExplodeUtil.ISectionName, ICategoryDivisible, SettingDisplayable  {

    private static final long NO_PACK_ID = -1;

    /**
     * Column names used by the DatabaseField annotations below; each JSON name matches its column
     * except manner ("mannerId") and parentSection ("parentClientSectionId").
     */
    public static final String NUMBER_OF_TERMS = "numberOfTerms";
    public static final String ICON_URL = "iconUrl";
    public static final String PACK_TYPE = "packType";
    public static final String TITLE = "title";
    public static final String DOWNLOADS = "downloads";
    private static final String PACK_ID_KEY = Pack.class.getName() + "PACK_ID";
    public static final String ROUNDS_SOLVED = "roundsSolved";
    public static final String SECTION_ORDER = "sectionOrderIndex";
    public static final String AUTHOR = "author";
    public static final String DESCRIPTION = "description";
    public static final String CREATED_AT = "createdAt";
    public static final String DOWNLOAD_URL = "downloadUrl";
    public static final String RATING = "rating";
    public static final String ETAG_LOCAL = "eTagLocal";
    public static final String LEGACY_MAPPING = "legacyMapping";
    public static final String AUTO_UPDATE = "autoUpdate";
    public static final String PARENT_SECTION = "parentSection";
    public static final String MANNER = "manner";
    public static final String USER_RATING_VALUE = "userRatingValue";
    public static final String USER_RATING_COMMENT = "userRatingComment";
    public static final String USER_SET_MANNER = "userSetManner";
    public static final String SECTION_NAME = "sectionName";

    private static final LLog LOG = LLog.getLogger(Pack.class);

    @DatabaseField(columnName = DOWNLOADS) @JsonProperty("downloads")
    private long downloads;

    @DatabaseField(columnName = ROUNDS_SOLVED) @JsonProperty("roundsSolved")
    private long roundsSolved;

    @DatabaseField(columnName = CREATED_AT)
    private long createdAt;

    @DatabaseField(columnName = ICON_URL) @JsonProperty("iconUrl")
    private String iconUrl;

    @DatabaseField(columnName = TITLE) @JsonProperty("title")
    private String title;

    @DatabaseField(columnName = DESCRIPTION) @JsonProperty("description")
    private String description;

    @DatabaseField(columnName = AUTHOR) @JsonProperty("author")
    private String author;

    @DatabaseField(columnName = NUMBER_OF_TERMS) @JsonProperty("numberOfTerms")
    private int numberOfTerms;

    /**
     * Not a database column, so it starts out null on every loaded or new pack and is filled on
     * the first getProgressAsFloat call.
     */
    private Float progressAsFloat;

    @DatabaseField(columnName = DOWNLOAD_URL) @JsonProperty("downloadUrl")
    private String downloadUrl;

    @DatabaseField(columnName = LEGACY_MAPPING) @JsonProperty("legacyMapping")
    private String legacyMapping;

    @DatabaseField(columnName = RATING) @JsonProperty("rating")
    private double rating;

    /**
     * Stored as the integer form of a Manner; read it through getAdjustedManner so that a user
     * override in userSetManner takes effect.
     */
    @DatabaseField(columnName = MANNER) @JsonProperty("mannerId")
    private int manner;

    /**
     * Integer value of a PackType; the response constructor sets it from whether legacyMapping is
     * present.
     */
    @DatabaseField(columnName = PACK_TYPE) @JsonProperty("packType")
    private int packType;


    /**
     * SectionID of the parent Section
     */
    @DatabaseField(columnName = PARENT_SECTION) @JsonProperty ("parentClientSectionId")
    private int parentSection;

    @DatabaseField(columnName = SECTION_ORDER) @JsonProperty("sectionOrderIndex")
    private int sectionOrderIndex;

    @DatabaseField(columnName = SECTION_NAME) @JsonProperty ("sectionName")
    private String sectionName;

    /**
     * Starts true, so a pack updates automatically unless disableAutoUpdate is called or the
     * stored column says otherwise.
     */
    @DatabaseField(columnName = AUTO_UPDATE) @JsonProperty("autoUpdate")
    private boolean autoUpdate = true;

    @DatabaseField(columnName = ETAG_LOCAL) @JsonProperty("eTagLocal")
    private String eTagLocal;

    @DatabaseField(columnName = USER_RATING_COMMENT) @JsonProperty("userRatingComment")
    private String userRatingComment;

    @DatabaseField(columnName = USER_RATING_VALUE) @JsonProperty("userRatingValue")
    private int userRatingValue;

    /**
     * Zero means the user has not chosen a manner and the stored manner applies; a positive value
     * is the integer form of the chosen Manner.
     */
    @DatabaseField(columnName = USER_SET_MANNER) @JsonProperty("userSetManner")
    private int userSetManner;

    /**
     * No-argument constructor, which ORMLite and Jackson use to build an instance before they set
     * its fields.
     */
    public Pack() {
        super();
    }

    /**
     * Copies the response's fields and works out manner, pack type and section placement; if a
     * target section is given, it also queries the database.
     */
    public Pack(GetPacksDetailsResponse packsDetailsResponse) {
        super(packsDetailsResponse.getId());

        this.downloads = packsDetailsResponse.getDownloads();
        this.roundsSolved = packsDetailsResponse.getRoundsSolved();
        this.createdAt = packsDetailsResponse.getCreatedAt();
        this.iconUrl = packsDetailsResponse.getIconUrl();
        this.title = packsDetailsResponse.getTitle();
        this.description = packsDetailsResponse.getDescription();
        this.author = packsDetailsResponse.getAuthor();
        this.numberOfTerms = packsDetailsResponse.getNumberOfTerms();
        this.downloadUrl = packsDetailsResponse.getDownloadUrl();
        this.legacyMapping = packsDetailsResponse.getLegacyMapping();
        this.rating = packsDetailsResponse.getRating();

        // VOCABULARY is the fallback: if the response's manner name matches no constant, valueOf
        // throws, the error is logged and reported, and this default is kept.
        Manner mannerEnum = Manner.VOCABULARY;
        try {
            mannerEnum = Manner.valueOf(packsDetailsResponse.getManner());
        } catch (IllegalArgumentException e) {
            ExceptionHandler.logAndSendException(e);
        }
        this.manner = mannerEnum.getInt();

        // A pack with any legacy mapping, even an empty string, counts as Legacy; only a null
        // mapping gives Vocab.
        if (legacyMapping != null) {
            packType = PackType.Legacy.getValue();
        } else {
            packType = PackType.Vocab.getValue();
        }

        // -1 means no target section, and parentSection and sectionOrderIndex keep their default
        // of 0.
        if (packsDetailsResponse.getSectionToInstallInto() != -1) {
            LOG.d("Install pack for specific section!");
            parentSection = packsDetailsResponse.getSectionToInstallInto();
            List<Pack> packsOfSection = SectionDao.queryForPacks(parentSection);
            // The new order index is the number of packs already in the section, which puts this
            // pack last; for example, with three packs at indices 0 to 2 the new pack gets index
            // 3.
            sectionOrderIndex = packsOfSection.size();
        }

        sectionName = packsDetailsResponse.getSectionName();

        LOG.v("Pack constructor done");
    }

    public static Pack createFrom(GetPacksDetailsResponse packsDetailsResponse) {
        return new Pack(packsDetailsResponse);
    }

    /**
     * Exposes the inherited id as "packId" in JSON.
     */
    @JsonProperty ("packId")
    public int getPackId() {
        return super.getId();
    }

    /**
     * A negative createdAt is an error on its own, and the parent's time checks are then skipped;
     * otherwise the result comes entirely from the parent's check.
     */
    public boolean hasTimeErrors() {
        boolean hasErrors = false;

        if (this.createdAt < 0) {
            LOG.w("createdAt negative");
            hasErrors = true;
        } else {
            hasErrors = super.hasTimeErrors();
        }
        return hasErrors;
    }

    public PackType getPackType() {
        return PackType.fromInt(packType);
    }

    public String getLegacyMapping() {
        return legacyMapping;
    }

    public boolean hasLegacyMapping() {
        return legacyMapping != null;
    }

    public long getDownloads() {
        return downloads;
    }

    public double getRating() {
        return rating;
    }

    @Override
    public ObjectType getObjectType() {
        return ObjectType.Pack;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Turns the whole percentage into a fraction for JSON: a stored 45 gives 0.45. A value of 0
     * returns 0 either way.
     */
    @JsonProperty ("progress")
    public double getProgressForJson() {
        double dbValue = getProgress();
        if (dbValue == 0) return 0;
        else return dbValue / 100;
    }

    /**
     * Asks PackDao for the progress on every call and rounds it to a whole percent, so 66.6
     * becomes 67; a SQLException is logged and reported and gives 0.
     */
    public int getProgress() {
        int progressInPercent = 0;
        try {
            progressInPercent = (int) Math.round(PackDao.getProgress(Pack.this));
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return progressInPercent;
    }

    /**
     * Reads the progress from the database only on the first call and returns the cached value
     * after that, so later changes in the database are not seen through this object.
     */
    public float getProgressAsFloat() {
        if (this.progressAsFloat == null) {
            this.progressAsFloat = getProgressFromDbAsFloat(Pack.this);
        }

        return this.progressAsFloat;
    }

    /**
     * Same query as getProgress but without rounding; on SQLException it returns 0.
     */
    private float getProgressFromDbAsFloat(Pack pack) {
        float progressInPercent = 0;
        try {
            progressInPercent = (float) PackDao.getProgress(pack);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return progressInPercent;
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

    /**
     * Changes only this object; save the pack with PackDao for the new section to persist.
     */
    public void setParentSection(int parentSection) {
        this.parentSection = parentSection;
    }

    public boolean isLegacy() {
        return getLegacyMapping() != null;
    }

    @Override
    public boolean isAutoUpdate() {
        return autoUpdate;
    }

    /**
     * Saves the pack right away, so the new autoUpdate value and any other unsaved field changes
     * are written together.
     */
    public void disableAutoUpdate() {
        LOG.i("disableAutoUpdate()");

        this.autoUpdate = false;
        PackDao.update(this);
    }

    public void enableAutoUpdate() {
        LOG.i("enableAutoUpdate()");

        this.autoUpdate = true;
        PackDao.update(this);
    }

    public int getSectionOrderIndex() {
        return sectionOrderIndex;
    }

    /**
     * Not saved here; the section-move methods below set this and then call PackDao.update
     * themselves.
     */
    public void setSectionOrderIndex(int sectionOrderIndex) {
        this.sectionOrderIndex = sectionOrderIndex;
    }

    /**
     * Sets only the field; nothing here saves it.
     */
    public void setEtag(String eTag) {
        this.eTagLocal = eTag;
    }

    public String getETagLocal() {
        return eTagLocal;
    }

    public int getUserRatingValue() {
        return userRatingValue;
    }

    public String getUserRatingComment() {
        return userRatingComment;
    }

    /**
     * Sets only the value; like setUserRatingComment, it needs a separate save.
     */
    public void setUserRating(int ratingValue) {
        this.userRatingValue = ratingValue;
    }

    public void setUserRatingComment(String comment) {
        this.userRatingComment = comment;
    }

    /**
     * Looks up the learned items by this pack's id, so the pack must already have its id for the
     * lookup to find anything.
     */
    public List<VocabularySectionItem> getLearnedTerms() {
        return VocabularySectionItemDao.findLearnedItemsForPack(this.getId());
    }

    /**
     * Runs once after install. The location and activity profile DAOs react to the new pack first,
     * then the pack is turned on for pre-app (if the preference allows), practice and lockscreen.
     */
    public void enableAfterFreshIntstall() {
        LocationProfileDao.onNewPackInstall(Pack.this);
        ActivityRecognitionProfileDao.onNewPackInstall(Pack.this);

        setDefaultPreAppSetting();
        enable(ActiveOn.PRACTICE);
        enable(ActiveOn.LOCKSCREEN);
    }

    private void setDefaultPreAppSetting() {
        // The preference defaults to true, so pre-app activation is on unless the user has turned
        // that preference off.
        if (ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_PRE_APP_SECTION_DEFAULT_ACTIVE, true)) {
            enable(ActiveOn.PRE_APP);
        }
    }

    @Override
    public boolean isEnabled(ActivityType activityType, ActiveOn identifier) {
        return ActivityPackSelectionDao.isEnabledFor(activityType, this, identifier);
    }

    /**
     * Resolves the static profile to its stored LocationProfile and checks the location selection
     * for it.
     */
    public boolean isEnabled(StaticLocationProfiles staticLocationProfile, ActiveOn identifier) {
        LocationProfile locationProfile = LocationProfileDao.tryFind(staticLocationProfile);
        return LocationPackSelectionDao.isPackActive(locationProfile, this, identifier);
    }

    public boolean isEnabled(LocationProfile locationProfile, ActiveOn identifier) {
        return LocationPackSelectionDao.isPackActive(locationProfile, this, identifier);
    }

    /**
     * A chosen user manner wins over the pack's own manner; for example, userSetManner 0 with
     * manner 2 gives Manner.getFromInt(2).
     */
    public Manner getAdjustedManner() {
        if (userSetManner != 0) {
            return Manner.getFromInt(userSetManner);
        } else {
            return Manner.getFromInt(this.manner);
        }
    }

    @Override
    public Manner getUserSetManner() {
        // Returns null, not a default, when no user manner is set, so callers can tell "not
        // chosen" apart from a real choice.
        return this.userSetManner > 0 ? Manner.getFromInt(userSetManner) : null;
    }

    /**
     * Passing null clears the override by storing 0; in both cases the pack is saved at once.
     */
    @Override
    public void setUserSetManner(Manner userSetManner) {
        if (userSetManner == null) {
            LOG.v("Clearing userSetManner");
            this.userSetManner = 0;
        } else {
            this.userSetManner = userSetManner.getInt();
        }
        PackDao.update(this);
    }

    /**
     * Home and work map to their static location profiles, and ELSEWHERE uses the pack's general
     * selection for the identifier. Any other flag is logged and the result stays true.
     */
    @Override
    public boolean isEnabled(LocationFlag type, ActiveOn identifier) {
        boolean value = true;

        switch (type) {
            case AT_HOME:
                value = this.isEnabled(StaticLocationProfiles.AT_HOME, identifier);
                break;

            case AT_WORK:
                value = this.isEnabled(StaticLocationProfiles.AT_WORK, identifier);
                break;

            case ELSEWHERE:
                value = this.isEnabled(identifier);
                break;

            default:
                LOG.e("Missed case: " + identifier);
        }

        return value;
    }

    @Override
    public boolean isEnabled(ActiveOn setting) {
        return PackSelectionDao.isEnabled(this, setting);
    }




    /**
     * Enabling for an activity type is handled entirely by ActivityPackSelectionDao.
     */
    @Override
    public void enable(ActivityType activityType, ActiveOn setting) {
        ActivityPackSelectionDao.enable(activityType, Pack.this, setting);
    }

    /**
     * Uses the same mapping as the location isEnabled; for an unknown flag it logs an error and
     * changes nothing.
     */
    @Override
    public void enable(LocationFlag type, ActiveOn identifier) {
        switch (type) {
            case AT_HOME:
                LocationProfile locationProfileHome = LocationProfileDao.tryFind(StaticLocationProfiles.AT_HOME);
                enable(locationProfileHome, identifier);
                break;
            case AT_WORK:
                LocationProfile locationProfileWork = LocationProfileDao.tryFind(StaticLocationProfiles.AT_WORK);
                enable(locationProfileWork, identifier);
                break;
            case ELSEWHERE:
                enable(identifier);
                break;
            default:
                LOG.e("Unmapped type " + type);
        }
    }

    /**
     * Enabling for a specific profile creates a new LocationPackSelection row for this pack,
     * profile and identifier.
     */
    public void enable(LocationProfile locationProfile, ActiveOn identifier) {
        LocationPackSelection locationPackSelection = new LocationPackSelection(locationProfile, this, identifier);
        LocationPackSelectionDao.create(locationPackSelection);
    }

    /**
     * The ELSEWHERE branches of the location-flag methods also come here.
     */
    @Override
    public void enable(ActiveOn identifier) {
        PackSelectionDao.enable(this, identifier);
    }




    @Override
    public void disable(ActivityType activityType, ActiveOn setting) {
        ActivityPackSelectionDao.disable(activityType, Pack.this, setting);
    }

    /**
     * Same mapping as enable. There is no default branch, so any flag other than the three listed
     * does nothing.
     */
    @Override
    public void disable(LocationFlag type, ActiveOn identifier) {
        switch (type) {
            case AT_HOME:
                LocationProfile locationProfileHome = LocationProfileDao.tryFind(StaticLocationProfiles.AT_HOME);
                disable(locationProfileHome, identifier);
                break;

            case AT_WORK:
                LocationProfile locationProfileWork = LocationProfileDao.tryFind(StaticLocationProfiles.AT_WORK);
                disable(locationProfileWork, identifier);
                break;

            case ELSEWHERE:
                disable(identifier);
                break;
        }
    }

    @Override
    public void disable(ActiveOn identifier) {
        PackSelectionDao.disable(this, identifier);
    }

    /**
     * Undoes enable(LocationProfile, ActiveOn) by deleting the matching location selection.
     */
    public void disable(LocationProfile locationProfile, ActiveOn identifier) {
        LocationPackSelectionDao.delete(locationProfile, this, identifier);
    }

    /**
     * Prints the cached progress field without querying, so it shows null until getProgressAsFloat
     * has run.
     */
    @Override
    public String toString(){
        final StringBuffer sb = new StringBuffer("Pack{");
        sb.append("downloads=").append(downloads);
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
        sb.append(", sectionOrderIndex=").append(sectionOrderIndex);
        sb.append(", autoUpdate=").append(autoUpdate);
        sb.append(", eTagLocal='").append(eTagLocal).append('\'');
        sb.append(", userRatingComment='").append(userRatingComment).append('\'');
        sb.append(", userRatingValue=").append(userRatingValue);
        sb.append(", progress=").append(progressAsFloat);
        sb.append('}');
        return sb.toString();
    }

    /**
     * The target's pack count is read before the pack is saved, so if the pack is moving in from
     * another section it is not counted yet and goes last. Both the target and the old section are
     * then checked for a needed title update.
     */
    @Deprecated
    public void moveIntoSection(int target) {
        int oldSectionId = getParentSection();
        setParentSection(target);
        setSectionOrderIndex(SectionDao.queryForPacks(target).size());
        PackDao.update(this);

        SectionNamingUtil.checkIfTitleUpdateNeeded(target);
        SectionNamingUtil.checkIfTitleUpdateNeeded(oldSectionId);

    }

    /**
     * Works out the puzzle type from this pack using a MathLegacyMapping built on it.
     */
    public PUZZLE_TYPE tryGetPuzzleType() {
        MathLegacyMapping mathLegacyMapping = new MathLegacyMapping(this);
        return mathLegacyMapping.tryGetPuzzleType();
    }

    /**
     * Creates a section from this pack and makes the pack its first entry at index 0. The old
     * parent id is read before it is overwritten so that the old section's title can be checked
     * after the save.
     */
    @Deprecated
    public Section moveIntoNewSection() {
        Section newSection = SectionDao.createSectionFromPack(this);
        setSectionOrderIndex(0);
        int parentId = getParentSection();
        setParentSection(newSection.getSectionId());
        PackDao.update(this);

        SectionNamingUtil.checkIfTitleUpdateNeeded(parentId);
        return newSection;
    }

    @Override
    public String getSectionName() {
        return sectionName;
    }

    /**
     * Packs never carry sort rules; this is always false.
     */
    public boolean hasSortRules() {
        return false;
    }

    /**
     * Both category methods pass this pack to SectionNameExplodeUtil, which reads it through the
     * section-name interface this class implements.
     */
    @Override
    public List<String> getCategoriesOrderByLevel() {
        return SectionNameExplodeUtil.getPackCategoriesOrderByLevel(this);
    }

    @Override
    public List<Category> getPackCategoriesWithLevel() {
        return SectionNameExplodeUtil.getPackCategoriesWithLevel(this);
    }

    /**
     * Uninstalls the pack by its id through DaoManager; a SQLException is logged and reported and
     * not passed on, so callers cannot tell from here whether it worked.
     */
    @Override
    public void uninstall() {
        try {
            DaoManager.uninstallPack(getId());
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }
}
