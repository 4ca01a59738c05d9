/*
 * Groups classes into named logging scenarios, with one shared instance per identifier kept in a
 * static concurrent map. Each static accessor looks up its instance and creates and registers it
 * on first use. Callers then add classes to the instance's set and read them back, so every caller
 * of the same scenario sees the same classes.
 */
package co.syvizo.a.log.filters;

import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

public class LogScenario {

    private final LogScenarioIdentifier ident;

    /**
     * Filled only by the constructor. Entries are never removed, so a scenario and its classes
     * stay for the life of the process.
     */
    private static ConcurrentHashMap<LogScenarioIdentifier, LogScenario> instanceHolder = new ConcurrentHashMap<>();
    /**
     * A plain HashSet shared by every caller of the same scenario; it has no synchronization of
     * its own.
     */
    private final HashSet<Class> classes = new HashSet<>();

    public static LogScenario timings() {
        return getOrCreate(LogScenarioIdentifier.Timings);
    }

    public static LogScenario knowledge() {
        return getOrCreate(LogScenarioIdentifier.Knowledge);
    }

    public static LogScenario sections() {
        return getOrCreate(LogScenarioIdentifier.Sections);
    }

    public static LogScenario packInstall() {
        return getOrCreate(LogScenarioIdentifier.PackInstall);
    }

    public static LogScenario rounds() {
        return getOrCreate(LogScenarioIdentifier.Rounds);
    }

    public static LogScenario options() {
        return getOrCreate(LogScenarioIdentifier.Options);
    }

    /**
     * Returns the registered instance if there is one. Otherwise the constructor registers a new
     * one, so later calls with the same identifier return it.
     */
    private static LogScenario getOrCreate(LogScenarioIdentifier ident) {
        if (instanceHolder.containsKey(ident)) {
            return instanceHolder.get(ident);
        } else {
            return new LogScenario(ident);
        }
    }

    // Registers itself in instanceHolder
    private LogScenario(LogScenarioIdentifier ident) {
        this.ident = ident;
        instanceHolder.put(ident, this);
    }

    public static LogScenario none() {
        return getOrCreate(LogScenarioIdentifier.None);
    }

    public void add(Class clazz) {
        this.classes.add(clazz);
    }

    /**
     * Returns the live set, not a copy, so changes made through it show up in the scenario.
     */
    public HashSet<Class> getAll() {
        return this.classes;
    }

    public static LogScenario flashcard() {
        return getOrCreate(LogScenarioIdentifier.Flashcard);
    }

}
