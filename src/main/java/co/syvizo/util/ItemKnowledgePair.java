/*
 * Pairs a vocabulary item with its knowledge record. Both are checked for null on construction,
 * and the shortcut getters read the id, knowledge index, last solve time and flow directly from
 * them.
 */
package co.syvizo.util;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;

import com.facebook.internal.Validate;

/**
 * This simple container class contains a pair of a {@link co.syvizo.database.model.VocabularyItem}
 * and the "belonging" {@link co.syvizo.database.model.VocabularyKnowledge}
 */
public class ItemKnowledgePair {

  private VocabularyItem item;
  private VocabularyKnowledge knowledge;

  public ItemKnowledgePair(VocabularyItem item, VocabularyKnowledge knowledge) {
    // Both arguments are checked before assignment, so the delegating getters can dereference item
    // and knowledge without null checks.
    Validate.notNull(item, "item cannot be null!");
    Validate.notNull(knowledge, "knowledge cannot be null!");

    this.item = item;
    this.knowledge = knowledge;
  }

  public VocabularyItem getItem() {
    return item;
  }

  public int getItemId() {
    return item.getId();
  }

  public VocabularyKnowledge getKnowledge() {
    return knowledge;
  }

  public int getKnowledgeIndex() {
    return knowledge.getKnowledgeIndex();
  }

  public long getLastTimeSolved() {
    return knowledge.getLastTimeSolved();
  }

  public int getKnowledgeFlow() {
    return knowledge.getFlow();
  }
}
