/*
 * Stores a downloadable learning pack as an ORMLite row in the packs table and as a Jackson JSON
 * object, and is the hub through which the pack's other stores are reached. Server details enter
 * through createFrom or updateFrom, which copy each field while recording old and new values in a
 * DbUpdateMode. PackDao.update then runs only when that mode asks for immediate writes and
 * something changed. Progress, ratings, section membership, per-mode and per-place selection, and
 * language lookups are not kept in the row; they are fetched from their DAOs on each call, keyed
 * by this pack. Float progress is the one derived value cached on the instance after its first
 * load.
 */
package co.syvizo.m.getpacks.data.core;

import android.content.Context;
import android.support.annotation.NonNull;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyPackItem;
import co.syvizo.m.alg.VocabularyPackItemDao;
import co.syvizo.m.alg.enums.Manner;
import co.syvizo.m.alg.enums.PackType;
import co.syvizo.m.addons.impl.place.data.LocationPackSelection;
import co.syvizo.m.addons.impl.place.data.LocationPackSelectionDao;
import co.syvizo.m.addons.impl.place.data.LocationProfile;
import co.syvizo.m.addons.impl.place.data.LocationProfileDao;
import co.syvizo.m.addons.impl.place.data.StaticLocationProfiles;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.pack.PackUninstaller;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.pack.PackSelectionDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.model.DbUpdateMode;
import co.syvizo.m.application.database.model.DbUpdateModeEnum;
import co.syvizo.m.application.database.model.Language;
import co.syvizo.m.application.database.model.NonSequentialModelParent;
import co.syvizo.m.application.database.model.Syncable;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.StringUtils;
import co.syvizo.m.application.util.verify.VerifyBuilder;
import co.syvizo.m.classroom.database.Pack_ClassDao;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsResponse;
import co.syvizo.m.getpacks.data.dao.Pack_SectionDao;
import co.syvizo.m.getpacks.data.section.Category;
import co.syvizo.m.getpacks.data.section.ICategoryDivisible;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.getpacks.data.section.SectionUtils;
import co.syvizo.m.home.objects.LocationFlag;
import co.syvizo.m.home.objects.SettingDisplayable;
import co.syvizo.m.tts.enums.TtsSpeakWhat;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@DatabaseTable(tableName = "packs")
public class Pack extends NonSequentialModelParent implements ICategoryDivisible, SettingDisplayable, Syncable
{
    /**
     * LOG_TTS is obtained with the same class and flag as LOG; only the supportsTts messages go
     * through it.
     */
    private static final LLog LOG = LLogImpl.getLogger(Pack.class, true);
    private static final LLog LOG_TTS = LLogImpl.getLogger(Pack.class, true);

    /**
     * Each of these names is both an ORMLite column name and the key under which DbUpdateMode
     * records old and new values, so renaming one changes the schema and the change tracking
     * together.
     */
    public static final String CREATED_AT = "createdAt";
    public static final String UPDATED_AT = "updatedAt";

    public static final String AUTHOR = "author";
    public static final String CONTENT_KIND = "contentKind";
    public static final String IS_TTS_DISABLED = "isTtsDisabled";
    public static final String MANNER = "manner";
    public static final String PACK_TYPE = "packType";
    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";
    public static final String AUTHOR_KIND = "authorKind";
    public static final String NUMBER_OF_TERMS = "numberOfTerms";
    public static final String DOWNLOADS = "downloads";
    public static final String ROUNDS_SOLVED = "roundsSolved";
    public static final String DOWNLOAD_URL = "downloadUrl";
    public static final String ICON_URL = "iconUrl";
    public static final String LEGACY_MAPPING = "legacyMapping";
    public static final String SECTION_NAME = "sectionName";
    public static final String USER_SET_MANNER = "userSetManner";

	public static final String ETAG_LOCAL = "eTagLocal";
	public static final String ETAG_META_DATA_LOCAL = "eTagMetaDataLocal";

    @DatabaseField (columnName = AUTHOR)
    @JsonProperty("author")
    private String author;

    /**
     * Unlike the fields around it, this one and updatedAt carry no JsonProperty annotation;
     * updateFrom and the database fill them.
     */
    @DatabaseField (columnName = CREATED_AT)
    private long createdAt;

    @DatabaseField (columnName = DESCRIPTION)
    @JsonProperty("description")
    private String description;

    @DatabaseField (columnName = DOWNLOAD_URL)
    @JsonProperty("downloadUrl")
    private String downloadUrl;

    @DatabaseField (columnName = DOWNLOADS)
    @JsonProperty("downloads")
    private long downloads;

    /**
     * Read and written through getEtagSqlite and setEtagSqlite; updateFrom leaves it alone and
     * stores the server tag in eTagMetadataLocal instead.
     */
    @DatabaseField (columnName = ETAG_LOCAL)
	@JsonProperty("eTagLocal")
    private String eTagLocal;

    @DatabaseField (columnName = ETAG_META_DATA_LOCAL)
    @JsonProperty("eTagMetaDataLocal")
    private String eTagMetadataLocal;

    @DatabaseField (columnName = ICON_URL)
    @JsonProperty("iconUrl")
    private String iconUrl;

    @DatabaseField (columnName = LEGACY_MAPPING)
    @JsonProperty("legacyMapping")
    private String legacyMapping;

    /**
     * Holds the manner's integer code, which getManner and getCurrentManner convert with
     * Manner.getFromInt. JSON names it mannerId while the column is manner.
     */
    @DatabaseField (columnName = MANNER)
    @JsonProperty("mannerId")
    private int manner;

    @DatabaseField (columnName = NUMBER_OF_TERMS)
    @JsonProperty("numberOfTerms")
    private int numberOfTerms;

    /**
     * Zero means no type has been assigned yet; updateFrom uses that to choose between filling the
     * type silently and logging a change as an error.
     */
    @DatabaseField (columnName = PACK_TYPE)
    @JsonProperty("packType")
    private int packType;

    @DatabaseField (columnName = SECTION_NAME)
    @JsonProperty("sectionName")
    private String sectionName;

    @DatabaseField (columnName = ROUNDS_SOLVED)
    @JsonProperty("roundsSolved")
    private long roundsSolved;

    @DatabaseField (columnName = TITLE)
    @JsonProperty("title")
    private String title;

    @DatabaseField (columnName = UPDATED_AT)
    private long updatedAt;

    /**
     * The user's own manner code. When it maps to anything other than Manner.NOT_SET,
     * getCurrentManner prefers it over manner.
     */
    @DatabaseField (columnName = USER_SET_MANNER)
    @JsonProperty("userSetManner")
    private int userSetManner;

    /**
     * Do we get that from server or is it just for linking? Correspond on this?
     */
    @DatabaseField (columnName = "isDeleted")
    @JsonProperty("isDeleted")
    private boolean isDeleted = false;

    /**
     * Zero is both the column default and the Java default. verifyObject and hasValid treat zero
     * or below as invalid, so a row counts as complete only once a positive kind has been
     * supplied. The same holds for contentKind below.
     */
    @DatabaseField (canBeNull = false, columnName = AUTHOR_KIND, defaultValue = "0")
    @JsonProperty("authorKind")
    protected int authorKind = 0;

    @DatabaseField (canBeNull = false, columnName = CONTENT_KIND, defaultValue = "0")
    @JsonProperty("contentKind")
    protected int contentKind = 0;

    @DatabaseField(columnName = IS_TTS_DISABLED)
    @JsonProperty("isTtsDisabled")
    private boolean isTtsDisabled = false;


    /**
     * Not a database column. It stays null until getProgressAsFloat first reads it, and nothing in
     * this class resets it, so later progress changes are not seen through this instance.
     */
    private Float progressAsFloat; //cached progress, loaded on first access
    /**
     * Set by the first supportsTts call, whichever branch that call takes. So at most one of the
     * two TTS messages is logged per instance, even if isTtsDisabled changes later.
     */
    private boolean didTtsLog = false; //used for supportsTts to print once per session


    /**
     * Joins the two values with an underscore: createClientPackId("abc", 12) gives "abc_12". The
     * char is appended as text because the left operand is already a String.
     */
    public static String createClientPackId(String vocabularyPackString, int packId) {
        return vocabularyPackString + '_' + packId;
    }

    public Pack ()
    {

    }

    public Pack(int serverId) {
        super(serverId);
    }

    /**
     * Rejects a null response and any id of zero or below before building, so every pack made here
     * has a positive server id. The other fields and the manner check come from updateFrom, which
     * may also write to the database, depending on the mode.
     */
    public static Pack createFrom(GetPacksDetailsResponse packDetailsResponse,  DbUpdateModeEnum dbUpdateModeEnum) {
        if(packDetailsResponse == null) {
            throw new IllegalArgumentException("packDetailsResponse == null");
        }

        int packId = packDetailsResponse.getId();
        if(packId <= 0) {
            throw new IllegalArgumentException("packDetailsResponse.getId() <= 0");
        }

        Pack result = new Pack(packId);
        result.updateFrom(packDetailsResponse, dbUpdateModeEnum);
        return result;
    }

    /**
     * Runs the same query as getProgress but keeps the fraction instead of rounding. A
     * SQLException is reported and yields 0, which getProgressAsFloat then caches.
     */
    private float getProgressFromDbAsFloat(Pack pack)
    {
        try
        {
            double progress = PackDao.getProgress(pack);
            return (float) progress;
        }
        catch (SQLException e)
        {
            ExceptionHandler.logAndSendException(e);
            return 0;
        }
    }

    public ContentKind getContentKind()
    {
        return ContentKind.fromInt(this.contentKind, this);
    }
    public int getContentKindRaw()
    {
        return this.contentKind;
    }

    /**
     * Samples only the first pack item found; its vocabulary item decides the locale for the whole
     * pack. A pack with no items is reported as an IllegalStateException and gets
     * Language.FALLBACK_LOCALE rather than null.
     */
    public Locale getLocale(TtsSpeakWhat speakWhat)
    {
        VocabularyPackItem vocabularyPackItem = VocabularyPackItemDao.findFirstVocabularyPackItemsForPack(this.getPackId());

        if (vocabularyPackItem != null)
        {
            return vocabularyPackItem.getVocabularyItem().getLocaleOrDefault(speakWhat);
        }
        else
        {
            LOG.e("getLocale( " + speakWhat + " ) - could not find any item for pack, falling back to US");
            ExceptionHandler.logAndSendException(new IllegalStateException());
            return Language.FALLBACK_LOCALE;
        }
    }

    /**
     * Like getLocale, this reads only the first pack item, where the source side is the item's
     * question language. It returns -1 rather than throwing when the pack has no items, so callers
     * must check for a negative id.
     */
    public int tryGetSourceLanguageId() {
        VocabularyPackItem vocabularyPackItem = VocabularyPackItemDao.findFirstVocabularyPackItemsForPack(this.getPackId());

        if (vocabularyPackItem == null) {
            LOG.w("packItem not found");
            return -1;
        }

        VocabularyItem vocabularyItem = vocabularyPackItem.getVocabularyItem();
        LOG.i("tryGetSourceLanguageId() : result langID: " + vocabularyItem.getQuestionLanguageId() + " for " + this);
        return vocabularyItem.getQuestionLanguageId();
    }

    /**
     * Mirrors tryGetSourceLanguageId using the answer language, and also returns -1 when no item
     * exists.
     */
    public int tryGetTargetLanguageId()
    {
        VocabularyPackItem vocabularyPackItem = VocabularyPackItemDao.findFirstVocabularyPackItemsForPack(this.getPackId());
        if (vocabularyPackItem == null)
        {
            LOG.w("packItem not found");
            return -1;
        }

        VocabularyItem vocabularyItem = vocabularyPackItem.getVocabularyItem();
        LOG.i("tryGetTargetLanguageId() : result langID: " + vocabularyItem.getAnswerLanguageId() + " for " + this);
        return vocabularyItem.getAnswerLanguageId();
    }

    public String getAuthor() {
        return author;
    }

    public String getDescription() {
        return description;
    }

    public long getDownloads() {
        return downloads;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getNumberOfTerms()
    {
        return numberOfTerms;
    }

    public void setNumberOfTerms(int numberOfTerms)
    {
        this.numberOfTerms = numberOfTerms;
    }

    /**
     * Exposed to JSON as packId. It is the same id the parent class holds: the server id passed to
     * the constructor.
     */
    @JsonProperty("packId")
    public int getPackId()
    {
        return super.getId();
    }

    /**
     * Always returns -1; sections are reached through Pack_Section links instead, as in
     * getParentSections.
     */
    @Deprecated
    public int getParentSectionId() {
        return -1;
    }

    /**
     * Rounds the DAO's percentage to the nearest whole number: 59.5 becomes 60 and 59.4 becomes
     * 59. It queries the database on every call, unlike getProgressAsFloat. A SQLException is
     * reported and reads as 0.
     */
    public int getProgress() {
        try
        {
            double progress = PackDao.getProgress(this);
            return (int) Math.round(progress);
        }
        catch (SQLException e)
        {
            ExceptionHandler.logAndSendException(e);
            return 0;
        }
    }

    /**
     * Divides by the double literal 100. so the result keeps its fraction. A progress of 60 is
     * written as 0.6, whereas integer division would give 0.
     */
    @JsonProperty("progress")
    public double getProgressForJson()
    {
        return getProgress() / 100.;
    }

    public String getSectionName()
    {
        return sectionName;
    }

    @Override
    public ObjectType getObjectType()
    {
        return ObjectType.Pack;
    }

    @Override
    public List<Category> getPackCategoriesWithLevel()
    {
        return SectionUtils.getPackCategoriesWithLevel(this);
    }

    @Override
    public List<String> getCategoriesOrderByLevel()
    {
        return SectionUtils.getPackCategoriesOrderByLevel(this);
    }


    /**
     * Removes every occurrence of the two-character marker for display. The stored title keeps it,
     * and toString prints it unchanged.
     */
    @Override
    public String getTitle() {
        return title.replace("¨¨", "");
    }

    public String getEtagSqlite() {
        return eTagLocal;
    }

	public Manner getManner() {
		return Manner.getFromInt(manner);
	}

    /**
     * Only a negative updatedAt counts as missing, so the default of 0 still returns true.
     */
    public boolean hasUpdatedAt() {
        return (updatedAt >= 0);
    }

    public boolean isDeleted() {
        return this.isDeleted;
    }

    public AuthorKind getAuthorKind()
    {
        return AuthorKind.fromInt(this.authorKind, this);
    }

    public int getAuthorKindRaw()
    {
        return this.authorKind;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownloads(long downloads) {
        this.downloads = downloads;
    }

    public void setRoundsSolved(long roundsSolved)
    {
        this.roundsSolved = roundsSolved;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getLegacyMapping() {
        return legacyMapping;
    }

    public void setLegacyMapping(String legacyMapping) {
        this.legacyMapping = legacyMapping;
    }

    public void setPackType(int packType) {
        this.packType = packType;
    }
    public void setSectionName(String newSectionName) {
        sectionName = newSectionName;
    }

    /**
     * The single-argument overload only assigns. This one records the old and new name in
     * dbUpdateMode, then writes the row only when the mode asks for immediate updates and reports
     * a change.
     */
    public void setSectionName(String newSectionName, DbUpdateMode dbUpdateMode)
    {
        LOG.v("setSectionName()");

        dbUpdateMode.setOld(SECTION_NAME, this.sectionName);
        this.sectionName = newSectionName;
        dbUpdateMode.setNew(SECTION_NAME, this.sectionName);

        if (dbUpdateMode.shouldUpdateImmediately() && dbUpdateMode.hasChanges())
        {

            PackDao.update(this);
        }
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setEtagSqlite(String etagSqlite) {
        this.eTagLocal = etagSqlite;
    }
	public void setManner(int manner) {
		this.manner = manner;
	}

    public void setContentKind(int contentKind)
    {
        this.contentKind = contentKind;
    }

    /**
     * The first parent section, or null when the pack is in none.
     */
    public Section tryGetParentSection()
    {
        // Returns whichever section the link query yields first; with several parents,
        // Pack_SectionDao.findAllFor decides the order.
        List<Section> sections = getParentSections();
        return sections.isEmpty() ? null : sections.get(0);
    }

    /**
     * Builds a fresh list on each call by following every Pack_Section link for this pack. Links
     * whose section resolves to null are skipped, so the list can be shorter than the link count,
     * and it is empty rather than null when nothing is found.
     */
    public List<Section> getParentSections()
    {
        Iterable<Pack_Section> all = Pack_SectionDao.findAllFor(this);

        List<Section> result = new ArrayList<>();
        for (Pack_Section pack_section : all)
        {
            Section section = pack_section.getSection();
            if (section != null)
            {
                result.add(section);
            }

        }

        return result;
    }

    public Section moveIntoNewSection(Section newSection)
    {
        return SectionUtils.movePackIntoNewSection(newSection, this);
    }

    public boolean moveIntoExistingSection(Section existingSection, Section oldSection)
    {
        return SectionUtils.movePackIntoSection(existingSection, oldSection, this);
    }

    /**
     * Takes the pack out of each of its sections; PackUninstaller removes it once no section or
     * class holds it.
     */
    public void uninstall(Context context)
    {
        PackUninstaller uninstaller = new PackUninstaller(context);
        // The parent list is read once before the loop starts. Sections the uninstaller removes
        // along the way therefore do not change what is iterated.
        for (Section section : getParentSections())
        {
            uninstaller.uninstallPackFor(this, section);
        }
    }

    public void setDeleted(boolean isDeleted)
    {
        this.isDeleted = isDeleted;
    }

    public String getEtagMetadata()
    {
        return this.eTagMetadataLocal;
    }

    public void seteTagMetadataLocal(String etag)
    {
        this.eTagMetadataLocal = etag;
    }

    /**
     * Sets the metadata tag to an empty string, not null, and saves at once through PackDao.update
     * without consulting any DbUpdateMode.
     */
    public void clearMetadataEtag()
    {
        LOG.v("clearMetadataEtag()");
        this.eTagMetadataLocal = "";
        PackDao.update(this);
    }

    public void setAuthorKind(int packAuthor)
    {
        this.authorKind = packAuthor;
    }

    /**
     * A shorter form of toString that leaves out timestamps, counters, tags and the kinds.
     */
    public String toShortString()
    {
        return "Pack{" +
                "id='" + this.getId() + '\'' +
                ", title='" + title + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", legacyMapping='" + legacyMapping + '\'' +
                ", packType=" + packType +
                ", sectionName='" + sectionName + '\'' +
                ", manner=" + manner +
                ", userSetManner=" + userSetManner +
                ", isDeleted=" + isDeleted +
                '}';
    }

    @Override
    public String toString()
    {
        // Reads fields directly. progressAsFloat shows null until getProgressAsFloat has run, and
        // the title keeps any marker that getTitle strips.
        return "Pack{" +
                "id='" + this.getId() + '\'' +
                ", createdAt=" + createdAt +
                ", updatedAt=" + updatedAt +
                ", progressAsFloat=" + progressAsFloat +
                ", downloads=" + downloads +
                ", roundsSolved=" + roundsSolved +
                ", iconUrl='" + iconUrl + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", author='" + author + '\'' +
                ", numberOfTerms=" + numberOfTerms +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", legacyMapping='" + legacyMapping + '\'' +
                ", packType=" + packType +
                ", sectionName='" + sectionName + '\'' +
                ", eTagLocal='" + eTagLocal + '\'' +
                ", eTagMetadataLocal='" + eTagMetadataLocal + '\'' +
                ", manner=" + manner +
                ", userSetManner=" + userSetManner +
                ", isDeleted=" + isDeleted +
                ", authorKind=" + authorKind +
                ", contentKind=" + contentKind +
                ", isTtsDisabled=" + isTtsDisabled +
                '}';
    }

    /**
     * A user-chosen manner wins, and the server's manner applies only when userSetManner maps to
     * Manner.NOT_SET. With a server manner A and no user choice the result is A; a user choice B
     * yields B whatever the server sent.
     */
    public Manner getCurrentManner()
    {
        Manner mannerUser = Manner.getFromInt(this.userSetManner);
        if (mannerUser != Manner.NOT_SET)
        {
            return mannerUser;
        }
        else
        {
            return Manner.getFromInt(this.manner);
        }
    }

    /**
     * Collects every problem instead of stopping at the first: a zero author or content kind, a
     * null section name and, for packs not marked deleted, no parent at all. A failure is logged
     * and reported but not thrown, so callers carry on with the object as it is.
     */
    @Override
    public void verifyObject()
    {
        VerifyBuilder vb = VerifyBuilder.create(LOG, this);
        vb.addErrorInfoPackId(this.getPackId());
        vb.appendIfZero(AUTHOR_KIND, this.authorKind);
        vb.appendIfZero(CONTENT_KIND, this.contentKind);
        vb.appendIfNull(SECTION_NAME, this.sectionName);

        if(this.isDeleted == false)
        {
            // Sections and classes both count as parents. A pack in two sections and one class has
            // a count of 3; only a total of 0 is flagged.
            long countParents = Pack_SectionDao.countParentSectionsFor(this) + Pack_ClassDao.countParentClassesFor(this);
            vb.appendIfZero("parentCount", countParents);
        }

        if(vb.hasProblem())
        {
            LOG.e("Invalid data in " + this);
            ExceptionHandler.logAndSendException(new IllegalStateException("verifyObject() failed for " + this));
        }

    }

    /**
     * Being installed is purely the inverse of the deleted flag; no section or file check is made
     * here.
     */
    public boolean isInstalled() {
        return !isDeleted();
    }

    @Override
    public boolean isMath()
    {
        // Any non-null legacy mapping marks a math pack, including an empty string; getPuzzleType
        // then decides which kind.
        return this.legacyMapping != null;
    }

    /**
     * Place-independent selection goes through PackSelectionDao. It is kept apart from the
     * per-profile LocationPackSelection rows used by the LocationProfile overloads further down.
     */
    @Override
    public boolean isEnabled(PuzzleMode puzzleMode)
    {
        return PackSelectionDao.isEnabled(this, puzzleMode);
    }

    @Override
    public void enable(PuzzleMode puzzleMode)
    {
        PackSelectionDao.enable(this, puzzleMode);
    }

    @Override
    public void disable(PuzzleMode puzzleMode)
    {
        PackSelectionDao.disable(this, puzzleMode);
    }

    /**
     * AT_HOME and AT_WORK use the stored place profiles; ELSEWHERE is the general selection.
     */
    @Override
    public boolean isEnabled(LocationFlag locationFlag, PuzzleMode puzzleMode)
    {
        // A null profile routes to the general selection, so a place without a stored profile
        // never causes a failure here.
        LocationProfile profile = profileOf(locationFlag);
        return profile == null ? isEnabled(puzzleMode) : isEnabled(profile, puzzleMode);
    }

    @Override
    public void enable(LocationFlag locationFlag, PuzzleMode puzzleMode)
    {
        LocationProfile profile = profileOf(locationFlag);
        if (profile == null)
        {
            enable(puzzleMode);
        }
        else
        {
            enable(profile, puzzleMode);
        }
    }

    @Override
    public void disable(LocationFlag locationFlag, PuzzleMode puzzleMode)
    {
        LocationProfile profile = profileOf(locationFlag);
        if (profile == null)
        {
            disable(puzzleMode);
        }
        else
        {
            disable(profile, puzzleMode);
        }
    }

    /**
     * Per-profile selection is a LocationPackSelection row: enabling creates one, disabling
     * deletes the matching one, and this method asks whether it is active.
     */
    public boolean isEnabled(LocationProfile profile, PuzzleMode puzzleMode)
    {
        return LocationPackSelectionDao.isPackActive(profile, this, puzzleMode);
    }

    public void enable(LocationProfile profile, PuzzleMode puzzleMode)
    {
        LocationPackSelectionDao.create(new LocationPackSelection(profile, this, puzzleMode));
    }

    public void disable(LocationProfile profile, PuzzleMode puzzleMode)
    {
        LocationPackSelectionDao.delete(profile, this, puzzleMode);
    }

    /**
     * Maps only AT_HOME and AT_WORK to stored profiles. Every other flag, and any profile tryFind
     * cannot locate, yields null, which the callers above read as the general selection.
     */
    private static LocationProfile profileOf(LocationFlag locationFlag)
    {
        switch (locationFlag)
        {
            case AT_HOME:
                return LocationProfileDao.tryFind(StaticLocationProfiles.AT_HOME);
            case AT_WORK:
                return LocationProfileDao.tryFind(StaticLocationProfiles.AT_WORK);
            default:
                return null;
        }
    }

    /**
     * Names the checks hasValid can run. A new constant needs a matching case there; otherwise it
     * reaches the fallback at the end of hasValid.
     */
    public enum PackIntegrity
    {
        AuthorAndContentKind, SectionName;
    }

    /**
     * For AuthorAndContentKind, both kinds must be strictly positive, so authorKind 2 with
     * contentKind 0 fails on the second test. SectionName passes only for a name that is neither
     * null nor empty.
     */
    public boolean hasValid(PackIntegrity integrityToCheck)
    {
        switch (integrityToCheck)
        {
            case AuthorAndContentKind:
                if (this.authorKind <= 0)
                {
                    return false;
                }
                else if (this.contentKind <= 0)
                {
                    return false;
                }
                return true;

            case SectionName:
                return StringUtils.notNullNorEmpty(this.sectionName);
        }

        // Reached only by a constant the switch does not list. It is reported and then treated as
        // valid, so callers carry on.
        ExceptionHandler.logAndSendException(new IllegalStateException("Missed case: " + integrityToCheck));
        return true; //Default value
    }

    public boolean hasInvalid(PackIntegrity integrityToCheck)
    {
        return !hasValid(integrityToCheck);
    }

    /**
     * This and the other deprecated JSON getters below go through getPackRating. That falls back
     * to PackRating.create when no rating is found, so even reading a value can create a rating
     * object.
     */
    @JsonProperty(RATING)
    @Deprecated
    public double getRating()
    {
        return getPackRating().getServerRatingValue();
    }

    @JsonProperty(USER_RATING_COMMENT)
    @Deprecated
    public String getUserRatingComment()
    {
        return getPackRating().getUserRatingComment();
    }

    @JsonProperty(USER_RATING_VALUE)
    @Deprecated
    public int getUserRatingValue()
    {
        return getPackRating().getUserRatingValue();
    }

    /**
     * Math.round on a float returns an int, so a rating of 3.5 is stored as 4 and 3.4 as 3. The
     * result is saved right away through PackRating.store.
     */
    public void setUserRating(float rating)
    {
        PackRating packRating = getPackRating();
        packRating.setUserRatingValue(Math.round(rating));
        packRating.store();
    }

    public void setUserRatingComment(String comment)
    {
        PackRating packRating = getPackRating();
        packRating.setUserRatingComment(comment);
        packRating.store();
    }

    /**
     * Copies server fields one at a time, each between setOld and setNew, so dbUpdateMode can tell
     * whether anything changed. The manner check runs before any field is touched, so a response
     * with Manner.NOT_SET throws and leaves this pack unchanged. The server rating goes to the
     * separate PackRating record without tracking, and the server etag goes into the metadata tag,
     * not eTagLocal.
     */
    public void updateFrom(GetPacksDetailsResponse serverResponse, DbUpdateModeEnum dbUpdateModeEnum)
    {
        LOG.v("updateFrom");
        DbUpdateMode dbUpdateMode = DbUpdateMode.create(dbUpdateModeEnum, this);

        /* Check illegal API values --------------------------------------------------------------------------------- */
        if(serverResponse.getManner() == Manner.NOT_SET)
        {
            throw new IllegalArgumentException("getManner() returned illegal value");
        }

        //  ------------------------------------------------------------------------------------------------------------
        dbUpdateMode.setOld(AUTHOR, this.author);
        this.author = serverResponse.getAuthor();
        dbUpdateMode.setNew(AUTHOR, this.author);

        //  ------------------------------------------------------------------------------------------------------------
        dbUpdateMode.setOld(AUTHOR_KIND, this.authorKind);
        this.authorKind = serverResponse.getAuthorKind();
        dbUpdateMode.setNew(AUTHOR_KIND, this.authorKind);

        //  ------------------------------------------------------------------------------------------------------------
        dbUpdateMode.setOld(CREATED_AT, this.createdAt);
        this.createdAt = serverResponse.getCreatedAt();
        dbUpdateMode.setNew(CREATED_AT, this.createdAt);

        //  ------------------------------------------------------------------------------------------------------------
        dbUpdateMode.setOld(UPDATED_AT, this.updatedAt);
        this.updatedAt = serverResponse.getUpdatedAt();
        dbUpdateMode.setNew(UPDATED_AT, this.updatedAt);

        //  ------------------------------------------------------------------------------------------------------------
        dbUpdateMode.setOld(CONTENT_KIND, this.contentKind);
        this.contentKind = serverResponse.getContentKind();
        dbUpdateMode.setNew(CONTENT_KIND, this.contentKind);

        //  ------------------------------------------------------------------------------------------------------------
        dbUpdateMode.setOld(DESCRIPTION, this.description);
        this.description = serverResponse.getDescription();
        dbUpdateMode.setNew(DESCRIPTION, this.description);

        //  ------------------------------------------------------------------------------------------------------------
        dbUpdateMode.setOld(DOWNLOADS, this.downloads);
        this.downloads = serverResponse.getDownloads();
        dbUpdateMode.setNew(DOWNLOADS, this.downloads);

        //  ------------------------------------------------------------------------------------------------------------
        dbUpdateMode.setOld(DOWNLOAD_URL, this.downloadUrl);
        this.downloadUrl = serverResponse.getDownloadUrl();
        dbUpdateMode.setNew(DOWNLOAD_URL, this.downloadUrl);

        //  ------------------------------------------------------------------------------------------------------------
        dbUpdateMode.setOld(ETAG_META_DATA_LOCAL, this.eTagMetadataLocal);
        this.eTagMetadataLocal = serverResponse.getEtag();
        dbUpdateMode.setNew(ETAG_META_DATA_LOCAL, this.eTagMetadataLocal);

        //  ------------------------------------------------------------------------------------------------------------
        dbUpdateMode.setOld(ICON_URL, this.iconUrl);
        this.iconUrl = serverResponse.getIconUrl();
        dbUpdateMode.setNew(ICON_URL, this.iconUrl);

        //  ------------------------------------------------------------------------------------------------------------
        dbUpdateMode.setOld(MANNER, this.manner);
        this.manner = serverResponse.getManner().getInt();
        dbUpdateMode.setNew(MANNER, this.manner);

        //  ------------------------------------------------------------------------------------------------------------
        dbUpdateMode.setOld(NUMBER_OF_TERMS, this.numberOfTerms);
        this.numberOfTerms = serverResponse.getNumberOfTerms();
        dbUpdateMode.setNew(NUMBER_OF_TERMS, this.numberOfTerms);

        //  ------------------------------------------------------------------------------------------------------------
        dbUpdateMode.setOld(LEGACY_MAPPING, this.legacyMapping);
        this.legacyMapping = serverResponse.getLegacyMapping();
        dbUpdateMode.setNew(LEGACY_MAPPING, this.legacyMapping);

        //  ------------------------------------------------------------------------------------------------------------
        PackType typeByApi = PackType.Vocab;
        // A non-null legacy mapping makes the server-side type Math; otherwise it stays Vocab.
        if(serverResponse.getLegacyMapping() != null)
        {
            typeByApi = PackType.Math;
        }

        // An unset packType of 0 is filled without any tracking. A set type is overwritten as
        // well, but through logErrorOnChange instead of setNew.
        if (this.packType == 0)
        {
            this.packType = typeByApi.getEnumId();
        }
        else
        {
            dbUpdateMode.setOld(PACK_TYPE, this.packType);
            this.packType = typeByApi.getEnumId();
            dbUpdateMode.logErrorOnChange(PACK_TYPE, this.packType);
        }

        //  ------------------------------------------------------------------------------------------------------------
        dbUpdateMode.setOld(ROUNDS_SOLVED, this.roundsSolved);
        this.roundsSolved = serverResponse.getRoundsSolved();
        dbUpdateMode.setNew(ROUNDS_SOLVED, this.roundsSolved);

        //  ------------------------------------------------------------------------------------------------------------
        getPackRating().setServerRatingValue(serverResponse.getRating());

        //  ------------------------------------------------------------------------------------------------------------
        dbUpdateMode.setOld(TITLE, this.title);
        this.title = serverResponse.getTitle();
        dbUpdateMode.setNew(TITLE, this.title);

        //  ------------------------------------------------------------------------------------------------------------
        dbUpdateMode.setOld(IS_TTS_DISABLED, this.isTtsDisabled);
        this.isTtsDisabled = serverResponse.getIsTtsDisabled();
        dbUpdateMode.setNew(IS_TTS_DISABLED, this.isTtsDisabled);

        //  ------------------------------------------------------------------------------------------------------------
        if (dbUpdateMode.shouldUpdateImmediately() && dbUpdateMode.hasChanges())
        {
            PackDao.update(this);
        }

        // Runs after the row may already have been saved above. It reuses the same dbUpdateMode
        // and makes its own decision whether to call PackDao.update.
        setSectionName(serverResponse.getSectionName(), dbUpdateMode);
    }

    public Manner getUserSetManner()
    {
        return Manner.getFromInt(this.userSetManner);
    }

    public void setUserSetManner(Manner manner)
    {
        this.userSetManner = manner.getInt();
    }

    public void setUserSetManner(int manner)
    {
        this.userSetManner = manner;
    }

    public PackType getPackType()
    {
        return PackType.fromInt(packType);
    }

    /**
     * JSON names for the deprecated rating getters. As compile-time constants they can sit below
     * the methods that use them in annotations.
     */
    private static final String RATING                  = "rating";
    private static final String USER_RATING_COMMENT     = "userRatingComment";
    private static final String USER_RATING_VALUE       = "userRatingValue";

    /* Legacy mappings */
    private static final String MAPPING_ADDITION         = "MA";
    private static final String MAPPING_DIVISION         = "MD";
    private static final String MAPPING_MULTIPLICATION   = "MM";
    private static final String MAPPING_SUBTRACTION      = "MS";
    private static final String MAPPING_ROMAN_ADDITION   = "MAR";

    /**
     * Shared by all packs and filled lazily by the first getPuzzleType call with the five legacy
     * codes above. The size check is the only guard against filling it twice.
     */
    private static final HashMap<String, PuzzleType> mapping = new HashMap<>();

    /**
     * A null mapping is reported and yields ADDITION. Otherwise the stored mapping is uppercased
     * in place, so "ma" becomes "MA" on this object and maps to ADDITION. An empty mapping is
     * reported but still looked up; since "" is not a key the result is null, as it is for any
     * unknown code.
     */
    public PuzzleType getPuzzleType() {

        if (this.legacyMapping == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("" + this)); //Dev notification
            return PuzzleType.ADDITION; //Return save fallback object
        }

        if ("".equals(this.legacyMapping))
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("legacyMapping should be NULL or predefined value | " + this));
            //fall through is intended, upper case of "" equals ""
        }

        this.legacyMapping = this.legacyMapping.toUpperCase();


        if (mapping.size() == 0) {
            LOG.v("init mapping");
            mapping.put(MAPPING_ADDITION, PuzzleType.ADDITION);
            mapping.put(MAPPING_DIVISION, PuzzleType.DIVISION);
            mapping.put(MAPPING_MULTIPLICATION, PuzzleType.MULTIPLICATION);
            mapping.put(MAPPING_SUBTRACTION, PuzzleType.SUBTRACTION);
            mapping.put(MAPPING_ROMAN_ADDITION, PuzzleType.ROMAN_ADDITION);
        }

        return mapping.get(this.legacyMapping);
    }

    /**
     * The threshold applies to the rounded percentage from getProgress, so a raw progress of 59.5
     * already qualifies.
     */
    public boolean hasEnoughProgressForPackRatingNotification()
    {
        return this.getProgress() >= 60;
    }

    /**
     * A pack the user has already rated is never eligible; otherwise PackRating decides.
     */
    public boolean isValidForSixtyPercentRatingNotification()
    {
        PackRating packRating = this.getPackRating();
        if (packRating.isUserRated())
        {
            LOG.v("packRating.isUserRated() == true, return false");
            return false;
        }
        else
        {
            return packRating.isValidForSixtyPercentRatingNotification();
        }
    }

    /**
     * Loads once, then returns the cached value. A 0 from a failed query is cached like any other
     * value.
     */
    public float getProgressAsFloat()
    {
        if (this.progressAsFloat == null)
        {
            this.progressAsFloat = getProgressFromDbAsFloat(this);
        }

        return this.progressAsFloat;
    }

    /**
     * Never null: when PackRating.findRatingFor finds nothing, PackRating.create supplies one.
     * Each call repeats the lookup instead of caching.
     */
    @NonNull
    public PackRating getPackRating()
    {
        PackRating packRating = PackRating.findRatingFor(this);

        if (packRating == null)
        {
            packRating = PackRating.create(this);
        }

        return packRating;
    }

    public void setTtsDisabled(boolean disabled)
    {
        this.isTtsDisabled = disabled;
    }

    /**
     * The result depends only on isTtsDisabled; speakWhat appears only in the verbose log line.
     * Through didTtsLog, the first call logs its outcome once via LOG_TTS.
     */
    public boolean supportsTts(TtsSpeakWhat speakWhat)
    {
        LOG.v("supportsTts( " + speakWhat + " )");


        if (this.isTtsDisabled == true)
        {
            if (didTtsLog == false)
            {
                LOG_TTS.d("isTtsDisabled == true | pack: " + this.title);
                didTtsLog = true;
            }

            return false;
        }
        else
        {
            if (didTtsLog == false)
            {
                LOG_TTS.v("isTtsDisabled == false --> supportsTts() == true | pack: " + this.title);
                didTtsLog = true;
            }

            return true;
        }


    }
}
