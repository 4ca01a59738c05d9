/*
 * Implements section selection by delegating to CategoryDao, VocabularySectionDao,
 * VocabularyKnowledgeDao, VocabularyLanguageController and NetworkConnectionChecker. Selection
 * state is kept on each SectionElement, while changeList holds the elements whose selection
 * changed. downloadContents turns that list into sections and hands them to the application's
 * database download, together with a VocabularyController and a progress callback. The change list
 * must therefore be filled, through getChangeList or setChangeList, before a download is started.
 */
package co.syvizo.controller;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import co.syvizo.UYBApplication;
import co.syvizo.database.dao.CategoryDao;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.database.dao.VocabularySectionDao;
import co.syvizo.m.getpacks.data.section.Category;
import co.syvizo.database.model.SectionElement;
import co.syvizo.database.model.SectionNode;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.database.model.VocabularyLanguage;
import co.syvizo.database.model.VocabularySection;
import co.syvizo.exceptions.JsonEmptyException;
import co.syvizo.exceptions.SectionSynchronizationException;
import co.syvizo.network.NetworkConnectionChecker;
import co.syvizo.m.application.log.loggers.LLog;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import co.syvizo.m.application.log.LLogImpl;

public class SectionSelectionImp implements SectionSelectionController
{
    private static final LLog LOG = LLogImpl.getLogger(SectionSelectionImp.class);
    /**
     * Starts empty; getChangeList returns this same list object, so callers that add to it change
     * what the next download fetches.
     */
    private List<SectionElement> changeList = new ArrayList<SectionElement>();
    private Context context;
    /**
     * Used only for getMostRecentCategoryList; every other CategoryDao call is static.
     */
    private CategoryDao categoryDao;

    public SectionSelectionImp(Context context)
    {
        this.context = context;
        this.categoryDao = new CategoryDao();
    }

    @Override
    public Category getCategory(int id)
    {
        return CategoryDao.getCategoryFromCategoryId(id);
    }

    @Override
    public List<SectionElement> getChangeList()
    {
        return changeList;
    }

    @Override
    public List<Category> getMostRecentCategories() throws SectionSynchronizationException, JsonEmptyException
    {
        return categoryDao.getMostRecentCategoryList();
    }

    @Override
    public List<VocabularyLanguage> getMostRecentLanguages() throws SectionSynchronizationException, JsonEmptyException, ClassNotFoundException
    {
        // The local list is preferred; the remote list is fetched only when the local one is null
        // or empty.
        List<VocabularyLanguage> languages = VocabularyLanguageController.getLocalLanguageList();
        if (languages == null || languages.isEmpty())
        {
            languages = VocabularyLanguageController.getMostRecentLanguageList();
        }
        return languages;
    }

    @Override
    public void downloadContents(ThreadCallback<Integer> task)
    {
        // Builds a new VocabularyController from the stored context; the overload below lets the
        // caller supply one instead.
        List<VocabularySection> changedSections = VocabularySectionDao.retrieveSectionsFromElements(changeList);
        LOG.d("Download with changelist = " + changeList.size());
        downloadSectionContent(changedSections, task, new VocabularyController(this.context));
    }

    public void downloadContents(ThreadCallback<Integer> task, VocabularyController vocabulayController)
    {
        List<VocabularySection> changedSections = VocabularySectionDao.retrieveSectionsFromElements(changeList);
        LOG.d("Download with changelist = " + changeList.size());
        downloadSectionContent(changedSections, task, vocabulayController);
    }

    private void downloadSectionContent(List<VocabularySection> changedSections, ThreadCallback<Integer> task, VocabularyController vocabulayController)
    {
        // The download itself runs in the application object, which reports back through task.
        UYBApplication.get().downloadDatabase(vocabulayController, changedSections, task);
    }

    @Override
    public List<VocabularySection> getSelectedSections()
    {
        return CategoryDao.getSelectedSectionsFromCategories();
    }

    @Override
    public List<SectionNode> getAllNodes()
    {
        return CategoryDao.getAllNodesFromCategories();
    }

    @Override
    public int getKnowledgeIndexFromItem(VocabularyItem item)
    {
        // The knowledge record is used directly, so this assumes one exists for the item.
        return VocabularyKnowledgeDao.findKnowledge(item).getKnowledgeIndex();
    }

    @Override
    public int getKnowledgeIndexForSectionNode(SectionNode node)
    {
        // The index is looked up for the node's section rather than for the node itself.
        return VocabularyKnowledgeDao.findKnowledgeIndexForSection(node.getSection());
    }

    @Override
    public List<VocabularySection> getSectionsFromCategory(Category category)
    {
        return category.getAllSections();
    }

    /**
     * Has no effect here; selection lives on each element and changes through selectElement and
     * unSelectElement.
     */
    @Override
    public void updateSectionSelection()
    {

    }


    @Override
    public void selectElement(SectionElement element)
    {
        LOG.d(new StringBuilder().append("Element was selected: ")
                .append(element instanceof SectionNode ? "node" : "group")
                .append("with Id: ").append(element.getId()).toString());
        // Sets only the flag on the element; it does not add the element to changeList.
        element.setSelected(true);
    }

    @Override
    public void unSelectElement(SectionElement element)
    {
        element.setSelected(false);
    }

    @Override
    public boolean isElementSelected(SectionElement element)
    {
        return element.isSelected();
    }

    @Override
    public boolean isNetworkAvailable()
    {
        return NetworkConnectionChecker.isAnyNetworkAvailable();
    }

    @Override
    public boolean shouldDownloadContent()
    {
        // True only on Wi-Fi, while isNetworkAvailable accepts any network.
        return NetworkConnectionChecker.isWifiNetworkAvailable();
    }

    public List<VocabularySection> getSections() {
        return CategoryDao.getSectionsFromCategories();
    }

    @Override
    public BitmapDrawable getImageForLanguage(VocabularyLanguage language) throws FileNotFoundException {
        return VocabularyLanguageController.getImageForLanguage(language);
    }

    @Override
    public BitmapDrawable getImageForSectionElement(SectionElement sectionElement) throws FileNotFoundException
    {
        // Images are resolved by the name stored on the element or category.
        return CategoryDao.getImageFromImageName(sectionElement.getImage());
    }

    @Override
    public BitmapDrawable getImageForCategory(Category category) throws FileNotFoundException
    {
        return CategoryDao.getImageFromImageName(category.getImage());
    }

    @Override
    public BitmapDrawable getOnboardingImageForSectionElement(SectionElement sectionElement) throws FileNotFoundException
    {
        return CategoryDao.getOnboardingImageFromImageName(sectionElement.getOnboardingImage());
    }

    @Override
    public BitmapDrawable getOnboardingImageForCategory(Category category) throws FileNotFoundException
    {
        return CategoryDao.getOnboardingImageFromImageName(category.getOnboardingImage());
    }

    @Override
    public void unSelectAllElements()
    {
        // Clears only the SectionNode items returned by getAllNodes; other SectionElement kinds
        // are not touched by this loop.
        for (SectionNode node : getAllNodes())
        {
            unSelectElement(node);
        }
    }

    public void setChangeList(List<SectionElement> changeList)
    {
        // Replaces the reference without copying, so later changes to the caller's list reach
        // downloads.
        this.changeList = changeList;
    }
}
