/*
 * Holds a target knowledge index, similarity and importance together so they can be passed as one
 * value. All three are set only in the constructor, and no setters exist.
 */
package co.syvizo.util;

/**
 * A Simple Container for 3 desired values
 */
public class DesiredValuesContainer {

  private int desiredKnowledgeIndex;
  private double desiredSimilarity;
  private int desiredImportance;

  public DesiredValuesContainer(int desiredKnowledgeIndex, double desiredSimilarity, int desiredImportance) {
    this.desiredKnowledgeIndex = desiredKnowledgeIndex;
    this.desiredSimilarity = desiredSimilarity;
    this.desiredImportance = desiredImportance;
  }

  public int getDesiredKnowledgeIndex() {
    return desiredKnowledgeIndex;
  }

  public double getDesiredSimilarity() {
    return desiredSimilarity;
  }

  public int getDesiredImportance() {
    return desiredImportance;
  }
}
