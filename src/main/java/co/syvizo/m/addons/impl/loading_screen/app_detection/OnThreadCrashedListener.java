/*
 * Callback through which a detection thread reports that its loop crashed.
 */
package co.syvizo.m.addons.impl.loading_screen.app_detection;

interface OnThreadCrashedListener {

    void onThreadCrashed();
}
