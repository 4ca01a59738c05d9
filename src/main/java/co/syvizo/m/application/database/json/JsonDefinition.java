/*
 * Base for JSON definitions; each subclass returns its model class.
 */
package co.syvizo.m.application.database.json;

public abstract class JsonDefinition {

    public abstract Class getAnnotatedClass();

}
