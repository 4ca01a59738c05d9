/*
 * Keeps LanguageSelection rows that hold a per-language flag, isSelectedAsSourceLang, and answers
 * which languages are selected. ensurePresence creates a row, with both flags false, for any
 * language that has none. createIfNotExists applies it to a whole list, and selectLanguage applies
 * it before setting the flag. updateSelection writes the flag for select and deselect.
 * getSelectedLanguages reads the flagged rows back and refreshes each Language through
 * LanguageDao. Shared static state is the DAO and the timestamp that throttles creation logging.
 */
package co.syvizo.m.database.dao;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.m.database.model.Language;
import co.syvizo.m.database.model.LanguageSelection;
import co.syvizo.m.languages.exceptions.LanguageEnsurePresenceException;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public final class LanguageSelectionDao {

    private static final LLog LOG = LLogImpl.getLogger(LanguageSelectionDao.class);

    private static SemperDao<LanguageSelection> languageSelectionDao = DaoManager.getVocabularyLanguageSelectionDao();

    private LanguageSelectionDao(){
    }

    /**
     * Adds up each ensurePresence result, 1 or 0, and logs the total once, only when it is
     * positive.
     */
    public static void createIfNotExists(List<Language> languageList) {
        int created = 0;

        for (Language language : languageList) {
            created += ensurePresence(language);
        }

        if (created > 0) {
            LOG.i("Created languages, count was: " + created);
        }
    }

    /**
     * Time in milliseconds of the last creation debug log. It starts at 0, so the first creation
     * always logs. It is shared by all calls without any locking.
     */
    private static long lastCreateLog;

    /**
     * Returns 1 when no row existed for the language and 0 when one did or the lookup failed. The
     * 1 is counted even when the insert itself throws, since that failure is only reported.
     */
    private static int ensurePresence(Language language) {

        int created = 0;

        try {
            LanguageSelection selection = languageSelectionDao.queryBuilder()
                    .where()
                    .eq("language", language)
                    .queryForFirst();

            if (selection == null) {

                // avoid spam
                if (lastCreateLog + 5000 < System.currentTimeMillis()) {
                    LOG.d("Creating " + Language.toShortLog(language) + " || MUTE LOG NOW...");
                    lastCreateLog = System.currentTimeMillis();
                }

                // Both boolean flags start false, so a newly created row is not selected.
                LanguageSelection newSelection = new LanguageSelection(language, false, false);

                try {
                    languageSelectionDao.create(newSelection);
                } catch (Exception e) {
                    // Wraps the failure with the language and the selection that was being
                    // inserted, keeping the original as the cause, then reports it without
                    // rethrowing.
                    LanguageEnsurePresenceException languageException = new LanguageEnsurePresenceException(language, newSelection);
                    languageException.initCause(e);
                    ExceptionHandler.logAndSendException(languageException);
                }

                created++;
            }
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return created;
    }

    /**
     * Returns the first row for the language, or null if there is none; SQLException goes to the
     * caller.
     */
    public static LanguageSelection getLanguageSelection(Language language) throws SQLException {

        QueryBuilder<LanguageSelection, Integer> queryBuilder = languageSelectionDao.queryBuilder();
        queryBuilder.where().eq("language", language);
        return languageSelectionDao.queryForFirst(queryBuilder.prepare());
    }

    /**
     * @return true if min one {@link LanguageSelection} found.
     */
    public static boolean hasSelectedLanguages() {
        return (hasNotAnySelectedLanguages() == false);
    }

    /**
     * An SQLException is reported and leaves hasNone false. So on a failed query this returns
     * false and hasSelectedLanguages returns true.
     */
    public static boolean hasNotAnySelectedLanguages() {
        boolean hasNone = false;
        try {
            List<Language> languageList = getSelectedLanguages();
            hasNone = languageList.isEmpty();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return hasNone;
    }

    /**
     * Only rows with isSelectedAsSourceLang true are read. Rows without a language are logged and
     * skipped, so the result can be shorter than the number of selected rows. Each Language is
     * refreshed before it is added.
     */
    public static List<Language> getSelectedLanguages() throws SQLException {
        QueryBuilder<LanguageSelection, Integer> queryBuilder = languageSelectionDao.queryBuilder();
        queryBuilder.where().eq("isSelectedAsSourceLang", true);
        List<LanguageSelection> languageSelections = queryBuilder.query();
        List<Language> languages = new ArrayList<Language>(languageSelections.size());

        for (LanguageSelection languageSelection : languageSelections) {
            Language language = languageSelection.getLanguage();
            if (language == null) {
                LOG.e("Selection without referenced language entry for " + language);
            } else {
                LanguageDao.refresh(language);
                languages.add(language);
            }
        }
        return languages;
    }

    /**
     * ensurePresence runs first so the update below has a row to change. Creating one here is
     * logged as an error but does not stop the selection.
     */
    public static void selectLanguage(Language language) throws SQLException {

        int didCreate = ensurePresence(language);
        if (didCreate > 0) {
            LOG.e("Why did this language get created on select, this seems wrong");
        }

        updateSelection(language, "isSelectedAsSourceLang", true);
    }

    /**
     * Sets the named column to value on every row whose language matches. If there is no such row,
     * nothing changes and no error is raised.
     */
    private static void updateSelection(Language language, String field, boolean value) throws SQLException {
        UpdateBuilder<LanguageSelection, Integer> update = languageSelectionDao.updateBuilder();
        update.where().eq("language", language);
        update.updateColumnValue(field, value);
        update.update();
    }

    /**
     * Unlike selectLanguage, no row is created first, so a language without a row stays without
     * one.
     */
    public static void deselectLanguage(Language language) throws SQLException {
        updateSelection(language, "isSelectedAsSourceLang", false);
    }


}
