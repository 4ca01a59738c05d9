/*
 * Callback with a single no-argument method, tryAgain, that implementers supply.
 */
package co.syvizo.m.getpacks.views;

public interface TryAgainCallback {
    public void tryAgain();
}
