/*
 * Defines lifecycle callback interfaces in two families, argument-free ones under Base and ones
 * receiving the hosting android.app.Activity under Activity, plus two dispatching containers.
 * Group keeps Base children in insertion order and forwards each event only to the children
 * implementing the matching interface. ActivityGroup does the same for Activity children and
 * accepts Base objects by wrapping each in a Wrapper that turns activity events into plain calls,
 * running onDestroy right after onStop and onCreate again before the next onStart. Both containers
 * read one logging flag at construction to decide whether dispatching to an empty group is logged,
 * and Helper warns when a child arrives after events were already dispatched.
 */
package co.syvizo.alg;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.ConstantsLogging;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.attic.meta.ConceptInterface;
import co.syvizo.m.application.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Mark objects with a certain Lifecycle. So these objects will receive calls at specific times, 
 * for now 1) onCreate 2) onStart 3) onResume 4) onPause 5) onStop 
 * This contract ensures that implementing clients get called at the correct time.
 * For now this only covers "Activity From Below" Lifecycle. This means these Objects always depend on the hosting Activity. 
 * For working with intent data or UI Elements etc they always need a activity instance.
 */
public interface Lifecycle extends ConceptInterface {
    
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //// HELPER ////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////
    
    class Helper {

        /**
         * Shared by both late-add warnings, so those messages are tagged with Helper rather than
         * with the group that received the late child.
         */
        private static final LLog LOG = LLogImpl.getLogger(Helper.class);

        /**
         * The values serve only as members of a group's called set; the late-add warning lists
         * them in HashSet iteration order, which need not match the order declared here.
         */
        private enum LifecycleEvent {
            Create,
            Start,
            Resume,
            Pause,
            Stop,
            Destroy,
        }
        
        /**
         * Warns only when the set is non-empty, that is after at least one event was recorded; an
         * object added before any event is silent. For example, adding after onCreate and onStart
         * were recorded produces a warning naming Create and Start.
         */
        private static void warnOnLateAddIfRequired(HashSet<LifecycleEvent> map, Object lateAddObject) {
            if(!map.isEmpty()) {
                warnOnLateAdd(map, lateAddObject);
            }
        }

        /**
         * Builds one warning line from the added object and each recorded event, e.g. "LateAdd of
         * X | - calls to: Create Start "; every event appears at most once because the source is a
         * set.
         */
        private static void warnOnLateAdd(HashSet<LifecycleEvent> map, Object lateAddObject) {
            StringBuilder stringBuilder = new StringBuilder(" - calls to: ");

            for(LifecycleEvent key : map) {
                stringBuilder.append(key.name()).append(" ");
            }

            LOG.w("LateAdd of " + lateAddObject + " |" + stringBuilder.toString());
        }
        
    }
    
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // [start] === INTERFACES === ////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////

    interface Base {
        
    }
    
    /**
     * ActivityGroup dispatches by testing children against the Activity sub-interfaces below, so
     * an object implementing only this marker is stored but never called.
     */
    interface Activity {

    }
    
    interface Create extends Base {
        void onCreate();
    }
    
    interface ActivityCreate extends Activity {
        void onCreate(android.app.Activity activity);
    }
    
    interface Start extends Base {
        void onStart();
    }
    
    interface ActivityStart extends Activity {
        void onStart(android.app.Activity activity);
    }
    
    interface Resume extends Base {
        void onResume();
    }
    
    interface ActivityResume extends Activity {
        void onResume(android.app.Activity activity);
    }
    
    interface Pause extends Base {
        void onPause();
    }
    
    interface ActivityPause extends Activity {
        void onPause(android.app.Activity activity);
    }
    
    interface Stop extends Base {
        void onStop();
    }
    
    interface ActivityStop extends Activity {
        void onStop(android.app.Activity activity);
    }
    
    /**
     * There is no activity counterpart; inside an ActivityGroup a Destroy object is reached only
     * through Wrapper, which calls it right after onStop.
     */
    interface Destroy extends Base {
        void onDestroy();
    }
    
    // [start] === ACTIVITY LIFECYCLE ===
    interface ActivityAll extends ActivityStart, ActivityResume, ActivityPause, ActivityStop, ActivityCreate {
        
    }
    
    /**
     * Such an object is called by ActivityGroup for resume and pause only; for create, start and
     * stop the instanceof checks fail and it is skipped.
     */
    interface ActivityMinimal extends ActivityResume, ActivityPause {
        
    }
    // [end] === ACTIVITY LIFECYCLE ===
    
    interface All extends Create, Start, Resume, Pause, Stop, Destroy {
        
    }
    
    interface Minimal extends Resume, Pause {
        
    }
    
    /**
     * Inside a Wrapper such an object sees onCreate on the first create event, then onDestroy at
     * every stop and onCreate again at the following start.
     */
    interface CreateDestroy extends Create, Destroy {
        
    }
    
    // [end] === INTERFACES ===


    
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // [start] === ACTUAL IMPLEMENTATIONS FOR LIFECYCLE === /////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////
    class Group implements Lifecycle.All {
        
        private static final LLog LOG = LLogImpl.getLogger(Group.class);
        
        private final HashSet<Helper.LifecycleEvent> called = new HashSet<>();
        
        /**
         * Dispatch walks this list front to back for every event, including pause, stop and
         * destroy, so the first child added is always notified first. Duplicates are kept and
         * called once per entry.
         */
        private final ArrayList<Base> orderedChildren = new ArrayList<>();
        
        /**
         * Read from ConstantsLogging once in the constructor; when true, each dispatch on a group
         * with no children logs a warning.
         */
        private final boolean warnOnEmpty;
        
        
        private Group() {
            this.warnOnEmpty = ConstantsLogging.ENABLED_LIFECYLE_WarnOnEmptyGroup;
        }
        
        public static Group empty() {
            return new Group();
        }

        /**
         * Use for assemble and only for assemble. Children implementing {@link Activity} are rejected.
         */
        public static Group create(final Base... children) {

            // A null varargs array yields an empty group. Null elements are not rejected: they are
            // stored, and at dispatch instanceof is false for null, so they are silently skipped.
            Group parent = new Group();

            if(children != null) {

                for(Base child : children) {

                    /* Check for wrong argument */
                    if(child instanceof Activity) {
                        // The exception is handed to the handler instead of being thrown, so
                        // create still returns a group, just without this child; an object
                        // implementing both Base and Activity is rejected here too.
                        ExceptionHandler.logAndSendException(
                                new IllegalArgumentException(Group.class.getName() + " does not support activity lifecycle." +
                                        " Use " + ActivityGroup.class.getName()));
                    }

                    else {
                        LOG.v("orderedChildren.add( " + child + " )");
                        parent.orderedChildren.add(child);
                    }
                }
            }

            return parent;
        }
        
        /**
         * Add a {@link Base} to this group.
         * @param object to add
         */
        public void add(Base object) {
            // The new child goes after the existing ones, so it is notified last; the late-add
            // check only logs, and events already dispatched are not replayed to it.
            this.orderedChildren.add(object);
            Helper.warnOnLateAddIfRequired(called, object);
        }
        
        @Override
        public void onCreate() {
            warnOnEmptyIfEnabled();
            
            // Every dispatch method follows this pattern: optional empty-group warning, then one
            // pass in insertion order calling only children that implement the event's interface.
            // There is no try/catch, so an exception from one child stops the loop and later
            // children are not called for that event.
            for(Object object : orderedChildren) {
                if(object instanceof Lifecycle.Create) {
                    ((Lifecycle.Create) object).onCreate();
                }
            }
        }

        @Override
        public void onStart() {
            warnOnEmptyIfEnabled();
            
            for(Object object : orderedChildren) {
                if(object instanceof Lifecycle.Start) {
                    ((Lifecycle.Start) object).onStart();
                }
            }
        }

        @Override
        public void onResume() {
            warnOnEmptyIfEnabled();
         
            for(Object object : orderedChildren) {
                if(object instanceof Lifecycle.Resume) {
                    ((Lifecycle.Resume) object).onResume();
                }
            }
        }

        @Override
        public void onPause() {
            warnOnEmptyIfEnabled();
         
            // Pause runs in the same insertion order as resume, not reversed, so a child is paused
            // after every child added before it.
            for(Object object : orderedChildren) {
                if(object instanceof Lifecycle.Pause) {
                    ((Lifecycle.Pause) object).onPause();
                }
            }
        }

        @Override
        public void onStop() {
            warnOnEmptyIfEnabled();
         
            for(Object object : orderedChildren) {
                if(object instanceof Lifecycle.Stop) {
                    ((Lifecycle.Stop) object).onStop();
                }
            }
        }

        @Override
        public void onDestroy() {
            warnOnEmptyIfEnabled();
         
            for(Object object : orderedChildren) {
                if(object instanceof Lifecycle.Destroy) {
                    ((Lifecycle.Destroy) object).onDestroy();
                }
            }
        }

        // [start] === HELPER === 
        private void warnOnEmptyIfEnabled() {
            // Counts all children, not matching ones, so a group whose children implement none of
            // the event's interface calls nobody and still gets no warning.
            if(warnOnEmpty && orderedChildren.size() == 0) {
                LOG.w("orderedChildren.size() == 0 for " + this);
            }
        }
        // [end] === HELPER === 
    }

    
    // [start] === ACTIVITY LIFECYCLE GROUP ===
    class ActivityGroup implements Lifecycle.ActivityAll {
        
        private static final LLog LOG = LLogImpl.getLogger(ActivityGroup.class);
        
        /**
         * Each activity dispatch adds its event here before calling the children, and
         * add(Activity) reads it for the late-add warning. Entries are never removed, so once
         * onCreate has run every later add(Activity) warns, even after onStop.
         */
        private final HashSet<Helper.LifecycleEvent> called = new HashSet<>();
        
        /* Direct objects */
        private final ArrayList<Activity> orderedChildren = new ArrayList<>();
        
        /* Wrapper map */
        private final HashMap<Object, Wrapper> wrapperMap = new HashMap<>();
        
        private final boolean warnOnEmpty;
        
        private ActivityGroup() {
            warnOnEmpty = ConstantsLogging.ENABLED_LIFECYLE_WarnOnEmptyGroup;
        }
        
        /**
         * Use for assemble and only for assemble.
         */
        public static ActivityGroup create(final Activity... children) {

            LOG.v("create( " + StringUtils.from(children) + " )");

            ActivityGroup parent = new ActivityGroup();
            
            // A null array gives an empty group; duplicates in the array are kept and each copy is
            // called.
            if(children != null) {
                
                for(Activity child : children) {
                    parent.orderedChildren.add(child);
                }
            }
            
            return parent;
        }
        
        public static ActivityGroup empty() {
            return new ActivityGroup();
        }

        /**
         * To be used in case you only have a Group. Each child of the group is wrapped so it receives
         * the matching activity lifecycle events.
         */
        public static ActivityGroup wrap(Group simpleGroup) {

            // Each Base child of the simple group becomes its own Wrapper in the same order. The
            // wrappers are not entered in wrapperMap, so remove(Base) on the result cannot take
            // them out.
            ActivityGroup activityGroup = new ActivityGroup();
            
            // Reads the Group's private list directly, which nested classes of the same interface
            // may do; the children are wrapped once here, so later additions to that Group do not
            // reach this ActivityGroup.
            for(Base base : simpleGroup.orderedChildren) {
                activityGroup.orderedChildren.add( new Wrapper(base) );
            }
            
            return activityGroup;
        }

        /**
         * Adds the children of the given group that are not already part of this group.
         */
        public void mergeInto(ActivityGroup activityGroup) {

            // Entries flow from the argument into this group and are appended after the existing
            // ones; the argument is left unchanged. Duplicates are found with contains, and
            // because Wrapper does not override equals only the very same wrapper instance counts
            // as one. A duplicate is reported to the handler rather than thrown, so the loop
            // continues. The argument's wrapperMap is not copied, so merged wrappers cannot be
            // removed with remove(Base) here.
            for(Activity entry : activityGroup.orderedChildren) {

                if(orderedChildren.contains(entry)) {
                    ExceptionHandler.logAndSendException(new IllegalStateException(
                            "Duplicated object found, check assemble logic"));
                }

                else {
                    orderedChildren.add(entry);
                }
            }

            // TODO: Merge registered objects as well

        }

        @Override
        public void onCreate(android.app.Activity activity) {
            // Create only logs at info level on an empty group, while the other events warn. A
            // child that calls add during any of these loops changes the list being iterated,
            // which ArrayList's iterator rejects with ConcurrentModificationException.
            infoOnEmptyIfEnabled();
            // Recorded before the children run, so the event counts as dispatched even when a
            // child throws.
            called.add(Helper.LifecycleEvent.Create);
            
            for(Object object : orderedChildren) {

                if(object instanceof Lifecycle.ActivityCreate) {
                    ((ActivityCreate) object).onCreate(activity);
                }
            }
        }

        @Override
        public void onStart(android.app.Activity activity) {
            warnOnEmptyIfEnabled();
            called.add(Helper.LifecycleEvent.Start);
            
            for(Object object : orderedChildren) {

                if(object instanceof Lifecycle.ActivityStart) {
                    ((ActivityStart) object).onStart(activity);
                }
            }
        }

        @Override
        public void onResume(android.app.Activity activity) {
            warnOnEmptyIfEnabled();
            called.add(Helper.LifecycleEvent.Resume);
         
            for(Object object : orderedChildren) {
                if(object instanceof Lifecycle.ActivityResume) {
                    ((ActivityResume) object).onResume(activity);
                }
            }
        }

        @Override
        public void onPause(android.app.Activity activity) {
            warnOnEmptyIfEnabled();
            called.add(Helper.LifecycleEvent.Pause);
         
            for(Object object : orderedChildren) {
                if(object instanceof Lifecycle.ActivityPause) {
                    ((ActivityPause) object).onPause(activity);
                }
            }
        }

        @Override
        public void onStop(android.app.Activity activity) {
            warnOnEmptyIfEnabled();
            // This group has no destroy event; wrapped Destroy objects receive theirs from
            // Wrapper.onStop during this loop.
            called.add(Helper.LifecycleEvent.Stop);
         
            for(Object object : orderedChildren) {
                if(object instanceof Lifecycle.ActivityStop) {
                    ((ActivityStop) object).onStop(activity);
                }
            }
        }

        // [start] === HELPER === 
        private void warnOnEmptyIfEnabled() {
            if(warnOnEmpty && orderedChildren.size() == 0) {
                LOG.w("orderedChildren.size() == 0 for " + this);
            }
        }

        /**
         * Uses the same flag as the warning helper but logs at info level, and only onCreate calls
         * it.
         */
        private void infoOnEmptyIfEnabled() {
            if(warnOnEmpty && orderedChildren.size() == 0) {
                LOG.i("orderedChildren.size() == 0 for " + this);
                LOG.i("OK for onCreate() - see todo as well");
            }
        }

        /**
         * Adds an activity lifecycle object, warning if lifecycle events were already dispatched.
         * @param object to add
         */
        public void add(Activity object) {
            // The check runs before appending; the object is added in any case, as the last child,
            // and events already dispatched are not replayed to it.
            Helper.warnOnLateAddIfRequired(called, object);
            orderedChildren.add(object);
        }

        /**
         * Adds a plain lifecycle object by wrapping it; it can be removed again with {@link #remove(Base)}.
         * @param object to add
         */
        public void add(Base object) {
            // Each call creates a new Wrapper, and the map is keyed by the object through its
            // equals and hashCode, so adding the same object twice leaves two wrappers in the list
            // but only the later one in the map; remove then takes out only that later wrapper.
            // This overload does not run the late-add check.
            Wrapper wrapper = new Wrapper(object);
            orderedChildren.add(wrapper);
            wrapperMap.put(object, wrapper);
        }

        public void remove(Base object) {

            // Removes the exact wrapper held in the map, since Wrapper keeps identity equality.
            // Objects that came in through add(Activity), create, wrap or mergeInto have no map
            // entry and only produce the error log.
            if(wrapperMap.containsKey(object)) {
                orderedChildren.remove(wrapperMap.get(object));
                wrapperMap.remove(object);
            } else {
                LOG.e("Can't remove " + object + " | not found in map");
            }
        }
        
        /**
         * Wraps up normal lifecycle objects to be able to use them inside this
         * activity lifecycle group. Destroy is forwarded on stop.
         */
        private static class Wrapper implements Lifecycle.ActivityAll {

            /**
             * Each field holds the wrapped object cast to one interface, or null when it does not
             * implement that one, so forwarding needs only a null check per event.
             */
            private final Create create;
            private final Start start;
            private final Pause pause;
            private final Resume resume;
            private final Stop stop;
            private final Destroy destroy;

            /**
             * Set when onStop has just called onDestroy and cleared by the next onStart, which
             * first calls onCreate again. It starts false, so the first onStart does not call
             * onCreate.
             */
            private boolean destroyed;
            
            private Wrapper(Base base) {
                
                // A null base leaves all six fields null, so the wrapper ignores every event.
                if(base instanceof Create) {
                    this.create = (Create) base;
                } else {
                    this.create = null;
                }
                
                if(base instanceof Start) {
                    this.start = (Start) base;
                } else {
                    this.start = null;
                }
                
                if(base instanceof Pause) {
                    this.pause = (Pause) base;
                } else {
                    this.pause = null;
                }
                
                if(base instanceof Resume) {
                    this.resume = (Resume) base;
                } else {
                    this.resume = null;
                }
                
                if(base instanceof Stop) {
                    this.stop = (Stop) base;
                } else {
                    this.stop = null;
                }

                if(base instanceof Destroy) {
                    this.destroy = (Destroy) base;
                } else {
                    this.destroy = null;
                }
            }
            
            @Override
            public void onCreate(android.app.Activity activity) {
                // Does not read or clear destroyed, so only onStart performs the re-create after a
                // stop.
                if(create != null) { create.onCreate(); }
            }

            @Override
            public void onPause(android.app.Activity activity) {
                if(pause != null) { pause.onPause(); }
            }

            @Override
            public void onResume(android.app.Activity activity) {
                if(resume != null) { resume.onResume(); }
            }

            @Override
            public void onStart(android.app.Activity activity) {
                // Trace for an object implementing Create, Start, Stop and Destroy: onCreate calls
                // create; onStart calls start; onStop calls stop, then destroy and sets destroyed;
                // the next onStart calls create, clears the flag and then calls start.
                if(destroyed) {
                    destroyed = false;
                    if(create != null) { create.onCreate(); }
                }
                if(start != null) { start.onStart(); }
            }

            @Override
            public void onStop(android.app.Activity activity) {
                if(stop != null) { stop.onStop(); }
                // ActivityAll has no destroy event, so onDestroy always follows onStop. The next
                // onStart calls onCreate again before onStart.
                if(destroy != null) {
                    destroy.onDestroy();
                    // Set only when a Destroy was called, so an object without Destroy is never
                    // re-created, even if it implements Create.
                    destroyed = true;
                }
            }
        }
        
    }
    // [end] === ACTIVITY LIFECYCLE GROUP ===
}
