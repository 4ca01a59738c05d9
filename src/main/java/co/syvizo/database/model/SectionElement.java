/*
 * Abstract base of a tree of vocabulary sections, where a SectionGroup holds SectionNodes and each
 * node wraps one VocabularySection. Jackson writes a "@class" property with the minimal class
 * name, so a mixed list reads back as the right subclasses. It carries shared onboarding text and
 * images plus an in-memory selection flag read by getSelectedElements.
 */
package co.syvizo.database.model;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.List;

@JsonTypeInfo(use = JsonTypeInfo.Id.MINIMAL_CLASS, include = JsonTypeInfo.As.PROPERTY, property = "@class")
public abstract  class SectionElement {

    /**
     * Selection state set through setSelected; subclasses read it when collecting selected
     * elements.
     */
    private transient boolean selected = false;

    private String onboardingTitle;
    private String onboardingDescription;
    private boolean isOnboarding;
    private String onboardingImage;
    private String image;

    public boolean isSelected() {
        return selected;
    }
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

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

    /**
     * Writes the same flag as setOnboarding below.
     */
    public void setIsOnboarding(boolean isOnboarding) {
        this.isOnboarding = isOnboarding;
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

    public abstract boolean isGroup();
    public abstract boolean isSection();
    public abstract int getProgress();

    public abstract String getDescription();

    public abstract void setDescription(String description);

    public abstract String getTitle();
    public abstract void setTitle(String description);

    public abstract int getId();
    public abstract void setId(int id);

    public abstract List<VocabularySection> getAllSections();
    public abstract List<SectionNode> getAllNodes();

    public abstract List<SectionElement> getSelectedElements();

    /**
     * Equal when both have the same concrete class and id, are both groups or both sections, and
     * have equal titles and descriptions. A null title or description on this object throws
     * NullPointerException here.
     */
    @Override
    public boolean equals(final Object anObject) {
        if (this == anObject) {
            return true;
        }

        if (anObject == null || (getClass() != anObject.getClass())) {
            return false;
        }

        final SectionElement another = (SectionElement) anObject;
        return (this.getId() == another.getId() &&
                (((this.isGroup() && another.isGroup()) ||
                        (this.isSection() && another.isSection())) && (this.getTitle().equals(another.getTitle())
                        && this.getDescription().equals(another.getDescription()))
                ));
    }
}
