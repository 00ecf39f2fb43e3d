package com.sellatia.search.http.all;

import java.util.List;

/**
 * Answer of searchAll for one kind of result.
 */
public class AllSubjectiveResponse {
    private int total;
    private List<Subjective> list;

    public int getTotal() {
        return total;
    }

    public List<Subjective> getList() {
        return list;
    }
}
