package co.syvizo.test.core;

import co.syvizo.m.database.model.AbstractModelParent;

/**
 * Extends {@link PojoTest} by the ability to create a new instance
 */
public interface PojoTestCreation<T extends AbstractModelParent> extends PojoTest {

    /**
     * Returns one new model instance per call.
     */
    T create();


}
