/*
 * Analytics event for an element that failed validation. It records the element's runtime class
 * name, the error from tryGetError, and the url it came from.
 */
package co.syvizo.m.getpacks.data.util;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.getpacks.data.api.json.Element;

public class InvalidElementEvent extends AnswersEventBase
{

    public InvalidElementEvent(Element element, String url)
    {
        super(InvalidElementEvent.class);
        putCustomAttribute("element", element.getClass().getSimpleName());
        putCustomAttribute("error", element.tryGetError());
        putCustomAttribute("url", url);
    }
}
