package co.syvizo.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * abstract class for data update
 *
 */
public abstract class DataUpdateController extends AbstractController {

  private Handler threadHandler;
  private boolean isSuccess = false;
  private Object result;
  
  public DataUpdateController(Context context) {
    super(context);
  }
  
  /**
   * Must be called before updateFinished, post or removeCallbacks. A null handler throws here.
   */
  public void startUpdate(Handler threadHandler) {
    // Reset so that a restarted update does not report the previous run's success.
    isSuccess = false;
    checkAndSetThreadHandler(threadHandler);
  }
  
  private void checkAndSetThreadHandler(Handler threadHandler) {
    if (threadHandler == null) {
      throw new NullPointerException("threadHandler is null! You need a Handler to update the data.");
    }
    this.threadHandler = threadHandler;
  }
  
  /**
   * hands this controller to the thread handler as a finished update
   */
  protected void updateFinished() {
    Message msg = new Message();
    msg.obj = this;
    // Queues the message so that handleMessage runs on the handler's looper thread.
    threadHandler.sendMessage(msg);
  }
  
  /**
   * @return true if the update was successful
   */
  public boolean isSuccess() {
    return isSuccess;
  }
  
  public void setSuccess(boolean isSuccess) {
    this.isSuccess = isSuccess;
  }
  
  public Object getResult() {
	return result;
  }
	
  public void setResult(Object result) {
	this.result = result;
  }
    
  protected void removeCallbacks(Runnable thread) {
    threadHandler.removeCallbacks(thread);
  }
  
  protected void post(Runnable thread) {
    threadHandler.post(thread);
  }

}
