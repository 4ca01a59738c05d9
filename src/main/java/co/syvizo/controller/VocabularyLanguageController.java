package co.syvizo.controller;

import android.graphics.drawable.BitmapDrawable;

import co.syvizo.database.ImageManager;
import co.syvizo.database.UYBPreference;
import co.syvizo.database.dao.VocabularyLanguageDao;
import co.syvizo.database.model.VocabularyLanguage;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.exceptions.JsonEmptyException;
import co.syvizo.exceptions.SectionSynchronizationException;
import co.syvizo.network.HttpUtility;
import co.syvizo.network.JsonDownloader;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.application.log.loggers.LLog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import co.syvizo.m.application.log.LLogImpl;

/**
 * Static-only access to the vocabulary language list: server download with ETag, database storage
 * and flag images.
 */
public final class VocabularyLanguageController {

    private static final LLog LOG = LLogImpl.getLogger(VocabularyLanguageController.class);

    /** private Constructor for preventing instantations */
    private VocabularyLanguageController() { }

    /**
     * getImageManager does not write this field; callers assign its result here so later calls
     * reuse one instance.
     */
    private static ImageManager imageManager;
    /**
     * The language code is appended directly to this query string.
     */
    private static String currentLanguageUrl = "content-host.example/api/vocabulary/languages?languageCode=";
    private static String currentLanguageImageUrl = "content-host.example/vocabulary/languages";
    private static final String LANGUAGE_IMAGE_DIR = "language_images";
    private static final String PNG_EXTENSION = ".png";

    /**
     * Stores all VocabularyLanguage instances in a list to the database
     * @param languages the list of VocabularyLangugae objects to be stored in the database
     */
    public static void storeLanguagesToDatabase(List<VocabularyLanguage> languages) {
        // Each language replaces any stored row with the same id.
        for (VocabularyLanguage language : languages) {
            updateOrCreateLanguageAndLanguageSelection(language);
        }
    }

    /**
     * updates all languages from server and returns languages
     * @return the downloaded languages, or the locally stored ones if nothing new was downloaded
     * @throws SectionSynchronizationException if the download failed
     * @throws JsonEmptyException
     * @throws ClassNotFoundException
     */
    public static List<VocabularyLanguage> getMostRecentLanguageList() throws SectionSynchronizationException, JsonEmptyException, ClassNotFoundException {
        List<VocabularyLanguage> languages;
        try {
            // An IOException from the download surfaces as SectionSynchronizationException. The
            // local fallback below is reached only when the download brought no new content or an
            // empty list.
            languages = updateLanguageListAndImages();
        } catch (IOException e) {
            throw new SectionSynchronizationException(e);
        }

        // if the returned list is null or empty,  try to get the list of languages from the database
        if (languages == null || languages.isEmpty()) {
            languages = getLocalLanguageList();
            // Images are requested again for the stored list as well.
            downloadImagesForLanguageList(languages);
        }

        return languages;
    }

    public static List<VocabularyLanguage> getLocalLanguageList() {
        List<VocabularyLanguage> languages = VocabularyLanguageDao.getAllLanguages();
        return languages;
    }


    public static BitmapDrawable getImageForLanguage(VocabularyLanguage language) throws FileNotFoundException {
        BitmapDrawable image;
        imageManager = getImageManager();
        // The name must match the id plus ".png" scheme used when downloading.
        image = imageManager.getImageFromImageName(language.getId() + PNG_EXTENSION);
        return image;
    }

    private static void updateOrCreateLanguageAndLanguageSelection(VocabularyLanguage language) {
        try {
            // Delete then create instead of an in-place update; if create fails after the delete,
            // the language is absent until the next download. SQLException is reported and
            // swallowed, so the remaining languages are still stored.
            VocabularyLanguage oldLanguage = VocabularyLanguageDao.getLanguageById(language.getId());
            if (oldLanguage != null) {
                VocabularyLanguageDao.delete(oldLanguage);
            }
            VocabularyLanguageDao.create(language);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    /**
     * synchronizes the vocabulary language list provided by the server with the list in the
     * database.
     * @return the downloaded languages, or null if the local languages are up to date
     * @throws IOException
     * @throws JsonEmptyException
     * @throws ClassNotFoundException
     */
    private static List<VocabularyLanguage> updateLanguageListAndImages() throws IOException, JsonEmptyException, ClassNotFoundException {
        List<VocabularyLanguage> languages = null;
        String languageCode = HttpUtility.getLanguageSuffixForRestRequests();
        JsonDownloader<VocabularyLanguage> jsonDownloader = new JsonDownloader<>(currentLanguageUrl + languageCode, VocabularyLanguage.class);
        // Sending the stored ETag lets the server report no change, and in that case null is
        // returned.
        jsonDownloader.setLocalEtag(UYBPreference.getPreferenceString(APP_PREFERENCE.VOCABULARY_LANGAUGES_ETAG));
        jsonDownloader.run();

        if (jsonDownloader.isNewContentDownloaded()) {
            LOG.d("New Content was downloaded");

            // The new ETag is saved in the same step that stores the list and downloads its
            // images.
            UYBPreference.setPreferenceString(APP_PREFERENCE.VOCABULARY_LANGAUGES_ETAG, jsonDownloader.getRemoteEtag());
            languages =  jsonDownloader.getList();
            storeLanguagesToDatabase(languages);
            downloadImagesForLanguageList(languages);

        } else {
            LOG.d("Languages are up to date");
        }
        return languages;
    }

    /**
     * maps the imageIds of the languages and downloads those images
     * @param languages whose images should be  updated
     */
    private static void downloadImagesForLanguageList(List<VocabularyLanguage> languages) {
        imageManager = getImageManager();
        Set<String> images = getImageIdListForLanguages(languages);
        imageManager.downloadImagesFromSetOfImageIds(images);
    }

    /**
     * generates a set of language id + '.png' when iterating over a list of vocabulary languages
     * @param languages from which the ids should be taken
     * @return a Set of Strings, which contains the imageIds for all of the Languges in that list
     */
    private static Set<String> getImageIdListForLanguages(List<VocabularyLanguage> languages) {
        // A set, so duplicate ids yield one download.
        Set<String> imageIds = new HashSet<>();
        for (VocabularyLanguage language: languages) {
            imageIds.add(language.getId() + PNG_EXTENSION);
        }
        return imageIds;
    }

    /**
     * returns an imagemanager for the default languegImageUrl and target Dir
     * @return ImageManager for Language images
     */
    private static ImageManager getImageManager() {
        if (imageManager == null) {
           return new ImageManager(currentLanguageImageUrl, LANGUAGE_IMAGE_DIR);
        } else {
            return imageManager;
        }
    }
}
