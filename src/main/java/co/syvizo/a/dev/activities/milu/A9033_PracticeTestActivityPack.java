/*
 * Launches the lockscreen with a pack id list holding one fixed id, written into the intent before
 * super.onCreate.
 */
package co.syvizo.a.dev.activities.milu;

import android.os.Bundle;

import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.alg.activities.LockscreenActivity;

public class A9033_PracticeTestActivityPack extends LockscreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PackIdList.forId(65609).putInto(getIntent());


        super.onCreate(savedInstanceState);
    }

}
