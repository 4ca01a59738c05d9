/*
 * Runs a chain of purchase-data updates one after another and reports the outcome through a single
 * callback. A public start method resets the shared static state, queues the update controllers in
 * order and posts a runnable to a static Handler. Each controller receives that Handler and, when
 * finished, sends itself back as the message object. The Handler then starts the next queued
 * controller, or, on the last success or on any failure, fires an event and passes the
 * controller's result to the callback. Because the list, counter and callback are static, starting
 * a new flow replaces any flow still running.
 */
package co.syvizo.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import co.syvizo.util.Eventing;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.util.StartActionCallback;

import java.util.ArrayList;
import java.util.List;
import co.syvizo.m.application.log.LLogImpl;

/**
 * Control all steps for a correct updating processes
 */
public class StoreController extends AbstractController {

    private static final LLog LOG = LLogImpl.getLogger(StoreController.class);
    /**
     * Queue of updates for the current flow, run strictly in insertion order; updateCounter
     * indexes the next one to start.
     */
    private static List<DataUpdateController> updateList = new ArrayList<DataUpdateController>();
    /**
     * callback for final result
     */
    private static StartActionCallback<Object> callbackForEnd;

    /**
     * counter to know when the process is finished
     * to avoid null pointer exception
     */
    private static int updateCounter = 0;

    /**
     * All threads send the result here (if there is an result)
     * If success start to finish, otherwise execute calback with result
     */
    private static Handler storeThreadHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            // Messages whose obj is not a DataUpdateController are only logged.
            if(msg.obj instanceof DataUpdateController){

                DataUpdateController updateController = (DataUpdateController) msg.obj;
                // A failure ends the flow at once, so the remaining queued updates are never
                // started.
                if(!updateController.isSuccess()){
                    onFailedUpdate(updateController);
                    return;
                }else{
                    onSuccessUpdate(updateController);
                }
            }else{
                LOG.w("Object in message Unkown.");
            }

            super.handleMessage(msg);
        }
    };

    private Context context;
    /**
     * Posted rather than run inline so the first update starts on the Handler's thread; with an
     * empty queue nothing runs and the callback is never called.
     */
    private Runnable startUpdateProcessThread = new Runnable() {
        @Override
        public void run() {
            if(!updateList.isEmpty()){
                startNextUpdate();
            }
        }
    };

    public StoreController(Context context) {
        super(context);
        this.context = context;
    }



    public void startUpdatePurchaseFlow(StartActionCallback<Object> callback) {

       prepareFlow(callback);

        updateList.add(new AvailablePurchaseUpdateImpl(context));
        updateList.add(new PurchasedItemUpdateImpl(context));
        updateList.add(new PurchaseHistoryUpdateImpl(context));

        startFlow();
    }

    public void startUpdatePurchaseHistoryFlow(StartActionCallback<Object> callback){

        prepareFlow(callback);

        updateList.add(new PurchaseHistoryUpdateImpl(context));

        startFlow();
    }

    private static void onFailedUpdate(DataUpdateController updateController) {
        LOG.e("An error has occured by syncing : " + updateController.getClass().getSimpleName());

        Eventing.fire(Eventing.Event.PURCHASES_UPDATE_FAIL);
        startCallback(updateController);
    }

    private static void onUpdateFinished(DataUpdateController updateController){
        Eventing.fire(Eventing.Event.PURCHASES_UPDATE_SUCCESS);
        startCallback(updateController);
    }

    private static void startCallback(DataUpdateController updateController) {
        if(callbackForEnd != null){
            callbackForEnd.startAction(updateController.getResult());
        }
    }

    private static void onSuccessUpdate(DataUpdateController updateController){

        // The counter was already advanced when this update started. With three queued updates,
        // the third success finds counter 3 equal to size 3 and finishes the flow instead of
        // indexing past the end.
        if(updateCounter < updateList.size()){
            startNextUpdate();
        }else{
            onUpdateFinished(updateController);
        }

    }


    private static void startNextUpdate() {
        DataUpdateController nextUpdateController = updateList.get(updateCounter);
        nextUpdateController.startUpdate(storeThreadHandler);
        // Incremented after starting, so the counter counts updates started, which onSuccessUpdate
        // compares against the list size.
        updateCounter++;
    }

    public static String getUrl(String method) {
        return "api-host.example/api/store/" + method;
    }


    private void prepareFlow(StartActionCallback<Object> callback) {
        callbackForEnd = callback;
        updateList.clear();
        updateCounter = 0;
    }

    private void startFlow() {
        // Removing a pending post first means two quick starts queue only one runnable, which then
        // works on the list the latest prepareFlow built.
        storeThreadHandler.removeCallbacks(startUpdateProcessThread);
        storeThreadHandler.post(startUpdateProcessThread);
    }
}
