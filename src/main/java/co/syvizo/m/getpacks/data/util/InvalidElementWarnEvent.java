/*
 * Carries the same three attributes as InvalidElementEvent (element class name, its error and the
 * url) but is sent under its own class name.
 */
package co.syvizo.m.getpacks.data.util;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.getpacks.data.api.json.Element;

public class InvalidElementWarnEvent extends AnswersEventBase
{

    public InvalidElementWarnEvent(Element element, String url)
    {
        super(InvalidElementWarnEvent.class);
        putCustomAttribute("element", element.getClass().getSimpleName());
        putCustomAttribute("error", element.tryGetError());
        putCustomAttribute("url", url);
    }

}
