/*
 * Screen that inflates the learned-items layout and sets its action bar title, with no further
 * logic.
 */
package co.syvizo.m.success.activities;

import android.os.Bundle;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.util.ActionBarUtils;

public class LearnedItemsActivity extends UybAppCompatActivity {

    public LearnedItemsActivity() {
        super(LearnedItemsActivity.class.getSimpleName(), ActivityIdentifier.LearnedItems);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_learned_items);
        // The action bar id lives inside this layout, so this call must follow setContentView.
        ActionBarUtils.setActionBarTitle(this, R.id.activity_learned_items_actionBar, R.string.error);

    }
}
