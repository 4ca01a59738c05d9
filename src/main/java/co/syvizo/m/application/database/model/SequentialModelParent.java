package co.syvizo.m.application.database.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;

public abstract class SequentialModelParent extends AbstractModelParent {

    public static final String ID = "_id";

    @JsonProperty("id")
    @DatabaseField(columnName = ID, generatedId = true)
    private int id;

    /**
     * Needed by ORMLite
     */
    public SequentialModelParent() {

    }

    /**
     * The copy keeps the source id, so both map to the same row.
     */
    protected SequentialModelParent(SequentialModelParent other) {
        super(other);
        this.id = other.id;
    }

    @Override
    public int getId() {
        return id;
    }

    /**
     * The id is 0 until ORMLite assigns a generated id on insert.
     */
    public void setId(int createdId) {
        this.id = createdId;
    }

}
