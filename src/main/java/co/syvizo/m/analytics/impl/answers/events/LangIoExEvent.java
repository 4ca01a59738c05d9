/*
 * Answers event named LangIoExEvent that records device locale, language count, call origin name
 * and retry count as text attributes; the count is also kept for shouldSend.
 */
package co.syvizo.m.analytics.impl.answers.events;

import co.syvizo.m.languages.SourceLanguageController;

public class LangIoExEvent extends AnswersEventBase {

    private final int langCount;

    public LangIoExEvent(String deviceLang, int langCount, SourceLanguageController.CallOrigin callOrigin, int retryCount) {
        super("LangIoExEvent");
        super.putCustomAttribute("Locale", deviceLang);
        // Prefixes keep the numbers as text values, e.g. 5 languages gives L_5 and 2 retries gives
        // R_2.
        super.putCustomAttribute("LangCount", "L_" + langCount);
        super.putCustomAttribute("CallOrigin", callOrigin.name());
        super.putCustomAttribute("RetryCount", "R_" + retryCount);

        this.langCount = langCount;
    }

    /**
     * True only below 29 languages, so 28 sends and 29 does not; the constructor never checks
     * this.
     */
    public boolean shouldSend() {
        return this.langCount < 29;
    }
}
