/*
 * Debug screen whose buttons open test activities, or set up test data before opening one.
 * onCreate first initializes the application as a foreground caller, then inflates the layout and
 * binds each button. Most buttons use getFor_Btn, which starts the given activity class from the
 * clicked view's context. The practice button first checks that a pack is installed, and the
 * checkpoint button stores back-dated checkpoint items before it opens CheckpointActivity.
 */
package co.syvizo.a.dev.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import co.syvizo.R;
import co.syvizo.a.activities.NotificationTestActivity;
import co.syvizo.a.application.ApplicationInitHelper;
import co.syvizo.m.application.dev.DevSwitches;
import co.syvizo.a.dev.activities.mixed.A907_FontsAndStyles;
import co.syvizo.a.dev.activities.mixed.A916_KeyboardLanguageTestActivity;
import co.syvizo.a.dev.activities.mixed.A930_UYBFitTextViewTestActivity;
import co.syvizo.a.dev.activities.mixed.A936_GoogleFacebookAppInviteTest;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.a.intents.simple.ShowPracticeIntent;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.settings.SettingsItemsTestActivity;
import co.syvizo.m.ui.buttons.ButtonsTestActivity;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyItemDao;
import co.syvizo.alg.shoutbar.test.A917_ShoutbarTests;
import co.syvizo.m.boarding.bubbles.activities.A0380_Bubbles_RevealTest;
import co.syvizo.m.boarding.bubbles.activities.A0381_Bubbles_TestSteps;
import co.syvizo.m.boarding.tutorial.testing.T_A0411_TestActivity;
import co.syvizo.m.boarding.tutorial.testing.T_A0412_TestActivity;
import co.syvizo.m.checkpoints.activities.CheckpointActivity;
import co.syvizo.m.checkpoints.model.CheckPointItem;
import co.syvizo.m.checkpoints.model.CheckpointItemDao;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.test.activities.RoundVocabCreationTestActivity;

import java.sql.SQLException;

/**
 * Some debug button for testing.
 */
public class A87_DebugBuildActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is set, so the app is initialized before any button can start
        // another screen.
        ApplicationInitHelper.initApplication(this, ApplicationInitHelper.CallOrigin.Foreground);

        this.setContentView(R.layout.a87_debug_build_activity);

        // The pack check happens on click, not here, so packs installed after this screen opened
        // still count.
        ViewGetterUtils.findView(this, R.id.a900_btn_a919, Button.class).setOnClickListener(getForAllKeyPracticeMode());
        ViewGetterUtils.findView(this, R.id.a900_btn_a919, Button.class).setOnClickListener(getForAllKeyPracticeMode());
        ViewGetterUtils.findView(this, R.id.a900_btn_a923, Button.class).setOnClickListener(getFor_Btn(A916_KeyboardLanguageTestActivity.class));
        ViewGetterUtils.findView(this, R.id.a930_btn, Button.class).setOnClickListener(getFor_Btn(A930_UYBFitTextViewTestActivity.class));
        ViewGetterUtils.findView(this, R.id.a900_btn_notification_btn, Button.class).setOnClickListener(getFor_Btn(NotificationTestActivity.class));
        ViewGetterUtils.findView(this, R.id.a907_btn_fonts_and_style, Button.class).setOnClickListener(getFor_Btn(A907_FontsAndStyles.class));
        this.findViewById(R.id.a900_btn_a921).setOnClickListener(getFor_Btn(T_A0411_TestActivity.class));

        this.findViewById(R.id.a900_btn_flashcard_tut).setOnClickListener(getFor_Btn(T_A0412_TestActivity.class));

        this.findViewById(R.id.axxx_btn).setOnClickListener(getFor_Btn(RoundVocabCreationTestActivity.class));

        // settings test button
        ViewGetterUtils.findView(this, R.id.settings_test_btn, Button.class).setOnClickListener(getFor_Btn(SettingsItemsTestActivity.class));


        ViewGetterUtils.findView(this, R.id.shoutbar_test_btn, Button.class).setOnClickListener(getFor_Btn(A917_ShoutbarTests.class));

        ViewGetterUtils.findView(this, R.id.button_test, Button.class).setOnClickListener(getFor_Btn(ButtonsTestActivity.class));

        ViewGetterUtils.findView(this, R.id.google_facebook_app_invite_test, Button.class).setOnClickListener(getFor_Btn(A936_GoogleFacebookAppInviteTest.class));

        // After its loop this listener opens CheckpointActivity even when no item was created, by
        // calling a getFor_Btn listener directly with the clicked view.
        ViewGetterUtils.findView(this, R.id.checkpoint_test_btn, Button.class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Makes three attempts, and each one picks a random vocabulary item and skips the
                // attempt when none is found, so zero to three checkpoint items may be created. An
                // SQLException ends only the current attempt, after it is logged and sent, and the
                // loop goes on.
                for (int i = 0; i < 3; i++) {
                    try {
                        VocabularyItem itemTest = VocabularyItemDao.getRandomItem();

                        if (itemTest != null) {
                            CheckPointItem item = new CheckPointItem(itemTest);
                            // The item is pushed before its date is changed, so the back-dated
                            // value reaches storage only through the update below.
                            CheckpointItemDao.push(item);

                            // change date for availability for testing checkpoint
                            item.setCreatedAt_device(System.currentTimeMillis() - DevSwitches.CHECKPOINTS.OFFSET_CHECKPOINT_AVAILABLE);
                            // Back-dating by OFFSET_CHECKPOINT_AVAILABLE makes the item look that
                            // much older. For example, an offset of 60000 ms puts its creation
                            // time one minute before now.
                            DaoManager.getCheckPointItemDao().update(item);
                        }

                    } catch (SQLException e) {
                        ExceptionHandler.logAndSendException(e);
                    }
                }

                // Start checkpoint activity
                getFor_Btn(CheckpointActivity.class).onClick(v);
            }
        });

        ViewGetterUtils.findView(this, R.id.reveal_test_btn, Button.class).setOnClickListener(getFor_Btn(A0380_Bubbles_RevealTest.class));
        ViewGetterUtils.findView(this, R.id.bubbles_steps_test_btn, Button.class).setOnClickListener(getFor_Btn(A0381_Bubbles_TestSteps.class));
    }

    /**
     * Each call returns a new listener that captures the class. The Intent is built from the
     * view's context, not from this activity.
     */
    private View.OnClickListener getFor_Btn(final Class activityToStart) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent = new Intent(view.getContext(), activityToStart);
                view.getContext().startActivity(intent);
            }
        };
    }

    /**
     * The random pack is used only to test that one exists: the result is discarded, and
     * ShowPracticeIntent is built from the context alone. With no pack installed, a short toast is
     * shown instead.
     */
    private View.OnClickListener getForAllKeyPracticeMode() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PackDao.tryGetRandomInstalledPack() == null) {
                    ToastCreator.showShortToast("No packs installed", view.getContext());
                } else {
                    final Intent practiceWith = new ShowPracticeIntent(view.getContext());
                    view.getContext().startActivity(practiceWith);
                }
            }
        };
    }

}
