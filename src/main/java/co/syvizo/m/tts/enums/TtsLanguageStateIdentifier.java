/*
 * Translates a TextToSpeech language-availability code into this enum's constants and tells
 * whether the language can be used. fromResponseCode maps each of the five platform codes to its
 * own constant and any other value to UNKNOWN. wasSuccess then treats only the three available
 * states as usable. The ids returned by getEnumId (1 to 6) follow the same order as the platform
 * codes but are separate numbers.
 */
package co.syvizo.m.tts.enums;

import android.speech.tts.TextToSpeech;

import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public enum TtsLanguageStateIdentifier implements IntEnum {


     /** LANG_NOT_SUPPORTED = -2; */
     LANG_NOT_SUPPORTED(1),

     /** LANG_MISSING_DATA  = -1; */
     LANG_MISSING_DATA(2),

     /** LANG_AVAILABLE     =  0; */
     LANG_AVAILABLE(3),

     /** LANG_COUNTRY_AVAILABLE = 1; */
     LANG_COUNTRY_AVAILABLE(4),

     /** LANG_COUNTRY_VAR_AVAILABLE = 2; */
     LANG_COUNTRY_VAR_AVAILABLE(5),

     /** Any other response code */
     UNKNOWN(6),;




     private static final LLog LOG =  LLogImpl.getLogger(TtsLanguageStateIdentifier.class);

     private final int enumId;

     // #############################################################################################
     // Static
     // #############################################################################################

     public static TtsLanguageStateIdentifier fromResponseCode(int responseCode) {
          TtsLanguageStateIdentifier ttsLanguageStateIdentifier;
          // The cases use the platform constants rather than literal numbers. For example, a code
          // of 1 becomes LANG_COUNTRY_AVAILABLE, and a code of 7 falls through to UNKNOWN.
          switch (responseCode) {

               case TextToSpeech.LANG_NOT_SUPPORTED:
                    ttsLanguageStateIdentifier = TtsLanguageStateIdentifier.LANG_NOT_SUPPORTED;
                    break;

               case TextToSpeech.LANG_MISSING_DATA:
                    ttsLanguageStateIdentifier = TtsLanguageStateIdentifier.LANG_MISSING_DATA;
                    break;

               case TextToSpeech.LANG_AVAILABLE:
                    ttsLanguageStateIdentifier = TtsLanguageStateIdentifier.LANG_AVAILABLE;
                    break;

               case TextToSpeech.LANG_COUNTRY_AVAILABLE:
                    ttsLanguageStateIdentifier = TtsLanguageStateIdentifier.LANG_COUNTRY_AVAILABLE;
                    break;

               case TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE:
                    ttsLanguageStateIdentifier = TtsLanguageStateIdentifier.LANG_COUNTRY_VAR_AVAILABLE;
                    break;


               default:
                    ttsLanguageStateIdentifier = TtsLanguageStateIdentifier.UNKNOWN;
                    break;
          }

          return ttsLanguageStateIdentifier;
     }

     // #############################################################################################
     // In Enum Functions
     // #############################################################################################

     public boolean wasSuccess() {

          // LANG_MISSING_DATA counts as failure in the same way as LANG_NOT_SUPPORTED and UNKNOWN,
          // even though the language itself is known to the engine.
          switch (this) {

               case LANG_AVAILABLE:
               case LANG_COUNTRY_AVAILABLE:
               case LANG_COUNTRY_VAR_AVAILABLE:
                    return  true;

               default:
                    return false;
          }
     }


     // #############################################################################################
     // Enum Methods
     // #############################################################################################

     TtsLanguageStateIdentifier(int id) {
          // Each constant keeps the fixed id given in its declaration, and getEnumId returns that
          // id.
          this.enumId = id;
     }

     @Override
     public int getEnumId() {
          return enumId;
     }
}
