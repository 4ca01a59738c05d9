package co.syvizo.m.application.database.model;

import co.syvizo.m.application.log.LLogImpl;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;

public abstract class LinkedSequentialModelParent extends AbstractModelParent {

    public static final String ID = "_id";
    public static final String ID_PRED = "predecessorId";

    @JsonProperty("id")
    @DatabaseField(columnName = ID, generatedId = true)
    private int id;

    /**
     * The JSON name "parentId" maps to the predecessorId column.
     */
    @JsonProperty("parentId")
    @DatabaseField(columnName = ID_PRED)
    private int idPredecessor;

    /**
     * Needed by ORMLite
     */
    public LinkedSequentialModelParent() {
    }

    /**
     * Called from child objects with the predecessor of the new object.
     *
     * This will throw an error in the log if the predecessor is never
     * stored to the database.
     *
     * @param predecessor The predecessor. Will be used for id reference
     */
    public LinkedSequentialModelParent(LinkedSequentialModelParent predecessor) {
        if (predecessor.getId() == 0) {
            LLogImpl.getLogger(getClass()).e("Predecessor needs to be stored to have a valid id to reference");
        }
        this.idPredecessor = predecessor.getId();
    }

    @Override
    public int getId() {
        return id;
    }

    /**
     * @return The predecessor Id
     */
    public int getIdPredecessor() {
        return idPredecessor;
    }

    protected void setId(int createdId) {
        this.id = createdId;
    }


    public void setPredecessorId(int actualId) {
        this.idPredecessor = actualId;
    }


}
