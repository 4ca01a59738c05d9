/*
 * Test screen in which one button shows the splash view when it is hidden and dismisses it when it
 * is shown.
 */
package co.syvizo.m.application.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.ui.SemperSplashScreen;

/**
 * Testing SemperSplashScreen
 */
public class SplashTestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_test);

        final SemperSplashScreen splashScreen = (SemperSplashScreen) findViewById(R.id.activity_splash_test_semperSplashScreen);

        View dummyBtn = findViewById(R.id.activity_splash_test_dummyBtn);
        dummyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShown decides the branch, so repeated taps alternate between dismiss and show.
                if (splashScreen.isShown()) {
                    splashScreen.dismiss();
                } else {
                    splashScreen.show();
                }
            }
        });


    }
}
