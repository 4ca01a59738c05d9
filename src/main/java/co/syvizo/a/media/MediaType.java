/*
 * Kinds of media that a MediaPlayable reports through getMediaType.
 */
package co.syvizo.a.media;

public enum MediaType {

    MP4,
    GIF;

}
