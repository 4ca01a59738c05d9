/*
 * Inflates the a905_dao_overview layout and keeps a reference to its ExpandableListView in
 * listView.
 */
package co.syvizo.a.dev.activities.mixed;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ExpandableListView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;

public class A905_DaoOverview extends Activity {

    private static final LLog LOG = LLogImpl.getLogger(A905_DaoOverview.class);

    /**
     * Assigned in onCreate after setContentView, because the view can only be found once the
     * layout is inflated.
     */
    private ExpandableListView listView;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.a905_dao_overview);
        listView = ViewGetterUtils.findView(this, R.id.a905_resultList, ExpandableListView.class);
    }
}
