/*
 * Stores one question and answer pair of the pack being built, linked to its open pack, with a
 * pair of unsaved edit fields in front of the saved ones. getItemsLoadedFor reads every row of an
 * open pack, copies the saved text into the edit fields and attaches the option rows. The UI then
 * edits through setNewQuestionText and setNewAnswerText, and done copies the edit fields into the
 * saved ones and writes the row. setQuestion and setAnswer change both copies at once, so
 * userMadeChanges reports no change afterwards.
 */
package co.syvizo.m.creator.database;

import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.creator.CreatorVocabularyItem;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = PackCreatorItem.TABLE_NAME)
public class PackCreatorItem extends SequentialModelParent implements CreatorVocabularyItem {

    private static final LLog LOG = LLogImpl.getLogger(PackCreatorItem.class);

    public static final String TABLE_NAME = "pack_creator_item";

    public static final String QUESTION = "question";
    @DatabaseField(columnName = QUESTION, canBeNull = false)
    private String question = "";

    public static final String ANSWER = "answer";
    @DatabaseField(columnName = ANSWER, canBeNull = false)
    private String answer = "";

    public static final String OPEN_PACK = "openPack";
    @DatabaseField (columnName = OPEN_PACK, canBeNull = false, foreign = true, foreignAutoRefresh = true)
    private PackCreatorOpenPack openPack;

    /**
     * Not a column; loadOptions fills it from the option table, and it stays empty for items made
     * with a constructor.
     */
    private List<PackCreatorItemOption> options = new ArrayList<PackCreatorItemOption>();

    /**
     * Edit buffers, not persisted; they hold the text being typed until done copies them into
     * question and answer.
     */
    private String newQuestion = "";
    private String newAnswer = "";

    public static void clear() {
        getDao().deleteAll();
    }

    static public List<CreatorVocabularyItem> getItemsLoadedFor(int openPackId) {
        List<CreatorVocabularyItem> loaded = new ArrayList<CreatorVocabularyItem>();

        // Copying saved text into the edit fields first makes a freshly loaded item report no
        // changes and lets isEditValid judge the saved text.
        for (PackCreatorItem next : getDao().queryForEq(OPEN_PACK, openPackId)) {
            next.setNewAnswerText(next.getAnswer());
            next.setNewQuestionText(next.getQuestion());
            next.loadOptions();
            loaded.add(next);
        }

        return loaded;
    }

    private static SemperDao<PackCreatorItem> getDao() {
        return DaoManager.getPackCreatorItemDao();
    }

    private void loadOptions() {
        this.options = PackCreatorItemOption.loadOptionsFor(this);
    }

    public PackCreatorItem() {
        // Needed by ORM
    }

    public PackCreatorItem(PackCreatorOpenPack openPack) {
        this.openPack = openPack;
    }

    @Override
    public void done() {
        // store must follow both copies so the row holds the edited text; an item made by the
        // constructor still has empty buffers, so done then saves empty text.
        this.answer = this.newAnswer;
        this.question = this.newQuestion;

        store();
    }

    public PackCreatorItemOption createEmptyOption() {
        return new PackCreatorItemOption(this);
    }

    @Override
    public String getAnswer() {
        return answer;
    }

    @Override
    public String getNewAnswer() {
        return newAnswer;
    }

    @Override
    public String getNewQuestion() {
        return newQuestion;
    }

    @Override
    public List<PackCreatorItemOption> getOptions() {
        return options;
    }

    @Override
    public String getQuestion() {
        return question;
    }

    @Override
    public boolean isEditValid() {
        if (! this.newAnswer.isEmpty()) {
            if (! this.newQuestion.isEmpty()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean isEmpty() {
        // Empty only when both saved texts are non-null and empty; a null field counts as not
        // empty, and the edit fields are ignored.
        if (answer != null && answer.isEmpty()) {
            if (question != null && question.isEmpty()) {
                return true;
            }
        }

        return false;
    }


    public void setAnswer(String answer) {
        this.answer = answer;
        this.newAnswer = answer;
        LOG.d("Set ANSWER");
    }

    @Override
    public void setNewAnswerText(String text) {
        this.newAnswer = text;
    }

    @Override
    public void setNewQuestionText(String text) {
        this.newQuestion = text;
    }

    public void setQuestion(String question) {
        this.question = question;
        this.newQuestion = question;
        LOG.d("Set QUESTION");
    }

    public void store() {
        getDao().createOrUpdate(this);
    }

    @Override
    public boolean userMadeChanges() {
        // Compares saved text with the edit fields: question "cat" with newQuestion "cats" returns
        // true, while a null saved field is never counted as changed.
        if (this.question != null && ! this.question.equals(newQuestion)) {
            return true;
        } else if (this.answer != null && ! this.answer.equals(newAnswer)) {
            return true;
        }

        return false;
    }
}
