/*
 * Defines what a section selection screen can ask for: the latest categories and languages, the
 * selection state of section elements, a change list that drives content download, images for
 * elements, categories and languages, knowledge indices, and network checks.
 */
package co.syvizo.controller;

import android.graphics.drawable.BitmapDrawable;

import co.syvizo.m.getpacks.data.section.Category;
import co.syvizo.database.model.SectionElement;
import co.syvizo.database.model.SectionNode;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.database.model.VocabularyLanguage;
import co.syvizo.database.model.VocabularySection;
import co.syvizo.exceptions.JsonEmptyException;
import co.syvizo.exceptions.SectionSynchronizationException;

import java.io.FileNotFoundException;
import java.util.List;

public interface SectionSelectionController
{
    List<Category> getMostRecentCategories() throws SectionSynchronizationException, JsonEmptyException;

    List<VocabularyLanguage> getMostRecentLanguages() throws SectionSynchronizationException, JsonEmptyException, ClassNotFoundException;

    /**
     * Progress or results come back as integers through the callback; in SectionSelectionImp the
     * sections to fetch come from the change list.
     */
    void downloadContents(ThreadCallback<Integer> task);

    List<VocabularySection> getSectionsFromCategory(Category category);

    void updateSectionSelection();

    List<SectionNode> getAllNodes();

    List<VocabularySection> getSelectedSections();

    void selectElement(SectionElement element);

    void unSelectElement(SectionElement element);

    void unSelectAllElements();

    Category getCategory(int id);

    boolean isElementSelected(SectionElement element);

    /**
     * Elements whose selection changed; downloadContents uses this list.
     */
    List<SectionElement> getChangeList();

    boolean isNetworkAvailable();

    /**
     * Each image lookup throws FileNotFoundException when the image cannot be read.
     */
    BitmapDrawable getImageForSectionElement(SectionElement node) throws FileNotFoundException;
    BitmapDrawable getImageForCategory(Category category) throws FileNotFoundException;
    BitmapDrawable getOnboardingImageForSectionElement(SectionElement node) throws FileNotFoundException;
    BitmapDrawable getOnboardingImageForCategory(Category category) throws FileNotFoundException;
    BitmapDrawable getImageForLanguage(VocabularyLanguage language) throws FileNotFoundException;

    int getKnowledgeIndexFromItem(VocabularyItem item);

    int getKnowledgeIndexForSectionNode(SectionNode node);

    /**
     * Separate from isNetworkAvailable; in SectionSelectionImp this is true only when Wi-Fi is
     * available.
     */
    boolean shouldDownloadContent();

}
