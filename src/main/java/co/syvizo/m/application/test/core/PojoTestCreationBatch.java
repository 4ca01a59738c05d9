/*
 * Pojo test that builds a list of models from supplied argument combinations.
 */
package co.syvizo.m.application.test.core;

import co.syvizo.m.application.database.model.AbstractModelParent;

import java.util.ArrayList;

public interface PojoTestCreationBatch<T extends AbstractModelParent> extends PojoTest {

    ArrayList<T> create(ArgumentCreator argumentCreator);

}
