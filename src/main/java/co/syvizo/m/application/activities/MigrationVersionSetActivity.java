/*
 * Builds a vertical list of tappable rows with no layout file. The first row is a fixed
 * "ZERO_VERSION" entry for version 0, followed by one row per MigrationPool constant in
 * declaration order. Tapping a row sets the migration version to that row's number, clears the
 * migration-failed flag, stores the same number as the app version on last migration, and closes
 * the screen.
 */
package co.syvizo.m.application.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.migration.MigrationPool;
import co.syvizo.m.application.migration.MigrationVersion;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.preferences.android.BooleanPreference;
import co.syvizo.m.preferences.android.IntegerPreference;

public class MigrationVersionSetActivity extends Activity {

    /**
     * name and version are final because the anonymous click listener captures them.
     */
    private View createButton(final String name, final int version) {
        TextView textView = new TextView(this);

        // The height of 75 and the margins of 16 are raw pixels, since LinearLayout.LayoutParams
        // takes pixel values, so rows look smaller on denser screens.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 75);
        layoutParams.topMargin = 16;
        layoutParams.bottomMargin = 16;
        layoutParams.rightMargin = 16;
        layoutParams.leftMargin = 16;
        textView.setLayoutParams(layoutParams);

        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(getResources().getColor(R.color.black_v4));
        textView.setBackgroundColor(getResources().getColor(R.color.grey_inactive_v4));

        // The label shows the name followed by the version. For example, a pool named X with
        // version 3 reads "X[v3]".
        textView.setText(name + "[v" + version + "]");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The version is updated first, then the failure flag is cleared, then the same
                // number is stored as the app version on last migration.
                MigrationVersion.get().updateTo(version);
                ToastCreator.showShortToast(v.getContext() , "Set to version: " + name);
                BooleanPreference.MIGRATION_FAILED.set(false);
                IntegerPreference.APP_VERSION_ON_LAST_MIGRATION.set(version);
                finish();
            }
        });
        return textView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        setContentView(container);

        // This row is always first and always sets version 0.
        container.addView(createButton("ZERO_VERSION", 0));


        // values() returns the constants in declaration order, which fixes the row order. Two
        // pools with the same update version produce two rows that do the same thing.
        MigrationPool[] pools = MigrationPool.values();

        for (MigrationPool pool : pools) {
            container.addView(createButton(pool.name(), pool.getUpdateVersion()));
        }
    }
}
