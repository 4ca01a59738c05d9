/*
 * Keeps one LanguageSelection row per Language, recording whether that language is chosen as a
 * source language, and answers which languages are currently chosen. Rows are meant to be created
 * up front through createIfNotExists. After that, selectSourceLanguage and deselectSourceLanguage
 * only flip the isSelectedAsSourceLang column, and selectSourceLanguage reports it if a row had to
 * be created at that point. Every read rebuilds the list from the table, with no caching. Most
 * errors are reported through ExceptionHandler and swallowed; only select and deselect let
 * SQLException reach the caller.
 */
package co.syvizo.m.application.database.dao;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.model.Language;
import co.syvizo.m.application.database.model.LanguageSelection;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.languages.exceptions.LanguageEnsurePresenceException;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public final class LanguageSelectionDao {

    private static final LLog LOG = LLogImpl.getLogger(LanguageSelectionDao.class, true);
    /**
     * Set lazily by getDao, so no DaoManager lookup happens when the class loads.
     */
    private static SemperDao<LanguageSelection> dao;

    private LanguageSelectionDao() {
        // no instance
    }

    public static void createIfNotExists(List<Language> from) {
        int correctedCount = 0;
        for (Language language : from) {
            // The logged count is the number of languages for which no row was found. For example,
            // three languages with one missing log a count of 1, and nothing is logged when all
            // rows already existed.
            correctedCount += ensurePresence(language);
        }
        if (correctedCount > 0) {
            LOG.i("Created languages, count was: " + correctedCount);
        }
    }

    public static void deselectSourceLanguage(Language language) throws SQLException {
        updateSelection(language, "isSelectedAsSourceLang", false);
    }

    /**
     * Creates entry for given language in db, if entry for this {@link co.syvizo.m.application.database.model.Language} is not already there 
     * @return 1 if entry was created, 0 if entry already existed
     */
    private static int ensurePresence(Language language) {
        try {
            // Looks up by the language column only; if several rows match, the first one counts as
            // proof that the language is present.
            LanguageSelection selection = getDao().queryBuilder().where()
                    .eq("language", language).queryForFirst();
            if (selection == null) {
                LOG.d("Creating " + language);
                selection = new LanguageSelection(language, false, false);
                try {
                    getDao().create(selection);
                } catch (Exception e) {
                    Exception illegal = new LanguageEnsurePresenceException(language, selection);
                    illegal.initCause(e);
                    ExceptionHandler.logAndSendException(illegal);
                }
                // Counts as created even when the create above failed, because that failure is
                // only reported.
                return 1;
            }
        } catch (SQLException e) {
            // A failed lookup is reported and returns 0, so callers treat the language as already
            // present.
            ExceptionHandler.logAndSendException(e);
        }
        return 0;
    }

    private static SemperDao<LanguageSelection> getDao() {
        if (dao == null) {
            dao = DaoManager.getVocabularyLanguageSelectionDao();
        }
        return dao;
    }

    public static List<Language> getSelectedSourceLanguages() {
        // Starts empty so that a failed query returns an empty list. If a later step throws, the
        // languages collected up to that point are returned.
        List<Language> languageList = new ArrayList<Language>(0);
        try {
            QueryBuilder<LanguageSelection, Integer> queryBuilder = getDao().queryBuilder();
            queryBuilder.where().eq("isSelectedAsSourceLang", true);
            List<LanguageSelection> selectedLanguages = queryBuilder.query();

            languageList = new ArrayList<Language>(selectedLanguages.size());
            for (LanguageSelection selected : selectedLanguages) {
                Language lang = selected.getLanguage();
                if (lang == null) {
                    LOG.e("Selection without referenced language entry for " + selected);
                    ExceptionHandler.logAndSendException(new IllegalStateException());
                } else {
                    // Each referenced language is refreshed through LanguageDao before it is
                    // added, rather than used as the selection query returned it.
                    LanguageDao.refresh(lang);
                    languageList.add(lang);
                }
            }
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }
        return languageList;
    }

    public static boolean hasAnySelectedSourceLanguages() {
        // Runs the full selection query, including the refresh of each language, just to compare
        // the count. hasMultipleSelectedSourceLanguages below does the same with a threshold of
        // two.
        boolean hasAnySelectedSourceLangs = getSelectedSourceLanguages().size() > 0;
        LOG.d("hasAnySelectedSourceLanguages() == " + hasAnySelectedSourceLangs);
        return hasAnySelectedSourceLangs;
    }

    public static boolean hasMultipleSelectedSourceLanguages() {
        boolean hasMultipleSelectedSourceLangs = getSelectedSourceLanguages().size() > 1;
        LOG.d("hasMultipleSelectedSourceLanguages() == " + hasMultipleSelectedSourceLangs);
        return hasMultipleSelectedSourceLangs;
    }

    public static void selectSourceLanguage(Language language) throws SQLException {
        // A row is expected to exist already. If one is created here, that is reported, but the
        // selection still goes ahead on the new row.
        if (ensurePresence(language) > 0) {
            LOG.e("Why did this language got created on select, this seems wrong");
            ExceptionHandler.logAndSendException(new IllegalStateException());
        }
        updateSelection(language, "isSelectedAsSourceLang", true);
    }

    /**
     * Sets the named column to val on every row that matches the language, so duplicate rows
     * change together. A language with no row changes nothing and raises no error.
     */
    private static void updateSelection(Language language, String whichLang, boolean val) throws SQLException {
        UpdateBuilder<LanguageSelection, Integer> updateBuilder = getDao().updateBuilder();
        updateBuilder.where().eq("language", language);
        updateBuilder.updateColumnValue(whichLang, val);
        updateBuilder.update();
    }

}
