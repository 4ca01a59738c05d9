package co.syvizo.modules.addons.impl.app.misc;

import android.app.Activity;

/**
 * The screen a replaced app shortcut starts; the shortcut replacer only names its class.
 */
public class PreAppEntryActivity extends Activity {
}
