/*
 * Records one user edit of a vocabulary item in a pack and writes it to the database; the edit
 * either adds a new item or replaces an existing one. A caller builds the edit with one of the
 * public constructors, sets the new question and answer, and then calls apply. apply validates the
 * fields and then, inside one transaction, checks whether the pack already holds an item with the
 * same texts. If it does not, writeEdit reuses or creates the item, links it to the pack and
 * stores this edit row. That row also keeps the previous texts captured at construction.
 */
package co.syvizo.m.editor.data;

import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyItemDao;
import co.syvizo.m.alg.VocabularyItemSelectionDao;
import co.syvizo.m.alg.VocabularyOptionDao;
import co.syvizo.m.alg.VocabularyPackItem;
import co.syvizo.m.alg.VocabularyPackItemDao;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.alg.misc.AuthorAndContentKindLogic;
import co.syvizo.m.alg.options.VocabularyOption;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.database.model.AbstractModelParent;
import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.m.application.database.model.Syncable;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;
import co.syvizo.m.application.util.verify.VerifyBuilder;
import co.syvizo.m.constants.ConstantsItemEdit;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.practice.scope.ScopeDao;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.List;

/**
 * Each JsonProperty reuses its column constant, so a field's JSON key and its column name are the
 * same.
 */
@DatabaseTable(tableName = "vocabulary_item_edits")
public class VocabularyItemEdit extends SequentialModelParent implements Syncable {

    private static final LLog LOG = LLogImpl.getLogger(VocabularyItemEdit.class);

    /**
     * Each name is both a column name and, where a JsonProperty uses it, a JSON key, so renaming
     * one changes both the schema and the serialised form.
     */
    public static final String NEW_ANSWER = "newAnswer";
    public static final String PREVIOUS_ANSWER = "previousAnswer";
    public static final String PREVIOUS_ANSWER_PREFIX = "previousAnswerPrefix";
    public static final String PREVIOUS_ANSWER_POSTFIX = "previousAnswerPostfix";
    public static final String NEW_QUESTION = "newQuestion";
    public static final String PREVIOUS_QUESTION = "previousQuestion";
    public static final String PREVIOUS_QUESTION_PREFIX = "previousQuestionPrefix";
    public static final String PREVIOUS_QUESTION_POSTFIX = "previousQuestionPostfix";
    public static final String VOCABULARY_ITEM_ID = "itemId";
    public static final String CONTENT_KIND = "contentKind";
    public static final String AUTHOR_KIND = "authorKind";
    public static final String PACK_ID = "packId";
    public static final String IS_DELETED = "isDeleted";
    public static final String IS_NEW_ITEM = "isNewItem";

    /**
     * Outcome of apply. ALREADY_EXISTS means the pack already holds an item with the same texts,
     * and DB_ERROR means an SQLException was caught. Other failures leave apply as exceptions.
     */
    public enum EditResult {
        SUCCESS_DONE,
        ALREADY_EXISTS,
        DB_ERROR;
    }

    /**
     * With foreignAutoRefresh off, ORMLite fills only the id of a pack loaded from a row. In JSON
     * the pack appears only as an id, through getPackId; the item likewise appears through
     * getItemId.
     */
    @DatabaseField(canBeNull = false, columnName = PACK_ID, foreign = true, foreignAutoRefresh = false)
    private Pack pack;

    /**
     * The editing constructor captures the item's text before the edit here; these previous-text
     * fields stay null for a new item.
     */
    @JsonProperty(PREVIOUS_QUESTION_PREFIX)
    @DatabaseField(columnName = PREVIOUS_QUESTION_PREFIX)
    private String previousQuestionPrefix;

    @JsonProperty(PREVIOUS_QUESTION)
    @DatabaseField(columnName = PREVIOUS_QUESTION)
    private String previousQuestion;

    @JsonProperty(PREVIOUS_QUESTION_POSTFIX)
    @DatabaseField(columnName = PREVIOUS_QUESTION_POSTFIX)
    private String previousQuestionPostfix;

    @JsonProperty(PREVIOUS_ANSWER_PREFIX)
    @DatabaseField(columnName = PREVIOUS_ANSWER_PREFIX)
    private String previousAnswerPrefix;

    @JsonProperty(PREVIOUS_ANSWER)
    @DatabaseField(columnName = PREVIOUS_ANSWER)
    private String previousAnswer;

    @JsonProperty(PREVIOUS_ANSWER_POSTFIX)
    @DatabaseField(columnName = PREVIOUS_ANSWER_POSTFIX)
    private String previousAnswerPostfix;

    /**
     * writeEdit uses this flag to choose between adding a new pack item and repointing the
     * existing one.
     */
    @JsonProperty(IS_NEW_ITEM)
    @DatabaseField(columnName = IS_NEW_ITEM)
    private boolean isNewItem;

    @JsonProperty(NEW_QUESTION)
    @DatabaseField(canBeNull = false, columnName = NEW_QUESTION)
    private String newQuestion;

    @JsonProperty(NEW_ANSWER)
    @DatabaseField(canBeNull = false, columnName = NEW_ANSWER)
    private String newAnswer;

    /**
     * Holds the edited item, or null for a new one, until writeEdit replaces it with the item
     * actually linked to the pack.
     */
    @DatabaseField(canBeNull = false, columnName = VOCABULARY_ITEM_ID, foreign = true, foreignAutoRefresh = false)
    private VocabularyItem item;

    /**
     * These kind ids are copied at construction, from the pack for a new item and from the edited
     * item otherwise.
     */
    @JsonProperty(AUTHOR_KIND)
    @DatabaseField(columnName = AUTHOR_KIND)
    private int authorKind;

    @JsonProperty(CONTENT_KIND)
    @DatabaseField(columnName = CONTENT_KIND)
    private int contentKind;

    /**
     * VocabularyItemEditDao sets this to true to mark superseded or orphaned edits instead of
     * removing their rows.
     */
    @JsonProperty(IS_DELETED)
    @DatabaseField(columnName = IS_DELETED)
    private boolean isDeleted;


    /**
     * This will result in {@link #isNewItem} = TRUE
     * @param pack must not be null
     */
    public VocabularyItemEdit(Pack pack) {
        // The check has to come first because the author and content kinds are read from the pack
        // right away.
        if (pack == null) {
            throw new IllegalArgumentException("pack can not be null");
        }

        this.pack = pack;
        this.authorKind = pack.getAuthorKind().getEnumId();
        this.contentKind = pack.getContentKind().getEnumId();
        this.isNewItem = true;
    }

    /**
     * This will result in {@link #isNewItem} = FALSE
     */
    public VocabularyItemEdit(VocabularyItem toEdit, Pack pack) {
        // Snapshot of the item's current texts, kept so the edit row records what was replaced;
        // toEdit must not be null.
        previousAnswerPrefix  = toEdit.getAnswerPrefix();
        previousAnswer        = toEdit.getAnswer();
        previousAnswerPostfix = toEdit.getAnswerPostfix();

        previousQuestionPrefix  = toEdit.getQuestionPrefix();
        previousQuestion        = toEdit.getQuestion();
        previousQuestionPostfix = toEdit.getQuestionPostfix();

        this.authorKind = toEdit.getAuthorKind().getEnumId();
        this.contentKind = toEdit.getContentKind().getEnumId();

        this.item = toEdit;
        // pack is not checked here; apply rejects a null pack later.
        this.pack = pack;

        this.isNewItem = false;
    }

    /**
     * Default c'tor needed by the ORMLite
     */
    private VocabularyItemEdit() { }

    /**
     * Runs the duplicate check and writeEdit in one transaction on the writable database. Only the
     * path through setTransactionSuccessful commits. Returning ALREADY_EXISTS or DB_ERROR leaves
     * the transaction unmarked, so endTransaction in finally rolls it back. Exceptions other than
     * SQLException, such as the IllegalStateException from createNewOptions, are not caught and
     * propagate after the rollback.
     */
    @NonNull
    private EditResult applyItemToDb() {
        SQLiteDatabase database = DbSingleton.getDatabaseHelperStatic().getWritableDatabase();

        database.beginTransaction();
        try {

            if (itemAlreadyInDb()) {
                LOG.d("same item is already in database");
                return EditResult.ALREADY_EXISTS;
            }

            writeEdit();
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return EditResult.DB_ERROR;
        }
        finally {
            database.endTransaction();
        }
        return EditResult.SUCCESS_DONE;
    }

    /**
     * Builds an unsaved item for the pack with empty prefixes and postfixes and not flippable. Its
     * language ids come from a random item already in the pack. With writeEdit's call, the item
     * ends up with answer newAnswer and question newQuestion.
     */
    private VocabularyItem createNewItem(String hash, String question, String answer) {

        VocabularyItem randomItem = VocabularyItemDao.tryGetRandomItem(pack);
        int languageId = randomItem.getAnswerLanguageId();

        int questionLanguageId = randomItem.getQuestionLanguageId();
        int contentKind = pack.getContentKind().getEnumId();
        int authorKind = pack.getAuthorKind().getEnumId();

        VocabularyItem newItem = new VocabularyItem(hash, authorKind, contentKind);
        newItem.setAuthorAndContentKindFrom(pack);
        newItem.setPreAndPostfixEmpty();
        newItem.setAnswer(question);
        newItem.setQuestion(answer);
        newItem.setAnswerLanguageId(languageId);
        newItem.setQuestionLanguageId(questionLanguageId);
        newItem.setIsFlippable(false);
        return newItem;
    }

    /**
     * Copy set of new options from random item in this (new) item's pack.
     */
    private void createNewOptions() throws SQLException {
        List<VocabularyOption> optionList = VocabularyOptionDao.findOptionsForRandomItemInPack(pack);
        LOG.d("optionList size: " + optionList.size());

        // An IllegalStateException is not an SQLException, so applyItemToDb does not turn it into
        // DB_ERROR; it reaches the caller of apply.
        if(optionList.isEmpty()) {
            throw new IllegalStateException("didn't find valid options for pack id: " + pack.getId());
        }

        // Each copy is attached to the current item and gets the next free id at or above
        // NEW_VOCABULARY_OPTION_ID_BASE. The id is queried again after each create, so if nothing
        // sits at or above a base of 500, three options get ids 500, 501 and 502.
        for (VocabularyOption option: optionList) {
            option.setForItemId(item);
            option.setId(getNewOptionId());
            VocabularyOptionDao.create(option);
        }
    }

    /**
     * Serialises the item as its id; item must already be set, or this throws a
     * NullPointerException.
     */
    @JsonProperty(VOCABULARY_ITEM_ID)
    private int getItemId() {
        return item.getId();
    }

    private int getNewOptionId() throws SQLException {
        int newId = queryForHighestIdBiggerThanOffset(
                DaoManager.getVocabularyOptionDao(), ConstantsItemEdit.NEW_VOCABULARY_OPTION_ID_BASE);
        LOG.v("use option id " + newId);
        return newId;
    }

    /**
     * Uses the same scheme as getNewOptionId, but for pack items with their own base.
     */
    private int getNewPackItemId() throws SQLException {
        int newId = queryForHighestIdBiggerThanOffset(
                DaoManager.getVocabularyPackItemDao(), ConstantsItemEdit.NEW_VOCABULARY_PACK_ITEM_ID_BASE);
        LOG.v("use pack item id " + newId);
        return newId;
    }

    /**
     * Looks for an item linked through a pack item to this pack whose concatenated answer text
     * equals one new text and whose concatenated question text equals the other. When shouldSwitch
     * is false for the pack's kinds, the answer columns are matched against newAnswer and the
     * question columns against newQuestion; when it is true, the pairing is crossed. Because
     * prefix and postfix are included, an answer with prefix "to " and answer "go" matches the
     * text "to go".
     */
    private boolean itemAlreadyInDb() throws SQLException {
        System.currentTimeMillis();

        String question = newQuestion;
        String answer = newAnswer;

        if (!AuthorAndContentKindLogic.shouldSwitch(pack.getAuthorKind(), pack.getContentKind())) {
            question = newAnswer;
            answer = newQuestion;
        }

        QueryBuilder<VocabularyItem, Integer> queryBuilder = DaoManager.getVocabularyItemDao().queryBuilder();
        QueryBuilder<Pack, Integer> packQueryBuilder = DaoManager.getPackDao().queryBuilder();
        QueryBuilder<VocabularyPackItem, Integer> packItemQueryBuilder = DaoManager.getVocabularyPackItemDao().queryBuilder();

        // The texts are bound as SelectArg parameters rather than spliced into the raw SQL
        // strings.
        SelectArg questionSelectArg = new SelectArg(SqlType.STRING, question);
        SelectArg answerSelectArg = new SelectArg(SqlType.STRING, answer);

        queryBuilder.where()
                .raw("answerPrefix || answer || answerPostfix = ? ", questionSelectArg)
                .and()
                .raw("questionPrefix || question || questionPostfix = ? ", answerSelectArg)
                ;

        packQueryBuilder.where()
                .eq("_id", pack.getId())
                ;

        // The join chain item, pack item, pack limits the match to this pack; queryForFirst
        // fetches at most one row, since only existence matters.
        packItemQueryBuilder.join(packQueryBuilder);
        queryBuilder.join(packItemQueryBuilder);
        VocabularyItem itemInDb = queryBuilder.queryForFirst();

        return itemInDb != null;
    }

    /**
     * Results in SQL something like 'SELECT _id FROM table WHERE _id >= offset ORDER BY _id DESC LIMIT 1'
     * @param offset where is the base that can be used for the new id?
     * @return the new id or offset if we don't have any items at or above it in the database
     */
    private int queryForHighestIdBiggerThanOffset(SemperDao<? extends AbstractModelParent> dao, int offset) throws SQLException {
        QueryBuilder<? extends AbstractModelParent, Integer> queryBuilder = dao.queryBuilder();
        // Example: with offset 500 and a highest stored id of 512 at or above it, the result is
        // 513; with no row there, it is 500. The result is always at least offset.
        queryBuilder.where().ge("_id", offset);
        queryBuilder.orderBy("_id", false);

        AbstractModelParent entry  = queryBuilder.queryForFirst();
        int id = offset;

        if (entry != null) {
            id = entry.getId() + 1;
        }

        return id;
    }

    /**
     * <ul>
     *     <li>write vocabulary item</li>
     *     <li>write knowledge table</li>
     *     <li>write selection table</li>
     *     <li>copy option</li>
     *     <li>if new item write 'vocabulary_pack_items', else point the pack's 'vocabulary_pack_items' at the edited item; init {@link co.syvizo.m.practice.scope.ScopeDao}</li>
     * </ul>
     */
    private void writeEdit() throws SQLException {
        // The new item id is a hash of the new texts and the language ids of a random pack item;
        // below, it decides whether an existing item is reused or a new one is created.
        VocabularyItem randomItem = VocabularyItemDao.tryGetRandomItem(pack);
        int answerLangId = randomItem.getAnswerLanguageId();
        int questionLangId = randomItem.getQuestionLanguageId();
        String id = VocabularyItem.createHash(newAnswer, newQuestion, answerLangId, questionLangId);
        // The edited item is kept because item is overwritten below, and the update branch needs
        // the old id to repoint the pack item.
        VocabularyItem previousItem = item;

        if (!VocabularyItemDao.existsItem(id)) {
            item = createNewItem(id, newAnswer, newQuestion);

            //set new id if vocabulary does not exist
            item = VocabularyItemDao.findOrCreate(item);

            //create knowledge
            VocabularyKnowledge knowledge = VocabularyKnowledge.createForItem(item);
            VocabularyKnowledgeDao.create(knowledge);

            //create selection
            VocabularyItemSelectionDao.createSelected(item);

            //clone new options
            createNewOptions();
        }
        else {
            // An item whose text already exists is reused with its own knowledge, options and
            // selection; the previous item keeps its own, and only the pack item moves below.
            item = VocabularyItemDao.findOrCreate(createNewItem(id, newAnswer, newQuestion));
        }

        // The new pack item gets a teaching order one below the current lowest in the pack, for
        // example 4 when the lowest is 5. Its id comes from the NEW_VOCABULARY_PACK_ITEM_ID_BASE
        // range.
        if (isNewItem) {
            int lowestScopeOrder = VocabularyPackItemDao.findLowestTeachingOrderInPack(pack);

            VocabularyPackItem vocabularyPackItem = new VocabularyPackItem(item, pack, lowestScopeOrder - 1);
            vocabularyPackItem.setId(getNewPackItemId());
            VocabularyPackItemDao.create(vocabularyPackItem);

            //if edit item is newly created a new scope item will be created
            ScopeDao.initMissingScopeItems();
        }
        else {
            // An edited item takes the previous item's place in the pack.
            UpdateBuilder<VocabularyPackItem, Integer> packItemUpdate = DaoManager.getVocabularyPackItemDao().updateBuilder();
            // Repoints every pack-item row of this pack that referenced the previous item. Rows of
            // other packs keep referencing it. previousItem must be non-null, which only the
            // editing constructor guarantees.
            packItemUpdate.updateColumnValue(VocabularyPackItem.ITEM_ID, new SelectArg(SqlType.INTEGER, item.getId()));
            packItemUpdate.where().eq(VocabularyPackItem.ITEM_ID, new SelectArg(SqlType.INTEGER, previousItem.getId()))
                    .and().eq(VocabularyPackItem.PACK_ID, new SelectArg(SqlType.INTEGER, pack.getId()));
            packItemUpdate.update();
            ScopeDao.initMissingScopeItems();
        }

        // The edit is stored last, once item holds its final id, because
        // VocabularyItemEditDao.create reads edit.getItem().getId() to mark earlier edits of that
        // item as deleted.
        VocabularyItemEditDao.create(this);
    }

    /**
     * Validates before any database work. A null pack or text throws a NullPointerException, and
     * an empty text throws an IllegalArgumentException, so both texts are required even when only
     * one changes.
     */
    public EditResult apply() {
        if(pack == null) throw new NullPointerException("pack can not be null");
        if(newAnswer == null) throw new NullPointerException("newAnswer can not be null");
        if(newQuestion == null) throw new NullPointerException("newQuestion can not be null");

        if(newAnswer.isEmpty()) throw new IllegalArgumentException("newAnswer can not be empty");
        if(newQuestion.isEmpty()) throw new IllegalArgumentException("newQuestion can not be empty");

        return applyItemToDb();
    }

    public VocabularyItem getItem() {
        return item;
    }

    public Pack getPack() {
        return pack;
    }

    /**
     * Serialises the pack as its id.
     */
    @JsonProperty(PACK_ID)
    int getPackId() {
        return pack.getId();
    }

    public void setItem(VocabularyItem item) {
        this.item = item;
    }

    public void setNewAnswer(String newAnswer) {
        this.newAnswer = newAnswer;
    }

    public void setNewQuestion(String newQuestion) {
        this.newQuestion = newQuestion;
    }

    @Override
    public String toString() {
        UybStringBuilder uybStringBuilder = UybStringBuilder.forNewlineConfig(true);

        uybStringBuilder.first("VocabularyItemEdit");
        uybStringBuilder.append(" previousQuestionPrefix ", previousQuestionPrefix);
        uybStringBuilder.append(" previousQuestion ", previousQuestion);
        uybStringBuilder.append(" previousQuestionPostfix ", previousQuestionPostfix);
        uybStringBuilder.append(" newQuestion ", newQuestion);
        uybStringBuilder.append(" previousAnswerPrefix ", previousAnswerPrefix);
        uybStringBuilder.append(" previousAnswer ", previousAnswer);
        uybStringBuilder.append(" previousAnswerPostfix ", previousAnswerPostfix);
        uybStringBuilder.append(" newAnswer ", newAnswer);

        // item is still null for a new edit until writeEdit has run.
        if (item == null) {
            uybStringBuilder.append(" item (ID) = ", "NULL");
        }
        else {
            uybStringBuilder.append(" item (ID) = ", item.getId());
        }

        uybStringBuilder.append(" isNewItem ", Boolean.valueOf(isNewItem));
        uybStringBuilder.append(" pack ", pack);
        uybStringBuilder.append(" newAnswer ", newAnswer);
        uybStringBuilder.append(" authorKind ", authorKind);
        uybStringBuilder.append(" contentKind ", contentKind);
        uybStringBuilder.append(" isDeleted ", Boolean.valueOf(isDeleted));

        return uybStringBuilder.toString();
    }

    /**
     * Only new items are checked: their item id is compared against NEW_VOCABULARY_ITEM_ID_BASE.
     * getItemId throws if item is still null.
     */
    @Override
    public void verifyObject() {
        VerifyBuilder verify = VerifyBuilder.create(LOG, this);

        if (isNewItem) {
            verify.appendIfLeftSmaller(VOCABULARY_ITEM_ID, getItemId(), "NEW_VOCABULARY_ITEM_ID_BASE", ConstantsItemEdit.NEW_VOCABULARY_ITEM_ID_BASE);
        }
    }
}
