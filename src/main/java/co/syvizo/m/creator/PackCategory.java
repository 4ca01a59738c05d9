/*
 * A category with an id, a name, its content type, and an isLast flag.
 */
package co.syvizo.m.creator;

public interface PackCategory {

    int getId();
    String getName();
    PackContentType getPackContentType();

    boolean isLast();

}
