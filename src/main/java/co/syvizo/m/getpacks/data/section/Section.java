/*
 * Persisted section row that groups packs through the pack_section link table. ORMLite stores it
 * in the sections table, and its title fields are also mapped for JSON. TTS support, locale, icon,
 * enabled state and uninstalling all call getPacks, which queries afresh each time; section type
 * instead uses Pack_SectionDao counts. Enable and disable calls fan out to every linked pack, so
 * the section keeps no enabled flag of its own. The only cached derived value is progress, held
 * lazily in a field that is not a database column.
 */
package co.syvizo.m.getpacks.data.section;

import android.content.Context;

import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.pack.PackUninstaller;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.m.application.database.model.Syncable;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.HashMapUtils;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.dao.Pack_SectionDao;
import co.syvizo.m.addons.impl.place.data.LocationProfile;
import co.syvizo.m.home.objects.LocationFlag;
import co.syvizo.m.home.objects.SettingDisplayable;
import co.syvizo.m.home.quizlet.QuizletConstants;
import co.syvizo.m.tts.enums.TtsSpeakWhat;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@DatabaseTable(tableName = "sections")
public class Section extends SequentialModelParent implements SettingDisplayable, Syncable {

    private static final LLog LOG = LLogImpl.getLogger(Section.class, true);

    public static final String TITLE = "title";
    public static final String CHANGED_BY_USER = "titleChangedByUser";

    /**
     * Not a database column; -1 marks a value not yet computed. Once getProgress stores a value,
     * nothing in this class clears it, so later learning is not reflected on the same instance.
     */
    private float progress = -1;

    // Object properties

    @DatabaseField(columnName = TITLE) @JsonProperty(TITLE)
    private String title;

    /**
     * Rows inserted without this column read back as false.
     */
    @DatabaseField(columnName = CHANGED_BY_USER, defaultValue = "false") @JsonProperty(CHANGED_BY_USER)
    private boolean titleChangedByUser;

    /**
     * SectionDao deletes this row when it has no packs and otherwise runs the title check.
     */
    public void deleteEmptyOrCheckForTitleUpdate() {
        SectionDao.deleteEmptyOrCheckForTitleUpdate(this);
    }

    @Override
    public String getTitle() {
        // The stored value passes through QuizletConstants.removePackId only on read; setTitle
        // stores its argument unchanged.
        return QuizletConstants.removePackId(title);
    }

    //region Progress

    public float getProgress() {
        // Any value of 0 or more counts as cached, so a section whose query gives 0 is not queried
        // again.
        if (progress < 0) {
            progress = (float) SectionDao.getProgressForSection(this.getId());
        }
        return progress;
    }

    //endregion

    public void setTitle(String title) {
        this.title = title;
    }

    //region Section Type

    public SectionType getSectionType() {
        // Up to three count queries per call. A section whose packs count as neither math nor
        // vocab falls through to Vocab, because only a positive math count selects Math.
        if (Pack_SectionDao.countPacksFor(getId()) == 0) {
            return SectionType.Empty;
        } else {
            long countMathPacks = Pack_SectionDao.countMathPacksFor(getId());
            long countVocabPacks = Pack_SectionDao.countVocabPacksFor(getId());

            // Both kinds present: reported as Mixed and logged as an error.
            if (countMathPacks > 0 && countVocabPacks > 0) {
                LOG.e("Mixed IS NOT A VALID TYPE - this is only used to fix an existing bug");
                return SectionType.Mixed;

            } else if (countMathPacks > 0) {
                return SectionType.Math;

            } else {
                return SectionType.Vocab;
            }

        }
    }

    @Override
    public boolean isMath() {
        // Empty and Mixed sections are not math.
        return getSectionType() == SectionType.Math;
    }

    //endregion

    //region isTitleChangedByUser

    public boolean isTitleChangedByUser() {
        return titleChangedByUser;
    }

    public void setTitleChangedByUser(boolean titleChangedByUser) {
        // Logs on every call, whatever value is passed.
        LOG.d("Title for section " + getId() + " changed by user.");
        this.titleChangedByUser = titleChangedByUser;
    }

    //endregion


    @Override
    public String toString() {
        return "Id: " + String.valueOf(getId()) + ", title: " + getTitle();
    }

    /**
     * Equality and hashCode use only the database id, so two separately loaded instances of one
     * row are equal and collapse in sets such as the LinkedHashSet in SectionDao.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Section section = (Section) o;
        return getId() == section.getId();
    }

    @Override
    public int hashCode() {
        return getId();
    }

    @Override
    public void verifyObject() {

    }

	public boolean supportsTts(TtsSpeakWhat ttsSpeakWhat) {
		// Stops at the first pack that supports the requested TTS kind; a section without packs
		// gives false.
		List<Pack> packs = getPacks();

		for (Pack pack : packs) {
			if (pack.supportsTts(ttsSpeakWhat)) {
				LOG.i("pack supports TTS == section supports tts " + pack);
				return true;
			}
		}

        LOG.v("No pack in section[" + this.getTitle() + "] supports tts.");
		return false;
	}

    /**
     * Takes all packs within this collection and finds the top-ranked {@link java.util.Locale}.
     * @return The most frequent {@link java.util.Locale}.
     */
    public Locale getMostSuitableLocale(TtsSpeakWhat ttsSpeakWhat) {
        // Counts packs per locale, e.g. de, de, en gives {de=2, en=1}, and leaves the choice to
        // HashMapUtils.getTopRanked; mostSuitedLocale only feeds the log line.
        Locale mostSuitedLocale = null;
        HashMap<Locale, Integer> localeRating = new HashMap<>();

        for (Pack pack : getPacks()) {
            Locale locale = pack.getLocale(ttsSpeakWhat);
            if (!localeRating.containsKey(locale)) {
                localeRating.put(locale, 1);
                mostSuitedLocale = locale;
            } else {
                LOG.v("mixed section, found at least " + mostSuitedLocale + " and " + locale);
                localeRating.put(locale, localeRating.get(locale) + 1);
            }
        }

        return HashMapUtils.getTopRanked(localeRating);
    }

    public boolean uninstall(Context context) {
        LOG.i("uninstall()");
        boolean success = true;
        // After the first failed pack, the loop skips the rest and the result stays false. For
        // packs A ok, B failed, C, pack C is not uninstalled. A section without packs returns
        // true.
        PackUninstaller packUninstaller = new PackUninstaller(context);

        for (Pack pack : getPacks()) {
            if (success) {
                success = packUninstaller.uninstallPackFor(pack, this);
            } else {
                success = false;
            }
        }

        return success;
    }

    /* *********************************************************************************************
     * SETTINGDISPLAYABLE
     ********************************************************************************************* */

    @Override
    public ObjectType getObjectType() {
        return ObjectType.Section;
    }

    @Override
    public boolean isEnabled(PuzzleMode puzzleMode) {
        // True for ALL_ENABLED and MIXED, so one enabled pack is enough; a section without packs
        // resolves to ALL_DISABLED and gives false.
        SectionEnabledType type = this.getEnabledType(puzzleMode);

        if (type.equals(SectionEnabledType.ALL_ENABLED)) {
            return true;
        } else if (type.equals(SectionEnabledType.MIXED)) {
            return true;
        } else {
            return false;
        }
    }

    public SectionEnabledType getEnabledType(PuzzleMode puzzleMode) {
        LOG.v("getEnabledType for: " + puzzleMode);
        // The two flags record whether any pack was enabled and whether any was disabled.
        // fromPackEnabledSettings maps both true to MIXED, only the first to ALL_ENABLED and
        // everything else to ALL_DISABLED.
        boolean isAnyPackEnabled = false;
        boolean isAnyPackDisabled = false;

        for (Pack pack : getPacks()) {
            boolean isEnabled = pack.isEnabled(puzzleMode);

            if (isEnabled) {
                isAnyPackEnabled = true;
            } else {
                isAnyPackDisabled = true;
            }
        }

        SectionEnabledType type = SectionEnabledType.fromPackEnabledSettings(isAnyPackEnabled, isAnyPackDisabled);
        LOG.d("getEnabledType = " + type.name() + " for " + puzzleMode);
        return type;
    }

    @Override
    public void enable(PuzzleMode puzzleMode) {
        // Applies to the packs linked right now; packs linked afterwards keep their own setting.
        for (Pack pack : getPacks()) {
            pack.enable(puzzleMode);
        }
    }

    @Override
    public void disable(PuzzleMode puzzleMode) {
        for (Pack pack : getPacks()) {
            pack.disable(puzzleMode);
        }
    }

    @Override
    public boolean isEnabled(LocationFlag locationFlag, PuzzleMode puzzleMode) {
        // True as soon as any pack is enabled for this location flag and mode.
        for (Pack pack : getPacks()) {
            if (pack.isEnabled(locationFlag, puzzleMode)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void enable(LocationFlag locationFlag, PuzzleMode puzzleMode) {
        for (Pack pack : getPacks()) {
            pack.enable(locationFlag, puzzleMode);
        }
    }

    @Override
    public void disable(LocationFlag locationFlag, PuzzleMode puzzleMode) {
        for (Pack pack : getPacks()) {
            pack.disable(locationFlag, puzzleMode);
        }
    }

    /**
     * Same any-pack rule, here for a location profile.
     */
    public boolean isEnabled(LocationProfile profile, PuzzleMode puzzleMode) {
        for (Pack pack : getPacks()) {
            if (pack.isEnabled(profile, puzzleMode)) {
                return true;
            }
        }
        return false;
    }

    public void enable(LocationProfile profile, PuzzleMode puzzleMode) {
        for (Pack pack : getPacks()) {
            pack.enable(profile, puzzleMode);
        }
    }

    public void disable(LocationProfile profile, PuzzleMode puzzleMode) {
        for (Pack pack : getPacks()) {
            pack.disable(profile, puzzleMode);
        }
    }

    public List<Pack> getPacks() {
        // Each call reloads the link rows and their packs without caching.
        return SectionDao.queryForPacks(this.getId());
    }


    public String getIconUrl() {
        // Calls getPacks twice, so it queries twice, and returns the first pack's icon; with no
        // packs it logs an error and returns null.
        if (getPacks().size() > 0) {
            return getPacks().get(0).getIconUrl();
        } else {
            LOG.e("getIconUrl will return NULL for section " + this);
            return null;
        }
    }

    /* *********************************************************************************************
     * SETTINGDISPLAYABLE
     ********************************************************************************************* */

    /**
     * Find all {@link co.syvizo.m.getpacks.data.core.Pack}s of this Section via
     * {@link co.syvizo.m.getpacks.data.core.Pack_Section} and return the PackIds of those
     * that are not deleted and have a not deleted selection active on the given mode.
     * @param puzzleMode A certain {@link co.syvizo.m.alg.enums.PuzzleMode} to check if the
     *                   learning is activated for that {@link co.syvizo.m.alg.enums.PuzzleMode}.
     */
    public List<Integer> getActivePackIds(PuzzleMode puzzleMode) {
        try {
            // Raw SQL with the section id and mode enum id concatenated in. A pack appears once
            // for each matching selection row, so several active, non-deleted selections for one
            // mode repeat its id.
            GenericRawResults<String[]> queryResult = DaoManager.getPackDao().queryRaw("" +
                    "SELECT ps.pack " +
                    "FROM pack_section AS ps, packs AS p, pack_selection AS pSel " +
                    "WHERE ps.section='" + this.getId() + "' " +
                    "AND p._id = ps.pack " +
                    "AND p.isDeleted = '0' " +
                    "AND pSel.pack = ps.pack " +
                    "AND pSel.activeOn = '" + puzzleMode.getEnumId() + "' " +
                    "AND pSel.isDeleted= '0'"
            );

            List<Integer> activePackIds = new ArrayList<>();

            for (String[] packId : queryResult.getResults()) {
                // The single selected column is the pack id, read as text and parsed.
                activePackIds.add(Integer.parseInt(packId[0]));
            }

            return activePackIds;

        } catch (SQLException e) {
            // Failures are logged and reported, and the empty list looks the same as a section
            // with no active packs.
            ExceptionHandler.logAndSendException(e);
            return new ArrayList<>();
        }

    }
}
