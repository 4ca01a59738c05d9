package co.syvizo.database.json;

/**
 * Each subclass maps one JSON definition to exactly one model class.
 */
public abstract class JsonDefinition {

    /**
     * Get the model, for which these Definition is responsible
     */
    public abstract Class getAnnotatedClass();


}
