/*
 * Jackson-bound description of one pack inside a class details reply: its id, title, and source
 * and target language ids. Each static helper maps a list of these onto one field, keeping the
 * input order and length, so index i of every result refers to the same pack.
 */
package co.syvizo.m.classroom.rest.details;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class PackMetaData {

    @JsonProperty("id")
    public int id;

    @JsonProperty("sourceLanguageId")
    public int sourceLanguageId;

    @JsonProperty("targetLanguageId")
    public int targetLanguageId;

    @JsonProperty("title")
    public String title;

    /**
     * A null list throws NullPointerException and an empty one gives an empty list; a null element
     * also throws, and the other helpers behave the same way.
     */
    public static List<Integer> getAllPackIdsFrom(List<PackMetaData> packMetaDataList) {
        List<Integer> result = new ArrayList<>();

        for (PackMetaData packMetaData : packMetaDataList) {
            result.add(packMetaData.id);
        }

        return result;
    }

    public static List<String> getAllTitlesFrom(List<PackMetaData> packMetaDataList) {
        List<String> result = new ArrayList<>();

        for (PackMetaData packMetaData : packMetaDataList) {
            result.add(packMetaData.title);
        }

        return result;
    }

    public static List<Integer> getAllSourceLangsFrom(List<PackMetaData> packMetaDataList) {
        List<Integer> result = new ArrayList<>();

        for (PackMetaData packMetaData : packMetaDataList) {
            result.add(packMetaData.sourceLanguageId);
        }

        return result;
    }

    public static List<Integer> getAllTargetLangsFrom(List<PackMetaData> packMetaDataList) {
        List<Integer> result = new ArrayList<>();

        for (PackMetaData packMetaData : packMetaDataList) {
            result.add(packMetaData.targetLanguageId);
        }

        return result;
    }

    @Override
    public String toString() {
        // No separators are placed between fields, e.g. id 3 and title T give
        // PackMetaDataid=3title=T'sourceLanguageId=...
        return "PackMetaData" +
                "id=" + id +
                "title=" + title + "\'" +
                "sourceLanguageId=" + sourceLanguageId +
                "targetLanguageId=" + targetLanguageId;

    }
}
