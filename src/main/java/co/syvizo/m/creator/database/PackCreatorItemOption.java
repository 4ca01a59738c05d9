/*
 * Holds one answer choice attached to a creator item. The answer text and the parent link are
 * saved as columns, while the question, source item id and validity flag are kept only in memory.
 * PackCreatorItem loads its options through loadOptionsFor and creates new ones bound to itself.
 */
package co.syvizo.m.creator.database;

import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.database.model.SequentialModelParent;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = PackCreatorItemOption.TABLE_NAME)
public class PackCreatorItemOption extends SequentialModelParent {

    public static final String TABLE_NAME = "pack_creator_item_option";

    public static final String ANSWER = "answer";
    @DatabaseField(columnName = ANSWER, canBeNull = false)
    private String answer = "";

    public static final String PARENT_ITEM = "parentItem";
    @DatabaseField (columnName = PARENT_ITEM, canBeNull = false, foreign = true, foreignAutoRefresh = true)
    private PackCreatorItem parentItem;

    private String question = "";
    private int sourceItem = 0;
    /**
     * These in-memory values return to their defaults whenever an option is reloaded from the
     * table.
     */
    private boolean isValid = false;


    public static void clear() {
        getDao().deleteAll();
    }

    private static SemperDao<PackCreatorItemOption> getDao() {
        return DaoManager.getPackCreatorItemOptionDao();
    }

    public PackCreatorItemOption() {
        // Needed by ORM
    }

    public PackCreatorItemOption(PackCreatorItem parentItem) {
        this.parentItem = parentItem;
    }

    static List<PackCreatorItemOption> loadOptionsFor(PackCreatorItem packCreatorItem) {
        // Matches rows whose parent column equals the given item's id.
        return getDao().queryForEq(PARENT_ITEM, packCreatorItem.getId());
    }

    public String getAnswer() {
        return answer;
    }

    public String getQuestion() {
        return question;
    }

    public int getSourceItemId() {
        return sourceItem;
    }

    public boolean isEmpty() {
        // A null answer counts as not empty, so isValid can still return true for it.
        return (answer != null) ? answer.isEmpty() : false;
    }

    public boolean isValid() {
        // Needs both the flag from setValid and a non-empty answer: flag true with answer "dog"
        // gives true, and flag true with "" gives false.
        return (isValid) ? ! isEmpty() : false;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setSourceItem(int sourceItem) {
        this.sourceItem = sourceItem;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }

    public void store() {
        getDao().createOrUpdate(this);
    }
}
