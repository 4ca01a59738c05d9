/*
 * A group of SectionNodes parsed from JSON, with unknown properties ignored. Progress is the
 * integer mean of its nodes' progress, either over all nodes or over those matching a target and
 * native language pair. getAllSections flattens the nodes into their VocabularySections, and
 * getSelectedElements returns the nodes whose selection flag is set.
 */
package co.syvizo.database.model;

import co.syvizo.m.application.log.loggers.LLog;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;
import co.syvizo.m.application.log.LLogImpl;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SectionGroup extends SectionElement {

    private static final LLog LOG = LLogImpl.getLogger(SectionGroup.class);
    /**
     * Starts empty; the list-taking constructor and setSections store the given list itself, so
     * later changes through either reference are seen by both.
     */
    private List<SectionNode> sections = new ArrayList<>();
    private String title;
    private String description;
    private int id;

    public SectionGroup() {
    }

    public SectionGroup(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public SectionGroup(List<SectionNode> sections) {
        this.sections = sections;
    }

    public List<SectionNode> getNodes() {
        return sections;
    }

    public void addNodeToSectionGroup(SectionNode sectionNode) {
        sections.add(sectionNode);
    }

    /**
     * Sums each node's progress and divides by the node count with integer division; e.g. 50, 75
     * and 80 give 205 / 3 = 68. An empty group returns 0, and a sum of 0 skips the division.
     */
    public int getProgress() {
        int progress = 0;

        if (!getNodes().isEmpty()) {
            for (SectionNode sectionNode : sections) {
                progress = progress + sectionNode.getProgress();
            }

            LOG.d("Progress sum: " + progress + " Number of nodes: " + sections.size());
            if (progress > 0) {
                progress = progress / sections.size();
            }
        }

        return progress;
    }

    /**
     * Only nodes whose target and source language ids both match are summed and counted; e.g.
     * matching nodes at 40 and 61 give 101 / 2 = 50. The count is zero only when the sum is zero,
     * so the progress > 0 guard also prevents a division by zero when nothing matches.
     */
    public int getProgressByLang(VocabularyLanguage targetLang, VocabularyLanguage nativeLang) {
        int progress = 0;
        if (!getNodes().isEmpty()) {
            int nodesNumber = 0;
            for (SectionNode sectionNode : sections) {
                if (sectionNode.getTargetLanguageId() == targetLang.getId() &&
                        sectionNode.getSourceLanguageId() == nativeLang.getId()) {
                    progress = progress + sectionNode.getProgress();
                    nodesNumber = nodesNumber + 1;
                }
            }

            if (progress > 0) {
                progress = progress / nodesNumber;
            }
        }

        return progress;
    }

    @Override
    @JsonIgnore
    public boolean isGroup() {
        return true;
    }

    @Override
    @JsonIgnore
    public boolean isSection() {
        return false;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    public List<SectionNode> getSections() {
        return sections;
    }

    public void setSections(List<SectionNode> sectionNodes) {
        sections = sectionNodes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Each node contributes its single wrapped section, in node order.
     */
    public List<VocabularySection> getAllSections() {
        List<VocabularySection> list = new ArrayList<VocabularySection>();
        for (SectionNode sectionNode : this.sections) {
            list.addAll(sectionNode.getAllSections());
        }
        return list;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    @Override
    public List<SectionNode> getAllNodes() {
        return sections;
    }

    /**
     * Checks only the direct child nodes; the group's own selection flag is not considered.
     */
    @Override
    public List<SectionElement> getSelectedElements() {
        List<SectionElement> selectedElements = new ArrayList<SectionElement>();
        for (SectionNode node : getAllNodes()) {
            if (node.isSelected()) {
                LOG.d("GROUP OF THE ITEM: " + this.getId() + " ITEM ID: " + node.getId());
                selectedElements.add(node);
            }
        }
        return selectedElements;
    }
}
