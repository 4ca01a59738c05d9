/*
 * Holds the labels of one axis as the very list passed in, without copying it, so later changes to
 * that list show through getLabels and getLabelCount.
 */
package co.syvizo.m.success.graph;

import java.util.List;

/**
 * The labels along one axis of a bar graph.
 */
public class GraphLabels
{
    private final List<Label> labels;

    public GraphLabels(List<Label> labels)
    {
        this.labels = labels;
    }

    public int getLabelCount()
    {
        return labels.size();
    }

    public List<Label> getLabels()
    {
        return labels;
    }

    public static class Label
    {
        private final String text;

        public Label(String text)
        {
            this.text = text;
        }

        public String getText()
        {
            return text;
        }
    }
}
