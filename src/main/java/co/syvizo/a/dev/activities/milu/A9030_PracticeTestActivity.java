/*
 * Abstract subclass of PracticeActivity whose onCreate only delegates, so subclasses get the
 * practice behaviour unchanged.
 */
package co.syvizo.a.dev.activities.milu;

import android.os.Bundle;

import co.syvizo.m.alg.activities.PracticeActivity;

public abstract class A9030_PracticeTestActivity extends PracticeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
