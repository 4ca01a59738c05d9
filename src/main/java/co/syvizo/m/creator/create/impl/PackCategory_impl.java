/*
 * Immutable holder for one pack category: an id, a name and its content type, all fixed at
 * construction and returned unchanged by the getters.
 */
package co.syvizo.m.creator.create.impl;

import co.syvizo.m.creator.PackCategory;
import co.syvizo.m.creator.PackContentType;

public class PackCategory_impl implements PackCategory {

    private final int id;
    private final String name;
    private final PackContentType packContentType;

    public PackCategory_impl(int id, String name, PackContentType packContentType) {
        this.id = id;
        this.name = name;
        this.packContentType = packContentType;
    }

    @Override
    public int getId() {
        return this.id;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public PackContentType getPackContentType() {
        return this.packContentType;
    }

    /**
     * Returns true for every instance, whatever its id, name or content type.
     */
    @Override
    public boolean isLast() {
        return true;
    }
}
