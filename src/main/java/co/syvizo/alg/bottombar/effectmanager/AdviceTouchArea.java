/*
 * Pairs a screen rectangle with an animation performer, so that a tap at integer coordinates
 * inside the rectangle can start that performer's advice animation. Rect.contains counts the left
 * and top edges as inside but not the right and bottom edges.
 */
package co.syvizo.alg.bottombar.effectmanager;

import android.graphics.Rect;

import co.syvizo.alg.bottombar.interfaces.UserAdviceAnimationPerformer;

public class AdviceTouchArea {

    private final Rect rect;
    private final UserAdviceAnimationPerformer animationPerformer;

    public AdviceTouchArea(Rect rect, UserAdviceAnimationPerformer animationPerformer) {
        this.rect = rect;
        this.animationPerformer = animationPerformer;
    }

    public boolean contains(int x, int y) {
        return this.rect.contains(x,y);
    }

    public void startAdviceAnimation() {
        animationPerformer.startAnimation();
    }
}
