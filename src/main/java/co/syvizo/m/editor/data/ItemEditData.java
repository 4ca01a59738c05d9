/*
 * Holds one item's editing state: the VocabularyItem being edited (null for a new one) and the
 * texts the user typed into the upper and lower fields. A content-kind delegate chosen at
 * construction decides which field holds the question and which the answer. The same delegate
 * supplies the hints and starting texts for both fields. isEditValid and userMadeChanges compare
 * the typed texts against the item, and the row view uses them to drive its done icon.
 */
package co.syvizo.m.editor.data;

import android.content.Context;

import co.syvizo.R;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.application.database.dao.LanguageDao;
import co.syvizo.m.application.database.model.Language;
import co.syvizo.m.application.io.HtmlUtils;
import co.syvizo.m.getpacks.data.core.ContentKind;

public class ItemEditData {

    /**
     * The edited {@link VocabularyItem}, null for new items.
     */
    private VocabularyItem item;

    /**
     * Fixed for the object's lifetime; every hint, starting text and question or answer getter
     * goes through it.
     */
    private final ItemContentKindDelegate itemContentKindDelegate;
    private final int answerLanguageId;
    private final int questionLanguageId;

    /**
     * Null means the field's text watcher never wrote it; an empty string means the field was
     * cleared.
     */
    private String userUpperText;
    private String userLowerText;

    public ItemEditData(Context context, VocabularyItem item, ContentKind contentKind) {
        // The language ids come from the item itself; the item is then handed to the delegate so
        // it can supply the starting texts.
        this(context, contentKind, item.getAnswerLanguageId(), item.getQuestionLanguageId());
        this.item = item;
        itemContentKindDelegate.setVocabularyItem(item);
    }

    /**
     * Create {@link ItemEditData} for a new {@link VocabularyItem}.
     */
    public ItemEditData(Context context, ContentKind contentKind, int answerLanguageId, int questionLanguageId) {
        this.answerLanguageId = answerLanguageId;
        this.questionLanguageId = questionLanguageId;
        this.itemContentKindDelegate = initItemContentKindDelegate(context, contentKind);
    }

    private ItemContentKindDelegate initItemContentKindDelegate(Context context, ContentKind contentKind) {
        // Example: ContentKind.Knowledge yields a delegate that puts the question in the upper
        // field, while Language puts it in the lower field. Any other value throws.
        switch (contentKind) {
            case Knowledge:
                return new KnowledeContentKind(context);
            case Language:
                return new LanguageContentKind(context);
           default:
               throw new IllegalStateException("unknown content kind: " + contentKind);
        }
    }

    /**
     * Content-kind specific delegates
     */
    private static interface ItemContentKindDelegate {
        String getUserQuestion();
        String getUserAnswer();
        void setVocabularyItem(VocabularyItem item);
        String getLowerHint();
        String getUpperHint();
        String getLowerText();
        String getUpperText();
    }

    /**
     * Knowledge layout: the upper field is the question and the lower field is the answer.
     */
    private class KnowledeContentKind implements ItemContentKindDelegate {

        private Context context;

        public KnowledeContentKind(Context context) {
            this.context = context;
        }

        @Override
        public String getUserQuestion() {
            return userUpperText;
        }

        @Override
        public String getUserAnswer() {
            return userLowerText;
        }

        @Override
        public String getLowerHint() {
            return context.getString(R.string.item_editor_item_edit_view_hint_knowledge_lower_term);
        }

        @Override
        public String getLowerText() {
            return item.getAnswerWithPreAndPostfix();
        }

        @Override
        public String getUpperHint() {
            return context.getString(R.string.item_editor_item_edit_view_hint_knowledge_upper_term);
        }

        @Override
        public String getUpperText() {
            return item.getQuestionWithPreAndPostfix();
        }

        private VocabularyItem item;

        @Override
        public void setVocabularyItem(VocabularyItem item) {
            this.item = item;
        }
    }

    /**
     * Language layout: the lower field is the question and the upper field is the answer, and the
     * hints name the language of each side.
     */
    private class LanguageContentKind  implements ItemContentKindDelegate {

        private Context context;

        public LanguageContentKind(Context context) {
            this.context = context;
        }

        @Override
        public String getUserQuestion() {
            return userLowerText;
        }

        @Override
        public String getUserAnswer() {
            return userUpperText;
        }

        private VocabularyItem item;

        @Override
        public void setVocabularyItem(VocabularyItem item) {
            this.item = item;
        }

        @Override
        public String getLowerHint() {
            // The language is looked up on each call, so the hint reflects the database at the
            // moment the row is bound.
            Language questionLanguage = LanguageDao.getLanguageById(questionLanguageId);
            return context.getString(R.string.item_editor_item_edit_view_hint, questionLanguage.getLanguage());
        }

        @Override
        public String getLowerText() {
            return item.getQuestionWithPreAndPostfix();
        }

        @Override
        public String getUpperHint() {
            Language answerLanguage = LanguageDao.getLanguageById(answerLanguageId);
            return context.getString(R.string.item_editor_item_edit_view_hint, answerLanguage.getLanguage());
        }

        @Override
        public String getUpperText() {
            return item.getAnswerWithPreAndPostfix();
        }
    }

    public VocabularyItem getItem() {
        return item;
    }

    public String getUserAnswer() {
        return itemContentKindDelegate.getUserAnswer();
    }

    public String getUserQuestion() {
        return itemContentKindDelegate.getUserQuestion();
    }

    public String getLowerHint() {
        return this.itemContentKindDelegate.getLowerHint();
    }

    /**
     * HTML is stripped from the stored text before it is shown in an EditText.
     */
    public String getLowerText() {
        return HtmlUtils.removeHtml(itemContentKindDelegate.getLowerText());
    }

    public String getUpperHint() {
        return itemContentKindDelegate.getUpperHint();
    }

    public String getUpperText() {
        return HtmlUtils.removeHtml(itemContentKindDelegate.getUpperText());
    }

    public String getUserLowerText() {
        return userLowerText;
    }

    public String getUserUpperText() {
        return userUpperText;
    }

    /**
     * Edited texts must not be blank; new items need both texts.
     */
    public boolean isEditValid() {
        // For an existing item, a null text means that side was left untouched and still counts as
        // valid. Only a side that was typed into and is blank after trimming fails.
        if (item != null) {
            if (userUpperText != null) {
                if (userUpperText.trim().isEmpty()) {
                    return false;
                }
            }
            if (userLowerText != null) {
                if (userLowerText.trim().isEmpty()) {
                    return false;
                }
            }
        } else {
            // A new item has nothing to fall back on, so both sides must have been typed and be
            // non-blank after trimming. Example: upper "cat" with lower "  " gives false.
            if (userUpperText == null || userLowerText == null) {
                return false;
            }

            if (userUpperText.trim().isEmpty()) {
                return false;
            }
            if (userLowerText.trim().isEmpty()) {
                return false;
            }
        }

        return true;
    }

    public boolean userMadeChanges() {
        // An existing item has changes when any typed text differs from the delegate's stored
        // text; untouched (null) sides are skipped.
        if (item != null) {
            if (userUpperText != null) {
                if (!userUpperText.equals(itemContentKindDelegate.getUpperText())) {
                    return true;
                }
            }
            if (userLowerText != null) {
                if (!userLowerText.equals(itemContentKindDelegate.getLowerText())) {
                    return true;
                }
            }
            return false;
        } else {
            // For a new item, any non-empty typed text counts as a change, even whitespace. For
            // example, upper " " returns true here while isEditValid stays false.
            if (userUpperText != null) {
                if (!userUpperText.isEmpty()) {
                    return true;
                }
            }
            if (userLowerText != null) {
                if (!userLowerText.isEmpty()) {
                    return true;
                }
            }
            return false;
        }
    }

    public void setUserLowerText(String userLowerText) {
        this.userLowerText = userLowerText;
    }

    public void setUserUpperText(String userUpperText) {
        this.userUpperText = userUpperText;
    }

    @Override
    public String toString() {
        // Existing items print their stored answer and then their question. New items print the
        // typed upper and then lower text, which shows "null" for an untouched side.
        if (item != null) {
            return item.getAnswerWithPreAndPostfix() + " " + item.getQuestionWithPreAndPostfix();
        } else {
            return userUpperText + " " + userLowerText;
        }
    }
}
