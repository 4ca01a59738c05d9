/*
 * Holds one category tree for the vocabulary screens: a title, a description, onboarding texts and
 * images, and a list of SectionElement children. Jackson fills it through the no-arg constructor
 * and the setters, ignoring unknown JSON properties. The query methods walk the direct children
 * and merge what each element reports for itself, so sections, nodes and selections are gathered
 * through SectionElement rather than stored here. Selection state lives on SectionNode objects,
 * which recoverPreviousSelection changes and getSelectedSections reads.
 */
package co.syvizo.database.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * Category Model represents the every kind of category we have in the application
 * It can be every row in onBoarding, every category from the main section in vocabulary manager
 * and also categories that exist inside other categories.
 *
 * Category references other models to show all data that belong to a particular
 * category such as category, group, section
 *
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class Category extends SequentialModelParent {

    /**
     * Text fields start as empty strings rather than null, so equals can compare them when JSON
     * omits them.
     */
    private String title = "";
    private String description = "";
    /**
     * The single child list behind getItems, getSectionElements and getNodes; setItems and
     * setNodes both replace it with the given list object instead of copying it.
     */
    private List<SectionElement> items = new ArrayList<SectionElement>();
    private int id;
    private String onboardingTitle = "";
    private String onboardingDescription = "";
    /**
     * Set by both setIsOnboarding and setOnboarding.
     */
    private boolean isOnboarding;
    private String image = "";
    private String onboardingImage = "";


    // default contructor needed to map pojo
    public Category(){}

    /**
     * Creates a Category with a title and a description
     *
     * @param title
     * @param description
     */
    public Category(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public List<SectionElement> getSectionElements() {
        return this.items;
    }

    public void addSectionElement(SectionElement sectionElement) { this.items.add(sectionElement); }

    @Override
    public int getId(){ return this.id; }

    public List<SectionElement> getItems() {
        return this.items;
    }

    public void setItems(List<SectionElement> items) {
        this. items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Linear search over getAllNodes, rebuilt on every call; returns the first node whose id
     * matches, or null when none does.
     */
    public SectionNode getSectionNode(int nodeId) {
        SectionNode sectionNode = null;
        List<SectionNode> allSectionNodes = this.getAllNodes();
        for (SectionNode node : allSectionNodes) {
            if (node.getId() == nodeId) {
                sectionNode = node;
                break;
            }
        }
        return sectionNode;
    }

    @Override
    public void setId(int id) { this.id = id; }

    public String getOnboardingTitle() {
        return onboardingTitle;
    }

    public void setOnboardingTitle(String onboardingTitle) {
        this.onboardingTitle = onboardingTitle;
    }

    public String getOnboardingDescription() {
        return onboardingDescription;
    }

    public void setOnboardingDescription(String onboardingDescription) {
        this.onboardingDescription = onboardingDescription;
    }

    public boolean isOnboarding() {
        return isOnboarding;
    }

    public void setIsOnboarding(boolean onboarding) {
        isOnboarding = onboarding;
    }

    public List<VocabularySection> getAllSections() {
        List<VocabularySection> allSections = new ArrayList<VocabularySection>();
        // Delegates to each child, so nested groups contribute whatever their own getAllSections
        // returns; an empty items list gives an empty result.
        for (SectionElement element : items) {

            allSections.addAll(element.getAllSections());
        }
        return allSections;
    }

    public List<SectionElement> getSelectedElements() {
        List<SectionElement> selectedNodes = new ArrayList<SectionElement>();
        for (SectionElement element : items) {

            selectedNodes.addAll(element.getSelectedElements());
        }
        return selectedNodes;
    }

    /**
     * Children whose getAllNodes returns null are skipped rather than passed to addAll.
     */
    public List<SectionNode> getAllNodes() {
        List<SectionNode> allNodes = new ArrayList<SectionNode>();
        for (SectionElement element : items) {
            if (element.getAllNodes() != null)
                allNodes.addAll(element.getAllNodes());
        }
        return allNodes;
    }

    /**
     * Looks only at direct children; groups nested inside another element are not returned.
     */
    public List<SectionGroup> getAllGroups() {
        List<SectionGroup> groups = new ArrayList<SectionGroup>();
        for (SectionElement element : items) {
            if (element instanceof SectionGroup)
                groups.add((SectionGroup) element);
        }
        return groups;
    }

    /**
     * Returns null, not an empty list, when no element is selected, so callers must check for
     * null.
     */
    public List<VocabularySection> getSelectedSections() {
        List<VocabularySection> allSelectedSection = null;
        List<SectionElement> selectedElements = getSelectedElements();
        if(selectedElements.size() > 0) {
            allSelectedSection =  new ArrayList<VocabularySection>();
            for (SectionElement element : selectedElements) {
                allSelectedSection.addAll(element.getAllSections());
            }


        }
        return allSelectedSection;
    }

    /**
     * Only turns selection on; a node that is already selected but was not previously selected
     * stays selected.
     */
    public void recoverPreviousSelection() {
        List<SectionNode> allNodes = getAllNodes();
        for (SectionNode node : allNodes) {
            if (node.isPreviouslySelected()) {
                node.setSelected(true);
            }
        }
    }

    public void setOnboarding(boolean onboarding) {
        isOnboarding = onboarding;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getOnboardingImage() {
        return onboardingImage;
    }

    public void setOnboardingImage(String onboardingImage) {
        this.onboardingImage = onboardingImage;
    }

    public void setNodes(List<SectionElement> items) {
        this.items = items;
    }

    public List<SectionElement> getNodes() {
        return this.items;
    }

    /**
     * Equality uses id, title, description and the two onboarding texts; items, images and the
     * onboarding flag are ignored. The string fields are dereferenced on this object, so they must
     * not be null.
     */
    @Override
    public boolean equals(Object anObject) {
        if (this == anObject) {
            return true;
        }
        if (anObject == null) {
            return false;
        }
        if (getClass() != anObject.getClass()) {
            return false;
        }
        Category other = (Category) anObject;
        if (id != other.id) {
            return false;
        }
        if (!description.equals(other.description)) {
            return false;
        }
        if (!title.equals(other.title)) {
            return false;
        }
        if (!onboardingDescription.equals(other.onboardingDescription)) {
            return false;
        }
        return onboardingTitle.equals(other.onboardingTitle);
    }
}
