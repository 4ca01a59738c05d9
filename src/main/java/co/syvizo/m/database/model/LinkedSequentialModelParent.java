package co.syvizo.m.database.model;

import co.syvizo.a.log.LLogImpl;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;

/**
 * Class for a chain structure.
 *   * Every element needs a properly set idPredecessor
 */
public abstract class LinkedSequentialModelParent extends AbstractModelParent {

    public static final String ID = "_id";
    public static final String ID_PRED = "predecessorId";

    /**
     * JSON names differ from the columns: "id" and "parentId" here, "_id" and "predecessorId" in
     * the table.
     */
    @JsonProperty("id")
    @DatabaseField(columnName = ID, generatedId = true)
    private int id;

    /**
     * Id of the preceding element in the chain
     */
    @JsonProperty("parentId")
    @DatabaseField(columnName = ID_PRED)
    private int idPredecessor;

    /**
     *
     * @param predecessor the preceding element, should already be stored
     */
    public LinkedSequentialModelParent(LinkedSequentialModelParent predecessor) {
        // An id of 0 means the predecessor was never stored; this only logs an error and
        // construction continues. A null predecessor throws NullPointerException.
        if (predecessor.getId() == 0) {
            LLogImpl.getLogger(getClass()).e("Predecessor needs to be stored to have a valid id to reference");
        }
        this.idPredecessor = predecessor.getId();
    }

    @Override
    public int getId() {
        return id;
    }

    protected void setId(int i) {
        this.id = i;
    }

    public LinkedSequentialModelParent() {
        // For ORMLite
    }

    public int getIdPredecessor() {
        return idPredecessor;
    }

    public void setPredecessorId(int pred) {
        this.idPredecessor = pred;
    }
}
