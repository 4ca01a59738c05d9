/*
 * Creates model objects of type T from the argument maps an ArgumentCreator supplies.
 */
package co.syvizo.test.core;

import co.syvizo.m.database.model.AbstractModelParent;

import java.util.ArrayList;

public interface PojoTestCreationBatch<T extends AbstractModelParent> extends PojoTest {
    ArrayList<T> create(ArgumentCreator argumentCreator);
}
