/*
 * A debug menu that wires buttons in its layout to test screens. Each plain button gets a listener
 * from getFor_Btn, which starts the given activity from the clicked view's context. The checkpoint
 * button first seeds checkpoint items from random vocabulary items, backdated by 22 hours, and
 * then opens the checkpoint screen.
 */
package co.syvizo.m.application.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;

import co.syvizo.R;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyItemDao;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.test.activities.RoundVocabCreationTestActivity;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.checkpoints.activities.CheckpointActivity;
import co.syvizo.m.checkpoints.model.CheckPointItem;
import co.syvizo.m.checkpoints.model.CheckpointItemDao;
import co.syvizo.m.notification.activities.NotificationTestActivity;

public class TestOverviewActivity extends Activity {

    /**
     * Builds a listener that starts activityToStart with an otherwise empty intent. The class is
     * captured by the anonymous listener, so one helper serves every button.
     */
    private View.OnClickListener getFor_Btn(final Class activityToStart) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), activityToStart);
                v.getContext().startActivity(intent);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a87_debug_build_activity);

        ViewGetterUtils.findView(this, R.id.a930_btn, Button.class).setOnClickListener(getFor_Btn(FitTextTestActivity.class));
        ViewGetterUtils.findView(this, R.id.a900_btn_notification_btn, Button.class).setOnClickListener(getFor_Btn(NotificationTestActivity.class));
        findViewById(R.id.axxx_btn).setOnClickListener(getFor_Btn(RoundVocabCreationTestActivity.class));
        ViewGetterUtils.findView(this, R.id.google_facebook_app_invite_test, Button.class).setOnClickListener(getFor_Btn(AppInviteTestActivity.class));

        ViewGetterUtils.findView(this, R.id.checkpoint_test_btn, Button.class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Makes three attempts. An attempt whose random item is null is skipped, so fewer
                // than three checkpoints may be created.
                for (int i = 0; i < 3; i++) {
                    final VocabularyItem item = VocabularyItemDao.tryGetRandomItem();
                    if (item != null) {

                        final CheckPointItem checkpointItem = new CheckPointItem(item);
                        // The item is pushed first, and only then is its device creation time
                        // moved 22 hours into the past and saved with an update. The stored record
                        // therefore ends up backdated.
                        CheckpointItemDao.push(checkpointItem);

                        checkpointItem.setCreatedAt_device(System.currentTimeMillis() - DateUtils.HOUR_IN_MILLIS * 22);
                        DaoManager.getCheckPointItemDao().update(checkpointItem);

                    }
                }

                // Reuses the helper's listener directly with the same view to open
                // CheckpointActivity once seeding is done.
                getFor_Btn(CheckpointActivity.class).onClick(v);
            }
        });
    }
}
