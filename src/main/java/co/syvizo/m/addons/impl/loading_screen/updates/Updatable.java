package co.syvizo.m.addons.impl.loading_screen.updates;

/**
 * Interface for updatable objects that can be compared.<br>
 *
 * Invalid objects should not update or create.
 *
 * @param <T>
 *     The object type that is allowed and valid to be updated and compared to.
 */
public interface Updatable<T> {

    /**
     * Checks whether this object and the other one describe the same item.
     *
     * @param other
     *     The second object that will be compared to.
     * @return
     *     true if both describe the same item, false if you should ignore it
     */
    boolean isSame(T other);

    /**
     * Takes over the state of the matching object, which may be null.
     *
     * @param other
     *     The matching object, or null if there is none.
     * @return
     *     true if this object has to be stored afterwards, false if you should ignore it
     */
    boolean updateFrom(T other);

    /**
     * Checks if this object is new.
     *
     * @return
     *     true if object is new and you should call create/update, false if not.
     */
    boolean isNew();

    /**
     * Checks if the object is valid and may be updated.
     */
    boolean isValid();

    /**
     * Call create or update on this object.
     */
    void createOrUpdate();
}
