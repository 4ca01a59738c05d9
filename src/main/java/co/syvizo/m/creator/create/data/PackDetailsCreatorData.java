/*
 * Holds the details of a pack being created: title, description, question and answer language ids,
 * and the content and author kinds stored as integer enum ids. The target pack id and the item
 * list are filled in later through setters.
 */
package co.syvizo.m.creator.create.data;

import co.syvizo.m.creator.CreatorVocabularyItem;
import co.syvizo.m.getpacks.data.core.AuthorKind;
import co.syvizo.m.getpacks.data.core.ContentKind;

import java.util.List;

public class PackDetailsCreatorData {

    private final String packTitle;
    private final String packDescription;
    private final int answerLanguageId;
    private final int questionLanguageId;
    private final int contentKind;
    /**
     * Always the Creator author kind; no constructor argument changes it.
     */
    private final int authorKind = AuthorKind.Creator.getEnumId();
    /**
     * Stays 0 until setId is called.
     */
    private int targetPackId;
    /**
     * Stays null until setItemList is called.
     */
    private List<CreatorVocabularyItem> itemList;

    /**
     * The question language id comes before the answer language id in the parameter list, the
     * reverse of the field order, so callers must pass them in this order.
     */
    public PackDetailsCreatorData(String packTitle, String packDescription, int questionLanguageId, int answerLanguageId,
                                  ContentKind contentKind) {
        this.packTitle = packTitle;
        this.packDescription = packDescription;
        this.answerLanguageId = answerLanguageId;
        this.questionLanguageId = questionLanguageId;
        this.contentKind = contentKind.getEnumId();
    }

    public int getAnswerLanguageId() {
        return answerLanguageId;
    }

    public int getAuthorKind() {
        return authorKind;
    }

    public int getContentKind() {
        return contentKind;
    }

    public List<CreatorVocabularyItem> getItemList() {
        return itemList;
    }

    public String getPackDescription() {
        return packDescription;
    }

    public String getPackTitle() {
        return packTitle;
    }

    public int getQuestionLanguageId() {
        return questionLanguageId;
    }

    public int getTargetPackId() {
        return targetPackId;
    }

    public void setId(int packId) {
        this.targetPackId = packId;
    }

    public void setItemList(List<CreatorVocabularyItem> itemList) {
        this.itemList = itemList;
    }

}
