/*
 * Opens the inherited lockscreen unchanged; onCreate only delegates to LockscreenActivity.
 */
package co.syvizo.a.dev.activities.milu;

import android.os.Bundle;

import co.syvizo.m.alg.activities.LockscreenActivity;

public class A9020_LoadingscreenTestActivity extends LockscreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
