/*
 * Chooser intent wrapping an inner ACTION_SEND text/plain intent held in target. The subject and
 * text setters write to the inner intent, while the chooser title goes on the outer one. All
 * setters return this for chaining.
 */
package co.syvizo.a.intents;

import android.content.Intent;

public class TextIntent extends Intent {

    private final Intent target;

    public TextIntent(String chooserTitle, String subject, String text) {
        // Chains to the two-argument constructor, then puts the subject on the inner intent.
        this(chooserTitle, text);
        setTitle(subject);
    }

    public TextIntent(String chooserTitle, String text) {
        super(Intent.ACTION_CHOOSER);

        target = new Intent(Intent.ACTION_SEND);
        target.setType("text/plain");
        this.putExtra(Intent.EXTRA_INTENT, target);

        this.setChooserTitle(chooserTitle);
        this.setText(text);
    }

    public TextIntent setTitle(String title) {
        this.target.putExtra(Intent.EXTRA_SUBJECT, title);
        return this;
    }

    public TextIntent setText(String text) {
        this.target.putExtra(Intent.EXTRA_TEXT, text);
        return this;
    }

    public TextIntent setChooserTitle(String title) {
        // A null title leaves EXTRA_TITLE unset rather than storing null.
        if (title != null) {
            this.putExtra(Intent.EXTRA_TITLE, title);
        }

        return this;
    }

    public Intent getTarget() {
        return target;
    }
}
