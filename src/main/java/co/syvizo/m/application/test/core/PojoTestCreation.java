/*
 * Pojo test that creates a single model object of type T.
 */
package co.syvizo.m.application.test.core;

import co.syvizo.m.application.database.model.AbstractModelParent;

public interface PojoTestCreation<T extends AbstractModelParent> extends PojoTest {

    T create();

}
