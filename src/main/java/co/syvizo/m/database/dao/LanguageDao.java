/*
 * Wraps the Language table for bulk upsert, pruning to a kept set, lookup by id, and turning a
 * stored ISO 639-1 code into a Locale. All calls share one static DAO taken from DaoManager. SQL
 * failures in deleteNotInList are reported and turned into -1. Missing or incomplete rows in
 * getLocaleByLanguageId become checked exceptions.
 */
package co.syvizo.m.database.dao;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.m.database.model.Language;
import co.syvizo.m.languages.exceptions.LanguageCorruptInDbException;
import co.syvizo.m.languages.exceptions.LanguageNotFoundInDbException;

import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * database access for {@link Language}
 */
public final class LanguageDao {

    /**
     * Shared by every method; getVocabularyLanguageDao decides which table it maps.
     */
    private static SemperDao<Language> languageDao = DaoManager.getVocabularyLanguageDao();

    private LanguageDao() {
    }

    /**
     * Create languages in db
     * @param languages List languages
     */
    public static void create(List<Language> languages) {
        // Upserts one at a time through create(Language); a null list throws NullPointerException
        // when the loop starts.
        for (Language language : languages) {
            create(language);
        }

    }

    /**
     * create language in db
     * @param language Language to create
     */
    public static void create(Language language) {
        // createOrUpdate updates the row that has the same id, or inserts a new one.
        languageDao.createOrUpdate(language);
    }

    /**
     * Delete {@link Language}s, which are NOT in given list
     *
     * @param languages DO NOT delete this {@link Language}s!
     * @return Amount of deleted languages
     */
    public static int deleteNotInList(List<Language> languages) {

        int languagesDeleted;

        try {
            // Only the ids are compared, so each Language needs its id set; rows whose _id is not
            // collected here are deleted.
            List<Integer> idList = new ArrayList<>(languages.size());
            for (Language language : languages) {
                idList.add(language.getId());
            }

            DeleteBuilder<Language, Integer> deleteBuilder = languageDao.deleteBuilder();
            deleteBuilder.where().notIn("_id", idList);
            languagesDeleted = deleteBuilder.delete();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            // -1 marks a failed delete, as opposed to 0, which means nothing matched.
            languagesDeleted = -1;
        }

        return languagesDeleted;
    }

    public static List<Language> getAllLanguages() {
        return languageDao.queryForAll();
    }

    /**
     * Not-found is checked before the code check. A row with a null ISO 639-1 value is corrupt for
     * this purpose. A stored "de" gives new Locale("de"), a language-only Locale with no country.
     */
    public static Locale getLocaleByLanguageId(int languageId) throws LanguageNotFoundInDbException, LanguageCorruptInDbException {
        Language language = tryGetLanguageById(languageId);

        if (language == null) {
            throw new LanguageNotFoundInDbException(languageId);
        }

        if (language.getIso639_1() == null) {
            throw new LanguageCorruptInDbException(language);
        }

        return new Locale(language.getIso639_1());
    }

    /**
     * Returns null when no row has this id; no exception is thrown for a missing row.
     */
    public static Language tryGetLanguageById(int id) {
        return languageDao.queryForId(id);
    }


    /**
     * Reloads the object's fields from its row, matched by id.
     * LanguageSelectionDao.getSelectedLanguages uses it on each Language it reads from a selection
     * row.
     */
    public static void refresh(Language language) {
        languageDao.refresh(language);
    }

}
