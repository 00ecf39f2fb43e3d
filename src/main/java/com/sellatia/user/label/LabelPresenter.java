/*
 * Holds the view until destroy and offers readLabelList, which keeps no state between calls.
 */
package com.sellatia.user.label;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the labels handed to the page; each kind of list names its id and text fields itself.
 */
public class LabelPresenter implements LabelContract.Presenter {

    private LabelContract.View mView;

    public LabelPresenter(LabelContract.View view) {
        this.mView = view;
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {
        // Clearing the reference lets the page be collected after destroy even if the presenter is
        // still held.
        mView = null;
    }

    @Override
    public List<Label> readLabelList(JsonArray jsonArray, String idKey, String nameKey) {
        List<Label> list = new ArrayList<>();
        for (JsonElement e : jsonArray) {
            // Non-object elements are skipped, so the result can be shorter than the array.
            if (!e.isJsonObject()) {
                continue;
            }
            JsonObject o = e.getAsJsonObject();
            // A missing or JSON-null field falls back to 0 or an empty name: {"id":5} gives
            // Label(5, ""). A value that is not a number makes getAsInt throw.
            int id = o.has(idKey) && !o.get(idKey).isJsonNull() ? o.get(idKey).getAsInt() : 0;
            String name = o.has(nameKey) && !o.get(nameKey).isJsonNull() ? o.get(nameKey).getAsString() : "";
            list.add(new Label(id, name));
        }
        return list;
    }
}
