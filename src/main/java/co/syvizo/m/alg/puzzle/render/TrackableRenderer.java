/*
 * Base for renderers: run is final and only calls the subclass's render.
 */
package co.syvizo.m.alg.puzzle.render;

public abstract class TrackableRenderer implements Runnable {
    protected abstract void render();

    @Override
    public final void run() {
        render();
    }
}
