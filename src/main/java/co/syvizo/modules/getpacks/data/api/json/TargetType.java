/*
 * JSON "type" values of a Target, serialized by name; their ordinals go into parcels.
 */
package co.syvizo.modules.getpacks.data.api.json;

import com.fasterxml.jackson.annotation.JsonFormat;

@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum TargetType {
    query,
    url
}
