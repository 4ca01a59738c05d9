/*
 * Collects body items in insertion order and serializes the whole object with Gson, so the JSON is
 * an object with a single "data" array field.
 */
package co.syvizo.m.home.quizlet.new_api.queries;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class BodyDataList<DATA extends AbstractBodyData> {

    private List<DATA> data = new ArrayList<>();

    public void add(DATA data) {
        this.data.add(data);
    }

    public List<DATA> get() {
        return data;
    }

    public boolean isEmpty() {
        return data.isEmpty();
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
