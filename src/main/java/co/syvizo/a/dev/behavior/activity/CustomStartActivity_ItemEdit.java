/*
 * Start setup that maps every known device to the item editor test activity.
 */
package co.syvizo.a.dev.behavior.activity;

import android.content.Context;

import co.syvizo.m.editor.test.ItemEditorTestActivity;

public class CustomStartActivity_ItemEdit extends CustomStartActivity {
    public CustomStartActivity_ItemEdit(Context context) {
        super(context);
        addSpecificIntent(ItemEditorTestActivity.class);
    }
}
