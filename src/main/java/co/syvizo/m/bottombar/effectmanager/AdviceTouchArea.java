/*
 * Pairs a screen rectangle with an animation performer, so that a tap inside the rectangle can
 * start that hint animation. Callers test contains first and then call startAdviceAnimation.
 */
package co.syvizo.m.bottombar.effectmanager;

import android.graphics.Rect;

import co.syvizo.m.bottombar.interfaces.UserAdviceAnimationPerformer;

public class AdviceTouchArea {

    private final Rect rect;
    private final UserAdviceAnimationPerformer animationPerformer;

    public AdviceTouchArea(Rect rect, UserAdviceAnimationPerformer animationPerformer) {
        this.rect = rect;
        this.animationPerformer = animationPerformer;
    }

    public boolean contains(int x, int y) {
        return this.rect.contains(x, y);
    }

    public void startAdviceAnimation() {
        animationPerformer.startAnimation();
    }
}
