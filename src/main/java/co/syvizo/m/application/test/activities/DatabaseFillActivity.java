/*
 * Debug screen with two independent buttons. One hands a fixed list of twenty pack ids to
 * PackDownloadService as a single batch download, and the other opens RoundGeneratorActivity.
 * Nothing forces the download to happen before the round generator is opened.
 */
package co.syvizo.m.application.test.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.application.test.RoundGeneratorActivity;
import co.syvizo.m.getpacks.data.packcontext.NewPackInstallContext;
import co.syvizo.m.getpacks.services.PackDownloadService;

public class DatabaseFillActivity extends Activity
{
    /**
     * Twenty fixed pack ids, all passed together in one call in the order listed.
     */
    private static final int[] PACK_IDS = new int[] {90550, 57528, 61114, 62367, 1941,
     55296, 90696, 1627, 55137, 54120, 57481, 63540, 59571, 66383, 55677, 62396, 61625,
     55898, 68211, 57449 };

    /**
     * Android creates activities through a public no-argument constructor, which this one
     * provides.
     */
    public DatabaseFillActivity()
    {
    }

    private void downloadPacks()
    {
        // Each tap builds a fresh install context and starts another download of the same full
        // set.
        PackDownloadService.executeMacroDownload(this, PACK_IDS, NewPackInstallContext.create());
    }

    private void startPuzzleCreation()
    {
        Intent intent = new Intent(this, RoundGeneratorActivity.class);
        this.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.database_fill_activity);

        findViewById(R.id.downloadPacks).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                downloadPacks();
            }
        });

        findViewById(R.id.create100Rounds).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startPuzzleCreation();
            }
        });
    }
}
