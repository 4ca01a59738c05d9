/*
 * Immutable pair of a vocabulary item id and its study order, as read by StudyModeItemDao's
 * queries.
 */
package co.syvizo.m.study.dao;

public class StudyModeItemStub {
    public final int vocabularyItemId;
    public final int orderValue;

    public StudyModeItemStub(int vocabularyItemId, int orderValue) {
        this.vocabularyItemId = vocabularyItemId;
        this.orderValue = orderValue;
    }

}
