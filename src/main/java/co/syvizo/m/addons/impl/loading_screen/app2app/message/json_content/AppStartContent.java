package co.syvizo.m.addons.impl.loading_screen.app2app.message.json_content;

/**
 * Holds one public package name field and has no logic.
 */
public class AppStartContent {

    public String packageName;
}
