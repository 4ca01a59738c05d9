/*
 * Keeps one LanguageSelection row per Language and sets or clears its isSelectedAsSourceLang flag.
 * ensurePresence is the shared step: it looks up a language's selection and inserts a new one when
 * none exists. createIfNotExists runs it over a list, and selectLanguage runs it before setting
 * the flag, because updateSelection only changes existing rows and matches nothing for a language
 * without one. getSelectedLanguages reads the flagged rows back and refreshes each referenced
 * Language through VocabularyLanguageDao before returning it.
 */
package co.syvizo.database.dao;

import co.syvizo.m.application.database.model.Language;
import co.syvizo.m.application.database.model.LanguageSelection;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.exceptions.LanguageSelectionDuplicationException;
import co.syvizo.m.application.log.loggers.LLog;

import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.database.dao.SemperDao;

public final class VocabularyLanguageSelectionDao {

    private static SemperDao<LanguageSelection> languageSelectionDao = DaoManager.getVocabularyLanguageSelectionDao();
    private static final LLog LOG = LLogImpl.getLogger(VocabularyLanguageSelectionDao.class);

    private VocabularyLanguageSelectionDao() {
    }
    /**
     * Adds up the 0 or 1 that ensurePresence returns for each language and logs only when the sum
     * is positive; an empty list logs nothing.
     */
    public static void createIfNotExists(List<Language> languageList) {

        int counted = 0;
        for (Language language : languageList) {
            counted += ensurePresence(language);
        }

        if (counted > 0) {
            LOG.i("Created languages, count was: " + counted);
        }
    }

    /**
     * Returns the first selection that references the language, or null; SQLException propagates.
     */
    public static LanguageSelection getLanguageSelection(Language language) throws SQLException {
        QueryBuilder<LanguageSelection, Integer> queryBuilder = languageSelectionDao.queryBuilder();
        queryBuilder.where().eq("language", language);

        PreparedQuery<LanguageSelection> preparedQuery = queryBuilder.prepare();
        LanguageSelection languageSelection = languageSelectionDao.queryForFirst(preparedQuery);
        return languageSelection;
    }

    public static List<Language> getSelectedLanguages() throws SQLException {
        QueryBuilder<LanguageSelection, Integer> queryBuilder = VocabularyLanguageSelectionDao.languageSelectionDao.queryBuilder();
        queryBuilder.where().eq("isSelectedAsSourceLang", true);
        List<LanguageSelection> sectionSelections = queryBuilder.query();

        List<Language> selectedLanguages = new ArrayList<Language>(sectionSelections.size());

        for (LanguageSelection languageSelection : sectionSelections) {
            Language language = languageSelection.getLanguage();

            // A flagged selection whose language reference is null is logged and skipped, so the
            // result can be shorter than the number of flagged rows.
            if(language == null) {
                LOG.e("Selection without referenced language entry for " + language);
            }
            else {
                // Reloads the referenced language's columns from its table before it goes into the
                // result.
                VocabularyLanguageDao.refresh(language);
                selectedLanguages.add(language);
            }
        }
        return selectedLanguages;
    }

    public static void selectLanguage(Language language) throws SQLException {

        // A positive count means no selection existed before this call; that is logged as an
        // error, but the update below still runs.
        int languagesCreated = ensurePresence(language);
        if(languagesCreated > 0) {
            LOG.e("Why did this language get created on select, this seems wrong");
        }

        updateSelection(language, "isSelectedAsSourceLang", true);
    }

    /**
     * Returns 1 when no selection was found and a create was attempted. Returns 0 when one already
     * existed or when the lookup threw SQLException, which is reported.
     */
    private static int ensurePresence(Language language) {
        int createdCount  = 0;
        try {
            LanguageSelection selection = languageSelectionDao.queryBuilder().where()
                    .eq("language", language).queryForFirst();

            if (selection == null) {
                LOG.d("Creating " + Language.toShortLog(language));
                LanguageSelection newSelection = new LanguageSelection(language, false, false);
                try {
                    VocabularyLanguageSelectionDao.languageSelectionDao.create(newSelection);
                }
                catch (Exception e) {
                    // Any failure of the insert, not only SQLException, is wrapped in
                    // LanguageSelectionDuplicationException with the original as cause, then
                    // reported instead of thrown.
                    Exception languageException = new LanguageSelectionDuplicationException(language, newSelection);
                    languageException.initCause(e);
                    ExceptionHandler.logAndSendException(languageException);
                }
                createdCount = 1;
            }
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return createdCount;
    }

    public static void deselectLanguage(Language language) throws SQLException {
        // Unlike selectLanguage there is no presence check, so for a language without a selection
        // row no row matches.
        updateSelection(language, "isSelectedAsSourceLang", false);
    }

    /**
     * Writes the boolean into the named column of every selection that references the language;
     * SQLException propagates.
     */
    private static void updateSelection(Language language, String columnName, boolean selection) throws SQLException {
        UpdateBuilder<LanguageSelection, Integer> updateBuilder = VocabularyLanguageSelectionDao.languageSelectionDao.updateBuilder();
        updateBuilder.where().eq("language", language);
        updateBuilder.updateColumnValue(columnName, selection);
        updateBuilder.update();
    }
}
