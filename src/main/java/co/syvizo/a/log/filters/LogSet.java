/*
 * Keeps each created set in a static registry and each categorised class in a static per-category
 * map shared by all sets. Every static read and every map write holds the LogSet.class lock, and
 * readers return new sets, so callers can change the result without touching the registry.
 * Example: set1 gets addActivity(A), addView(B); set2 gets addView(B), addDao(C); then getAll() is
 * {A, B, C}, countAll() is 3 and getAllFor(View) is {B}.
 */
package co.syvizo.a.log.filters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * A set of logging classes. Every set made by create() is registered, so the whole registry can be
 * counted and read (getAll, countAll). A class added through one of the addX methods is also
 * recorded under that method's category, for getAllFor.
 */
public class LogSet extends HashSet<Class> {

    public enum Category {
        Activity,
        AddOn,
        Analytics,
        BusEvent,
        Controller,
        Dao,
        DataEntity,
        Exception,
        Fragment,
        Generator,
        Interface,
        Library,
        SupportLevel0,
        SupportLevel1,
        SupportLevel2,
        View,
        ViewRelated
    }

    /**
     * Sets made by create(), in creation order; nothing here removes one, so each set stays in
     * getAll() for the life of the process.
     */
    private static final ArrayList<LogSet> registered = new ArrayList<>();

    /**
     * Shared by all sets; a category gets its entry on its first add, so a category never used has
     * no key here.
     */
    private static final HashMap<Category, HashSet<Class>> byCategory = new HashMap<>();

    /**
     * Private so that every set comes from create() and is registered.
     */
    private LogSet() {
    }

    public static synchronized LogSet create() {
        LogSet logSet = new LogSet();
        // Runs under the class lock, the same monitor addFor and the readers use, so the list is
        // not changed while getAll() iterates it.
        registered.add(logSet);
        return logSet;
    }

    private void addFor(Category category, Class clazz) {
        // Goes into this set before and outside the lock; adding a class twice does nothing, as
        // both targets are hash sets.
        add(clazz);
        // Locks the same monitor as the static synchronized methods, so the get-or-create step
        // below cannot race with another add or with getAllFor.
        synchronized (LogSet.class) {
            HashSet<Class> classes = byCategory.get(category);
            if (classes == null) {
                classes = new HashSet<>();
                byCategory.put(category, classes);
            }
            classes.add(clazz);
        }
    }

    public void addActivity(Class clazz) {
        addFor(Category.Activity, clazz);
    }

    public void addAddOn(Class clazz) {
        addFor(Category.AddOn, clazz);
    }

    public void addAnalytics(Class clazz) {
        addFor(Category.Analytics, clazz);
    }

    public void addBusEvent(Class clazz) {
        addFor(Category.BusEvent, clazz);
    }

    public void addController(Class clazz) {
        addFor(Category.Controller, clazz);
    }

    public void addDao(Class clazz) {
        addFor(Category.Dao, clazz);
    }

    public void addDataEntity(Class clazz) {
        addFor(Category.DataEntity, clazz);
    }

    public void addException(Class clazz) {
        addFor(Category.Exception, clazz);
    }

    public void addFragment(Class clazz) {
        addFor(Category.Fragment, clazz);
    }

    public void addGenerator(Class clazz) {
        addFor(Category.Generator, clazz);
    }

    public void addInterface(Class clazz) {
        addFor(Category.Interface, clazz);
    }

    public void addLibrary(Class clazz) {
        addFor(Category.Library, clazz);
    }

    public void addSupport_L0(Class clazz) {
        addFor(Category.SupportLevel0, clazz);
    }

    public void addSupport_L1(Class clazz) {
        addFor(Category.SupportLevel1, clazz);
    }

    public void addSupport_L2(Class clazz) {
        addFor(Category.SupportLevel2, clazz);
    }

    public void addView(Class clazz) {
        addFor(Category.View, clazz);
    }

    public void addViewRelated(Class clazz) {
        addFor(Category.ViewRelated, clazz);
    }

    /**
     * The classes added under the given category, over all sets.
     */
    public static synchronized HashSet<Class> getAllFor(Category category) {
        HashSet<Class> classes = byCategory.get(category);
        if (classes == null) {
            // A category without entries gives a new empty set, never null.
            return new HashSet<>();
        }
        // A copy, so a caller's changes stay out of the shared map.
        return new HashSet<>(classes);
    }

    /**
     * Union of all registered sets.
     */
    public static synchronized HashSet<Class> getAll() {
        HashSet<Class> all = new HashSet<>();
        for (LogSet logSet : registered) {
            all.addAll(logSet);
        }
        return all;
    }

    /**
     * Count of distinct classes over all registered sets.
     */
    public static int countAll() {
        // The count is of distinct classes: a class held by two sets counts once.
        return getAll().size();
    }
}
