/*
 * Manages the source languages: the available list mirrored from the server into the local
 * database, and the user's selection stored beside it. downloadAvailableLanguages fetches with an
 * ETag and syncs the language table, and getSelectedOrGuessedLanguages builds on it, asking the
 * server to guess a selection from the phone language and SIM country when none is stored. Other
 * methods read the database synchronously, pair each available language with its selected flag for
 * the list adapter, and add or remove selections. The selection also feeds request URLs as a list
 * of language ids.
 */
package co.syvizo.modules.languages;

import android.content.Context;

import co.syvizo.constants.ConstantsHttp;
import co.syvizo.database.dao.VocabularyLanguageDao;
import co.syvizo.database.dao.VocabularyLanguageSelectionDao;
import co.syvizo.database.model.Language;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.languages.exceptions.LanguageDownloadIoException;
import co.syvizo.modules.languages.exceptions.LanguageInitFailedException;
import co.syvizo.modules.languages.exceptions.LanguagesServerException;
import co.syvizo.modules.languages.exceptions.MalformedSelectedSourceLanguageException;
import co.syvizo.modules.languages.exceptions.SelectedLanguagesReadException;
import co.syvizo.modules.languages.exceptions.SevereLanguageDownloadIoException;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.preferences.APP_PREFERENCE;
import co.syvizo.modules.preferences.ProxyPreferences;
import co.syvizo.modules.rest.RestClient;
import co.syvizo.modules.rest.RestClientFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Controls the source languages.
 */
public class SourceLanguageController {

    private static final LLog LOG = LLog.getLogger(SourceLanguageController.class);

    private SourceLanguageController() {
        // Just static
    }

    /**
     * Get the selected (source) languages.
     * <strong>Warning: Use this method with care.</strong>
     * If no languages are selected yet, the server is asked to guess them from the phone and SIM language.
     * <p/>
     * With no server connection, this method could potentially return the wrong languages, just use it
     * directly on App start and right after successful {@link #downloadAvailableLanguages(Context)}
     *
     * @return The list of selected languages
     * @throws SelectedLanguagesReadException
     */
    public static List<Language> getSelectedOrGuessedLanguages(Context context) throws SelectedLanguagesReadException {

        try {
            // An empty language table triggers a download first; a download failure surfaces as
            // the wrapped exception below.
            if (getAvailableLanguagesSync().isEmpty()) {
                downloadAvailableLanguages(context);
            }

            List<Language> selectedLanguages = VocabularyLanguageSelectionDao.getSelectedLanguages();
            if (selectedLanguages.isEmpty()) {
                LOG.d("No selected Languages -> ask server");

                new ApplicationLanguageController(context);

                String phoneLang = ApplicationLanguageController.getUILanguageAsIso();
                String simLang = ApplicationLanguageController.getSimLanguage(context);

                // Underscores become hyphens before sending, so a value like "pt_BR" goes out as
                // "pt-BR".
                phoneLang = phoneLang.replace("_", "-");
                simLang = simLang.replace("_", "-");

                LOG.i("phoneLang: " + phoneLang + " simLang: " + simLang);

                List<String> languages = new ArrayList<String>();
                // The guess request carries the UI language first and the SIM country second.
                languages.add(phoneLang);
                languages.add(simLang);

                String url = ConstantsHttp.getFullGuessedLanguagesRoute(languages);
                RestClient<LanguageResponse> restClient = RestClientFactory.getRestClient(url);
                LanguageResponse response = restClient.sendGetRequest(LanguageResponse.class);

                // Each guessed language is stored as selected and added to the returned list, so a
                // later call reads it from the database instead of asking again, unless selecting
                // failed, which selectLanguage only reports.
                for (Language language : response.getLanguages()) {
                    LOG.d("Server set to active: " + language.getLanguage());
                    selectLanguage(language);
                    selectedLanguages.add(language);
                }
            }

            return selectedLanguages;

        } catch (Exception e) {
            SelectedLanguagesReadException ex = new SelectedLanguagesReadException();
            ex.initCause(e);
            throw ex;
        }
    }

    /**
     * Returns the stored selection; when it is empty, a default language is inserted, made
     * selectable and selected, and the selection is read again, so the result is seeded rather
     * than empty. A SQLException is reported and yields an empty list.
     */
    public static List<Language> getSelectedLanguagesFromDB() {
        try {
            List<Language> selected = VocabularyLanguageSelectionDao.getSelectedLanguages();

            /* Ok it seems the selected languages list is still empty, data should be set with default values */
            if (selected.isEmpty()) {
                /* Should never happen, save exception */
                ExceptionHandler.logAndSendException(new LanguageInitFailedException());

                /* Write one default entry in Database */
                ArrayList<Language> languagesForInsert = new ArrayList<Language>();
                languagesForInsert.add(Language.createDefaultEntry());

                VocabularyLanguageDao.create(languagesForInsert);
                VocabularyLanguageSelectionDao.createIfNotExists(languagesForInsert);

                /* Select it */
                VocabularyLanguageSelectionDao.selectLanguage(languagesForInsert.get(0));
            }

            // Re-reads instead of returning the local list so both branches return the database's
            // view.
            return VocabularyLanguageSelectionDao.getSelectedLanguages();

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return new ArrayList<Language>();
        }
    }


    /**
     * Downloads the Languages from the server.
     * If the server reports no modification, the locally stored languages are returned.
     *
     * @throws IOException
     * @throws LanguagesServerException
     */
    public static List<Language> downloadAvailableLanguages(Context context) throws IOException, LanguagesServerException {
        // The stored ETag makes the request conditional, letting the server answer 304.
        String languageEtag = ProxyPreferences.getPreferenceString(APP_PREFERENCE.VOCABULARY_LANGUAGES_ETAG);
        // With an empty table the ETag is dropped, because a 304 would make this method return the
        // empty local list.
        if (VocabularyLanguageDao.getAllLanguages().size() == 0) {
            languageEtag = "";
        }

        // The URL follows the default locale, which setUILanguage updates when the UI language
        // changes.
        String url = ConstantsHttp.getFullLanguageUrl(Locale.getDefault());
        final long startRequestTime = System.currentTimeMillis();

        try {
            RestClient<LanguageResponse> restClient = RestClientFactory.getRestClient(url);
            restClient.setETag(languageEtag);

            LOG.v("Executing request");
            LanguageResponse response = restClient.sendGetRequest(LanguageResponse.class);
            LOG.v("Checking response");

            // This is thrown inside the try, so the catch below rewraps it as a download exception
            // and LanguagesServerException itself never leaves the method.
            if (response.hasError()) {
                LOG.e("response.hasError() : " + response);
                throw new LanguagesServerException("got error from server: " + response);
            }

            LOG.v("No error, starting to parse response");
            List<Language> languageList;

            // 304 = not modified
            if (response.getServerStatusCode() != HttpURLConnection.HTTP_NOT_MODIFIED) {
                LOG.i("Modified, start parsing response");

                // Rows from the response are written first, then rows missing from it are deleted,
                // then selection rows are created where missing, so the table ends up matching the
                // server list.
                languageList = response.getLanguages();
                VocabularyLanguageDao.create(languageList);

                VocabularyLanguageDao.deleteNotInList(languageList);
                VocabularyLanguageSelectionDao.createIfNotExists(languageList);

                // The new ETag is saved only after the table was written, so a failure while
                // writing keeps the previous ETag instead of one describing data never stored.
                String serverEtag = response.getHeader("ETag");
                if (serverEtag != null) {
                    ProxyPreferences.setPreferenceString(APP_PREFERENCE.VOCABULARY_LANGUAGES_ETAG, serverEtag);
                }
            } else {
                LOG.i("Not modified, returning old list");
                languageList = VocabularyLanguageDao.getAllLanguages();
            }

            return languageList;

        } catch (Exception e) {
            LOG.e("IOException on language route after " + (System.currentTimeMillis() - startRequestTime));
            LOG.e("Exception raw - will wrap and throw again", e);

            // The locale text is used only in the exception message.
            String localeAsString = "NULL";
            if (Locale.getDefault() != null) {
                localeAsString = Locale.getDefault().toString();
            }

            // The wrapper depends on the stored table: with stored languages a
            // LanguageDownloadIoException is thrown, with an empty table a
            // SevereLanguageDownloadIoException; both carry the locale string and the original
            // cause.
            if (VocabularyLanguageDao.getAllLanguages().size() > 0) {
                LanguageDownloadIoException e2 = new LanguageDownloadIoException(localeAsString);
                e2.initCause(e);
                throw e2;

            } else {
                SevereLanguageDownloadIoException e2 = new SevereLanguageDownloadIoException(localeAsString);
                e2.initCause(e);
                throw e2;
            }
        }
    }


    /**
     * @return Returns the available languages synchronously from database
     */
    public static List<Language> getAvailableLanguagesSync() {
        return VocabularyLanguageDao.getAllLanguages();
    }


    /**
     * Same as downloadAvailableLanguages(), with additional flag whether the language is selected in DB.
     *
     * @throws IOException
     * @throws LanguagesServerException
     */
    public static List<LanguagePair> downloadAvailableLanguagesWithSelectedValue(Context context) throws IOException, LanguagesServerException {
        // Downloading first fills the table, so getSelectedOrGuessedLanguages finds it non-empty
        // and does not download a second time.
        List<Language> availableLanguages = downloadAvailableLanguages(context);
        List<Language> selectedLanguages = getSelectedOrGuessedLanguages(context);

        return getLanguagePairs(availableLanguages, selectedLanguages);
    }


    /**
     * Pairs follow the order of the available list; a language failing the checks in isSelected is
     * reported and left out, so with a null selected list every language is dropped and the result
     * is empty.
     */
    private static List<LanguagePair> getLanguagePairs(List<Language> availableLanguage, List<Language> selectedLanguages) {
        List<LanguagePair> languagePairs = new ArrayList<LanguagePair>();

        for (Language language : availableLanguage) {
            try {
                LanguagePair languagePair = new LanguagePair(language, isSelected(language, selectedLanguages));
                languagePairs.add(languagePair);
            } catch (MalformedSelectedSourceLanguageException e) {
                ExceptionHandler.logAndSendException(e);
            }
        }

        return languagePairs;
    }


    /**
     * Get the languages from database.
     *
     * @return List of available source languages with selected value
     * @throws SelectedLanguagesReadException If the selected languages can't be read from database
     */
    public static List<LanguagePair> getAvailableLanguagesWithSelectedValueSync() throws SelectedLanguagesReadException {
        // Reads only the database and never guesses a selection, so with nothing stored every pair
        // comes back unselected.
        try {
            List<Language> availableLanguage = getAvailableLanguagesSync();
            List<Language> selectedLanguages = VocabularyLanguageSelectionDao.getSelectedLanguages();

            return getLanguagePairs(availableLanguage, selectedLanguages);

        } catch (SQLException e) {
            SelectedLanguagesReadException ex = new SelectedLanguagesReadException();
            ex.initCause(e);
            throw ex;
        }
    }

    /**
     * @param language         The language to check
     * @param selectedLanguage The selected languages
     * @return If the specified language is selected
     */
    private static boolean isSelected(Language language, List<Language> selectedLanguage) throws MalformedSelectedSourceLanguageException {
        // Null inputs throw a checked exception so getLanguagePairs can skip one row instead of
        // failing the whole list.
        if (selectedLanguage == null) {
            throw new MalformedSelectedSourceLanguageException("languageList is null! No crash occurred, but investigate this!");
        }

        if (language == null) {
            throw new MalformedSelectedSourceLanguageException("Language is null! No crash occurred, but investigate this!");
        }

        if (language.getLanguage() == null) {
            throw new MalformedSelectedSourceLanguageException("Language,getLanguage is null! No crash occurred, but investigate this!");
        }

        // Matching compares the getLanguage() strings, not ids; the first match returns true, and
        // a null entry reached before any match throws instead.
        for (Language selectedLanguages : selectedLanguage) {

            if (selectedLanguages == null) {
                throw new MalformedSelectedSourceLanguageException("Selected language is null! No crash occurred, but investigate this!");
            }

            if (selectedLanguages.getLanguage() == null) {
                throw new MalformedSelectedSourceLanguageException("selectedLanguage.getLanguage is null! No crash occurred, but investigate this!");
            }

            if (selectedLanguages.getLanguage().equals(language.getLanguage())) {
                return true;
            }
        }

        return false;
    }


    /**
     * Wraps the database failure so callers handle one exception type for every selection read.
     */
    public static int getSelectedLanguagesCountSync() throws SelectedLanguagesReadException {
        try {
            return VocabularyLanguageSelectionDao.getSelectedLanguages().size();

        } catch (SQLException e) {
            SelectedLanguagesReadException se = new SelectedLanguagesReadException();
            se.initCause(e);
            throw se;
        }
    }


    /**
     * Selects a language synchronously.
     *
     * @param language
     */
    public static void selectLanguage(Language language) {
        // A SQLException is reported and not rethrown, so callers cannot tell whether the
        // selection was stored.
        try {
            VocabularyLanguageSelectionDao.selectLanguage(language);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

    }


    /**
     * Deselect/reject a language synchronously.
     *
     * @param language
     */
    public static void deselectLanguage(Language language) {
        // Failures are handled as in selectLanguage: reported, never rethrown.
        try {
            VocabularyLanguageSelectionDao.deselectLanguage(language);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    /**
     * Appends "&sourceLanguage=" followed by Arrays.toString of the ids, e.g. ids 3 and 7 give
     * "&sourceLanguage=[3, 7]"; the leading & means target must already hold a query part.
     */
    public static String appendSelectedLanguages(String target) {

        List<Language> selectedLangs = getSelectedLanguagesFromDB();
        String resultString;

        // Since getSelectedLanguagesFromDB seeds a default when nothing is selected, this branch
        // is reached when its database read fails and it returns an empty list.
        if (selectedLangs.size() == 0) {
            LOG.w("No language selected, will use EN as default");
            resultString = target + "&sourceLanguage=[85]";
        } else {
            StringBuilder result = new StringBuilder();
            result.append(target);
            result.append("&sourceLanguage=");

            int[] langIds = new int[selectedLangs.size()];
            int i = 0;
            for (Language l : selectedLangs) {
                langIds[i++] = l.getId();
            }

            result.append(Arrays.toString(langIds));
            resultString = result.toString();
        }

        return resultString;
    }

    /**
     * Returns true unless at least two languages are selected, so a single selection counts as the
     * last one; a read failure also returns true.
     */
    public static boolean isLastSelectedItem() {

        boolean isLastItem = true;

        try {
            int selectedCount = SourceLanguageController.getSelectedLanguagesCountSync();
            if (selectedCount >= 2) {
                isLastItem = false;
            }
        } catch (SelectedLanguagesReadException e) {
            ExceptionHandler.logAndSendException(e);
            LOG.e("Will not allow deselection of language, an error occurred!");
        }
        return isLastItem;
    }


    /**
     * Each language adds "<iso> | <language> || ", so a non-empty result ends with the separator
     * and an empty selection gives an empty string.
     */
    public static String getSelectedLanguagesFromDB_AsString() {
        StringBuilder builder = new StringBuilder();

        for (Language l : getSelectedLanguagesFromDB()) {
            builder.append(l.getIso639_1());
            builder.append(" | ");
            builder.append(l.getLanguage());
            builder.append(" || ");
        }

        return builder.toString();
    }
}
