/*
 * Singleton that returns the valid elements in input order. It logs each invalid element and
 * reports it both as an analytics event and as a JsonElementException carrying the source url.
 */
package co.syvizo.m.getpacks.data.util;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.api.JsonElementException;
import co.syvizo.m.getpacks.data.api.json.Element;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;

public enum  ElementValidator
{
    INSTANCE;

    private static final LLog LOG = LLogImpl.getLogger(ElementValidator.class);

    private static final Random RANDOM = new Random();

    public List<Element> filterForValidElements(Collection<Element> elements, String url)
    {
        List<Element> filteredElements = new ArrayList<>();

        for (Element element : elements)
        {
            if (element.isValid())
            {
                filteredElements.add(element);
            }
            else
            {
                LOG.w("Filtered out invalid element: " + element);
                InvalidElementEvent invalidElementEvent = new InvalidElementEvent(element, url);
                invalidElementEvent.send();

                ExceptionHandler.logAndSendException(new JsonElementException(element, url));
            }
        }

        // An empty result, from empty input or from every element failing, is reported as an
        // IllegalStateException but still returned, not thrown.
        if (filteredElements.size() == 0)
        {
            LOG.e("Empty result list for " + url);
            ExceptionHandler.logAndSendException(new IllegalStateException(url));
        }

        return filteredElements;

    }
}
