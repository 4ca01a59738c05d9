package co.syvizo.m.application.database.model;

/**
 * Lets an object verify whether it is valid
 */
@Deprecated
public interface VerifiableObject {
    /**
     * Checks whether all attributes of this {@link VerifiableObject} are valid
     */
    @Deprecated
    public void verifyObject();
}
