/*
 * Toggles a splash screen from a button: the layout holding a SemperSplashScreen is inflated, and
 * each click dismisses the splash when isShown() is true and shows it otherwise.
 */
package co.syvizo.a.dev.activities.mixed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.ui.SemperSplashScreen;

public class A50_SplashTestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a50_activity_debug_splash_screen);
        // The cast requires the layout to declare this id as a SemperSplashScreen; otherwise a
        // ClassCastException is thrown here.
        final SemperSplashScreen splashScreen = (SemperSplashScreen) findViewById(R.id
                .a50_splash_screen_splash);

        View viewById = findViewById(R.id.a50_dummy_btn);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(splashScreen.isShown()){
                    splashScreen.dismiss();
                }else{
                    splashScreen.show();
                }
            }
        });
    }
}
