/*
 * Leaf of the section tree that wraps one VocabularySection. Title, description, id, language ids
 * and download URL all read and write the wrapped section. Prices and the store product id are
 * kept on the node. Progress and whether the section was chosen before are fetched through static
 * DAO calls on each request.
 */
package co.syvizo.database.model;

import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.database.dao.VocabularySectionSelectionDao;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SectionNode extends SectionElement {

    @JsonProperty
    private String downloadURL;

    @JsonProperty
    private int EUR_price;

    @JsonProperty
    private int USD_price;

    private String googleProductId;

    /**
     * Starts with an empty section so the delegating setters work on a new node; setSection
     * replaces it, dropping values set earlier through those setters.
     */
    private VocabularySection section = new VocabularySection();

    public void setEUR_price(int EUR_price) {
        this.EUR_price = EUR_price;
    }

    public void setUSD_price(int USD_price) {
        this.USD_price = USD_price;
    }

    public int getEUR_price() {
        return EUR_price;
    }

    public int getUSD_price() {
        return USD_price;
    }

    public String getTitle() {
        return section.getTitle();
    }

    public void setTitle(String title) {
        section.setTitle(title);
    }

    public String getDescription() {
        return section.getDescription();
    }

    public void setDescription(String description) {
        section.setDescription(description);
    }

    public VocabularySection getSection() {
        return section;
    }

    /**
     * Queries VocabularyKnowledgeDao for this section on every call; SectionGroup averages these
     * values.
     */
    public int getProgress() {

        int progress = VocabularyKnowledgeDao.findKnowledgeIndexForSection(getSection());
        return progress;

    }

    @Override
    @JsonIgnore
    public boolean isSection() {
        return true;
    }

    @Override
    @JsonIgnore
    public boolean isGroup() {
        return false;
    }

    public int getId() {
        return section.getId();
    }

    public void setSection(VocabularySection vocabularySection) {
        section = vocabularySection;
    }

    public void setId(int id) {
        section.setId(id);
    }

    @Override
    public List<VocabularySection> getAllSections() {
        List<VocabularySection> list = new ArrayList<VocabularySection>();
        list.add(section);
        return list;
    }

    public void setSourceLanguageId(int sourceLanguageId) {
        section.setSourceLanguageId(sourceLanguageId);
    }

    public void setTargetLanguageId(int targetLanguageId) {
        section.setTargetLanguageId(targetLanguageId);
    }

    public int getSourceLanguageId() {
        return section.getSourceLanguageId();
    }

    public int getTargetLanguageId() {
        return section.getTargetLanguageId();
    }

    public String getDownloadURL() {
        return section.getDownloadURL();
    }

    public void setDownloadURL(String downloadURL) {
        section.setDownloadURL(downloadURL);
    }

    /**
     * A one-element list of this node lets callers treat a node and a group alike.
     */
    @Override
    public List<SectionNode> getAllNodes() {
        List<SectionNode> list = new ArrayList<>();
        list.add(this);
        return list;
    }

    /**
     * Looked up by the wrapped section's id through VocabularySectionSelectionDao.
     */
    public boolean isPreviouslySelected() {
       return VocabularySectionSelectionDao.isSectionPreviouslySelected(this.section.getId());
    }

    /**
     * Empty or holding only this node, depending on its selection flag.
     */
    @Override
    public List<SectionElement> getSelectedElements() {
        List<SectionElement> selectedElements = new ArrayList<SectionElement>();
        if (this.isSelected()) {
            selectedElements.add(this);
        }

        return selectedElements;
    }

    public String getGoogleProductId() {
        return googleProductId;
    }

    public void setGoogleProductId(String googleProductId) {
        this.googleProductId = googleProductId;
    }
}
