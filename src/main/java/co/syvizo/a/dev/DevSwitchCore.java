/*
 * Contract for a developer switch: a label and a description, a synchronous init, and an optional
 * asynchronous init that reports completion or timeout through a callback. The nested factory
 * supplies a callback that ignores both events.
 */
package co.syvizo.a.dev;

import android.content.Context;

public interface DevSwitchCore
{
    void initSync(Context activity);

    void initAsync(Context activity, WaitFinishedCallback callback);
    boolean hasAsyncInit();

    String getLabel();
    String getDescription();

    public interface WaitFinishedCallback {
        public void onWaitFinish(Object origin);
        public void onWaitTimeout(Object origin);

        static class Factory {
            /**
             * Used by callers that start async init but do not care when it ends, such as the
             * button list builder.
             */
            public static WaitFinishedCallback empty() {
                return new WaitFinishedCallback() {
                    @Override
                    public void onWaitFinish(Object origin) {

                    }
                    @Override
                    public void onWaitTimeout(Object origin) {

                    }
                };
            }
        }
    }
}
