package co.syvizo.m.database.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;

/**
 * An abstract class for database entities having their own auto increasing id
 */
@SuppressWarnings("unused")
public abstract class SequentialModelParent extends AbstractModelParent  {

    public static final String ID = "_id";

    /**
     * Generated on insert and 0 until stored, which is what isDbObject checks.
     */
    @JsonProperty("id")
    @DatabaseField(columnName = ID, generatedId = true)
    private int id;

    public SequentialModelParent() {
        // empty for ormlite
    }

    /**
     * Creates a new {@link SequentialModelParent} from another instance, taking over its id.
     */
    protected SequentialModelParent(SequentialModelParent other) {
        super(other);
        // The copy keeps the id, so saving it writes to the same row as other.
        this.id = other.id;
    }

    public boolean isDbObject() {
        return this.getId() > 0;
    }

    @Override
    public int getId() {
        return id;
    }

    public void setId(int i) {
        this.id = i;
    }
}
