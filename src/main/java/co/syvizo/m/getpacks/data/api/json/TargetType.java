/*
 * Read and written as plain JSON strings, query or url, matching the constant names.
 */
package co.syvizo.m.getpacks.data.api.json;

import com.fasterxml.jackson.annotation.JsonFormat;

@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum TargetType {
    query,
    url
}
