/*
 * Handles the study activities' options menu. It inflates the study action bar menu and shows a
 * grey-tinted editor entry only when the activity reports an edit button. Picking that entry
 * launches ItemEditorActivity with an edit wish built from the scope. The home item goes back, and
 * any other item is passed to the activity's own onOptionsItemSelected.
 */
package co.syvizo.m.practice.types.study.views.misc;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.Menu;
import android.view.MenuItem;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.editor.ItemEditorActivity;
import co.syvizo.m.editor.data.ItemEditWish;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.practice.scope.Scope;
import co.syvizo.m.practice.types.study.activities.StudyActivity;

/**
 * Utilities for all study modes for start pack editor
 */
public class PackEditorUtils {

    private static final LLog LOG = LLogImpl.getLogger(PackEditorUtils.class);

    // ----------------------------------------------------------------------------

    /**
     * @param menu The menu from Activity
     * @param activity The activity itself
     */
    public static boolean onCreateOptionsMenu(Menu menu, StudyActivity activity) {

        // Inflation must come first because the editor item looked up next exists only once this
        // menu has been added.
        activity.getMenuInflater().inflate(R.menu.study_activity_action_bar_menu, menu);

        MenuItem menuItem = menu.findItem(R.id.activity_study_menu_start_editor);

        if (activity.hasEditButton()) {
            menuItem.setVisible(true);
            // MULTIPLY blends the icon with the medium grey, darkening it toward that colour
            // instead of replacing it.
            menuItem.getIcon().setColorFilter(activity.getResources().getColor(R.color.grey_medium_v4), PorterDuff.Mode.MULTIPLY);
        } else {
            menuItem.setVisible(false);
        }

        // True is the value Activity.onCreateOptionsMenu returns for the menu to be shown.
        return true;
    }


    /**
     * @param item The {@link android.view.MenuItem} view item.
     * @param activity The activity
     * @param scope The scope to retrieve items for wish
     * @return true if the item was handled here, otherwise the result of the activity
     */
    public static boolean onOptionsItemSelected(MenuItem item, StudyActivity activity, Scope scope) {

        switch (item.getItemId()) {

            case R.id.activity_study_menu_start_editor:
                // Without an edit button the click is swallowed: nothing starts, but true is still
                // returned, so the activity never sees this item.
                if (activity.hasEditButton()) {
                    Intent startEditor = new Intent(activity, ItemEditorActivity.class);

                    // A null pack id list is reported as an IllegalStateException, and a null wish
                    // is only logged. Both cases show the same error toast instead of opening the
                    // editor.
                    if (scope.getPackIdList() != null) {
                        ItemEditWish itemEditWish = scope.createItemEditWish();

                        if (itemEditWish != null) {
                            // The wish is written into the intent before launch, so the editor
                            // receives it when it starts.
                            itemEditWish.putInto(startEditor);
                            activity.startActivity(startEditor);
                        } else {
                            LOG.e("Can't start null item edit wish");
                            ToastCreator.showLongToast(activity, R.string.study_editor_argument_error);
                        }
                    } else {
                        ExceptionHandler.logAndSendException(new IllegalStateException("packIdList == null"));
                        ToastCreator.showLongToast(activity, R.string.study_editor_argument_error);
                    }
                }
                return true;

            case android.R.id.home:
                activity.onBackPressed();
                return true;

            default:
                return activity.onOptionsItemSelected(item);
        }
    }
}
