/*
 * Chooser intent that wraps an ACTION_SEND plain-text target. Subject and text are written as
 * extras on the target, and the chooser title on this outer intent. Setters return this for
 * chaining and also store each value in a field, which the tryGet methods return.
 */
package co.syvizo.modules.ccc.intents;

import android.content.Intent;

/**
 * This intent enables sharing a string with a choosing UI.
 */
public class TextIntent extends UybShareIntent {

    private String subject;
    private String text;
    private String chooserTitle;

    private final Intent target = new Intent(Intent.ACTION_SEND);

    public TextIntent(String choserTitle, String subject, String text, ShareIntentType type) {
        this(type);
        this.setTitle(subject);
        this.setChooserTitle(choserTitle);
        this.setText(text);
    }

    protected TextIntent(ShareIntentType type) {
        super(Intent.ACTION_CHOOSER, type);
        target.setType("text/plain");

        // The target is placed as EXTRA_INTENT here; the subject and text setters write to this
        // same target object afterwards.
        this.putExtra(Intent.EXTRA_INTENT, target);
    }

    public String tryGetChooserTitle() {
        return chooserTitle;
    }

    public String tryGetSubject() {
        return subject;
    }

    public String tryGetText() {
        return text;
    }

    public TextIntent setTitle(String subject) {
        this.subject = subject;
        target.putExtra(Intent.EXTRA_SUBJECT, subject);
        return this;
    }

    public TextIntent setText(String text) {
        this.text = text;
        target.putExtra(Intent.EXTRA_TEXT, text);
        return this;
    }

    public TextIntent setChooserTitle(String title) {
        this.chooserTitle = title;

        // A null title is stored in the field but not written as an extra, so any earlier title
        // extra remains.
        if (title != null) {
            this.putExtra(Intent.EXTRA_TITLE, title);
        }

        return this;
    }

    /**
     * Exposes the inner send intent so callers can add extras such as recipients.
     */
    public Intent getTarget() {
        return target;
    }

}
