/*
 * Contract for a view whose animation can be started and stopped on demand.
 */
package co.syvizo.m.alg.newword;

public interface NewItemAnimationView {

    void startAnimation ();
    void stopAnimation();
}
