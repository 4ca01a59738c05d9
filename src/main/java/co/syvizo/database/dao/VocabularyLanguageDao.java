/*
 * Static data-access helpers for Language rows, all sharing one SemperDao taken from DaoManager
 * when the class loads. Callers upsert languages, delete rows whose id is missing from a given
 * list, and look a language up by id or by the ISO 639-1 code of a Locale. getLocaleByLanguageId
 * builds on tryGetLanguageById to turn a stored code back into a Locale. Error handling differs
 * per method: some report a SQLException through ExceptionHandler and return -1 or null, while
 * others let it propagate.
 */
package co.syvizo.database.dao;

import co.syvizo.m.application.database.model.Language;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.exceptions.NoLocaleForLanguageException;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;

public final class VocabularyLanguageDao {

    private static SemperDao<Language> languageDao = DaoManager.getVocabularyLanguageDao();

    private VocabularyLanguageDao() {

    }

    /**
     * Upserts the languages one by one through create(Language); an empty list changes nothing.
     */
    public static void create(List<Language> languages) {
        for (Language language : languages) {
            VocabularyLanguageDao.create(language);
        }
    }

    public static void create(Language language) {
        VocabularyLanguageDao.languageDao.createOrUpdate(language);
    }

    /**
     * Collects the ids of the given languages and deletes every row whose _id is not among them,
     * returning the count from the delete. Example: with rows 1, 2 and 3 and valid ids [1, 3], row
     * 2 is deleted and 1 is returned. A SQLException is reported, not thrown, and the method then
     * returns -1.
     */
    public static int deleteNotInList(List<Language> validLanguages) {
        int deletedCount = -1;
        try {
            List<Integer> validIds = new ArrayList<>(validLanguages.size());

            for (Language validLanguage : validLanguages) {
                validIds.add(validLanguage.getId());
            }

            DeleteBuilder<Language, Integer> deleteBuilder = VocabularyLanguageDao.languageDao.deleteBuilder();
            deleteBuilder.where().notIn("_id", validIds);
            deletedCount = deleteBuilder.delete();
        }
        catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return deletedCount;
    }

    public static List<Language> getAllLanguages() {
        List<Language> allLanguages = languageDao.queryForAll();

        return allLanguages;
    }

    /**
     * Finds the first row whose iso639_1 equals the locale's language code, lowercased with that
     * locale's rules. For a Locale with language "de" and country "AT", only "de" is compared.
     * Returns null when nothing matches.
     */
    public static Language getLanguageByLocale(Locale locale) throws SQLException {

        QueryBuilder<Language, Integer> queryBuilder = VocabularyLanguageDao.languageDao.queryBuilder();
        Where<Language, Integer> where = queryBuilder.where();
        where.eq("iso639_1", locale.getLanguage().toLowerCase(locale));

        PreparedQuery<Language> preparedQuery = queryBuilder.prepare();
        Language languages = languageDao.queryForFirst(preparedQuery);
        return languages;
    }

    /**
     * tryGetLanguageById reports query errors and returns null, so a failing query also ends in
     * NoLocaleForLanguageException here, the same as an unknown id or a row without an ISO code.
     */
    public static Locale getLocaleByLanguageId(int sourceLangId) throws SQLException, NoLocaleForLanguageException {
        Language language = VocabularyLanguageDao.tryGetLanguageById(sourceLangId);

        if (language == null || language.getIso639_1() == null) {
            throw new NoLocaleForLanguageException(sourceLangId);
        }

        // The Locale carries only the language code and no country.
        Locale locale = new Locale(language.getIso639_1());
        return locale;
    }

    /**
     * Returns the first row with this _id, or null when there is none or the query throws; the
     * error is reported.
     */
    public static Language tryGetLanguageById(int languageId) {

        Language language = null;
        try {
            QueryBuilder<Language, Integer> queryBuilder = VocabularyLanguageDao.languageDao.queryBuilder();
            Where<Language, Integer> where = queryBuilder.where();
            where.eq("_id", languageId);

            PreparedQuery<Language> preparedQuery = queryBuilder.prepare();
            language = languageDao.queryForFirst(preparedQuery);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return language;
    }

    public static void refresh(Language language) {
        VocabularyLanguageDao.languageDao.refresh(language);
    }
}
