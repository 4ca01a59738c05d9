/*
 * Fetches a class's member list as an async network request and reports it through bus events.
 * create builds a ClassMatesListTask for a class id and wraps it in a TimeOutSafeTask that yields
 * ClassMateMeta records. convertToItemList turns those records into ClassMateItem entries for
 * display. executeRequest returns a Disabled response and runs neither the task nor the
 * conversion. FinishEvent carries the result together with the converted list, which is null on
 * failure.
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
import co.syvizo.m.classroom.memberlist.ClassMateItem;
import co.syvizo.m.classroom.rest.classmates.ClassMateMeta;
import co.syvizo.m.classroom.sync.requests.tasks.ClassMatesListTask;
import co.syvizo.m.classroom.sync.requests.tasks.TimeOutSafeTask;
import co.syvizo.m.classroom.sync.response.ClassMatesSpiceResponse;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;

import java.util.ArrayList;
import java.util.List;

public class ClassMatesSpiceRequest extends AsyncNetworkRequest<ClassMatesSpiceResponse> {

    private final static LLog LOG = LLogImpl.getLogger(ClassMatesSpiceRequest.class, true);

    /**
     * Produces the raw member records when run; the class id is already inside the wrapped task.
     */
    private final TimeOutSafeTask<List<ClassMateMeta>> task;

    private ClassMatesSpiceRequest(TimeOutSafeTask<List<ClassMateMeta>> classMatesListTimeOutSafeTask) {
        super(ClassMatesSpiceResponse.class, TrackAsyncTimingDetails.OFF, Priority.Default);
        this.task = classMatesListTimeOutSafeTask;
    }

    /**
     * Maps each meta to an item holding its user name and edit flag, in the same order. An empty
     * list gives an empty list, while a null list throws NullPointerException in the loop.
     * Example: metas (X, can edit) and (Y, cannot edit) become two items in that order.
     */
    private List<ClassMateItem> convertToItemList(List<ClassMateMeta> metaList) {
        List<ClassMateItem> newList = new ArrayList<>();
        for (ClassMateMeta meta : metaList) {
            ClassMateItem item = new ClassMateItem(meta.getUserName(), meta.isCanEdit());
            newList.add(item);
        }
        return newList;
    }

    /**
     * The class id goes only into the task, and the request itself keeps no id.
     */
    public static ClassMatesSpiceRequest create(String classId) {

        ClassMatesListTask task = new ClassMatesListTask(classId);
        TimeOutSafeTask<List<ClassMateMeta>> timeOutSafeTask = new TimeOutSafeTask<>(task);
        return new ClassMatesSpiceRequest(timeOutSafeTask);
    }

    @Override
    protected ClassMatesSpiceResponse executeRequest() throws Exception {
        LOG.i("executeRequest()");
        LOG.e(ClassMatesSpiceResponse.class.getSimpleName() + " is disabled.");
        return new ClassMatesSpiceResponse(AsyncResponse.Result.Disabled);
    }

    public static class StartEvent extends UybBusEventBase {

        /**
         * StartEvent has no fields, so receivers learn only that a member fetch began, not for
         * which class.
         */
        private static void post() {
            StartEvent event = new StartEvent();
            event.postEvent();
        }

        private void postEvent() {
            LOG.i("EVENT: " + getClass().getSimpleName());
            UybEventBus.getDefault().post(this);
        }

        public interface ReceiverUi extends EventReceiver {
            void onEventMainThread(StartEvent event);
        }
    }

    public static class FinishEvent extends UybBusEventBase {

        public final ClassRequestResult result;

        /**
         * Null when posted through postFailure; otherwise the list given to postSuccess, held by
         * reference without copying.
         */
        public final List<ClassMateItem> classMateItems;

        /**
         * Public, so an event can be built directly as well as through the static posters; the
         * constructor logs the result on creation.
         */
        public FinishEvent(ClassRequestResult result, List<ClassMateItem> classMateItems) {
            this.classMateItems = classMateItems;
            LOG.i("EVENT: " + FinishEvent.class.getSimpleName() + " for " + result);
            this.result = result;
        }

        /**
         * Posts a non-sticky failure event whose list is null.
         */
        public static void postFailure() {
            UybEventBus.getDefault().post(new FinishEvent(ClassRequestResult.Failed, null));
        }

        public static void postSuccess(List<ClassMateItem> list) {
            UybEventBus.getDefault().post(new FinishEvent(ClassRequestResult.Success, list));
        }

        public interface ReceiverUi extends EventReceiver {
            void onEventMainThread(FinishEvent event);
        }
    }
}
