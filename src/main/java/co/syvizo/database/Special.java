package co.syvizo.database;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The special offer that a store list may carry. Nothing reads its content, so it holds none and
 * skips whatever the server sends in it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Special {
}
