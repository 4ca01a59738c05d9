/*
 * Test screen with one button that writes every stored activity alias to the log, one line per
 * alias.
 */
package co.syvizo.m.addons.impl.loading_screen.alias;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.addons.impl.loading_screen.database.ManifestActivityAlias;
import co.syvizo.m.addons.impl.loading_screen.database.ManifestActivityAliasDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class AliasTestActivity extends Activity {

    private static final LLog LOG = LLogImpl.getLogger(AliasTestActivity.class, true);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alias_test);

        findViewById(R.id.alias_test_btn_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listAllActivityAliases();
            }
        });
    }

    /**
     * Logs each alias returned by the DAO using its string form. With no stored aliases, nothing
     * is logged.
     */
    private void listAllActivityAliases() {
        for(ManifestActivityAlias info : ManifestActivityAliasDao.queryForAll()) {
            LOG.i("Found ActivityAlias: " + info);
        }
    }
}
