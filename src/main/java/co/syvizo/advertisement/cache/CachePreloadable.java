/*
 * Supplies a cache's initial items, looked up by an owner name string.
 */
package co.syvizo.advertisement.cache;

import java.util.List;

public interface CachePreloadable<T> {
    List<T> preload(String nameOfClazzOfType);
}
