/*
 * Kinds of media; the ordinal is stored with analytics, so order matters.
 */
package co.syvizo.m.application.media;

public enum MediaType {
    MP4,
    GIF,
}
