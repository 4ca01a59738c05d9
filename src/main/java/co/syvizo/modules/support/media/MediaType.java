/*
 * Lists the two media formats a MediaPlayable can report: MP4 and GIF.
 */
package co.syvizo.modules.support.media;

public enum MediaType
{
    MP4,
    GIF
}
