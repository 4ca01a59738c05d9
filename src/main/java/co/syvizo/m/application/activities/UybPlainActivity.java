package co.syvizo.m.application.activities;

import android.app.Activity;
import android.os.Bundle;

import co.syvizo.m.application.init.arguments.InitCallOrigin;

import java.util.UUID;

/**
 * A plain activity with a random UUID that initializes the application on create
 */
public abstract class UybPlainActivity extends Activity {

    protected UUID uuid;

    public UybPlainActivity() {
        // Each instance gets a new random UUID, so a recreated activity has a different one.
        this.uuid = UUID.randomUUID();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass chooses the init origin; initialisation runs after super.onCreate.
        getCallOrigin().initApplication(this);
    }

    protected abstract InitCallOrigin getCallOrigin();


}
