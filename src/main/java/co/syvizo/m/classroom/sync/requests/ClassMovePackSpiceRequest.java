/*
 * Moves a pack between classes and sections as an async network request and records which classes
 * and sections the move affects. Each of the three factories picks a task for one direction (class
 * to class, class to section, or section to class), wraps it in a TimeOutSafeTask, and adds the
 * origin and target ids to touchedClasses or touchedSections. StartEvent and FinishEvent take such
 * id sets and answer isForClass and isForSection by set lookup, so a screen can tell whether an
 * event concerns the class or section it shows. executeRequest returns a Disabled response without
 * running the task.
 */
package co.syvizo.m.classroom.sync.requests;

import co.syvizo.m.application.async.AsyncNetworkRequest;
import co.syvizo.m.application.async.AsyncResponse;
import co.syvizo.m.application.async.Priority;
import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.sync.requests.tasks.MovePackFromClassToClassTask;
import co.syvizo.m.classroom.sync.requests.tasks.MovePackFromClassToSectionTask;
import co.syvizo.m.classroom.sync.requests.tasks.MovePackFromSectionToClassTask;
import co.syvizo.m.classroom.sync.requests.tasks.TimeOutSafeTask;
import co.syvizo.m.classroom.sync.response.ClassMovePackSpiceResponse;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ClassMovePackSpiceRequest extends AsyncNetworkRequest<ClassMovePackSpiceResponse> {

    private final static LLog LOG = LLogImpl.getLogger(ClassMovePackSpiceRequest.class, true);

    /**
     * Ids of sections the move touches, filled only by the factories; a HashSet collapses
     * duplicate ids.
     */
    private Set<Integer> touchedSections = new HashSet<>();
    /**
     * Ids of classes the move touches. For a move within one class, origin and target share an id
     * and the set holds one entry.
     */
    private Set<Integer> touchedClasses = new HashSet<>();

    private final TimeOutSafeTask<List<SemperClass>> task;
    private final Pack packToMove;

    /**
     * Both touched sets start empty here; the constructor does not take them, so the factories
     * fill them after construction.
     */
    protected ClassMovePackSpiceRequest(TimeOutSafeTask<List<SemperClass>> task, Pack packToMove) {
        super(ClassMovePackSpiceResponse.class, TrackAsyncTimingDetails.OFF, Priority.Default);
        this.task = task;
        this.packToMove = packToMove;
    }

    /**
     * Example: moving a pack from class 3 to class 7 gives touchedClasses {3, 7} and an empty
     * touchedSections.
     */
    public static ClassMovePackSpiceRequest moveFromClassToClass(Pack packToMove, SemperClass origin , SemperClass target) {
        MovePackFromClassToClassTask task = new MovePackFromClassToClassTask(origin, target, packToMove);
        TimeOutSafeTask<List<SemperClass>> timeOutSafeTask = new TimeOutSafeTask<>(task);
        ClassMovePackSpiceRequest spiceRequest = new ClassMovePackSpiceRequest(timeOutSafeTask, packToMove);
        // The static factory is inside the class, so it can write the private sets of the instance
        // it just built.
        spiceRequest.touchedClasses.add(origin.getId());
        spiceRequest.touchedClasses.add(target.getId());
        return spiceRequest;
    }

    /**
     * Example: class 3 to section 12 gives touchedClasses {3} and touchedSections {12}.
     */
    public static ClassMovePackSpiceRequest moveFromClassToSection(Pack packToMove,
                                                            SemperClass origin,
                                                            Section target) {
        MovePackFromClassToSectionTask task = new MovePackFromClassToSectionTask(origin, target, packToMove);
        TimeOutSafeTask<List<SemperClass>> timeOutSafeTask = new TimeOutSafeTask<>(task);
        ClassMovePackSpiceRequest spiceRequest = new ClassMovePackSpiceRequest(timeOutSafeTask, packToMove);
        spiceRequest.touchedSections.add(target.getId());
        spiceRequest.touchedClasses.add(origin.getId());
        return spiceRequest;
    }

    /**
     * Example: section 12 to class 7 gives touchedSections {12} and touchedClasses {7}.
     */
    public static ClassMovePackSpiceRequest moveFromSectionToClass(Pack packToMove,
                                                                   Section origin,
                                                                   SemperClass target) {
        MovePackFromSectionToClassTask task = new MovePackFromSectionToClassTask(origin, target, packToMove);
        TimeOutSafeTask<List<SemperClass>> timeOutSafeTask = new TimeOutSafeTask<>(task);
        ClassMovePackSpiceRequest spiceRequest = new ClassMovePackSpiceRequest(timeOutSafeTask, packToMove);
        spiceRequest.touchedSections.add(origin.getId());
        spiceRequest.touchedClasses.add(target.getId());
        return spiceRequest;
    }

    @Override
    protected ClassMovePackSpiceResponse executeRequest() throws Exception {
        LOG.e(ClassMovePackSpiceResponse.class.getSimpleName() + " is disabled.");
        return new ClassMovePackSpiceResponse(AsyncResponse.Result.Disabled);
    }

    public static class StartEvent extends UybBusEventBase {

        public final Pack packToMove;
        /**
         * The sets are held by reference, not copied, so later changes to the passed sets show up
         * in isForClass and isForSection.
         */
        private final Set<Integer> touchedClasses;
        private final Set<Integer> touchedSections;

        public StartEvent(Pack pack, Set<Integer> touchedClasses, Set<Integer> touchedSections) {
            this.packToMove = pack;
            this.touchedClasses = touchedClasses;
            this.touchedSections = touchedSections;
        }

        /**
         * Posts sticky and returns the event, so the same instance can be handed back through
         * removeSticky.
         */
        public static StartEvent post(Pack pack, Set<Integer> touchedClasses, Set<Integer> touchedSections) {
            StartEvent event = new StartEvent(pack, touchedClasses, touchedSections);
            event.postEvent();
            return event;
        }

        private void postEvent() {
            LOG.i("EVENT: " + getClass().getSimpleName());
            UybEventBus.getDefault().postSticky(this);
        }

        /**
         * Debug text listing both id sets on two lines, for example CLASSES: [3, 7] and then
         * SECTIONS: [12]; HashSet fixes no order for the ids.
         */
        public String getTouchReferenceString() {
            return "CLASSES: " + touchedClasses.toString() + "\n SECTIONS: " + touchedSections.toString();
        }

        /**
         * classId is autoboxed to Integer, so it matches the Integer ids the factories collected.
         */
        public boolean isForClass(int classId) {
            return touchedClasses.contains(classId);
        }

        public boolean isForSection(int sectionId) {
            return touchedSections.contains(sectionId);
        }

        public void removeSticky() {
            UybEventBus.getDefault().removeStickyEvent(this);
        }

        public interface ReceiverUi extends EventReceiver {
            void onEventMainThread(StartEvent event);
        }
    }

    /**
     * Sent with post, not postSticky, so unlike StartEvent it offers no removeSticky.
     */
    public static class FinishEvent extends UybBusEventBase {

        public final Pack packToMove;
        public final ClassRequestResult result;
        private final Set<Integer> touchedClasses;
        private final Set<Integer> touchedSections;

        public FinishEvent(Pack pack, ClassRequestResult result, Set<Integer> touchedClasses, Set<Integer> touchedSections) {
            this.packToMove = pack;
            this.result = result;
            this.touchedClasses = touchedClasses;
            this.touchedSections = touchedSections;
        }

        /**
         * Logging happens when the event is posted, not when it is built, so it includes the
         * result.
         */
        private void postEvent() {
            LOG.i("EVENT: " + getClass().getSimpleName() + " for " + result);
            UybEventBus.getDefault().post(this);
        }

        /**
         * The static helpers build and post in one call and return nothing; the sets are passed
         * through as given.
         */
        public static void postFailure(Pack pack, Set<Integer> touchedClasses, Set<Integer> touchedSections) {
            new FinishEvent(pack, ClassRequestResult.Failed, touchedClasses, touchedSections).postEvent();
        }

        public static void postSuccess(Pack pack, Set<Integer> touchedClasses, Set<Integer> touchedSections) {
            new FinishEvent(pack, ClassRequestResult.Success, touchedClasses, touchedSections).postEvent();
        }

        /**
         * Same lookup as StartEvent, so a screen can filter finish events by the class or section
         * it shows.
         */
        public boolean isForClass(int classId) {
            return touchedClasses.contains(classId);
        }

        public boolean isForSection(int sectionId) {
            return touchedSections.contains(sectionId);
        }

        public interface ReceiverUi extends EventReceiver {
            void onEventMainThread(FinishEvent event);
        }
    }
}
