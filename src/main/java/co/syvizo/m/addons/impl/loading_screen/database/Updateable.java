package co.syvizo.m.addons.impl.loading_screen.database;

/**
 * Contract for database entities that are matched by primary key and then merged. isSame compares
 * only the keys, and updateFrom copies the other values that changed.
 */
public interface Updateable<T> {

    /**
     * Check if this is new Entry in Database
     * Usually every new created item has not primary id set
     *
     * @return True, if id is not set yet
     */
    boolean isNew();

    /**
     * Valid Method is syntactic validation of an Item.
     * It check basic members that we expect to be filled before pushing it to the database.
     *
     * @return True, if all necessary parameters are set
     */
    boolean isValid();

    /**
     * If an object matches the primary keys, but some other parameters might changed
     * This allows easy update
     * @param changedItem New values for this item
     *
     * @return true if something has been changed
     */
    boolean updateFrom(T changedItem);

    /**
     * Check if this Object contains all primary keys
     * If both are same, it does not mean that the object itself is same (it might be an update)
     *
     * @param objectToCompare Object to compare
     * @return True, if all primary keys are matched
     */
    boolean isSame(T objectToCompare);

    /**
     * Make a update if possible, its not, create new entry
     */
    void createOrUpdate();
}
