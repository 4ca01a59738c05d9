/*
 * Runs one practice puzzle. onCreate builds the toolbar and reads the launch intent. It then
 * either has PracticeControllerFactory build a PracticeController bound to the puzzle view and
 * progress bar, or, while PracticeCooldown blocks play, installs a dummy controller and shows a
 * cooldown dialog whose dismissal closes the activity. Back presses go to the controller first and
 * fall through to default handling only when it declines. onDestroy dismisses a still-visible
 * cooldown dialog.
 */
package co.syvizo.modules.practice.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.modules.analytics.events.ViewEvent;
import co.syvizo.modules.ccc.intents.simple.Show_A30_PracticeWith;
import co.syvizo.m.alg.misc.ActivityHelper;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.modules.practice.controller.PracticeController;
import co.syvizo.modules.practice.data.PracticeControllerFactory;
import co.syvizo.m.practice.misc.PracticeCooldown;
import co.syvizo.m.practice.misc.PracticeCooldownDialog;
import co.syvizo.alg.exceptions.PuzzleRoundRetrievalException;
import co.syvizo.m.alg.puzzle.PuzzleViewScreen;
import co.syvizo.modules.support.activities.UybActivity;
import co.syvizo.m.application.log.LLogImpl;

/**
 * Practice mode one complete puzzle
 */
public class A30_Practice extends UybActivity {

    private static final LLog LOG = LLogImpl.getLogger(A30_Practice.class);
    public static final String EXTRA_PACK_ID = "packId";

    private PuzzleViewScreen puzzleViewScreen;
    private ProgressBar progressBar;
    private PracticeController controller;

    private PracticeCooldownDialog dialog;
    private ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewEvent.logOnCreate(this);

        setContentView(R.layout.a30_practice_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.a30_actionBar);
        // A tap anywhere on the toolbar acts as back, the same as the home button.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.s580_practice);

        this.puzzleViewScreen = (PuzzleViewScreen) findViewById(R.id.a30_puzzleView);
        this.progressBar = (ProgressBar) findViewById(R.id.a30_progress);

        Show_A30_PracticeWith intent = Show_A30_PracticeWith.tryExtractFromBundle(this);

        // With no intent the controller stays null and the empty screen stays open, which is why
        // onBackPressed checks for null.
        if (intent == null) {
            LOG.e("Intent NULL");
        } else {

            // Starting a practice restarts the cooldown timer, so the next canPlayPractice check
            // is measured from this launch.
            if (PracticeCooldown.canPlayPractice()) {
                PracticeCooldown.updateCooldownTime();
                initController(intent);
            } else {

                // A dummy controller stands in while the cooldown dialog is up, so later calls
                // such as onBackPressed find a controller.
                controller = PracticeController.Helper.createDummy();

                dialog = new PracticeCooldownDialog(this);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Closing the cooldown dialog also restarts the timer, then ends the
                        // activity unless it is already finishing, so a blocked practice never
                        // shows the puzzle.
                        PracticeCooldown.updateCooldownTime();
                        if (!ActivityHelper.isFinished(A30_Practice.this)) {
                            A30_Practice.this.finish();
                        }
                    }
                });

                dialog.show();
            }
        }
    }

    /**
     * The factory can return null or throw. Both outcomes finish the activity; only the null path
     * first installs a dummy controller, and after an exception the controller keeps its previous
     * value.
     */
    private void initController(Show_A30_PracticeWith intent) {
        PracticeControllerFactory controllerFactory = new PracticeControllerFactory(this);
        try {
            controller = controllerFactory.createController(intent);

            if (controller != null) {
                // The view group and progress bar are attached only to a real controller.
                this.controller.attachPuzzleViewGroup(this.puzzleViewScreen);
                this.controller.attachProgressbar(progressBar);
            } else {
                this.controller = PracticeController.Helper.createDummy();
                LOG.w("Can't start Practice mode, controller is null! Maybe there are no active packs for practice!");
                finish();
            }
        } catch (PuzzleRoundRetrievalException e) {
            ExceptionHandler.logAndSendException(e);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {

            // Home is routed through onBackPressed so the controller can intercept it too.
            case android.R.id.home:
                    onBackPressed();
                    return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }

    /**
     * The activity goes back only when there is no controller or handlesBackPressed returns false.
     */
    @Override
    public void onBackPressed()
    {
        // no controller when the activity was started without a valid intent
        if(controller == null || !controller.handlesBackPressed()){
            super.onBackPressed();
        }
    }

    @Override
    public ProductViewIdentifier getTrackingIdentifier() {
        return ProductViewIdentifier.Practice;
    }

    @Override
    protected void onDestroy() {
        // Dismissing here also fires the onDismiss listener, which restarts the cooldown again and
        // skips finish because the activity is already finishing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        super.onDestroy();
    }

}
