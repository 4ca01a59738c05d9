/*
 * A static, in-process publish/subscribe bus keyed by the Event enum. Callers register listeners
 * with add, fire an event to call every listener for it synchronously on the firing thread, and
 * unregister with remove. All state lives in the one static map.
 */
package co.syvizo.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * utility class to handle events in a slim way
 */
public final class Eventing {

  private Eventing() {}

  public enum Event {
      PURCHASES_UPDATE_FAIL,
      PURCHASES_UPDATE_SUCCESS,
      SYNCHRONIZATION_START,
      SYNCHRONIZATION_FAIL,
      SYNCHRONIZATION_SUCCESS,
      SYNCHRONIZATION_CANCELED,
      SYNCHRONIZATION_AND_KNOWLEDGE_FETCH_FAIL,
      SYNCHRONIZATION_AND_KNOWLEDGE_FETCH_SUCCESS,
      DOWNLOAD_COURSE_URL_START,
      DOWNLOAD_COURSE_URL_SUCCESS,
      DOWNLOAD_COURSE_URL_FAIL;
  }

  public interface EventListener {
      void onEvent(Event event);
  }

  /**
   * Keeps each event's listeners in registration order; remove drops an event's key once its list
   * is empty.
   */
  private static final Map<Event, List<EventListener>> listenerMap = new HashMap<Event, List<EventListener>>();

  public static void add(Event event, EventListener listener)
  {
      List<EventListener> listeners = listenerMap.get(event);
      if (listeners == null)
      {
          listeners = new ArrayList<EventListener>();
          listenerMap.put(event, listeners);
      }

      // Duplicates are not checked, so a listener added twice is stored twice and called twice per
      // fire.
      listeners.add(listener);
  }

  public static void fire(Event event)
  {
      List<EventListener> listeners = listenerMap.get(event);
      if (listeners != null)
      {
          // Iterating over a copy lets a listener add or remove listeners during dispatch without
          // a ConcurrentModificationException.
          List<EventListener> listenersCopy = new ArrayList<EventListener>(listeners);
          // pass the event to every listener
          for (EventListener listener : listenersCopy)
          {
              listener.onEvent(event);
          }
      }
  }

  public static void remove(Event event, EventListener listener)
  {
      List<EventListener> listeners = listenerMap.get(event);

      if (listeners != null && listeners.contains(listener))
      {
          // List.remove drops only the first occurrence, so a listener added twice must be removed
          // twice.
          listeners.remove(listener);
          if (listeners.size() == 0) {
              listenerMap.remove(event);
          }
      }
  }
}
