package co.syvizo.m.application.database.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;

/**
 * An abstract class for database entities having their own id (which will not be auto increased)
 */
@SuppressWarnings("unused")
public abstract class NonSequentialModelParent extends AbstractModelParent  {

    public static final String ID = "_id";
    public static final String ID_FOR_JSON = "id";

    /**
     * The caller supplies the primary key and it is never generated, so two entities built with
     * the same id target the same row.
     */
    @DatabaseField(columnName = ID, id = true)
    @JsonProperty(ID_FOR_JSON)
    private int id;

    /**
     * The id stays 0 until the ORM fills it.
     */
    protected NonSequentialModelParent() {
        // For ORM
    }

    /**
     * Create a new entity with the given id
     */
    public NonSequentialModelParent(int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "NonSequentialModelParent{" +
                "id=" + id +
                "} " + super.toString();
    }


}
