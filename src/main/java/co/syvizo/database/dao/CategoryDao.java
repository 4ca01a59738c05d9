/*
 * Downloads the category list for the device language as JSON, and falls back to the default
 * language when reading the list fails. It then fetches every image that categories, section
 * groups and section nodes refer to. After that it restores each category's earlier section
 * selection and writes all sections and selections to the database. The list is held in a static
 * field shared by all instances, while each instance holds only its language. The static lookup
 * methods loop over that field, so they need a prior successful getMostRecentCategoryList; while
 * it is still null, those loops throw a NullPointerException.
 */
package co.syvizo.database.dao;

import android.graphics.drawable.BitmapDrawable;

import co.syvizo.database.ImageManager;
import co.syvizo.m.getpacks.data.section.Category;
import co.syvizo.database.model.SectionGroup;
import co.syvizo.database.model.SectionNode;
import co.syvizo.database.model.VocabularySection;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.exceptions.JsonEmptyException;
import co.syvizo.exceptions.SectionSynchronizationException;
import co.syvizo.network.HttpUtility;
import co.syvizo.network.JsonDownloader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class CategoryDao {
    private static final String DEFAULT_LANGUAGE = "en";


    /**
     * The download URL is this prefix, a language code, and the postfix. For the language "de" it
     * becomes content-data.example/static/sections_1-de.json.
     */
    private static final String CATEGORIES_URL_STRING = "content-data.example/static/sections_1-";
    private static final String CATEGORIES_URL_POSTFIX = ".json";
    private static String currentCategoriesImageUrl = "content-data.example/vocabulary/sections";

    private static final String SECTION_IMAGE_DIR = "section_images";
    /**
     * Created lazily by getImageManager and then reused for all image requests.
     */
    private static ImageManager imageManager;
    /**
     * Static, so every CategoryDao instance and every static lookup sees the list from the most
     * recent download.
     */
    private static List<Category> categories;
    /**
     * Set once, in the constructor, from the language suffix used for REST requests.
     */
    private String deviceLanguage = DEFAULT_LANGUAGE;


    public CategoryDao() {

        setLanguageFromDevice();
    }

    /**
     * IOException and ClassNotFoundException are logged and rethrown as
     * SectionSynchronizationException. Selections are restored and written back only after a
     * successful download.
     */
    public List<Category> getMostRecentCategoryList() throws SectionSynchronizationException, JsonEmptyException {


        try {
            // Selections are restored only after the list is current, because the restore step
            // loops over the freshly loaded categories.
            downloadCategoriesAndImages();
            resetPreviousSectionSelectionIfAny();

        } catch (IOException e) {
            ExceptionHandler.logAndSendException(e);
            throw new SectionSynchronizationException(e);

        } catch (ClassNotFoundException e) {
            ExceptionHandler.logAndSendException(e);
            throw new SectionSynchronizationException(e);

        }
        // Returns the shared static list, which is the one from an earlier call when the server
        // reported no new content.
        return categories;
    }

    private void downloadCategoriesAndImages() throws SectionSynchronizationException, IOException, ClassNotFoundException, JsonEmptyException {
        JsonDownloader<Category> loader = new JsonDownloader<Category>(CATEGORIES_URL_STRING + deviceLanguage + CATEGORIES_URL_POSTFIX, Category.class);
        loader.run();

        // When no new content arrived, the list from an earlier download stays in place.
        if (loader.isNewContentDownloaded()) {
            try {
                // An IOException while reading the language-specific list triggers one more
                // download in the default language. If that read also fails, the IOException
                // reaches getMostRecentCategoryList.
                categories = loader.getList();
            } catch (IOException ie) {
                // Fall back to the default language
                loader.setUrl(CATEGORIES_URL_STRING + DEFAULT_LANGUAGE + CATEGORIES_URL_POSTFIX);
                loader.run();
                categories = loader.getList();
            }
        }

        // Images are requested on every call, whether or not new category content was downloaded.
        downloadAllImagesForCategoryList();
    }

    private void setLanguageFromDevice() {
        deviceLanguage = HttpUtility.getLanguageSuffixForRestRequests();
    }

    private static void resetPreviousSectionSelectionIfAny() {
        for (Category category : categories) {
            category.recoverPreviousSelection();
        }
        // Writes run after every category has recovered its selection, so the stored selections
        // reflect the restored state.
        writeSectionsAndSelectionsToDatabase();
    }

    private static void writeSectionsAndSelectionsToDatabase() {
        // The cast works because getSections builds an ArrayList.
        ArrayList<VocabularySection> allSections = (ArrayList<VocabularySection>) getSections();
        try {
            VocabularySectionDao.createOrReplaceSections(allSections);
            // A SQLException from either call is only reported. If the section write throws, the
            // selection write is skipped.
            VocabularySectionSelectionDao.createOrIgnoreSectionSelections(allSections);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    private static void downloadAllImagesForCategoryList() {
        downloadImagesForCategoryList();
    }

    /**
     * Returns all sections of the categories in the category list
     *
     * @return List of sections, empty if there were no sections.
     */
    private static List<VocabularySection> getSections() {
        List<VocabularySection> sectionList = new ArrayList<VocabularySection>();
        for (Category category : categories) {
            List<VocabularySection> allSections = category.getAllSections();
            if (allSections != null) {
                sectionList.addAll(allSections);
            }
        }
        return sectionList;
    }

    public static void downloadImagesForCategoryList() {


        // Goes through getImageManager so that the manager is created on first use.
        imageManager = getImageManager();

        Set<String> allImages = getImageIdsFromNodes();
        imageManager.downloadImagesFromSetOfImageIds(allImages);
    }



    /**
     * Gathers the main and onboarding image ids of nodes, groups and categories into one set, so
     * an id shared by several items is downloaded once. An onboarding image is added only when
     * that item's main image is not null. An item with a main image but no onboarding image adds a
     * null entry, which a HashSet accepts.
     */
    private static Set<String> getImageIdsFromNodes() {
        Set<String> allImageIds = new HashSet<String>();

        // Section Nodes
        List<SectionNode> allNodes = getAllNodesFromCategories();
        for (SectionNode node : allNodes) {
            if(node.getImage() != null)
            {
                allImageIds.add(node.getImage());
                allImageIds.add(node.getOnboardingImage());
            }
        }

        // Section Groups
        List<SectionGroup> allGroups = getAllSectionGroups();
        for (SectionGroup group : allGroups) {
            if(group.getImage() != null)
            {
                allImageIds.add(group.getImage());
                allImageIds.add(group.getOnboardingImage());
            }
        }

        // Categories
        for (Category category : categories) {
            if (category.getImage() != null){
                allImageIds.add(category.getImage());
                allImageIds.add(category.getOnboardingImage());
                
            }
        }
        
        return allImageIds;
    }

    private static List<SectionGroup> getAllSectionGroups() {
        List<SectionGroup> groupList = new ArrayList<SectionGroup>();

        // Get all Groups
        for (Category category : categories) {
            if (category.getAllGroups() != null) {
                groupList.addAll(category.getAllGroups());
            }
        }
        return groupList;
    }

    /**
     * Looks up the image through the lazily created image manager.
     */
    public static BitmapDrawable getImageFromImageName(String imageName) throws FileNotFoundException {
        imageManager = getImageManager();
        return imageManager.getImageFromImageName(imageName);
    }

    /**
     * Calls the same image manager lookup as getImageFromImageName, so the name given must be the
     * onboarding image's own name.
     */
    public static BitmapDrawable getOnboardingImageFromImageName(String imageName) throws FileNotFoundException {
        imageManager = getImageManager();
        return imageManager.getImageFromImageName(imageName);
    }

    private static ImageManager getImageManager() {
        // The manager is built once, from the image base URL and the section image directory, and
        // reused after that.
        if(imageManager == null){
            imageManager = new ImageManager(currentCategoriesImageUrl, SECTION_IMAGE_DIR);
        }
        return imageManager;
    }

    /**
     * Searches the categories in order and returns the first one with this id, or null when none
     * has it.
     */
    public static Category getCategoryFromCategoryId(int categoryId) {
        for (Category temp : categories) {
            if (temp.getId() == categoryId) {
                return temp;
            }
        }
        return null;
    }

    /**
     * Returns all selected sections of the categories in the category list
     *
     * @return List of selected sections, empty if there were no selected sections
     */
    public static List<VocabularySection> getSelectedSectionsFromCategories() {
        List<VocabularySection> selectedSectionList = new ArrayList<VocabularySection>();
        for (Category category : categories) {
            List<VocabularySection> selectedSections = category.getSelectedSections();
            if (selectedSections != null) {
                selectedSectionList.addAll(selectedSections);
            }
        }
        
        return selectedSectionList;
    }
    
    /**
     * Node lists are concatenated in category order; categories with a null node list are skipped.
     */
    public static List<SectionNode> getAllNodesFromCategories() {
        List<SectionNode> nodeList = new ArrayList<SectionNode>();
        
        for (Category category : categories) {
            List<SectionNode> allNodes = category.getAllNodes();
            if (allNodes != null) {
                nodeList.addAll(allNodes);
            }
        }
        
        return nodeList;
    }

    /**
     * Gathers every section, selected or not, in the same way as the private getSections.
     */
    public static List<VocabularySection> getSectionsFromCategories() {
        List<VocabularySection> sectionList = new ArrayList<VocabularySection>();
        for (Category category : categories) {
            List<VocabularySection> selectedSections = category.getAllSections();
            if (selectedSections != null) {
                sectionList.addAll(selectedSections);
            }
        }

        return sectionList;
    }
}
