package co.syvizo.m.alg;

import co.syvizo.m.application.database.model.SequentialModelParent;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Extra information of a kind (type) about one vocabulary item, copied from the installed pack.
 */
@DatabaseTable(tableName = "vocabulary_iteminformation")
public class VocabularyItemInformation extends SequentialModelParent {

    public static final String ITEM_ID = "itemId";
    public static final String TYPE = "type";
    public static final String CONTENT = "content";

    @DatabaseField(columnName = ITEM_ID, index = true)
    private int itemId;

    @DatabaseField(columnName = TYPE)
    private int type;

    @DatabaseField(columnName = CONTENT)
    private String content;

    /**
     * Needed for ormLite
     */
    public VocabularyItemInformation() {
        super();
    }
}
