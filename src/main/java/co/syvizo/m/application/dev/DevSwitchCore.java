/*
 * Contract that every developer switch fulfils: a label and description for display, plus
 * synchronous and asynchronous init entry points. Async init reports back through
 * WaitFinishedCallback, either with a result or with a timeout.
 */
package co.syvizo.m.application.dev;

import android.content.Context;

public interface DevSwitchCore {

    public interface WaitFinishedCallback {
        public void onWaitFinish(Object result);
        public void onWaitTimeout(Object caller);

        public static class Factory {
            /**
             * No-op callback for callers that start async init but do not wait on it, as
             * createButtonList does.
             */
            public static WaitFinishedCallback empty() {
                return new WaitFinishedCallback() {
                    @Override
                    public void onWaitFinish(Object result) {
                        // Nothing to do here
                    }

                    @Override
                    public void onWaitTimeout(Object caller) {
                        // Nothing to do here
                    }
                };
            }
        }
    }

    public String getDescription();

    public String getLabel();

    public boolean hasAsyncInit();
    public void initAsync(Context context, WaitFinishedCallback waitFinishedCallback);
    public void initSync(Context context);
}
