/*
 * Rewrites text for one language by applying each of that language's patterns from
 * TtsReplaceConstants in turn. Each pattern works on the output of the one before. A
 * TtsReplacementEvent is sent for every pattern that changed the text.
 */
package co.syvizo.m.tts.misc;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.StringUtils;
import co.syvizo.m.tts.events.TtsReplacementEvent;

import java.util.Iterator;
import java.util.Map;

public class TtsReplacer
{
    private static final LLog LOG = LLogImpl.getLogger(TtsReplacer.class, true);

    private Map<String, String> replaceMap;
    private int languageId;

    public TtsReplacer(int languageId)
    {
        // Null when the language has no table, and replace() then returns its input unchanged.
        this.replaceMap = TtsReplaceConstants.languagePrefixRegexMap.get(languageId);
        this.languageId = languageId;
    }

    public String replace(String input)
    {
        LOG.v("replacing input: " + input);
        String result = input;

        if (replaceMap != null)
        {
            Iterator<String> iterator = replaceMap.keySet().iterator();

            while (iterator.hasNext())
            {
                String key = iterator.next();
                LOG.v("RE: " + key + " in " + result);

                // Only the first match of each pattern is replaced. HashMap iteration gives no
                // fixed order, so patterns run in no set sequence.
                String temp = result.replaceFirst(key, replaceMap.get(key));
                // An empty result sends no event but still becomes the new result below.
                if (StringUtils.notNullNorEmpty(temp))
                {
                    if (! temp.equals(result))
                    {
                        new TtsReplacementEvent(result, temp, languageId).send();
                    }
                }

                LOG.v("replacing RE " + key + " in " + result + " : " + temp);
                result = temp;
            }
        }

        LOG.v("replace | " + input + " | " + result);
        return result;
    }

}
