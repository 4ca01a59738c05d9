/*
 * First multiple choice tutorial screen: it starts the lock screen service with the ids of
 * non-flashcard packs and the second tutorial step class, then plays an arrow and a screen-off
 * animation. Back presses are ignored, and the activity finishes whenever it is paused, so leaving
 * it ends this step.
 */
package co.syvizo.modules.boarding.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import co.syvizo.R;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.enums.Manner;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.modules.ccc.intents.lss.AppToServiceIntent;
import co.syvizo.modules.log.LLogExternal;
import co.syvizo.modules.support.activities.UybActivity;

import java.util.ArrayList;

public class A61_LockScreenTutorialFirstStepMultipleChoice extends UybActivity {

    private static final LLogExternal LOG = LLogExternal.getLogger(A61_LockScreenTutorialFirstStepMultipleChoice.class);

    private View arrowView;
    private View screenBlackView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.v548_boarding_dialog_explain_ls_function);

        this.arrowView = this.findViewById(R.id.boarding_dialog_explain_ls_function_phone_arrow);
        this.screenBlackView = this.findViewById(R.id.boarding_dialog_explain_ls_function_phone_off);

        // The service intent names A62_LockScreenTutorialSecondStep and carries the pack ids built
        // by getMultipleChoicePacks.
        Intent lockscreenIntent = new AppToServiceIntent(this, 1, true, A62_LockScreenTutorialSecondStep.class, this.getMultipleChoicePacks());
        this.startService(lockscreenIntent);
    }

    /**
     * An empty body means the back key neither closes this step nor returns to the previous
     * screen.
     */
    @Override
    public void onBackPressed() {

        //disable back button
    }

    @Override
    public ProductViewIdentifier getTrackingIdentifier() {
        return ProductViewIdentifier.OnBoardingB1;
    }

    // //////////////////////////////////////////////////////////////////////////
    // Override Activity

    @Override
    protected void onResume() {
        super.onResume();

        this.startAnimation();
    }

    @Override
    protected void onPause() {
        // Animations are cleared before finishing; because every pause finishes the activity,
        // coming back to the app later does not show this step again.
        super.onPause();
        arrowView.clearAnimation();
        screenBlackView.clearAnimation();

        finish();
    }

    // ////////////////////////////////////////////////////////////////////////////
    // Private Methods

    private void startAnimation() {
        // Animations are loaded anew on each resume and attached with setAnimation, replacing
        // whatever the views held.
        Animation arrowAnimation = AnimationUtils.loadAnimation(this, R.anim.on_boarding_arrow);
        arrowView.setAnimation(arrowAnimation);

        Animation screenOffAnimation = AnimationUtils.loadAnimation(this, R.anim.on_boarding_screen_off);
        screenBlackView.setAnimation(screenOffAnimation);
    }

    // //////////////////////////////////////////////////////////////////////////////////
    // PRAGMA region Helper

    public ArrayList<Integer> getMultipleChoicePacks() {
        // Collects the id of every pack whose manner is not FLASHCARD, in the order the DAO
        // returns them; with no such packs the list is empty.
        ArrayList<Integer> packIds = new ArrayList<Integer>();
        for(Pack pack : PackDao.getPacksOtherThan(Manner.FLASHCARD)) {
            packIds.add(pack.getId());
        }
        return packIds;
    }
}
