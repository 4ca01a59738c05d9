/*
 * Keeps a per-class map of log levels that subclasses fill in their constructors and that readers
 * query through hasLevelAdjustment and getLevelAdjustment. Every setter ends in
 * limitToLogAboveAndIncluding(Class, int), which overwrites, so the last call for a class wins.
 * The named helpers use 2 for warn and error, 3 for info and above, and 5 for no limit. initFrom
 * copies another filter's map only into an empty one.
 */
package co.syvizo.a.log.filters.special;

import co.syvizo.m.application.log.ConstantsLogging;
import co.syvizo.a.log.filters.LogSet;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Base functionality for easy control
 * of what we want to see and what we would like to filter out.
 */
public abstract class LogFilter_Base {

    /**
     * HashMap that contains information for level of logging for certain classes.
     */
    private HashMap<Class, Integer> aboveLevel;

    /**
     * True if no warn should occur if no class adjustment is set.
     */
    protected boolean suppressWarn;

    protected LogFilter_Base(){
        // Reading LogFilter_All.ALL forces its static block, and so every topic set, to load
        // before any subclass constructor adds rules from those sets; the count is only logged.
        int triggerClassLoading = LogFilter_All.ALL.size();
        ConstantsLogging.verbose("triggerClassLoading, total log class count: " + triggerClassLoading);
    }

    // Warn and Error
    public void limitToWarnAndError(LogSet.Category category){
        for (Class clazz : LogSet.getAllFor(category)){
            limitToLogAboveAndIncluding(clazz, 2);
        }
    }

    // Warn and Error
    public void limitToWarnAndError(HashSet<Class> classHashSet){
        for (Class clazz : classHashSet){
            limitToLogAboveAndIncluding(clazz, 2);
        }
    }

    // Info and above
    public void limitInfoAndAbove(HashSet<Class> classHashSet) {
        for (Class clazz : classHashSet){
            limitToLogAboveAndIncluding(clazz, 3);
        }
    }

    // Warn and Error
    public void limitToWarnAndError(Class clazz){
        limitToLogAboveAndIncluding(clazz, 2);
    }

    public void noLimit(Class clazz){
        limitToLogAboveAndIncluding(clazz, 5);
    }

    public void noLimit(HashSet<Class> classHashSet) {
        for (Class clazz : classHashSet){
            noLimit(clazz);
        }
    }

    // Generic
    public void limitToLogAboveAndIncluding(HashSet<Class> classHashSet, int levelAbove){
        for (Class clazz : classHashSet){
            limitToLogAboveAndIncluding(clazz, levelAbove);
        }
    }

    // Generic
    public void limitToLogAboveAndIncluding(Class clazz, int levelAbove){
        // The map is created lazily, so a filter that never sets a rule keeps it null, which the
        // readers and toString treat as having no rules.
        if(aboveLevel == null){
            aboveLevel = new HashMap<>();
        }

        // No range check is made, and a later call for the same class replaces the earlier level.
        aboveLevel.put(clazz, levelAbove);
    }

    public boolean hasLevelAdjustment(Class aClass) {
        if(aboveLevel == null){
            return false;
        }

        if (aboveLevel.containsKey(aClass)){
            return true;
        }

        return false;
    }

    public int getLevelAdjustment(Class aClass) {
        if(aboveLevel == null){
            // Level 5 is also the fallback for an unlisted class, so a class explicitly set to 5
            // reads the same here; hasLevelAdjustment tells the two apart.
            return 5;
        }

        if (aboveLevel.containsKey(aClass)){
            return aboveLevel.get(aClass);
        }

        return 5;
    }

    public void initFrom(LogFilter_Base other){
        initFrom(other, false);
    }

    public void initFrom(LogFilter_Base other, boolean suppressWarn){
        if(other.aboveLevel == null || other.aboveLevel.isEmpty()){
            ConstantsLogging.error("other.aboveLevel NULL or empty, did the other filter specify any rules?");
            return;
        }

        if(aboveLevel == null){
            aboveLevel = new HashMap<>();
        }

        // Entries are merged only into an empty map, and a filter that already has rules keeps
        // them unchanged. The check reads the parameter suppressWarn, not the field of the same
        // name.
        if (aboveLevel.isEmpty()){
            aboveLevel.putAll(other.aboveLevel);
        } else {
            if(! suppressWarn) {
                ConstantsLogging.error("aboveLevel not empty, cant initFrom might have unexpected results");
                ConstantsLogging.error("Please set appropriate bool flag if you know what you are doing");
            }
        }
    }

    @Override
    public String toString() {
        if(aboveLevel == null){
            return this.getClass().getSimpleName() + " | EMPTY";
        } else {
            return this.getClass().getSimpleName() + " | " + "aboveLevel.size() " + aboveLevel.size();
        }
    }
}
