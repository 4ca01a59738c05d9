/*
 * An activity that only runs the base onCreate and sets no content view of its own.
 */
package co.syvizo.m.application.activities;

import android.app.Activity;
import android.os.Bundle;

public class ExportDatabaseActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
