/*
 * A section stored in the "sections" table groups packs and forwards setting changes to each of
 * its packs: enable and disable per puzzle mode, location flag or location profile, auto-update
 * and uninstall. Packs are queried again through SectionDao on each call. The aggregate getters
 * derive a section-level answer from the packs, usually true if at least one pack qualifies, with
 * a warning when packs disagree. The title and the user-rename flag are persisted and serialized,
 * while progress is loaded lazily and cached in memory.
 */
package co.syvizo.m.getpacks.data.core;

import co.syvizo.m.addons.impl.place.data.LocationProfile;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.pack.PackList;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.m.application.database.model.Syncable;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.HashMapUtils;
import co.syvizo.m.getpacks.data.section.SectionDao;
import co.syvizo.m.home.objects.LocationFlag;
import co.syvizo.m.home.objects.SettingDisplayable;
import co.syvizo.m.tts.enums.TtsSpeakWhat;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@DatabaseTable(tableName = "sections")
public class Section extends SequentialModelParent implements SettingDisplayable, Syncable {

    private static final LLog LOG = LLogImpl.getLogger(Section.class, true);

    /**
     * Serialized to JSON and stored in the database under the same name, TITLE.
     */
    @JsonProperty(TITLE)
    @DatabaseField(columnName = TITLE)
    private String title;

    /**
     * Stored with a column default of false, so rows without a value read as not renamed.
     */
    @JsonProperty(CHANGED_BY_USER)
    @DatabaseField(columnName = CHANGED_BY_USER, defaultValue = "false")
    private boolean titleChangedByUser;

    /**
     * -1 marks not loaded yet; getProgress fills it from SectionDao on the first call and then
     * keeps that value for the lifetime of this object.
     */
    private float progress = -1;

    /**
     * Returns this section's non-deleted packs that have an activated, non-deleted pack selection
     * active on the given puzzle mode's enum id. The join links the two query builders through
     * ORMLite.
     */
    public PackList getActivePacks(PuzzleMode puzzleMode) {

        PackList packList;
        try {
            SemperDao<PackSelection> packSelectionDao = DaoManager.getPackSelectionDao();
            QueryBuilder<Pack, Integer> packQueryBuilder = DaoManager.getPackDao().queryBuilder();
            QueryBuilder<PackSelection, Integer> sectionSelectionsQueryBuilder = packSelectionDao.queryBuilder();

            sectionSelectionsQueryBuilder.where()
                    .eq("activeOn", puzzleMode.getEnumId()).and()
                    .eq("isActivated", true).and()
                    .eq("isDeleted", false);

            packQueryBuilder.where()
                    .eq("parentSection", this.getId()).and()
                    .eq("isDeleted", false);

            packQueryBuilder.join(sectionSelectionsQueryBuilder);
            List<Pack> activePacks = packQueryBuilder.query();

            packList = PackList.fromQuery(activePacks);

        } catch (SQLException e) {
            // Callers get an empty list both when nothing matches and when the query fails.
            packList = PackList.empty();
        }

        return packList;
    }

    @Override
    public ObjectType getObjectType() {
        return ObjectType.Section;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void enableAutoUpdate() {
        for (Pack pack : getPacks()) {
            pack.enableAutoUpdate();
        }
    }

    @Override
    public void disableAutoUpdate() {
        for (Pack pack : getPacks()) {
            pack.disableAutoUpdate();
        }
    }

    @Override
    public boolean isAutoUpdate() {
        // The result is true if any pack auto-updates. A non-auto pack is logged only when it
        // comes after an auto pack: packs [off, on] log nothing, while [on, off] log once. An
        // empty section gives false.
        boolean autoUpdateAtLeastOnePack = false;

        for (Pack pack : getPacks()) {
            if(pack.isAutoUpdate()) {
                autoUpdateAtLeastOnePack = true;
            } else {
                if (autoUpdateAtLeastOnePack) {
                    LOG.w("autoUpdate of section will hide conflicting setting for pack " + pack);
                }
            }
        }

        return autoUpdateAtLeastOnePack;
    }

    @Override
    public void enable(PuzzleMode identifier) {

        for (Pack p : getPacks()) {
            p.enable(identifier);
        }
    }

    @Override
    public void disable(PuzzleMode identifier) {
        //@formatter:off
        for (Pack p : getPacks()) { p.disable(identifier); }
        //@formatter:on
    }

    // ----------------------------------------------------------------------------------------- //
    // Location specific
    // ----------------------------------------------------------------------------------------- //

    @Override
    public void enable(LocationFlag type, PuzzleMode setting) {
        for (Pack pack : getPacks()) {
            pack.enable(type, setting);
        }
    }

    @Override
    public boolean isEnabled(LocationFlag type, PuzzleMode setting) {
        // Same at-least-one rule as isAutoUpdate: one enabled pack makes the section enabled, and
        // an empty section gives false.
        boolean foundAtLeastOneActivePack = false;

        for (Pack pack : getPacks()) {
            if(pack.isEnabled(type, setting)) {
                foundAtLeastOneActivePack = true;
            } else {
                if(foundAtLeastOneActivePack) {
                    LOG.w("Inconsistent packs within section");
                }
            }
        }

        return foundAtLeastOneActivePack;
    }

    @Override
    public void disable(LocationFlag type, PuzzleMode setting) {

        for (Pack pack : getPacks()) {
            pack.disable(type, setting);
        }

    }

    //@formatter:off
    @Override
    public boolean isEnabled(PuzzleMode identifier) {
        // Stops at the first enabled pack and, unlike the other isEnabled overloads, logs nothing
        // about disagreeing packs.
        boolean anyActive = false;


        for (Pack p : getPacks())
        {
            if (p.isEnabled(identifier))
            {
                anyActive = true;
                break;
            }
        }

        return anyActive;
    }

    @Override
    public void uninstall() {
        for (Pack p : getPacks()) {
            p.uninstall();
        }

    }
    //@formatter:on

    @Override
    public boolean isMath() {
        return isMathSection();
    }

    /**
     * Nothing is cached here: each call goes through SectionDao.queryForPacks, so methods calling
     * it more than once query more than once.
     */
    public List<Pack> getPacks() {
        return SectionDao.queryForPacks(this.getId());
    }

    public boolean isVocabSection() {
        return getSectionType() == SectionType.Vocab;
    }

    public boolean isMathSection() {
        return getSectionType() == SectionType.Math;
    }

    /**
     * Divided up in three states since mixed sections can exist because of a bug,
     * though they are not a valid type.
     * @return SectionType{Math|Vocab|Mixed} object
     */
    public SectionType getSectionType() {
        // Legacy here means math: pack.isMath() sets atLeastOneLegacy, and every other pack sets
        // atLeastOneNonLegacy. Packs [math, vocab] give Mixed with an error log, [math] gives
        // Math, and [vocab] gives Vocab.
        boolean atLeastOneLegacy = false;
        boolean atLeastOneNonLegacy = false;
        for (Pack pack : this.getPacks()) {
            if (pack.isMath()) {
                atLeastOneLegacy = true;
            } else {
                atLeastOneNonLegacy = true;
            }
        }

        SectionType type;
        if ((atLeastOneLegacy) && (atLeastOneNonLegacy)) {
            LOG.e("Mixed IS NOT A VALID TYPE - this is only used to fix an existing bug");
            type = SectionType.Mixed;
        } else if (atLeastOneLegacy) {
            type = SectionType.Math;
        } else if (atLeastOneNonLegacy) {
            type = SectionType.Vocab;
        } else {
            // A section without packs is reported rather than thrown, so callers get Mixed and
            // carry on.
            ExceptionHandler.logAndSendException(new IllegalStateException("It should not be possible to reach this line of code"));
            type = SectionType.Mixed;
        }

        return type;
    }

    public String getIconUrl() {

        String iconUrl = null;

        // The icon comes from the first queried pack. A section without packs logs an error and
        // returns null.
        if (this.getPacks().size() > 0) {
            iconUrl = this.getPacks().get(0).getIconUrl();
        } else {
            LOG.e("getIconUrl will return NULL for section " + this);
        }

        return iconUrl;
    }

    @Override
    public String toString() {
        return "Id: " + this.getId() + ", title: " + this.getTitle();
    }

    public void enable(LocationProfile profile, PuzzleMode identifier) {
        for (Pack p : getPacks()) {
            p.enable(profile, identifier);
        }
    }

    public void disable(LocationProfile profile, PuzzleMode identifier) {
        for (Pack pack : getPacks()) {
            pack.disable(profile, identifier);
        }
    }

    public boolean isEnabled(LocationProfile identifier, PuzzleMode targetSetting) {
        // Same at-least-one rule for a location profile, warning when a disabled pack follows an
        // enabled one.
        boolean atLeastOneActivePack = false;

        for (Pack pack : getPacks())
        {
            if (pack.isEnabled(identifier, targetSetting)) {
                atLeastOneActivePack = true;
            } else {
                if (atLeastOneActivePack) {
                    LOG.w("isEnabled is not consistant in section " + this + " for " + pack);
                }
            }
        }

        return atLeastOneActivePack;
    }

    @Override
    public void verifyObject() {
    }

    public float getProgress() {
        if(progress < 0) {
            // Computed only once per object, because the stored value is no longer negative
            // afterwards.
            progress = (float) SectionDao.getProgressForSection(getId());
        }
        return progress;
    }

    /**
     * Column and JSON name for the title, used by the annotations on the field.
     */
    public static final String TITLE = "title";


    // Whether the user has renamed this section
    public boolean isTitleChangedByUser() {
        return titleChangedByUser;
    }

    public void setTitleChangedByUser(boolean titleChangedByUser) {
        LOG.d("Title for section " + this.getId() + " changed by user.");
        this.titleChangedByUser = titleChangedByUser;
    }

    /**
     * Column and JSON name for the rename flag, used by its field's annotations.
     */
    public static final String CHANGED_BY_USER = "titleChangedByUser";

    /**
     * Counts how many packs use each locale for the given TTS target and returns the top-ranked
     * locale through HashMapUtils.getTopRanked. Packs with locales [de, en, de] give the counts
     * {de: 2, en: 1}. lastLocale is updated only when a locale is first seen, and it is used only
     * in the log.
     */
    public Locale getMostSuitableLocale(TtsSpeakWhat ttsSpeakWhat) {
        HashMap<Locale, Integer> localeRanking = new HashMap<>();
        Locale lastLocale = null;
        for (Pack pack : this.getPacks()) {
            Locale nextLocale = pack.getLocale(ttsSpeakWhat);

            if(!localeRanking.containsKey(nextLocale)) {
                localeRanking.put(nextLocale, 1);
                lastLocale = nextLocale;
            }
            else {
                LOG.v("mixed section, found at least " + lastLocale + " and " + nextLocale);
                localeRanking.put(nextLocale, localeRanking.get(nextLocale) + 1);
            }
        }

        return HashMapUtils.getTopRanked(localeRanking);
    }
}
