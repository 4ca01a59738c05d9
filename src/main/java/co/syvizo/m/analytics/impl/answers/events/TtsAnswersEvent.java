package co.syvizo.m.analytics.impl.answers.events;

/**
 * This class sends information to Fabrics Answers API 
 * about the TextToSpeech action of the user.
 */
public class TtsAnswersEvent extends AnswersEventBase {

    /**
     * The location is combined with the action, e.g. "play" and "card" give "play_card". It is
     * omitted when null.
     */
    public TtsAnswersEvent(String action, String actionLocation) {
        super("TextToSpeech");
        super.putCustomAttribute("ACTION", action);
        if (actionLocation != null) {
            super.putCustomAttribute("ACTION_LOCATION", action + "_" + actionLocation);
        }
    }
}
