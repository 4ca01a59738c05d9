/*
 * ORMLite entity for a study_mode_items row that links one vocabulary item to its study order
 * value, its checked and dismissed flags, and its position in the pack, section and class scopes.
 * Question, answer and text-to-speech arguments are not columns. The first getter that needs them
 * loads the vocabulary item through VocabularyItemDao and caches all three on the instance. The
 * *_POSITION constants are plain indexes kept next to the column names.
 */
package co.syvizo.m.practice.scope;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyItemDao;
import co.syvizo.m.alg.VocabularyPackItem;
import co.syvizo.m.alg.exceptions.NullVocabularyItemException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;
import co.syvizo.m.tts.enums.TtsSpeakWhat;
import co.syvizo.m.tts.misc.TtsArguments;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Locale;

@DatabaseTable(tableName = "study_mode_items")
public class ScopeItem extends SequentialModelParent {

    private static final LLog LOG = LLogImpl.getLogger(ScopeItem.class, true);

    // Columns
    public static final String VOCABULARY_ITEM_ID = "itemId";
    static final int VOCABULARY_ITEM_ID_POSITION = 0;
    /**
     * Indexed column. ScopeInitBatch and ScopeResetBatch also build raw SQL from this column name,
     * so renaming it changes those statements as well.
     */
    @DatabaseField(columnName = VOCABULARY_ITEM_ID, index = true)
    private int itemId;

    public static final String ORDER_VALUE = "orderValue";
    static final int ORDER_VALUE_POSITION = 1;
    @DatabaseField(columnName = ORDER_VALUE)
    private int orderValue;

    static final int PRIORITY_OFFSET_POSITION = 2;
    /**
     * Has no DatabaseField annotation, so it is never stored. Rows loaded by ORMLite keep 0 here
     * unless the six-argument constructor sets it.
     */
    private int priorityOffset;

    static final int STUDY_MODE_ITEM_ID_POSITION = 3;
    // id inherited from SequentialModelParent

    public static final String IS_CHECKED = "isChecked";
    static final int IS_CHECKED_POSITION = 4;
    @DatabaseField(columnName = IS_CHECKED)
    private boolean isChecked = false;

    public static final String IS_DISMISSED = "isDismissed";
    static final int IS_DISMISSED_POSITION = 5;
    @DatabaseField(columnName = IS_DISMISSED)
    private boolean isDismissed = false;

    /**
     * The annotation can refer to POSITION_IN_ALL_SCOPE before its declaration because that field
     * is a compile-time constant.
     */
    @DatabaseField(columnName = POSITION_IN_ALL_SCOPE)
    @Deprecated
    private int positionInAllScope;

    @Deprecated
    public static final String POSITION_IN_ALL_SCOPE = "positionInAllScope";
    public static final String POSITION_IN_CLASS_SCOPE = "positionInClassScope";
    public static final String POSITION_IN_PACK_SCOPE = "positionInPackScope";
    public static final String POSITION_IN_SECTION_SCOPE = "positionInSectionScope";
    @DatabaseField(columnName = POSITION_IN_PACK_SCOPE)
    private int positionInPackScope;
    @DatabaseField(columnName = POSITION_IN_SECTION_SCOPE)
    private int positionInSectionScope;
    @DatabaseField(columnName = POSITION_IN_CLASS_SCOPE)
    private int positionInClassScope;


    // Not stored in the database, loaded on demand
    private String question;
    private String answer;
    private TtsArguments ttsArguments;


    public ScopeItem() {
        // No Arg Constructor; Necessary for database activities
    }

    /**
     * studyItemId becomes the inherited id, which is the study_mode_items row id, not the
     * vocabulary item id.
     */
    public ScopeItem(int vocabularyItemId, int orderValue, int priorityOffset, int studyItemId, boolean isChecked, boolean isDismissed) {
        this.itemId = vocabularyItemId;
        this.setId(studyItemId);
        this.orderValue = orderValue;
        this.priorityOffset = priorityOffset;
        this.isChecked = isChecked;
        this.isDismissed = isDismissed;
    }

    /**
     * Copies only the vocabulary item id and teaching order; both flags stay false and the row id
     * is left unset.
     */
    public ScopeItem(VocabularyPackItem item) {
        this.itemId = item.getVocabularyItemId();
        this.orderValue = item.getTeachingOrder();
    }

    /**
     * A non-null answer marks the data as loaded, so later calls return at once. When the
     * vocabulary item is missing, an exception is reported, question and answer become "ERROR" and
     * ttsArguments stays null. Because answer is now set, the lookup is not tried again for this
     * instance.
     */
    private void fetchVolatileData() {
        if (answer != null) {
            return;
        }

        VocabularyItem vocabularyItem = loadVocabularyItem();
        if (null == vocabularyItem) {
            ExceptionHandler.logAndSendException(new NullVocabularyItemException(this.itemId));
            answer = "ERROR";
            question = "ERROR";
            return;

        } else {
            answer = vocabularyItem.getAnswerWithPreAndPostfix();
            question = vocabularyItem.getQuestionWithPreAndPostfix();
            ttsArguments = vocabularyItem.getTtsArguments(TtsSpeakWhat.Answer);
        }
    }

    public VocabularyItem loadVocabularyItem() {
        return VocabularyItemDao.tryFindItemById(itemId);
    }

    // ###################################
    // # Getter / Setter - Public
    // ###################################

    public String getAnswerString() {
        fetchVolatileData();
        return answer;
    }

    public int getItemId() {
        return itemId;
    }

    public int getOrderValue() {
        return orderValue;
    }

    public int getPriorityOffset() {
        return priorityOffset;
    }

    public String getQuestionString() {
        fetchVolatileData();
        return question;
    }

    public TtsArguments getTtsArguments() {
        fetchVolatileData();
        return ttsArguments;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isDismissed() {
        return isDismissed;
    }

    /**
     * Returns true only when the stored flag actually changed. Setting the same value leaves the
     * state alone, logs at verbose level and returns false.
     */
    public boolean setChecked(boolean isChecked) {
        if (this.isChecked != isChecked) {
            this.isChecked = isChecked;
            LOG.d("setChecked( " + isChecked + " ) " + this);
            return true;

        } else {
            LOG.v("setChecked( " + isChecked + " ) - no change " + this);
            return false;
        }
    }

    /**
     * Follows the same change-reporting rule as setChecked.
     */
    public boolean setDismissed(boolean isDismissed) {
        if (this.isDismissed != isDismissed) {
            this.isDismissed = isDismissed;
            LOG.d("setDismissed( " + isDismissed + " ) " + this);
            return true;

        } else {
            LOG.v("setDismissed( " + isDismissed + " ) - no change " + this);
            return false;
        }
    }

    /**
     * ScopeItemsUpdateBatch uses this to store orderValue minus priorityOffset in memory.
     */
    public void setOrderValue(int orderValue) {
        this.orderValue = orderValue;
    }

    public void setPositionInClassScope(int position) {
        this.positionInClassScope = position;
    }

    public void setPositionInPackScope(int position) {
        this.positionInPackScope = position;
    }

    public void setPositionInSectionScope(int position) {
        this.positionInSectionScope = position;
    }

    @Override
    public String toString() {
        // Does not call fetchVolatileData, so printing an item never loads its vocabulary data.
        // Numbers are zero-padded to three digits, so an orderValue of 7 prints as 007.
        UybStringBuilder builder = UybStringBuilder.autoNewlines();
        builder.first("ScopeItem");
        if (answer != null) {
            builder.append("answer", answer);
        } else {
            builder.append("answer", "NOT_LOADED");
        }

        builder.append("id", getId());
        builder.append("itemId", itemId);
        builder.append("isDismissed", isDismissed);
        builder.append("isChecked", isChecked);
        builder.append("orderValue", String.format(Locale.US, "%03d", orderValue));
        builder.append("OFFSET", String.format(Locale.US, "%03d", priorityOffset));
        builder.append("PSP", String.format(Locale.US, "%03d", positionInPackScope));
        builder.append("PSS", String.format(Locale.US, "%03d", positionInSectionScope));

        return builder.toString();
    }
}
