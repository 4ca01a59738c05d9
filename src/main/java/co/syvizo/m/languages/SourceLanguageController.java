/*
 * Keeps a local list of available source languages in sync with a server and tracks which of them
 * are selected. getSelectedOrGuessedLanguages downloads the list when it is empty. If nothing is
 * selected, it asks the server to guess from the phone language and SIM value and then selects the
 * result. downloadAvailableLanguages sends the stored ETag as a conditional request, rewrites the
 * tables when the data has changed, and falls back to the stored list on failure unless at most
 * one language is stored. appendSelectedLanguages writes the selected ids into outgoing URLs,
 * creates a fallback selection when none exists, and reports a mismatch with the UI language once.
 */
package co.syvizo.m.languages;

import android.content.Context;
import android.text.TextUtils;

import co.syvizo.m.analytics.events_checked.LanguageEvent;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.LanguageDao;
import co.syvizo.m.application.database.dao.LanguageSelectionDao;
import co.syvizo.m.application.database.model.Language;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.boarding.BoardingAnalyticsEvent;
import co.syvizo.m.comm.rest.exceptions.RestClientNotModifiedException;
import co.syvizo.m.comm.rest.misc.RestClient;
import co.syvizo.m.comm.rest.misc.RestClientFactory;
import co.syvizo.m.constants.ConstantsHttp;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.languages.events.LanguageMismatchEvent;
import co.syvizo.m.languages.exceptions.LanguageException;
import co.syvizo.m.languages.exceptions.LanguageFallbackToDefaultException;
import co.syvizo.m.languages.exceptions.LanguagesServerResponseException;
import co.syvizo.m.languages.exceptions.MalformedSelectedSourceLanguageException;
import co.syvizo.m.languages.exceptions.SelectedLanguagesReadException;
import co.syvizo.m.languages.exceptions.SevereLanguageDownloadIoException;
import co.syvizo.m.languages.spice.LanguageDownloadRequest;
import co.syvizo.m.languages.spice.LanguageResponse;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class SourceLanguageController {

    private static final LLog LOG = LLogImpl.getLogger(SourceLanguageController.class, true);

    private SourceLanguageController() { }


    // ---------------------------------------------------
    // UseCases
    // ---------------------------------------------------

    /**
     * Returns the selected languages. If no languages are available yet they are downloaded first.
     * If no language is selected, the server is asked to guess languages from the phone and
     * SIM languages, and the guessed languages get selected.
     *
     * @return The selected languages
     */
    public static List<Language> getSelectedOrGuessedLanguages(Context context, CallOrigin callOrigin) throws LanguageException
    {
        // Every failure, including a LanguageException from the download, is rethrown as
        // SelectedLanguagesReadException with the original as its cause, so callers handle one
        // type.
        try {
            List<Language> availableLanguages = getAvailableLanguagesSync();

            if (availableLanguages.isEmpty()) {
                // The returned list is ignored, and the selection is read back from the database
                // afterwards.
                downloadAvailableLanguages(context, callOrigin, 0);
            }

            // Guessed languages are appended to this same list below, so the returned list holds
            // the newly selected ones too.
            List<Language> selectedLanguages = LanguageSelectionDao.getSelectedSourceLanguages();

            if (selectedLanguages.isEmpty()) {
                LOG.d("No selected Languages -> ask server");

                final String phoneLang = UiLanguageController.getUiLocale().getLanguage();
                final String sim_lang = UiLanguageController.getSimCountryIso(context);
                // Keyboard languages only feed the analytics event and are not part of the guess
                // request.
                final Iterable<String> keyboardLanguages = UiLanguageController.getKeyboardLanguages(context);

                LOG.i("phoneLang: " + phoneLang +
                        " simLang: " + sim_lang +
                        " keyboard languages: " + TextUtils.join(";", keyboardLanguages));

                // The request holds the phone language first and then the SIM value, in that
                // order.
                List<String> guessRequest = new ArrayList<String>();
                guessRequest.add(phoneLang);
                guessRequest.add(sim_lang);

                LanguageEvent languageEvent = LanguageEvent.get();
                for (String keyboardLanguage: keyboardLanguages) {
                    languageEvent.keyboardLanguage(keyboardLanguage);
                }

                // replace underscores with hyphens, e.g. en_US -> en-US
                List<String> hyphenatedRequest = new ArrayList<String>(guessRequest.size());
                for (String requestPart : guessRequest) {
                    // For example, "pt_BR" becomes "pt-BR".
                    hyphenatedRequest.add(requestPart.replace("_", "-"));
                }

                String fullRoute = ConstantsHttp.getFullGuessedLanguagesRoute(hyphenatedRequest);


                RestClient restClient = RestClientFactory.getRestClient(fullRoute);
                LanguageResponse guessResponse = (LanguageResponse) restClient.sendGetRequest(RouteIdentifier.GuessLanguage, LanguageResponse.class);
                List<Language> suggestedLanguages = guessResponse.getLanguages();


                for (Language language : suggestedLanguages) {

                    LOG.d("Server set to active: " + language.getLanguage());
                    // Each guess is stored as selected before it is added to the result, so the
                    // database and the returned list agree.
                    selectLanguage(language);
                    selectedLanguages.add(language);

                    BoardingAnalyticsEvent.get().guessLanguageResult(language);
                }

            }

            return selectedLanguages;

        } catch (Exception e) {
            SelectedLanguagesReadException selectedLanguagesReadException = new SelectedLanguagesReadException();
            selectedLanguagesReadException.initCause(e);
            throw selectedLanguagesReadException;
        }
    }

    /**
     * Downloads available languages from the server to provide language selection
     *
     * @param callOrigin Where is this method called from
     * @return Returns a list of available languages
     */
    public static List<Language> downloadAvailableLanguages(Context context, CallOrigin callOrigin, int retries) throws LanguageException {
        String currentETag = ProxyPreferences.getPreferenceString(APP_PREFERENCE.VOCABULARY_LANGUAGES_ETAG);

        // With at most one stored language, such as the lone fallback from
        // createDefaultSelectedLanguage, the ETag is dropped so that the server cannot answer 304
        // and must send the full list.
        if (LanguageDao.getAllLanguages().size() <= 1) {
            currentETag = "";
        }

        // The route depends on the default Locale, so a locale change asks for a different list
        // under the same ETag.
        String routeLanguage = ConstantsHttp.getFullLanguageUrl(Locale.getDefault());

        long start = System.currentTimeMillis();

        try {
            RestClient restClient = RestClientFactory.getRestClient(routeLanguage);
            restClient.setETag(currentETag);

            List<Language> languages;
            LanguageResponse languageResponse;

            LOG.v("Executing request");
            languageResponse = (LanguageResponse) restClient.sendGetRequest(RouteIdentifier.Language, LanguageResponse.class);
            LOG.v("Checking response");

            // This exception is caught by the generic handler below, so the caller gets the stored
            // list or a SevereLanguageDownloadIoException, never this type.
            if (languageResponse.hasError()) {
                LOG.e("response.hasError() : " + languageResponse);
                throw new LanguagesServerResponseException("got error from server: " + languageResponse);
            }
            else
            {
                LOG.v("No error, starting to parse response");

                // A not-modified answer can arrive here as a status code or below as
                // RestClientNotModifiedException; both return the stored list, but only the
                // exception path refreshes the sync timestamp.
                if (languageResponse.getServerStatusCode() == 304) {
                    LOG.i("Not modified, returning old list");
                    languages = LanguageDao.getAllLanguages();

                } else {
                    LOG.i("Modified, start parsing response");
                    languages = languageResponse.getLanguages();

                    // Insert the server list, then delete every stored language missing from it,
                    // so the table ends up mirroring the response.
                    LanguageDao.create(languages);
                    LanguageDao.deleteNotInList(languages);

                    // doensnt case overrite
                    LanguageSelectionDao.createIfNotExists(languages);

                    ProxyPreferences.setPreferenceLong(APP_PREFERENCE.SYNC_LastLanguageSyncTimestamp, System.currentTimeMillis());

                    String lastEtag = languageResponse.getHeader(ConstantsHttp.HTTP_HEADER_ETAG);
                    // Without an ETag header the previous ETag stays stored.
                    if (lastEtag != null) {
                        ProxyPreferences.setPreferenceString(APP_PREFERENCE.VOCABULARY_LANGUAGES_ETAG, lastEtag);
                    }

                }

                return languages;
            }
        }
        catch (RestClientNotModifiedException e) {
            LOG.v("Languages up to date");
            ProxyPreferences.setPreferenceLong(APP_PREFERENCE.SYNC_LastLanguageSyncTimestamp, System.currentTimeMillis());
            LOG.i("Not modified, returning old list");
            return LanguageDao.getAllLanguages();
        }
        catch (Exception e) {
            // Any exception lands here, not only I/O failures.
            LOG.v("IOException on language route after " + (System.currentTimeMillis() - start));

            // The default locale text is passed into the severe exception; "NULL" marks a missing
            // default.
            String serverStatus = "NULL";

            if (Locale.getDefault() != null)
            {
                serverStatus = Locale.getDefault().toString();
            }

            // Zero or one stored languages counts as unusable. For example, a failure with 5
            // stored languages is swallowed and those 5 are returned.
            if (LanguageDao.getAllLanguages().size() <= 1) {
                LOG.e("IO on languages without any language, severe error");
                SevereLanguageDownloadIoException severeLanguageDownloadIoException = new SevereLanguageDownloadIoException(serverStatus);
                severeLanguageDownloadIoException.initCause(e);
                throw severeLanguageDownloadIoException;
            }
            else
            {
                LOG.v("langCount > 1, not a severe error");
            }

            return LanguageDao.getAllLanguages();
        }
    }


    // ---------------------------------------------------
    // DB Helper
    // ---------------------------------------------------

    public static List<Language> getAvailableLanguagesSync() {
        List<Language> availableLanguages = LanguageDao.getAllLanguages();
        return availableLanguages;
    }

    public static List<LanguageSelection> getAvailableLanguagesWithSelectedValueSync() {
        List<Language> availableLanguages = getAvailableLanguagesSync();
        List<Language> selectedLanguages = LanguageSelectionDao.getSelectedSourceLanguages();
        List<LanguageSelection> pairs = getLanguagePairs(availableLanguages, selectedLanguages);
        return pairs;
    }

    /**
     * Builds one pair per available language with its selection flag; a malformed entry is
     * reported and skipped so one bad row doesn't empty the list.
     */
    private static List<LanguageSelection> getLanguagePairs(List<Language> availableLanguages, List<Language> selectedLanguages) {
        List<LanguageSelection> pairs = new ArrayList<LanguageSelection>();
        for (Language language : availableLanguages) {
            try {
                LanguageSelection pair = new LanguageSelection(
                        language.getId(),
                        language.getLanguage(),
                        isSelected(language, selectedLanguages));

                pairs.add(pair);
            } catch (MalformedSelectedSourceLanguageException e) {
                ExceptionHandler.logAndSendException(e);
            }
        }
        return pairs;
    }

    /**
     * Matches by equal getLanguage strings, not by id. Any null throws, which lets
     * getLanguagePairs skip the offered language.
     */
    private static boolean isSelected(Language offeredLanguage, List<Language> languageList) throws MalformedSelectedSourceLanguageException {

        if (languageList == null) {
            throw new MalformedSelectedSourceLanguageException("languageList is null! No crash occurred, but investigate this!");
        }

        if (offeredLanguage == null) {
            throw new MalformedSelectedSourceLanguageException("Language is null! No crash occurred, but investigate this!");
        }
        if (offeredLanguage.getLanguage() == null) {
            throw new MalformedSelectedSourceLanguageException("Language,getLanguage is null! No crash occurred, but investigate this!");
        }

        for (Language selectedLanguage : languageList) {
            if (selectedLanguage == null) {
                throw new MalformedSelectedSourceLanguageException("Selected language is null! No crash occurred, but investigate this!");
            }
            if (selectedLanguage.getLanguage() == null) {
                throw new MalformedSelectedSourceLanguageException("selectedLanguage.getLanguage is null! No crash occurred, but investigate this!");
            }

            // A linear scan, so building all pairs costs available × selected comparisons.
            if (selectedLanguage.getLanguage().equals(offeredLanguage.getLanguage())) {
                return true;
            }
        }
        return false;
    }

    public static int getSelectedLanguagesCountSync() {
        List<Language> selectedlanguages = LanguageSelectionDao.getSelectedSourceLanguages();
        return selectedlanguages.size();
    }

    public static void selectLanguage(Language language) {
        try {
            // SQL failures are reported and swallowed, so callers can't tell whether the selection
            // changed; deselectLanguage behaves the same.
            LanguageSelectionDao.selectSourceLanguage(language);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    public static void deselectLanguage(Language language) {
        try {
            LanguageSelectionDao.deselectSourceLanguage(language);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    /**
     * A successful call never returns an empty list, because a fallback selection is created
     * first; an empty list comes back only after an SQLException.
     */
    public static List<Language> getSelectedLanguagesFromDB(Context context) {
        try {
            if (!LanguageSelectionDao.hasAnySelectedSourceLanguages()) {
                createDefaultSelectedLanguage();
            }
            return LanguageSelectionDao.getSelectedSourceLanguages();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return new ArrayList<Language>();
        }

    }

    public static String getSelectedLanguagesFromDBAsString(Context context) {
        StringBuilder toReturn = new StringBuilder();
        Iterator<Language> iterator = SourceLanguageController.getSelectedLanguagesFromDB(context).iterator();
        while (iterator.hasNext()) {
            // The toString values are concatenated with no separator between them.
            toReturn.append(iterator.next().toString());
        }
        return toReturn.toString();
    }

    public static boolean isLastSelectedItem() {
        // True when zero or one language is selected.
        return SourceLanguageController.getSelectedLanguagesCountSync() < 2;
    }

    private static void createDefaultSelectedLanguage() throws SQLException {
        // Clear the etag so the scheduled download fetches all languages
        ProxyPreferences.setPreferenceString(APP_PREFERENCE.VOCABULARY_LANGUAGES_ETAG, "");
        // The full re-download is requested with a cleared ETag before the fallback is inserted.
        // The fallback is then created as a language, registered for selection, and selected, in
        // that order.
        UybSpiceManager.schedule(new LanguageDownloadRequest(true));

        BoardingAnalyticsEvent.get().logHaveToCreateDefault();
        ExceptionHandler.logAndSendException(new LanguageFallbackToDefaultException());
        List<Language> defaultLanguage = new ArrayList<Language>();
        defaultLanguage.add(Language.FALLBACK_LANG);

        LanguageDao.create(defaultLanguage);
        LanguageSelectionDao.createIfNotExists(defaultLanguage);
        LanguageSelectionDao.selectSourceLanguage(defaultLanguage.get(0));
    }


    /**
     * Returns an updated outgoing URL with the selected languages appended.
     *
     * @param outgoingUrl The current outgoing URL to append the sourceLanguage parameter to.
     * @param checkUiLanguage If true check if selected languages have UI locale and send event if not the case
     */
    public static String appendSelectedLanguages(String outgoingUrl, Context context, boolean checkUiLanguage) {
        Locale uiLocale = UiLanguageController.getUiLocale();

        List<Language> selectedLanguages = getSelectedLanguagesFromDB(context);

        if (selectedLanguages.size() == 0) {
            LOG.e("No language selected, will use EN as default");
            ExceptionHandler.logAndSendException(new IllegalStateException());
            // A fixed id in the same bracketed format that Arrays.toString produces below.
            return outgoingUrl + "&sourceLanguage=[85]";
        } else {
            StringBuilder markerBuilder = new StringBuilder();
            int languages[] = new int[selectedLanguages.size()];


            outgoingUrl += "&sourceLanguage=";
            int i = 0;
            boolean uiLanguageSelected = false;
            for (Language language : selectedLanguages) {
                languages[i++] = language.getId();
                // Each language adds "|<language>||UI:<ui language>". For example, de and fr with
                // UI en give "|de||UI:en|fr||UI:en".
                markerBuilder.append("|").append(language.getLanguage()).append("||UI:");
                if (uiLocale != null) {
                    markerBuilder.append(uiLocale.getLanguage());
                } else {
                    markerBuilder.append("NULL");
                }
                if (language.hasLocale()) {
                    if (checkUiLanguage) {
                        if (uiLocale != null) {
                            // Compares display names rather than locales, so country variants
                            // match: en_US against en_GB gives "English" on both sides.
                            if (uiLocale.getDisplayLanguage().equals(language.getLocale().getDisplayLanguage())) {
                                uiLanguageSelected = true;
                            }
                        }
                    }
                }
            }

            if (uiLanguageSelected == false) {
                if (checkUiLanguage) {
                    // The marker preference acts as a once-only flag: only the first mismatch is
                    // stored and sent, and later calls skip it.
                    if (ProxyPreferences.hasPreferenceNotPresent(APP_PREFERENCE.UI_MISMATCH_MARKER)) {
                        LOG.w("uiLocale not in selected languages: " + uiLocale);
                        for (Language language : selectedLanguages) {
                            LOG.w("selectedLanguage: " + language);
                        }
                        ProxyPreferences.setPreferenceString(APP_PREFERENCE.UI_MISMATCH_MARKER, markerBuilder.toString());
                        new LanguageMismatchEvent(markerBuilder.toString()).send();
                    }
                }
            }

            // Arrays.toString joins with comma and space, so ids 12 and 40 give
            // "&sourceLanguage=[12, 40]", appended without URL encoding.
            return outgoingUrl += Arrays.toString(languages);
        }
    }

    public enum CallOrigin {
        Migration,
        Update,
        Testing,
        Sync;
    }
}
