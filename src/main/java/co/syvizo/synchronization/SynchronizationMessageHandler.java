/*
 * Dispatches messages without any queue or delay: both send methods build or take a Message and
 * call handleMessage on the calling thread.
 */
package co.syvizo.synchronization;

import android.os.Message;

public abstract class SynchronizationMessageHandler {

    public abstract void handleMessage(Message msg);

    public void sendEmptyMessage(int what) {
        Message msg = new Message();
        msg.what = what;
        this.handleMessage(msg);
    }

    public void sendMessage(Message msg) {
        this.handleMessage(msg);
    }
}
