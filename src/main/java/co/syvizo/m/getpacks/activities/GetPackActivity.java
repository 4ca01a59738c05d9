/*
 * Pack detail screen: it gives GetPackActivityBase the GPPackDetails identifier and a fixed
 * ViewSet of layout and view ids, and offers static helpers that build and fire its launch intent.
 * The intent carries one pack id, wrapped by PackIdList, and an install context. Its flags depend
 * on whether BubblesPreferences reports bubbles running and on whether the caller asks for a new
 * task.
 */
package co.syvizo.m.getpacks.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.syvizo.R;
import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.boarding.bubbles.BubblesPreferences;
import co.syvizo.m.getpacks.data.packcontext.NewPackInstallContext;
import co.syvizo.m.getpacks.data.packcontext.PackInstallContextBase;

public class GetPackActivity extends GetPackActivityBase {

    public GetPackActivity() {
        super(ActivityIdentifier.GPPackDetails);
    }

    /**
     * Built once for the class; every id must exist in activity_get_pack, and their order must
     * match the ViewSet constructor's parameters.
     */
    private static final ViewSet NORMAL_VIEWSET = new ViewSet(
            R.layout.activity_get_pack,
            R.id.activity_get_pack_actionBar,
            R.id.activity_get_pack_termsDivider,
            R.id.activity_get_pack_termsDividerBottom,
            R.id.activity_get_pack_loadingView,
            R.id.activity_get_pack_packHeaderView,
            R.id.activity_get_pack_packDetails,
            R.id.activity_get_pack_termsView,
            R.id.activity_get_pack_floatingInstallButton,
            R.id.activity_get_pack_FIB_ClickAreaHelper
    );


    @Override
    @SuppressLint("MissingSuperCall")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, NORMAL_VIEWSET);
    }

    public static Intent createIntent(int packId, PackInstallContextBase installContext, Context context, boolean withNewTask) {
        Intent intent = new Intent(context, GetPackActivity.class);

        // While bubbles are running, the screen is kept out of the back stack and out of recents,
        // so the user cannot return to it from either.
        if(BubblesPreferences.isBubblesRunning()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        }

        // Android needs FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context that is
        // not an Activity, so such callers must pass true.
        if(withNewTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PackIdList.forId(packId).putInto(intent);
        installContext.putInto(intent);
        return intent;
    }

    public static void start(int packId, Context context, boolean withNewTask) {
        // With no install context given, a new one from NewPackInstallContext.create() is put into
        // the intent.
        context.startActivity(createIntent(packId, NewPackInstallContext.create(), context, withNewTask));
    }

    public static void start(int packId, PackInstallContextBase installContextBase, Context context, boolean withNewTask)  {
        context.startActivity(createIntent(packId, installContextBase, context, withNewTask));
    }



}
