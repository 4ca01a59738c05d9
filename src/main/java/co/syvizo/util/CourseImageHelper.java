/*
 * Supplies language flags, section icons and category icons as BitmapDrawables, and returns a
 * default given by the caller when none can be produced. Each lookup builds a string key,
 * registers it in BitmapKeys under this class's reference holder, and asks the shared BitmapCache
 * for it. On a cache miss, it loads the image from the SectionSelectionController, stores it in
 * the cache and reads it back. The onboarding flag is part of the section and category keys, and
 * an onboarding load falls back to the regular image. clear() evicts every key registered here, so
 * later calls load the images again.
 */
package co.syvizo.util;

import android.graphics.drawable.BitmapDrawable;

import co.syvizo.controller.SectionSelectionController;
import co.syvizo.m.getpacks.data.section.Category;
import co.syvizo.database.model.SectionElement;
import co.syvizo.database.model.VocabularyLanguage;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.exceptions.NoBitmapFoundInCacheException;

import java.io.FileNotFoundException;

public final class CourseImageHelper {

    /**
     * The simple class name is used as the holder id under which every key built here is recorded,
     * so that clear() can find those keys.
     */
    private static final String REFERENCE_HOLDER_KEY = CourseImageHelper.class.getSimpleName();

    private CourseImageHelper() {}

    /**
     * A null result from the cache-or-load path, for example when the image file is missing, is
     * replaced by the given default.
     */
    public static BitmapDrawable getLanguageFlag(VocabularyLanguage vocabularyLanguage, SectionSelectionController controller, BitmapDrawable defaultDrawable) {
        BitmapDrawable bitmapDrawable = getLanguageFlagFromController(vocabularyLanguage, controller);

        if(bitmapDrawable == null) {
            return defaultDrawable;
        }

        return bitmapDrawable;
    }

    public static BitmapDrawable getSectionIcon(SectionElement sectionElement, SectionSelectionController controller, boolean isOnboarding, BitmapDrawable defaultDrawable) {
        BitmapDrawable bitmapDrawable = getSectionIconFromController(sectionElement, controller, isOnboarding);

        if(bitmapDrawable == null) {
            return defaultDrawable;
        }

        return bitmapDrawable;
    }

    public static BitmapDrawable getCategoryIcon(Category category, SectionSelectionController controller, boolean isOnboarding, BitmapDrawable defaultDrawable) {
        BitmapDrawable bitmapDrawable = getCategoryIconFromController(category, controller, isOnboarding);

        if(bitmapDrawable == null) {
            return defaultDrawable;
        }

        return bitmapDrawable;
    }

    // ---------------------------------------------------------------------------------------------
    // Load Images
    // ---------------------------------------------------------------------------------------------

    private static BitmapDrawable getLanguageFlagFromController(VocabularyLanguage vocabularyLanguage, SectionSelectionController controller) {
        // For language id 7 the key is "Vocabulary.language_flag.7". The key is registered before
        // the lookup, so clear() tracks it even if loading then fails.
        String bitmapKey = "Vocabulary.language_flag." + vocabularyLanguage.getId();
        BitmapKeys.addKeyToReferenceHolder(REFERENCE_HOLDER_KEY, bitmapKey);

        BitmapCache bitmapCache = BitmapCache.getInstance();

        BitmapDrawable bitmapDrawable = null;

        try {
            bitmapDrawable = bitmapCache.findBitmap(bitmapKey);
        } catch (NoBitmapFoundInCacheException e) {
            // A cache miss is the normal first-call path: the image is loaded, stored and read
            // back.
            bitmapDrawable = tryToCacheLangImage(bitmapKey, vocabularyLanguage, controller);
        }

        return bitmapDrawable;
    }

    private static BitmapDrawable getSectionIconFromController(SectionElement sectionElement, SectionSelectionController controller, boolean isOnboarding) {
        // Example key for group 12 during onboarding:
        // "Vocabulary.section_icon.group.12.isOnBoarding_true". A group and a node with the same
        // id get different keys, and the onboarding and regular versions are cached separately.
        String bitmapKey = "Vocabulary.section_icon." + (sectionElement.isGroup() ? "group" : "node")
                + "." + sectionElement.getId() + ".isOnBoarding_" + isOnboarding;

        BitmapDrawable bitmapDrawable = null;
        try {
            BitmapKeys.addKeyToReferenceHolder(REFERENCE_HOLDER_KEY, bitmapKey);
            bitmapDrawable = BitmapCache.getInstance().findBitmap(bitmapKey);
        } catch(NoBitmapFoundInCacheException e) {
            bitmapDrawable = tryToCacheSectionImage(bitmapKey, sectionElement, controller, isOnboarding);
        }
        return bitmapDrawable;
    }

    private static BitmapDrawable getCategoryIconFromController(Category category, SectionSelectionController controller, boolean isOnboarding) {
        // Example key: "Vocabulary.category_icon.5.isOnBoarding_false".
        String bitmapKey = "Vocabulary.category_icon." + category.getId() + ".isOnBoarding_" + isOnboarding;
        BitmapDrawable bitmapDrawable = null;
        BitmapKeys.addKeyToReferenceHolder(REFERENCE_HOLDER_KEY, bitmapKey);
        try {
            bitmapDrawable = BitmapCache.getInstance().findBitmap(bitmapKey);
        } catch(NoBitmapFoundInCacheException e) {
            bitmapDrawable = tryToCacheCategoryImage(bitmapKey, bitmapDrawable, category, controller, isOnboarding);
        }
        return bitmapDrawable;
    }

    // ---------------------------------------------------------------------------------------------
    // Try to get Bitmap Drawable
    // ---------------------------------------------------------------------------------------------

    private static BitmapDrawable tryToCacheCategoryImage(String bitmapKey, BitmapDrawable bitmapDrawable, Category category, SectionSelectionController controller, boolean isOnboarding) {
        BitmapDrawable result = null;
        // A FileNotFoundException from the regular image load is swallowed and leaves the result
        // null, so getCategoryIcon returns the default.
        try {
            BitmapDrawable imageToCache = null;

            // The onboarding icon is tried first. If it is missing, imageToCache stays null and
            // the regular category image is used instead.
            if(isOnboarding) {
                imageToCache = tryToGetOnBoardingCategoryIcon(category, controller);
            }

            if(imageToCache == null) {
                imageToCache = controller.getImageForCategory(category);
            }

            // After storing, the image is read back with findBitmap, so the caller receives
            // whatever the cache holds under this key.
            BitmapCache.getInstance().storeNewBitmap(bitmapKey, imageToCache);
            result = BitmapCache.getInstance().findBitmap(bitmapKey);
        } catch (FileNotFoundException e) {}
        return result;
    }

    private static BitmapDrawable tryToCacheLangImage(String bitmapKey, VocabularyLanguage vocabularyLanguage, SectionSelectionController controller) {
        BitmapDrawable result = null;
        // A missing flag file is swallowed here and yields null, which getLanguageFlag replaces
        // with the default.
        try {
            BitmapDrawable imageToCache = controller.getImageForLanguage(vocabularyLanguage);
            BitmapCache.getInstance().storeNewBitmap(bitmapKey, imageToCache);
            result = BitmapCache.getInstance().findBitmap(bitmapKey);
        } catch (FileNotFoundException e) {}
        return result;
    }

    private static BitmapDrawable tryToCacheSectionImage(String bitmapKey, SectionElement sectionElement, SectionSelectionController controller, boolean isOnboarding) {
        BitmapDrawable bitmapDrawable = null;
        BitmapDrawable result = null;
        try {
            // If the onboarding image fails to load, the failure is reported and the method moves
            // on to the regular image below, instead of returning null.
            if(isOnboarding) {
                bitmapDrawable = tryToGetOnBoardingSectionIcon(sectionElement, controller);
            }

            // fetch default section element image
            if(bitmapDrawable == null) {
                bitmapDrawable = controller.getImageForSectionElement(sectionElement);
            }

            BitmapCache.getInstance().storeNewBitmap(bitmapKey, bitmapDrawable);
            result = BitmapCache.getInstance().findBitmap(bitmapKey);
        } catch(FileNotFoundException e) { }
        return result;
    }

    private static BitmapDrawable tryToGetOnBoardingSectionIcon(SectionElement sectionElement, SectionSelectionController controller) {
        BitmapDrawable bitmapDrawable;
        try {
            // Unlike the category variant, a missing onboarding section image is sent to
            // ExceptionHandler before null is returned.
            bitmapDrawable = controller.getOnboardingImageForSectionElement(sectionElement);
        } catch (FileNotFoundException fileE) {
            ExceptionHandler.logAndSendException(fileE);
            bitmapDrawable = null;
        }
        return bitmapDrawable;
    }

    private static BitmapDrawable tryToGetOnBoardingCategoryIcon(Category category, SectionSelectionController controller) {
        BitmapDrawable bitmapDrawable = null;
        try {
            // A missing onboarding category image is ignored silently, and the null return
            // triggers the fallback to the regular image.
            bitmapDrawable = controller.getOnboardingImageForCategory(category);
        } catch (FileNotFoundException e) { }
        return bitmapDrawable;
    }

    // ---------------------------------------------------------------------------------------------
    // Clean
    // ---------------------------------------------------------------------------------------------
    public static void clear() {
        // The reference list must be read before it is removed, because eviction needs the keys it
        // holds. After removal, the next lookups register their keys again.
        BitmapCache.getInstance().clearBitmapCacheWithReferenceList(BitmapKeys.getReferenceList(REFERENCE_HOLDER_KEY));
        BitmapKeys.removeReferenceList(REFERENCE_HOLDER_KEY);
    }



}
