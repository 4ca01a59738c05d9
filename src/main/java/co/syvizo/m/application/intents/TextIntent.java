/*
 * Builds a system chooser whose EXTRA_INTENT is an ACTION_SEND target typed text/plain. The
 * chooser title is set on this outer intent, while the text and the subject given through setTitle
 * are written onto the target. The constructor stores the target before it calls setChooserTitle
 * and setText.
 */
package co.syvizo.m.application.intents;

import android.content.Intent;

//@formatter:off
@Deprecated
public class TextIntent extends Intent {
//@formatter:on

    private final Intent target = new Intent(Intent.ACTION_SEND);

    public TextIntent(String chooserTitle, String text) {
        super(Intent.ACTION_CHOOSER);
        this.target.setType("text/plain");
        this.putExtra(Intent.EXTRA_INTENT, target);
        this.setChooserTitle(chooserTitle);
        this.setText(text);
    }

    public TextIntent(String chooserTitle, String title, String text) {
        this(chooserTitle, text);
        this.setTitle(title);
    }

    public Intent getTarget() {
        return this.target;
    }

    /**
     * A null title is skipped, so no EXTRA_TITLE is put on the chooser.
     */
    public TextIntent setChooserTitle(String title) {
        if (title != null)
            this.putExtra(Intent.EXTRA_TITLE, title);
        return this;
    }

    public TextIntent setText(String text) {
        this.target.putExtra(Intent.EXTRA_TEXT, text);
        return this;
    }

    public TextIntent setTitle(String title) {
        this.target.putExtra(Intent.EXTRA_SUBJECT, title);
        return this;
    }

}
