/*
 * Keeps one ProgressListener in a static field shared across the process. Every getInstance call
 * replaces that listener, even with null. getProgressStateListener returns the listener set most
 * recently, or null before any call.
 */
package co.syvizo.util;

import co.syvizo.synchronization.ProgressListener;

public final class StaticProgressListenerProvider {

    private static StaticProgressListenerProvider instance;
    private static ProgressListener progressStateListener;

    private StaticProgressListenerProvider(){
    }

    public static StaticProgressListenerProvider getInstance(ProgressListener progressStateListener){
        if(instance==null){
            instance = new StaticProgressListenerProvider();
        }
        instance.setProgressStateListener(progressStateListener);
        return instance;
    }

    public void setProgressStateListener(ProgressListener progressStateListener) {
        StaticProgressListenerProvider.progressStateListener = progressStateListener;
    }

    public static ProgressListener getProgressStateListener(){
        return  progressStateListener;
    }
}
